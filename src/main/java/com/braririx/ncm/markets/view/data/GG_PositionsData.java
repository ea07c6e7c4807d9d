/*
 * Holds one executive record as strings: a profile group from stockcode through brief and a chng_*
 * group with end_hold_vol, each field with a plain getter and setter. DignitaryNews holds the same
 * fifteen fields and adds rn and the Executives* group. Every field is null until it is set, and
 * no value is checked or converted.
 */
package com.braririx.ncm.markets.view.data;

/**
 * 个股高管简介
 */
public class GG_PositionsData {
	private String stockcode;
	private String indi_name;
	private String post;
	private String degree;
	private String gender;
	private String age;
	private String star_date;
	private String brief;
	/**
	 * These fields are independent of the group above, so setting one group neither fills nor
	 * clears the other, and a record may carry either group or both.
	 */
	private String chng_name;
	private String chng_date;
	private String chng_vol;
	private String end_hold_vol;
	private String chng_avg_prc;
	private String chng_mng_rel;
	private String chng_reason;

	public String getStockcode() {
		return stockcode;
	}

	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	public String getIndi_name() {
		return indi_name;
	}

	public void setIndi_name(String indi_name) {
		this.indi_name = indi_name;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getStar_date() {
		return star_date;
	}

	/**
	 * getChng_date sits among the star_date accessors, away from its setter further down;
	 * accessors are matched by name, so their order changes nothing.
	 */
	public String getChng_date() {
		return chng_date;
	}

	public void setStar_date(String star_date) {
		this.star_date = star_date;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getChng_name() {
		return chng_name;
	}

	public void setChng_name(String chng_name) {
		this.chng_name = chng_name;
	}

	public void setChng_date(String chng_date) {
		this.chng_date = chng_date;
	}

	public String getChng_vol() {
		return chng_vol;
	}

	public void setChng_vol(String chng_vol) {
		this.chng_vol = chng_vol;
	}

	public String getEnd_hold_vol() {
		return end_hold_vol;
	}

	public void setEnd_hold_vol(String end_hold_vol) {
		this.end_hold_vol = end_hold_vol;
	}

	public String getChng_avg_prc() {
		return chng_avg_prc;
	}

	public void setChng_avg_prc(String chng_avg_prc) {
		this.chng_avg_prc = chng_avg_prc;
	}

	public String getChng_mng_rel() {
		return chng_mng_rel;
	}

	public void setChng_mng_rel(String chng_mng_rel) {
		this.chng_mng_rel = chng_mng_rel;
	}

	public String getChng_reason() {
		return chng_reason;
	}

	public void setChng_reason(String chng_reason) {
		this.chng_reason = chng_reason;
	}
}
