/*
 * Collects shareholder report values as strings in one wide record, with fields declared in
 * several blocks between their accessors and each getter or setter only returning or assigning its
 * field. The fields form separate groups: enddate with the tot_holder and avg_* values, holder
 * columns such as name, holder_type and hold_stk_pct, and the fl_* and oth_* columns. Nothing
 * links one group to another or requires any group to be filled, so unset fields stay null. No
 * numeric conversion happens, so percentages and changes keep the supplier's text.
 */
package com.braririx.ncm.markets.view.data;

/**
 * 股东报告
 */
public class ShareHolderData {
	/**
	 * stockcode and enddate play no role as a key here; equals and hashCode are not overridden, so
	 * two instances with equal values are still distinct objects.
	 */
	private String stockcode;
	private String enddate;
	private String tot_holder;
	private String tot_holder_chng;
	private String avg_hld_num;
	private String avg_hld_num_chng;
	private String avg_num;
	private String avg_fl_num_chng;
	private String tclose;
	private String avg_hld_val;
	private String top_ten_shr_pct;
	private String tot_fl_shr_pct;
	/**
	 * holder_name sits beside a separate name field declared lower down; the two are set
	 * independently, so filling one leaves the other null.
	 */
	private String holder_name;
	private String total;
	private String ltd_tot_nonfl;
	private String tot_ltdfl;
	private String tot_dc_ltdfl;

	public String getHolder_name() {
		return holder_name;
	}

	public void setHolder_name(String holder_name) {
		this.holder_name = holder_name;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getTot_holder() {
		return tot_holder;
	}

	public void setTot_holder(String tot_holder) {
		this.tot_holder = tot_holder;
	}

	public String getTot_holder_chng() {
		return tot_holder_chng;
	}

	public void setTot_holder_chng(String tot_holder_chng) {
		this.tot_holder_chng = tot_holder_chng;
	}

	public String getAvg_hld_num() {
		return avg_hld_num;
	}

	public void setAvg_hld_num(String avg_hld_num) {
		this.avg_hld_num = avg_hld_num;
	}

	public String getAvg_hld_num_chng() {
		return avg_hld_num_chng;
	}

	public void setAvg_hld_num_chng(String avg_hld_num_chng) {
		this.avg_hld_num_chng = avg_hld_num_chng;
	}

	public String getAvg_num() {
		return avg_num;
	}

	public void setAvg_num(String avg_num) {
		this.avg_num = avg_num;
	}

	public String getAvg_fl_num_chng() {
		return avg_fl_num_chng;
	}

	public void setAvg_fl_num_chng(String avg_fl_num_chng) {
		this.avg_fl_num_chng = avg_fl_num_chng;
	}

	public String getTclose() {
		return tclose;
	}

	public void setTclose(String tclose) {
		this.tclose = tclose;
	}

	public String getAvg_hld_val() {
		return avg_hld_val;
	}

	public void setAvg_hld_val(String avg_hld_val) {
		this.avg_hld_val = avg_hld_val;
	}

	public String getTop_ten_shr_pct() {
		return top_ten_shr_pct;
	}

	public void setTop_ten_shr_pct(String top_ten_shr_pct) {
		this.top_ten_shr_pct = top_ten_shr_pct;
	}

	public String getTot_fl_shr_pct() {
		return tot_fl_shr_pct;
	}

	public void setTot_fl_shr_pct(String tot_fl_shr_pct) {
		this.tot_fl_shr_pct = tot_fl_shr_pct;
	}

	public String getStockcode() {
		return stockcode;
	}

	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	/**
	 * These accessors use chng_date and chng_reason before the fields are declared further down;
	 * Java lets methods refer to fields regardless of declaration order, so moving the
	 * declarations is harmless.
	 */
	public String getChng_date() {
		return chng_date;
	}

	public void setChng_date(String chng_date) {
		this.chng_date = chng_date;
	}

	public String getChng_reason() {
		return chng_reason;
	}

	public void setChng_reason(String chng_reason) {
		this.chng_reason = chng_reason;
	}

	/**
	 * Although declared after the methods that use them, these fields still start null like every
	 * other field.
	 */
	private String chng_date;
	private String chng_reason;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getLtd_tot_nonfl() {
		return ltd_tot_nonfl;
	}

	public void setLtd_tot_nonfl(String ltd_tot_nonfl) {
		this.ltd_tot_nonfl = ltd_tot_nonfl;
	}

	public String getTot_ltdfl() {
		return tot_ltdfl;
	}

	public void setTot_ltdfl(String tot_ltdfl) {
		this.tot_ltdfl = tot_ltdfl;
	}

	public String getTot_dc_ltdfl() {
		return tot_dc_ltdfl;
	}

	public void setTot_dc_ltdfl(String tot_dc_ltdfl) {
		this.tot_dc_ltdfl = tot_dc_ltdfl;
	}

	/**
	 * The fl_* and oth_* fields have no computed link to total or to the ltd_* fields, so any sum
	 * relation among them holds only if the source sent consistent values.
	 */
	private String fl_shr;
	private String fl_ashr;
	private String fl_bshr;
	private String oth_abroad;
	private String oth_fl;

	public String getFl_shr() {
		return fl_shr;
	}

	public void setFl_shr(String fl_shr) {
		this.fl_shr = fl_shr;
	}

	public String getFl_ashr() {
		return fl_ashr;
	}

	public void setFl_ashr(String fl_ashr) {
		this.fl_ashr = fl_ashr;
	}

	public String getFl_bshr() {
		return fl_bshr;
	}

	public void setFl_bshr(String fl_bshr) {
		this.fl_bshr = fl_bshr;
	}

	public String getOth_abroad() {
		return oth_abroad;
	}

	public void setOth_abroad(String oth_abroad) {
		this.oth_abroad = oth_abroad;
	}

	public String getOth_fl() {
		return oth_fl;
	}

	public void setOth_fl(String oth_fl) {
		this.oth_fl = oth_fl;
	}

	/**
	 * rank is kept as a string, so sorting by it compares text and "10" orders before "9" unless
	 * the caller parses it first.
	 */
	private String indu_avg_holder;
	private String rank;

	public String getIndu_avg_holder() {
		return indu_avg_holder;
	}

	public void setIndu_avg_holder(String indu_avg_holder) {
		this.indu_avg_holder = indu_avg_holder;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	private String name;
	private String holder_type;
	private String shr_cls;
	private String hold_stk_vol;
	/**
	 * hold_stk_pct and tot_num_pct are stored as given with no range check, so values outside 0 to
	 * 100, or values with a percent sign, pass through unchanged.
	 */
	private String hold_stk_pct;
	private String hld_chng_num;
	private String tot_num_pct;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHolder_type() {
		return holder_type;
	}

	public void setHolder_type(String holder_type) {
		this.holder_type = holder_type;
	}

	public String getShr_cls() {
		return shr_cls;
	}

	public void setShr_cls(String shr_cls) {
		this.shr_cls = shr_cls;
	}

	public String getHold_stk_vol() {
		return hold_stk_vol;
	}

	public void setHold_stk_vol(String hold_stk_vol) {
		this.hold_stk_vol = hold_stk_vol;
	}

	public String getHold_stk_pct() {
		return hold_stk_pct;
	}

	public void setHold_stk_pct(String hold_stk_pct) {
		this.hold_stk_pct = hold_stk_pct;
	}

	public String getHld_chng_num() {
		return hld_chng_num;
	}

	public void setHld_chng_num(String hld_chng_num) {
		this.hld_chng_num = hld_chng_num;
	}

	public String getTot_num_pct() {
		return tot_num_pct;
	}

	public void setTot_num_pct(String tot_num_pct) {
		this.tot_num_pct = tot_num_pct;
	}

}
