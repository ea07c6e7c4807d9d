/*
 * Holds one record of executive data as plain strings, each set and read through a getter and
 * setter with no logic between them. The fields fall into three groups: the capitalised
 * Executives* fields, a lowercase group from rn through brief, and a chng_* group. Apart from rn,
 * the last two groups match GG_PositionsData field for field. Every field starts null and stays
 * null until its setter runs, and no format is checked, so dates, ages and volumes keep whatever
 * text the caller supplies.
 */
package com.braririx.ncm.markets.view.data;

/**
 * 个股高管简介
 */
public class DignitaryNews {
	/**
	 * Under JavaBeans introspection, getExecutivesName yields the property executivesName while
	 * the field is ExecutivesName, so code that maps by field name and code that maps by accessor
	 * see different keys.
	 */
	private String ExecutivesName; // 高管姓名
	private String ExecutivesSex; // 性别
	private String ExecutivesJob; // 高管职位
	private String ExecutivesEducation; // 高管学历
	private String ExecutivesHireDate; // 任职日期
	private String ExecutivesTermDate; // 任职期限
	private String ExecutivesType; // 类型

	public String getExecutivesTermDate() {
		return ExecutivesTermDate;
	}

	/**
	 * No this. prefix is needed because Java names are case-sensitive: the parameter
	 * executivesTermDate does not shadow the field ExecutivesTermDate.
	 */
	public void setExecutivesTermDate(String executivesTermDate) {
		ExecutivesTermDate = executivesTermDate;
	}

	public String getExecutivesName() {
		return ExecutivesName;
	}

	public void setExecutivesName(String executivesName) {
		ExecutivesName = executivesName;
	}

	public String getExecutivesSex() {
		return ExecutivesSex;
	}

	public void setExecutivesSex(String executivesSex) {
		ExecutivesSex = executivesSex;
	}

	public String getExecutivesJob() {
		return ExecutivesJob;
	}

	public void setExecutivesJob(String executivesJob) {
		ExecutivesJob = executivesJob;
	}

	public String getExecutivesEducation() {
		return ExecutivesEducation;
	}

	public void setExecutivesEducation(String executivesEducation) {
		ExecutivesEducation = executivesEducation;
	}

	public String getExecutivesHireDate() {
		return ExecutivesHireDate;
	}

	public void setExecutivesHireDate(String executivesHireDate) {
		ExecutivesHireDate = executivesHireDate;
	}

	public String getExecutivesType() {
		return ExecutivesType;
	}

	public void setExecutivesType(String executivesType) {
		ExecutivesType = executivesType;
	}

	/**
	 * The underscores carry into the accessor names, such as getIndi_name and getStar_date, so the
	 * derived bean properties are indi_name and star_date rather than camel case.
	 */
	private String rn;
	private String stockcode;
	private String indi_name;
	private String post;
	private String degree;
	private String gender;
	private String age;
	private String star_date;
	private String brief;

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		// The parameter has the same name as the field, so this. is required; without it the
		// assignment would write the parameter to itself and the field would stay null.
		this.rn = rn;
	}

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

	public void setStar_date(String star_date) {
		this.star_date = star_date;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	/**
	 * Volumes, prices and dates in this group are held as text, so callers must parse them before
	 * comparing or summing, and an empty or malformed string passes through unchanged.
	 */
	private String chng_name;
	private String chng_date;
	private String chng_vol;
	private String end_hold_vol;
	private String chng_avg_prc;
	private String chng_mng_rel;
	private String chng_reason;

	public String getChng_name() {
		return chng_name;
	}

	public void setChng_name(String chng_name) {
		this.chng_name = chng_name;
	}

	public String getChng_date() {
		return chng_date;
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
