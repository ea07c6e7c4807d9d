/*
 * Serializable sale entry that ProtocolParser.parseAppSales builds through the full constructor.
 * The no-argument constructor keeps the field defaults, such as agent 1, prd 200, empty strings
 * and zero counts.
 */
package com.braririx.ncm.datamanager;

import java.io.Serializable;

public class SaleItem implements Serializable {
	public int gid = 0;
	public String gname = "";
	public int agent = 1;
	public int prd = 200;
	public String func = "";
	public String funcname = "";
	public String primeprice = "";
	public String saleprice = "";
	public int usemonths = 0;
	public int usedays = 0;
	public int limitbuy = 0;
	public String summary = "";
	public String details = "";
	
	/**
	* 图片url地址
	*/
	
	public String img = "";
	
	/**
	 * 功能url地址
	*/
	
	public String func_url = "";
	
	/**
	* 介绍url地址
	*/
	public String desc_url = "";
	
	/**
	* 样本url地址
	*/
	public String sample_url = "";
	
	public int inuse = 0;
	
	public SaleItem(){
		
	}

	/**
	 * Copies each argument into the field of the same name. ProtocolParser.parseAppSales passes
	 * values in exactly this order, so any reordering here must be repeated there, or fields of
	 * the same type are silently swapped.
	 */
	public SaleItem(int gid, String gname, int agent, int prd, String func, String funcname, String primeprice,
			String saleprice, int usemonths, int usedays, int limitbuy, String summary, String details, String img,
			String func_url, String desc_url, String sample_url, int inuse) {
		super();
		this.gid = gid;
		this.gname = gname;
		this.agent = agent;
		this.prd = prd;
		this.func = func;
		this.funcname = funcname;
		this.primeprice = primeprice;
		this.saleprice = saleprice;
		this.usemonths = usemonths;
		this.usedays = usedays;
		this.limitbuy = limitbuy;
		this.summary = summary;
		this.details = details;
		this.img = img;
		this.func_url = func_url;
		this.desc_url = desc_url;
		this.sample_url = sample_url;
		this.inuse = inuse;
	}
	
	
}
