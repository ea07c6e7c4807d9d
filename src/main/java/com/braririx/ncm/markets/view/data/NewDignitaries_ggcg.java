/*
 * Holds one row of executive change data: five fields described by their inline comments plus rn,
 * all strings with plain accessors and no validation. ChangeNum and AvgPrice stay text, so a total
 * such as quantity times price needs parsing first, and null or empty values pass through
 * unchanged.
 */
package com.braririx.ncm.markets.view.data;

/**
 * 增持高管
 * 
 */
public class NewDignitaries_ggcg {

	private String ExecutivesName; // 高管名称
	private String ChangeNum; // 变动数量
	private String AvgPrice; // 平均价格
	private String ChangeCause; // 变动原因
	private String ChangeDate; // 变动日期
	private String rn;

	public String getExecutivesName() {
		return ExecutivesName;
	}

	public void setExecutivesName(String executivesName) {
		ExecutivesName = executivesName;
	}

	public String getChangeNum() {
		return ChangeNum;
	}

	public void setChangeNum(String changeNum) {
		ChangeNum = changeNum;
	}

	public String getAvgPrice() {
		return AvgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		AvgPrice = avgPrice;
	}

	public String getChangeCause() {
		return ChangeCause;
	}

	public void setChangeCause(String changeCause) {
		ChangeCause = changeCause;
	}

	public String getChangeDate() {
		return ChangeDate;
	}

	public void setChangeDate(String changeDate) {
		ChangeDate = changeDate;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

}
