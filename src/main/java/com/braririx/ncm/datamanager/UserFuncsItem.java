/*
 * Plain holder for one feature a user may use, with its product, code, name, validity window,
 * availability flags and page links; every String field starts empty and the two ints start at 1
 * and 3, so an item built with the no-argument constructor reads as usable.
 */
package com.braririx.ncm.datamanager;

/**
 * 用户可用功能信息
 */
public class UserFuncsItem {
    /* 产品类型 */
    public String prd = "";
    /* 功能代码 */
    public String func = "";
    /* 功能名称 */
    public String funcname = "";
    /* 有效期开始时间 */
    public String starttime = "";
    /* 有效期结束时间 */
    public String endtime = "";
    /* 字段	inuse 是否可用。
    1代表可用，0代表不可用，
    （未开场时间点，用户根据这个字段来判定是否可用） */
    public int inuse = 1;
    /* 剩余可用天数，-1代表功能被禁用，0代表功能已过期；
 默认3天，这个字段是用来判定功能是否到期，到期提前几天提示功能即将到期等 */
    public int remaining = 3;
    /* 功能介绍图 */
    public String img = "";
    /* 功能地址 */
    public String url = "";
    /* 功能介绍H5页面 */
    public String desc_url = "";
    /* 功能示例H5页面 */
    public String sample_url = "";

    public UserFuncsItem() {

    }

    /**
     * Copies all eleven arguments into the fields as given; null arguments replace the
     * empty-string defaults.
     */
    public UserFuncsItem( String prd, String func, String funcname, String starttime, String endtime, int inuse, int remaining,String img,String url,String desc_url,String sample_url) {
        this.prd = prd;
        this.func = func;
        this.funcname = funcname;
        this.starttime = starttime;
        this.endtime = endtime;
        this.inuse = inuse;
        this.remaining = remaining;
        this.img = img;
        this.url = url;
        this.desc_url = desc_url;
        this.sample_url = sample_url;
    }

}
