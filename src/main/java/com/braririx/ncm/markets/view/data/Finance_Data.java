/*
 * Carries one set of financial indicators as strings, each read and written through a getter and
 * setter that only return or assign the field. No figure is computed from another here: growth
 * rates, ratios and per-share values are stored as given. Any relation between them, such as a
 * rate matching two amounts, holds only if the supplier sent consistent text. All fields start
 * null, and rn comes first in the field list while its accessors come last.
 */
package com.braririx.ncm.markets.view.data;

/**
 * 基本财务指标
 */
public class Finance_Data {
	private String rn;
	/**
	 * Only the per-share fields through ProvidentFundEps carry a unit in their trailing comments;
	 * the fields after them have none, so their content is defined only by whatever fills them.
	 */
	private String Eps; // 每股收益-基本每股收益-期末股本-摊薄每股收益(元)
	private String BasicEps; // 每股收益-基本每股收益(元)
	private String DilutionEps; // 每股收益-摊薄每股收益(元)
	private String BuckleEps; // 每股收益-扣除非经常性损益(元)
	private String NoAllotEps; // 每股收益-不派发每股收益(元)
	private String CleanEps; // 每股净资产-调整后(元)
	private String ProvidentFundEps; // 每股公积金-基本每股公积金(元)
	/**
	 * Raking through BuckleProfit hold amounts as text, so a value such as "1,234.5" or "" is kept
	 * exactly, and any numeric use needs parsing with its own handling of empty or malformed
	 * input.
	 */
	private String Raking;
	private String Costs;
	private String MarketCost;
	private String administratorCost;
	private String FinanceCost;
	private String CleanRaking;
	private String ProfitCount;
	private String CleanProfit;
	private String BuckleProfit;
	/**
	 * The growth rates are stored as delivered, and nothing here marks them as fractions or
	 * percentages, so code that formats them should not assume either.
	 */
	private String RakingGrowthRate;
	private String CleanGrowthRate;
	private String CleanEpsGrowthRate;
	private String FixedAssetsGrowthRate;
	private String TotalAssetsGrowthRate;
	private String RoiGrowthRate;
	private String ProfitGrowthRate;
	/**
	 * Like the growth rates, these ratio fields are plain strings with no bounds check, so
	 * negative or very large values pass through.
	 */
	private String LiabilitiesRate;
	private String FlowRate;
	private String QuickActionRate;
	private String CashRate;

	public String getEps() {
		return Eps;
	}

	public void setEps(String eps) {
		// Capitalised fields need no this. prefix because Java names are case-sensitive and eps
		// does not shadow Eps.
		Eps = eps;
	}

	public String getBasicEps() {
		return BasicEps;
	}

	public void setBasicEps(String basicEps) {
		BasicEps = basicEps;
	}

	public String getDilutionEps() {
		return DilutionEps;
	}

	public void setDilutionEps(String dilutionEps) {
		DilutionEps = dilutionEps;
	}

	public String getBuckleEps() {
		return BuckleEps;
	}

	public void setBuckleEps(String buckleEps) {
		BuckleEps = buckleEps;
	}

	public String getNoAllotEps() {
		return NoAllotEps;
	}

	public void setNoAllotEps(String noAllotEps) {
		NoAllotEps = noAllotEps;
	}

	public String getCleanEps() {
		return CleanEps;
	}

	public void setCleanEps(String cleanEps) {
		CleanEps = cleanEps;
	}

	public String getProvidentFundEps() {
		return ProvidentFundEps;
	}

	public void setProvidentFundEps(String providentFundEps) {
		ProvidentFundEps = providentFundEps;
	}

	public String getRaking() {
		return Raking;
	}

	public void setRaking(String raking) {
		Raking = raking;
	}

	public String getCosts() {
		return Costs;
	}

	public void setCosts(String costs) {
		Costs = costs;
	}

	public String getMarketCost() {
		return MarketCost;
	}

	public void setMarketCost(String marketCost) {
		MarketCost = marketCost;
	}

	public String getAdministratorCost() {
		return administratorCost;
	}

	public void setAdministratorCost(String administratorCost) {
		// administratorCost is the one lowercase-initial field among the capitalised ones, so its
		// parameter shadows it and this. is required; without it the assignment would target the
		// parameter and the field would stay null.
		this.administratorCost = administratorCost;
	}

	public String getFinanceCost() {
		return FinanceCost;
	}

	public void setFinanceCost(String financeCost) {
		FinanceCost = financeCost;
	}

	public String getCleanRaking() {
		return CleanRaking;
	}

	public void setCleanRaking(String cleanRaking) {
		CleanRaking = cleanRaking;
	}

	public String getProfitCount() {
		return ProfitCount;
	}

	public void setProfitCount(String profitCount) {
		ProfitCount = profitCount;
	}

	public String getCleanProfit() {
		return CleanProfit;
	}

	public void setCleanProfit(String cleanProfit) {
		CleanProfit = cleanProfit;
	}

	public String getBuckleProfit() {
		return BuckleProfit;
	}

	public void setBuckleProfit(String buckleProfit) {
		BuckleProfit = buckleProfit;
	}

	public String getRakingGrowthRate() {
		return RakingGrowthRate;
	}

	public void setRakingGrowthRate(String rakingGrowthRate) {
		RakingGrowthRate = rakingGrowthRate;
	}

	public String getCleanGrowthRate() {
		return CleanGrowthRate;
	}

	public void setCleanGrowthRate(String cleanGrowthRate) {
		CleanGrowthRate = cleanGrowthRate;
	}

	public String getCleanEpsGrowthRate() {
		return CleanEpsGrowthRate;
	}

	public void setCleanEpsGrowthRate(String cleanEpsGrowthRate) {
		CleanEpsGrowthRate = cleanEpsGrowthRate;
	}

	public String getFixedAssetsGrowthRate() {
		return FixedAssetsGrowthRate;
	}

	public void setFixedAssetsGrowthRate(String fixedAssetsGrowthRate) {
		FixedAssetsGrowthRate = fixedAssetsGrowthRate;
	}

	public String getTotalAssetsGrowthRate() {
		return TotalAssetsGrowthRate;
	}

	public void setTotalAssetsGrowthRate(String totalAssetsGrowthRate) {
		TotalAssetsGrowthRate = totalAssetsGrowthRate;
	}

	public String getRoiGrowthRate() {
		return RoiGrowthRate;
	}

	public void setRoiGrowthRate(String roiGrowthRate) {
		RoiGrowthRate = roiGrowthRate;
	}

	public String getProfitGrowthRate() {
		return ProfitGrowthRate;
	}

	public void setProfitGrowthRate(String profitGrowthRate) {
		ProfitGrowthRate = profitGrowthRate;
	}

	public String getLiabilitiesRate() {
		return LiabilitiesRate;
	}

	public void setLiabilitiesRate(String liabilitiesRate) {
		LiabilitiesRate = liabilitiesRate;
	}

	public String getFlowRate() {
		return FlowRate;
	}

	public void setFlowRate(String flowRate) {
		FlowRate = flowRate;
	}

	public String getQuickActionRate() {
		return QuickActionRate;
	}

	public void setQuickActionRate(String quickActionRate) {
		QuickActionRate = quickActionRate;
	}

	public String getCashRate() {
		return CashRate;
	}

	public void setCashRate(String cashRate) {
		CashRate = cashRate;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		// rn is lowercase like its parameter, so this. is needed here too, unlike the capitalised
		// fields above.
		this.rn = rn;
	}

}
