/*
 * A serializable summary of one robot: its id, its fund, gain and rate figures as Strings, and its
 * log entries as a list of Title_two_Data. Because it is Serializable it can travel whole in an
 * Intent or Bundle. That works only if the logs list and every element in it are serializable when
 * it is written.
 */
package com.braririx.ncm.xuangu_discovery.activity.data;

import java.io.Serializable;
import java.util.List;

public class Title_Data implements Serializable{

	/**
	 * This is the only numeric field; every other figure, rates included, is held as text.
	 */
	private int robotId;
	private String todayGains; // 今日收益
	private String startFunds;
	private String marketValue;
	/**
	 * Null until set. The getter returns this same list, not a copy, so changes through it alter
	 * this object.
	 */
	private List<Title_two_Data> logs;
	private String avatar;
	private String created;
	private String todayTotalRate;
	private String name;
	private String sellMarketValue;
	private String totalGains;
	private String totalRate;

	public int getRobotId() {
		return robotId;
	}

	public void setRobotId(int robotId) {
		this.robotId = robotId;
	}

	public String getTodayGains() {
		return todayGains;
	}

	public void setTodayGains(String todayGains) {
		this.todayGains = todayGains;
	}

	public String getStartFunds() {
		return startFunds;
	}

	public void setStartFunds(String startFunds) {
		this.startFunds = startFunds;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public List<Title_two_Data> getLogs() {
		return logs;
	}

	public void setLogs(List<Title_two_Data> logs) {
		this.logs = logs;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getTodayTotalRate() {
		return todayTotalRate;
	}

	public void setTodayTotalRate(String todayTotalRate) {
		this.todayTotalRate = todayTotalRate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSellMarketValue() {
		return sellMarketValue;
	}

	public void setSellMarketValue(String sellMarketValue) {
		this.sellMarketValue = sellMarketValue;
	}

	public String getTotalGains() {
		return totalGains;
	}

	public void setTotalGains(String totalGains) {
		this.totalGains = totalGains;
	}

	public String getTotalRate() {
		return totalRate;
	}

	public void setTotalRate(String totalRate) {
		this.totalRate = totalRate;
	}

}
