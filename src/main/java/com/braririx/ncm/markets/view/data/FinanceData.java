/*
 * Holds a flat record of financial figures for one stock code and report period, with every value
 * kept as a String exactly as it was given. Each field has one getter and one setter, and there is
 * no other behaviour. Data comes in only through the setters and goes out only through the
 * getters. Nothing is computed, parsed, checked or kept consistent between fields, so a growth
 * rate and the amount it belongs to can disagree without any error. Each letter-and-digit coded
 * figure is declared as a pair: the amount and its _yoy_gr companion. Accessor names keep the
 * field spelling, including underscores, so bean-style property names match the field names, with
 * one case exception at the end.
 */
package com.braririx.ncm.markets.view.data;

/**
 * The only constructor is the implicit no-argument one, so a new instance starts with every field
 * null until a setter runs. equals and hashCode come from Object. Two instances holding identical
 * strings therefore compare unequal and hash differently, which matters if records are put in a
 * Set, used as map keys, or checked for duplicates by value.
 */
public class FinanceData {
    /**
     * Nothing checks this value. It may be null, empty or in any format the caller passes, and two
     * records for the same security can only be matched by comparing this string outside this
     * class.
     */
    private String stockcode;//证券代码
    /**
     * Because this is a String, a code with a leading zero keeps its exact text. If the field were
     * an int, the text 0110 would read back as 110, and a caller matching on the four-character
     * form would no longer find it.
     */
    private String rpt_type_code;//报告期代码（0110-3月31日；0120-6月30日；0130-9月30日；0160 -12月31日）
    /**
     * This field and the code above are set independently. Changing one never updates the other,
     * so a record can carry a code and a period label that do not belong together if the caller
     * sets only one of them.
     */
    private String rpt_type;//报告期（1Q1名称；S1-中报名称；9M-三季报名称；FY-年报名称）
    /**
     * Held as text, not as a date type. Sorting records by this string puts them in date order
     * only if every value uses the same zero-padded year-month-day layout. Mixed layouts or an
     * empty string will sort by character codes instead.
     */
    private String enddate;//截止日期
    /**
     * The per-share figures from here down are plain strings with no rounding or scale applied. A
     * caller that needs arithmetic must parse them itself, for example with new
     * BigDecimal(getEpsp()), and must handle null and non-numeric text, which this class never
     * rejects.
     */
    private String epsp;//每股收益(EPS)
    /**
     * Not derived from epsp: setting epsp leaves this untouched. For illustration, a caller
     * computing (current - prior) / prior from 1.20 and 1.00 would store 0.2 or 20, depending on
     * its own convention. It would also have to handle a prior value of zero itself.
     */
    private String eps_yoy_gr;//每股收益同比增长率
    private String epsp_ded_base;//扣除非经常性损益后每股收益基本
    private String epspfd;//每股收益EPS-摊薄（元）
    private String bps;//每股净资产（元）
    private String bps_yoy_gr;//归属于上市公司股东的每股净资产同比增长率
    private String ps_cr;//每股经营现金流（元）
    private String pscr_yoy_gr;//每股经营现金流同比增长率
    private String ps_up;//每股未分配利润（元）
    private String psup_yoy_gr;//每股未分配利润同比增长率
    private String ps_net_val;//每股净资本（元）
    private String cps_yoy_gr;//每股净资产同比增长率
    /**
     * These four items are stored as given. None is worked out from the growth or per-share fields
     * around it, so they can be set in any order.
     */
    private String inc_j;//投资净收益
    private String inc_c;//营业外收入
    private String du_mic;//其他非经常性损益项目(未查到)
    private String net_inc_ded;//扣除前净利润(未查到)
    /**
     * Year-on-year and period-on-period rates are separate fields. Filling the _yoy_ value does
     * nothing to the matching _mom_ value, so a caller that shows both must set both.
     */
    private String rev_yoy_gr;//营业总收入同比增长率
    private String mni_yoy_gr;//归属于上市公司股东的净利润同比增长率
    private String ni_ded_yoy_gr;//扣除后净利润同比增长率
    private String rev_mom_gr;//营业收入环比增长率
    private String mni_mom_gr;//归属于上市公司股东的净利润环比增长率
    private String ni_ded_mom_gr;//扣除后净利润环比增长率
    /**
     * The two return-on-equity variants are kept side by side. Neither is computed from the other
     * or from the per-share fields, so each must be set on its own.
     */
    private String roer;//加权净资产收益率
    private String  roe ;//净资产收益率（摊薄）
    private String roe_yoy_gr;//净资产收益率同比增长率
    private String roa;//总资产净利率
    private String roa_yoy_gr;//总资产净利率同比增长率
    private String sale_gpr;//销售毛利率
    private String sel_nint;//销售净利率
    /**
     * These ratio and turnover fields are text like the rest. A reader that compares them
     * numerically, for example to rank records, has to parse them first, because string order puts
     * 10 before 9.
     */
    private String or_onf;//营业总收入同比增长率
    private String or_sel;//营业收入同比增长率
    private String or_oc;//营业利润同比增长率
    private String ope_tai;//总资产同比增长率
    private String ope_arc;//应收账款周转率
    private String ope_stc;//存货周转率
    /**
     * This group follows the same pattern: stored on set, returned on get, with no link to the
     * coded amounts further down even where the descriptions overlap.
     */
    private String cap_lab;//资本公积金(未查到)
    private String cap_flo_f;//期末现金及现金等价物(未查到)
    private String lab_flo;//流动负债(未查到)
    private String lab_slo;//货币资金(未查到)
    private String ope_stci;//存货(未查到)
    private String ope_fci;//长期股权投资（报表中的长期股权投资是指非合并单位投资）(未查到)
    /**
     * Each line from here on declares two fields, the amount and its _yoy_gr partner, and the
     * trailing description covers both. In the accessor section all the base amounts of a letter
     * group come first and all the _yoy_gr partners follow. Adding a new pair therefore means
     * placing accessors in both blocks.
     */
    private String p110101, p110101_yoy_gr;//销售商品、提供劳务收到的现金（元）
    private String p110202, p110202_yoy_gr;//期末现金及现金等价物余额（元）
    private String p110302,p110302_yoy_gr;//现金及现金等价物净增加额（元）
    private String p120402,p120402_yoy_gr;//购建固定资产、无形资产和其他长期资产所支付的现金（元）
    private String p120442,p120442_yoy_gr;//分配股利、利润或偿付利息支付的现金（元）
    private String p120432,p120432_yoy_gr;//筹资活动产生的现金流量净额（元）
    private String p120422,p120422_yoy_gr;//投资活动产生的现金流量净额（元）
    private String p131102,p131102_yoy_gr;//支付其他与经营活动有关的现金（元）
    private String p131201,p131201_yoy_gr;//经营活动产生的现金流量净额（元）
    private String p130201,p130201_yoy_gr;//取得借款收到的现金（元）
    private String p130101,p130101_yoy_gr;//吸收投资收到的现金（元）
    private String p130501,p130501_yoy_gr;//偿还债务所支付的现金（元）
    private String p130401,p130401_yoy_gr;//分配股利、利润或偿付利息支付的现金（元）
    private String p130702,p130702_yoy_gr;//其中：支付少数股东的股利（元）
    private String p140101,p140101_yoy_gr;//固定资产折旧、油气资产折耗、生产性物资折旧（元）
    private String p140202,p140202_yoy_gr;//无形资产摊销（元）
    private String p160101,p160101_yoy_gr;//加：期初现金及现金等价物余额（元）
    /**
     * The same paired layout continues for this letter group. The numeric part of each name is
     * part of the accessor name, so renaming a field changes its bean property name as well.
     */
    private String b110101,b110101_yoy_gr;//销货款（元）
    private String b110701,b110701_yoy_gr;;//其他营业费用（元）
    private String b110801,b110801_yoy_gr;//投资收益（元）
    private String b110901,b110901_yoy_gr;//营业利润（元）
    private String b111501,b111501_yoy_gr;//会费（元）
    private String b110001,b110001_yoy_gr;//营业总收入（元）
    private String b120301,b120301_yoy_gr;//营业外收支（元）
    private String b130122,b130122_yoy_gr;//其中：工资费用（元）
    private String b130101,b130101_yoy_gr;//营业费用（元）
    private String b140101,b140101_yoy_gr;//折旧费（元）
    private String b140401,b140401_yoy_gr;//坏账损失（元）
    private String b120801,b120801_yoy_gr;//所得税费用（元）
    private String b160000,b160000_yoy_gr;//*净利润（元）
    private String b100000,b100000_yoy_gr;//*净现金流量（元）
    private String b210301,b210301_yoy_gr;//存货及其他（元）
    private String b210401,b210401_yoy_gr;//流动负债（元）
    private String b111522,b111522_yoy_gr;//其中：专款（元）
    private String b210001,b210001_yoy_gr;//流动资产（元）
    private String b220001,b220001_yoy_gr;//固定资产(元)
    private String b270001,b270001_yoy_gr;//总资产(元)
    private String b200000,b200000_yoy_gr;//*经营状况净流量(元)
    private String b310101,b310101_yoy_gr;//应收账款(元)
    private String b310201,b310201_yoy_gr;//其中：应收支行拨款（元）
    private String b310301,b310301_yoy_gr;//存货（元）
    private String b300000,b300000_yoy_gr;//*资产状况净流量（元）
    /**
     * Last paired group. Its accessors follow the same base-then-growth ordering. The final pair
     * below uses an upper-case first letter, unlike every other field in this group.
     */
    private String c110101,c110101_yoy_gr;//经营活动产生的现金流量-净额（元）
    private String c110301,c110301_yoy_gr;//折旧摊销（元）
    private String c110401,c110401_yoy_gr;//经营性应收项目的减少
    private String c110000,c110000_yoy_gr;//一、经营活动产生的现金流量（元）
    private String c120101,c120101_yoy_gr;//投资活动产生的现金流量-净额（元）
    private String c120301,c120301_yoy_gr;//投资损失（元）
    private String c120401,c120401_yoy_gr;//投资性应收项目的减少（元）
    private String c120501,c120501_yoy_gr;//取得投资收益收到的现金（元）
    private String c120000,c120000_yoy_gr;//==投资活动产生的现金流量（元）
    private String c100000,c100000_yoy_gr;//==现金及现金等价物净增加额（元）
    private String c210201,c210201_yoy_gr;//债务转为资本（元）
    private String c210301,c210301_yoy_gr;//偿还债务支付的现金（元）
    private String c210000,c210000_yoy_gr;//==筹资活动产生的现金流量（元）
    private String c220101,c220101_yoy_gr;//销货及提供劳务收入（元）
    private String c220201,c220201_yoy_gr;//各项费用支出（元）
    private String c220000,c220000_yoy_gr;//==资产与负债变现产生的现金流量（元）
    private String c200000,c200000_yoy_gr;//==营运指数（元）
    private String c310301,c310301_yoy_gr;//主营业务收入（金融业）
    private String c310401,c310401_yoy_gr;//主营业务成本（金融业）
    private String c310000,c310000_yoy_gr;//==经营业务现金净额（金融业）(元）
    private String c320101,c320101_yoy_gr;//吸收存款及短期资金拆借净增加额（保险）
    private String c320301,c320301_yoy_gr;//主营业务成本（保险）
    private String c320000,c320000_yoy_gr;//==经营活动产生的现金流量（保险）(元）
    private String c300000,c300000_yoy_gr;//==银行业务净额（元）
    /**
     * Field-based binders see this name as C410201. Bean introspection of getC410201 yields
     * c410201, because only a name whose first two characters are both upper case keeps its
     * capital, and 4 is not a letter. The two approaches therefore use keys that differ in case
     * for this pair.
     */
    private String C410201,C410201_yoy_gr;//企业自由流量（元）

    /**
     * Bean property names come from stripping get and lower-casing the first character. Here
     * getStockcode gives Stockcode, which becomes stockcode, equal to the field name, so
     * reflection-based mapping by property name lines up with the field.
     */
    public String getStockcode() {
        return stockcode;
    }

    /**
     * Setters store the reference they receive with no check. null clears the field, an empty
     * string is kept as empty, and a later call replaces the earlier value. The fields are neither
     * volatile nor guarded, so an instance filled on one thread needs some publishing step before
     * another thread reads it.
     */
    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    /**
     * Underscores are kept in the accessor name. Stripping get from getRpt_type_code gives
     * Rpt_type_code, and lower-casing its first character gives rpt_type_code, which matches the
     * field, so snake_case keys bind without an explicit name mapping.
     */
    public String getRpt_type_code() {
        return rpt_type_code;
    }

    public void setRpt_type_code(String rpt_type_code) {
        this.rpt_type_code = rpt_type_code;
    }

    /**
     * Returns the label exactly as stored. No lookup from the code field is made, so this can be
     * null even when the code is set.
     */
    public String getRpt_type() {
        return rpt_type;
    }

    public void setRpt_type(String rpt_type) {
        this.rpt_type = rpt_type;
    }

    /**
     * Returns the stored text unchanged. Any date parsing and the choice of format belong to the
     * caller.
     */
    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getEpsp() {
        return epsp;
    }

    public void setEpsp(String epsp) {
        this.epsp = epsp;
    }

    /**
     * Returns the stored growth rate as text. It is never recomputed from the current per-share
     * value, so stale data survives if only the base figure is updated.
     */
    public String getEps_yoy_gr() {
        return eps_yoy_gr;
    }

    public void setEps_yoy_gr(String eps_yoy_gr) {
        this.eps_yoy_gr = eps_yoy_gr;
    }

    public String getEpsp_ded_base() {
        return epsp_ded_base;
    }

    public void setEpsp_ded_base(String epsp_ded_base) {
        this.epsp_ded_base = epsp_ded_base;
    }

    public String getEpspfd() {
        return epspfd;
    }

    public void setEpspfd(String epspfd) {
        this.epspfd = epspfd;
    }

    public String getBps() {
        return bps;
    }

    public void setBps(String bps) {
        this.bps = bps;
    }

    public String getBps_yoy_gr() {
        return bps_yoy_gr;
    }

    public void setBps_yoy_gr(String bps_yoy_gr) {
        this.bps_yoy_gr = bps_yoy_gr;
    }

    public String getPs_cr() {
        return ps_cr;
    }

    public void setPs_cr(String ps_cr) {
        this.ps_cr = ps_cr;
    }

    public String getPscr_yoy_gr() {
        return pscr_yoy_gr;
    }

    public void setPscr_yoy_gr(String pscr_yoy_gr) {
        this.pscr_yoy_gr = pscr_yoy_gr;
    }

    public String getPs_up() {
        return ps_up;
    }

    public void setPs_up(String ps_up) {
        this.ps_up = ps_up;
    }

    public String getPsup_yoy_gr() {
        return psup_yoy_gr;
    }

    public void setPsup_yoy_gr(String psup_yoy_gr) {
        this.psup_yoy_gr = psup_yoy_gr;
    }

    public String getPs_net_val() {
        return ps_net_val;
    }

    public void setPs_net_val(String ps_net_val) {
        this.ps_net_val = ps_net_val;
    }

    public String getCps_yoy_gr() {
        return cps_yoy_gr;
    }

    public void setCps_yoy_gr(String cps_yoy_gr) {
        this.cps_yoy_gr = cps_yoy_gr;
    }

    /**
     * The accessors from here to the ratio block follow the same pattern: no conversion, no
     * defaulting, and null passed through as-is.
     */
    public String getInc_j() {
        return inc_j;
    }

    public void setInc_j(String inc_j) {
        this.inc_j = inc_j;
    }

    public String getInc_c() {
        return inc_c;
    }

    public void setInc_c(String inc_c) {
        this.inc_c = inc_c;
    }

    public String getDu_mic() {
        return du_mic;
    }

    public void setDu_mic(String du_mic) {
        this.du_mic = du_mic;
    }

    public String getNet_inc_ded() {
        return net_inc_ded;
    }

    public void setNet_inc_ded(String net_inc_ded) {
        this.net_inc_ded = net_inc_ded;
    }

    public String getRev_yoy_gr() {
        return rev_yoy_gr;
    }

    public void setRev_yoy_gr(String rev_yoy_gr) {
        this.rev_yoy_gr = rev_yoy_gr;
    }

    public String getMni_yoy_gr() {
        return mni_yoy_gr;
    }

    public void setMni_yoy_gr(String mni_yoy_gr) {
        this.mni_yoy_gr = mni_yoy_gr;
    }

    public String getNi_ded_yoy_gr() {
        return ni_ded_yoy_gr;
    }

    public void setNi_ded_yoy_gr(String ni_ded_yoy_gr) {
        this.ni_ded_yoy_gr = ni_ded_yoy_gr;
    }

    /**
     * The period-on-period accessors are independent of the year-on-year ones above. A caller that
     * fills only one kind will read null from the other.
     */
    public String getRev_mom_gr() {
        return rev_mom_gr;
    }

    public void setRev_mom_gr(String rev_mom_gr) {
        this.rev_mom_gr = rev_mom_gr;
    }

    public String getMni_mom_gr() {
        return mni_mom_gr;
    }

    public void setMni_mom_gr(String mni_mom_gr) {
        this.mni_mom_gr = mni_mom_gr;
    }

    public String getNi_ded_mom_gr() {
        return ni_ded_mom_gr;
    }

    public void setNi_ded_mom_gr(String ni_ded_mom_gr) {
        this.ni_ded_mom_gr = ni_ded_mom_gr;
    }

    /**
     * Getter and setter names for the ratio fields match their fields under bean rules, for
     * example getRoer gives roer, and getRoa_yoy_gr gives roa_yoy_gr.
     */
    public String getRoer() {
        return roer;
    }

    public void setRoer(String roer) {
        this.roer = roer;
    }

    public String getRoe() {
        return roe;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public String getRoe_yoy_gr() {
        return roe_yoy_gr;
    }

    public void setRoe_yoy_gr(String roe_yoy_gr) {
        this.roe_yoy_gr = roe_yoy_gr;
    }

    public String getRoa() {
        return roa;
    }

    public void setRoa(String roa) {
        this.roa = roa;
    }

    public String getRoa_yoy_gr() {
        return roa_yoy_gr;
    }

    public void setRoa_yoy_gr(String roa_yoy_gr) {
        this.roa_yoy_gr = roa_yoy_gr;
    }

    public String getSale_gpr() {
        return sale_gpr;
    }

    public void setSale_gpr(String sale_gpr) {
        this.sale_gpr = sale_gpr;
    }

    public String getSel_nint() {
        return sel_nint;
    }

    public void setSel_nint(String sel_nint) {
        this.sel_nint = sel_nint;
    }

    public String getOr_onf() {
        return or_onf;
    }

    public void setOr_onf(String or_onf) {
        this.or_onf = or_onf;
    }

    public String getOr_sel() {
        return or_sel;
    }

    public void setOr_sel(String or_sel) {
        this.or_sel = or_sel;
    }

    public String getOr_oc() {
        return or_oc;
    }

    public void setOr_oc(String or_oc) {
        this.or_oc = or_oc;
    }

    public String getOpe_tai() {
        return ope_tai;
    }

    public void setOpe_tai(String ope_tai) {
        this.ope_tai = ope_tai;
    }

    public String getOpe_arc() {
        return ope_arc;
    }

    public void setOpe_arc(String ope_arc) {
        this.ope_arc = ope_arc;
    }

    public String getOpe_stc() {
        return ope_stc;
    }

    public void setOpe_stc(String ope_stc) {
        this.ope_stc = ope_stc;
    }

    /**
     * Accessors for this group are plain passthroughs like the rest. None of them falls back to a
     * coded amount when its own field is null.
     */
    public String getCap_lab() {
        return cap_lab;
    }

    public void setCap_lab(String cap_lab) {
        this.cap_lab = cap_lab;
    }

    public String getCap_flo_f() {
        return cap_flo_f;
    }

    public void setCap_flo_f(String cap_flo_f) {
        this.cap_flo_f = cap_flo_f;
    }

    public String getLab_flo() {
        return lab_flo;
    }

    public void setLab_flo(String lab_flo) {
        this.lab_flo = lab_flo;
    }

    public String getLab_slo() {
        return lab_slo;
    }

    public void setLab_slo(String lab_slo) {
        this.lab_slo = lab_slo;
    }

    public String getOpe_stci() {
        return ope_stci;
    }

    public void setOpe_stci(String ope_stci) {
        this.ope_stci = ope_stci;
    }

    public String getOpe_fci() {
        return ope_fci;
    }

    public void setOpe_fci(String ope_fci) {
        this.ope_fci = ope_fci;
    }

    /**
     * Start of the base-amount accessors for the p group. getP110101 gives the property p110101,
     * matching the field. The matching _yoy_gr accessors come later, after every base accessor in
     * this group.
     */
    public String getP110101() {
        return p110101;
    }

    public void setP110101(String p110101) {
        this.p110101 = p110101;
    }

    public String getP110202() {
        return p110202;
    }

    public void setP110202(String p110202) {
        this.p110202 = p110202;
    }

    public String getP110302() {
        return p110302;
    }

    public void setP110302(String p110302) {
        this.p110302 = p110302;
    }

    public String getP120402() {
        return p120402;
    }

    public void setP120402(String p120402) {
        this.p120402 = p120402;
    }

    public String getP120442() {
        return p120442;
    }

    public void setP120442(String p120442) {
        this.p120442 = p120442;
    }

    public String getP120432() {
        return p120432;
    }

    public void setP120432(String p120432) {
        this.p120432 = p120432;
    }

    public String getP120422() {
        return p120422;
    }

    public void setP120422(String p120422) {
        this.p120422 = p120422;
    }

    public String getP131102() {
        return p131102;
    }

    public void setP131102(String p131102) {
        this.p131102 = p131102;
    }

    public String getP131201() {
        return p131201;
    }

    public void setP131201(String p131201) {
        this.p131201 = p131201;
    }

    public String getP130201() {
        return p130201;
    }

    /**
     * Each setter in this run writes only its own amount. The paired growth field declared on the
     * same line is not touched, so the two can drift apart.
     */
    public void setP130201(String p130201) {
        this.p130201 = p130201;
    }

    public String getP130101() {
        return p130101;
    }

    public void setP130101(String p130101) {
        this.p130101 = p130101;
    }

    public String getP130501() {
        return p130501;
    }

    public void setP130501(String p130501) {
        this.p130501 = p130501;
    }

    public String getP130401() {
        return p130401;
    }

    public void setP130401(String p130401) {
        this.p130401 = p130401;
    }

    public String getP130702() {
        return p130702;
    }

    public void setP130702(String p130702) {
        this.p130702 = p130702;
    }

    public String getP140101() {
        return p140101;
    }

    public void setP140101(String p140101) {
        this.p140101 = p140101;
    }

    public String getP140202() {
        return p140202;
    }

    public void setP140202(String p140202) {
        this.p140202 = p140202;
    }

    public String getP160101() {
        return p160101;
    }

    /**
     * Last base setter of the p group. The next accessor begins the growth block for the same
     * codes, in the same order as the base block above.
     */
    public void setP160101(String p160101) {
        this.p160101 = p160101;
    }

    /**
     * Growth accessors for the p group, one pair per declared _yoy_gr field. getP110101_yoy_gr
     * gives p110101_yoy_gr, keeping the underscores, so the property name equals the field.
     */
    public String getP110101_yoy_gr() {
        return p110101_yoy_gr;
    }

    public void setP110101_yoy_gr(String p110101_yoy_gr) {
        this.p110101_yoy_gr = p110101_yoy_gr;
    }

    public String getP110202_yoy_gr() {
        return p110202_yoy_gr;
    }

    public void setP110202_yoy_gr(String p110202_yoy_gr) {
        this.p110202_yoy_gr = p110202_yoy_gr;
    }

    public String getP110302_yoy_gr() {
        return p110302_yoy_gr;
    }

    public void setP110302_yoy_gr(String p110302_yoy_gr) {
        this.p110302_yoy_gr = p110302_yoy_gr;
    }

    public String getP120402_yoy_gr() {
        return p120402_yoy_gr;
    }

    public void setP120402_yoy_gr(String p120402_yoy_gr) {
        this.p120402_yoy_gr = p120402_yoy_gr;
    }

    public String getP120442_yoy_gr() {
        return p120442_yoy_gr;
    }

    public void setP120442_yoy_gr(String p120442_yoy_gr) {
        this.p120442_yoy_gr = p120442_yoy_gr;
    }

    public String getP120432_yoy_gr() {
        return p120432_yoy_gr;
    }

    public void setP120432_yoy_gr(String p120432_yoy_gr) {
        this.p120432_yoy_gr = p120432_yoy_gr;
    }

    public String getP120422_yoy_gr() {
        return p120422_yoy_gr;
    }

    public void setP120422_yoy_gr(String p120422_yoy_gr) {
        this.p120422_yoy_gr = p120422_yoy_gr;
    }

    public String getP131102_yoy_gr() {
        return p131102_yoy_gr;
    }

    public void setP131102_yoy_gr(String p131102_yoy_gr) {
        this.p131102_yoy_gr = p131102_yoy_gr;
    }

    public String getP131201_yoy_gr() {
        return p131201_yoy_gr;
    }

    public void setP131201_yoy_gr(String p131201_yoy_gr) {
        this.p131201_yoy_gr = p131201_yoy_gr;
    }

    public String getP130201_yoy_gr() {
        return p130201_yoy_gr;
    }

    public void setP130201_yoy_gr(String p130201_yoy_gr) {
        this.p130201_yoy_gr = p130201_yoy_gr;
    }

    public String getP130101_yoy_gr() {
        return p130101_yoy_gr;
    }

    public void setP130101_yoy_gr(String p130101_yoy_gr) {
        this.p130101_yoy_gr = p130101_yoy_gr;
    }

    public String getP130501_yoy_gr() {
        return p130501_yoy_gr;
    }

    public void setP130501_yoy_gr(String p130501_yoy_gr) {
        this.p130501_yoy_gr = p130501_yoy_gr;
    }

    public String getP130401_yoy_gr() {
        return p130401_yoy_gr;
    }

    public void setP130401_yoy_gr(String p130401_yoy_gr) {
        this.p130401_yoy_gr = p130401_yoy_gr;
    }

    public String getP130702_yoy_gr() {
        return p130702_yoy_gr;
    }

    public void setP130702_yoy_gr(String p130702_yoy_gr) {
        this.p130702_yoy_gr = p130702_yoy_gr;
    }

    public String getP140101_yoy_gr() {
        return p140101_yoy_gr;
    }

    public void setP140101_yoy_gr(String p140101_yoy_gr) {
        this.p140101_yoy_gr = p140101_yoy_gr;
    }

    public String getP140202_yoy_gr() {
        return p140202_yoy_gr;
    }

    public void setP140202_yoy_gr(String p140202_yoy_gr) {
        this.p140202_yoy_gr = p140202_yoy_gr;
    }

    public String getP160101_yoy_gr() {
        return p160101_yoy_gr;
    }

    /**
     * End of the p group. Any new p pair needs one accessor pair in the base block and one here.
     */
    public void setP160101_yoy_gr(String p160101_yoy_gr) {
        this.p160101_yoy_gr = p160101_yoy_gr;
    }

    /**
     * Base-amount accessors for the b group, in declaration order. The growth partners follow as a
     * separate block further on.
     */
    public String getB110101() {
        return b110101;
    }

    public void setB110101(String b110101) {
        this.b110101 = b110101;
    }

    public String getB110701() {
        return b110701;
    }

    public void setB110701(String b110701) {
        this.b110701 = b110701;
    }

    public String getB110801() {
        return b110801;
    }

    public void setB110801(String b110801) {
        this.b110801 = b110801;
    }

    public String getB110901() {
        return b110901;
    }

    public void setB110901(String b110901) {
        this.b110901 = b110901;
    }

    public String getB111501() {
        return b111501;
    }

    public void setB111501(String b111501) {
        this.b111501 = b111501;
    }

    public String getB110001() {
        return b110001;
    }

    public void setB110001(String b110001) {
        this.b110001 = b110001;
    }

    public String getB120301() {
        return b120301;
    }

    public void setB120301(String b120301) {
        this.b120301 = b120301;
    }

    public String getB130122() {
        return b130122;
    }

    public void setB130122(String b130122) {
        this.b130122 = b130122;
    }

    public String getB130101() {
        return b130101;
    }

    public void setB130101(String b130101) {
        this.b130101 = b130101;
    }

    public String getB140101() {
        return b140101;
    }

    public void setB140101(String b140101) {
        this.b140101 = b140101;
    }

    public String getB140401() {
        return b140401;
    }

    public void setB140401(String b140401) {
        this.b140401 = b140401;
    }

    public String getB120801() {
        return b120801;
    }

    public void setB120801(String b120801) {
        this.b120801 = b120801;
    }

    /**
     * Returns the stored text without checking it against the income and expense items above. A
     * caller expecting a total to equal the sum of its parts must check that itself.
     */
    public String getB160000() {
        return b160000;
    }

    public void setB160000(String b160000) {
        this.b160000 = b160000;
    }

    public String getB100000() {
        return b100000;
    }

    public void setB100000(String b100000) {
        this.b100000 = b100000;
    }

    public String getB210301() {
        return b210301;
    }

    public void setB210301(String b210301) {
        this.b210301 = b210301;
    }

    public String getB210401() {
        return b210401;
    }

    public void setB210401(String b210401) {
        this.b210401 = b210401;
    }

    public String getB111522() {
        return b111522;
    }

    public void setB111522(String b111522) {
        this.b111522 = b111522;
    }

    public String getB210001() {
        return b210001;
    }

    public void setB210001(String b210001) {
        this.b210001 = b210001;
    }

    public String getB220001() {
        return b220001;
    }

    public void setB220001(String b220001) {
        this.b220001 = b220001;
    }

    public String getB270001() {
        return b270001;
    }

    public void setB270001(String b270001) {
        this.b270001 = b270001;
    }

    public String getB200000() {
        return b200000;
    }

    public void setB200000(String b200000) {
        this.b200000 = b200000;
    }

    public String getB310101() {
        return b310101;
    }

    public void setB310101(String b310101) {
        this.b310101 = b310101;
    }

    public String getB310201() {
        return b310201;
    }

    public void setB310201(String b310201) {
        this.b310201 = b310201;
    }

    public String getB310301() {
        return b310301;
    }

    public void setB310301(String b310301) {
        this.b310301 = b310301;
    }

    public String getB300000() {
        return b300000;
    }

    public void setB300000(String b300000) {
        this.b300000 = b300000;
    }

    /**
     * Growth accessors for the b group. Each reads and writes only its own _yoy_gr field, never
     * the base amount declared on the same line.
     */
    public String getB110101_yoy_gr() {
        return b110101_yoy_gr;
    }

    public void setB110101_yoy_gr(String b110101_yoy_gr) {
        this.b110101_yoy_gr = b110101_yoy_gr;
    }

    public String getB110701_yoy_gr() {
        return b110701_yoy_gr;
    }

    public void setB110701_yoy_gr(String b110701_yoy_gr) {
        this.b110701_yoy_gr = b110701_yoy_gr;
    }

    public String getB110801_yoy_gr() {
        return b110801_yoy_gr;
    }

    public void setB110801_yoy_gr(String b110801_yoy_gr) {
        this.b110801_yoy_gr = b110801_yoy_gr;
    }

    public String getB110901_yoy_gr() {
        return b110901_yoy_gr;
    }

    public void setB110901_yoy_gr(String b110901_yoy_gr) {
        this.b110901_yoy_gr = b110901_yoy_gr;
    }

    public String getB111501_yoy_gr() {
        return b111501_yoy_gr;
    }

    public void setB111501_yoy_gr(String b111501_yoy_gr) {
        this.b111501_yoy_gr = b111501_yoy_gr;
    }

    public String getB110001_yoy_gr() {
        return b110001_yoy_gr;
    }

    public void setB110001_yoy_gr(String b110001_yoy_gr) {
        this.b110001_yoy_gr = b110001_yoy_gr;
    }

    public String getB120301_yoy_gr() {
        return b120301_yoy_gr;
    }

    public void setB120301_yoy_gr(String b120301_yoy_gr) {
        this.b120301_yoy_gr = b120301_yoy_gr;
    }

    public String getB130122_yoy_gr() {
        return b130122_yoy_gr;
    }

    public void setB130122_yoy_gr(String b130122_yoy_gr) {
        this.b130122_yoy_gr = b130122_yoy_gr;
    }

    public String getB130101_yoy_gr() {
        return b130101_yoy_gr;
    }

    public void setB130101_yoy_gr(String b130101_yoy_gr) {
        this.b130101_yoy_gr = b130101_yoy_gr;
    }

    public String getB140101_yoy_gr() {
        return b140101_yoy_gr;
    }

    public void setB140101_yoy_gr(String b140101_yoy_gr) {
        this.b140101_yoy_gr = b140101_yoy_gr;
    }

    public String getB140401_yoy_gr() {
        return b140401_yoy_gr;
    }

    public void setB140401_yoy_gr(String b140401_yoy_gr) {
        this.b140401_yoy_gr = b140401_yoy_gr;
    }

    public String getB120801_yoy_gr() {
        return b120801_yoy_gr;
    }

    public void setB120801_yoy_gr(String b120801_yoy_gr) {
        this.b120801_yoy_gr = b120801_yoy_gr;
    }

    public String getB160000_yoy_gr() {
        return b160000_yoy_gr;
    }

    public void setB160000_yoy_gr(String b160000_yoy_gr) {
        this.b160000_yoy_gr = b160000_yoy_gr;
    }

    public String getB100000_yoy_gr() {
        return b100000_yoy_gr;
    }

    public void setB100000_yoy_gr(String b100000_yoy_gr) {
        this.b100000_yoy_gr = b100000_yoy_gr;
    }

    public String getB210301_yoy_gr() {
        return b210301_yoy_gr;
    }

    public void setB210301_yoy_gr(String b210301_yoy_gr) {
        this.b210301_yoy_gr = b210301_yoy_gr;
    }

    public String getB210401_yoy_gr() {
        return b210401_yoy_gr;
    }

    public void setB210401_yoy_gr(String b210401_yoy_gr) {
        this.b210401_yoy_gr = b210401_yoy_gr;
    }

    public String getB111522_yoy_gr() {
        return b111522_yoy_gr;
    }

    public void setB111522_yoy_gr(String b111522_yoy_gr) {
        this.b111522_yoy_gr = b111522_yoy_gr;
    }

    public String getB210001_yoy_gr() {
        return b210001_yoy_gr;
    }

    public void setB210001_yoy_gr(String b210001_yoy_gr) {
        this.b210001_yoy_gr = b210001_yoy_gr;
    }

    public String getB220001_yoy_gr() {
        return b220001_yoy_gr;
    }

    public void setB220001_yoy_gr(String b220001_yoy_gr) {
        this.b220001_yoy_gr = b220001_yoy_gr;
    }

    public String getB270001_yoy_gr() {
        return b270001_yoy_gr;
    }

    public void setB270001_yoy_gr(String b270001_yoy_gr) {
        this.b270001_yoy_gr = b270001_yoy_gr;
    }

    public String getB200000_yoy_gr() {
        return b200000_yoy_gr;
    }

    public void setB200000_yoy_gr(String b200000_yoy_gr) {
        this.b200000_yoy_gr = b200000_yoy_gr;
    }

    public String getB310101_yoy_gr() {
        return b310101_yoy_gr;
    }

    public void setB310101_yoy_gr(String b310101_yoy_gr) {
        this.b310101_yoy_gr = b310101_yoy_gr;
    }

    public String getB310201_yoy_gr() {
        return b310201_yoy_gr;
    }

    public void setB310201_yoy_gr(String b310201_yoy_gr) {
        this.b310201_yoy_gr = b310201_yoy_gr;
    }

    public String getB310301_yoy_gr() {
        return b310301_yoy_gr;
    }

    public void setB310301_yoy_gr(String b310301_yoy_gr) {
        this.b310301_yoy_gr = b310301_yoy_gr;
    }

    public String getB300000_yoy_gr() {
        return b300000_yoy_gr;
    }

    /**
     * Last b-group setter. Past this point the c group begins with its base-amount accessors.
     */
    public void setB300000_yoy_gr(String b300000_yoy_gr) {
        this.b300000_yoy_gr = b300000_yoy_gr;
    }

    /**
     * Base-amount accessors for the c group. Subtotal fields here are stored values only; they are
     * not summed from their component fields.
     */
    public String getC110101() {
        return c110101;
    }

    public void setC110101(String c110101) {
        this.c110101 = c110101;
    }

    public String getC110301() {
        return c110301;
    }

    public void setC110301(String c110301) {
        this.c110301 = c110301;
    }

    public String getC110401() {
        return c110401;
    }

    public void setC110401(String c110401) {
        this.c110401 = c110401;
    }

    public String getC110000() {
        return c110000;
    }

    public void setC110000(String c110000) {
        this.c110000 = c110000;
    }

    public String getC120101() {
        return c120101;
    }

    public void setC120101(String c120101) {
        this.c120101 = c120101;
    }

    public String getC120301() {
        return c120301;
    }

    public void setC120301(String c120301) {
        this.c120301 = c120301;
    }

    public String getC120401() {
        return c120401;
    }

    public void setC120401(String c120401) {
        this.c120401 = c120401;
    }

    public String getC120501() {
        return c120501;
    }

    public void setC120501(String c120501) {
        this.c120501 = c120501;
    }

    public String getC120000() {
        return c120000;
    }

    public void setC120000(String c120000) {
        this.c120000 = c120000;
    }

    /**
     * Like every getter here, this can return null if the setter was never called, so a caller
     * that formats values should test for null first.
     */
    public String getC100000() {
        return c100000;
    }

    public void setC100000(String c100000) {
        this.c100000 = c100000;
    }

    public String getC210201() {
        return c210201;
    }

    public void setC210201(String c210201) {
        this.c210201 = c210201;
    }

    public String getC210301() {
        return c210301;
    }

    public void setC210301(String c210301) {
        this.c210301 = c210301;
    }

    public String getC210000() {
        return c210000;
    }

    public void setC210000(String c210000) {
        this.c210000 = c210000;
    }

    public String getC220101() {
        return c220101;
    }

    public void setC220101(String c220101) {
        this.c220101 = c220101;
    }

    public String getC220201() {
        return c220201;
    }

    public void setC220201(String c220201) {
        this.c220201 = c220201;
    }

    public String getC220000() {
        return c220000;
    }

    public void setC220000(String c220000) {
        this.c220000 = c220000;
    }

    public String getC200000() {
        return c200000;
    }

    public void setC200000(String c200000) {
        this.c200000 = c200000;
    }

    public String getC310301() {
        return c310301;
    }

    public void setC310301(String c310301) {
        this.c310301 = c310301;
    }

    public String getC310401() {
        return c310401;
    }

    public void setC310401(String c310401) {
        this.c310401 = c310401;
    }

    public String getC310000() {
        return c310000;
    }

    public void setC310000(String c310000) {
        this.c310000 = c310000;
    }

    public String getC320101() {
        return c320101;
    }

    public void setC320101(String c320101) {
        this.c320101 = c320101;
    }

    public String getC320301() {
        return c320301;
    }

    public void setC320301(String c320301) {
        this.c320301 = c320301;
    }

    public String getC320000() {
        return c320000;
    }

    public void setC320000(String c320000) {
        this.c320000 = c320000;
    }

    public String getC300000() {
        return c300000;
    }

    public void setC300000(String c300000) {
        this.c300000 = c300000;
    }

    /**
     * The name gives the property c410201 under bean rules, while the field it returns is C410201.
     * Mapping by accessor and mapping by field disagree on the capital letter for this one value.
     */
    public String getC410201() {
        return C410201;
    }

    /**
     * The parameter c410201 differs from the field C410201 only in case. Java names are
     * case-sensitive, so the left side names the field and the right side names the parameter, and
     * no this. prefix is needed.
     */
    public void setC410201(String c410201) {
        C410201 = c410201;
    }

    /**
     * Growth accessors for the c group. These follow the same code order as the base block and
     * touch only the _yoy_gr fields.
     */
    public String getC110101_yoy_gr() {
        return c110101_yoy_gr;
    }

    public void setC110101_yoy_gr(String c110101_yoy_gr) {
        this.c110101_yoy_gr = c110101_yoy_gr;
    }

    public String getC110301_yoy_gr() {
        return c110301_yoy_gr;
    }

    public void setC110301_yoy_gr(String c110301_yoy_gr) {
        this.c110301_yoy_gr = c110301_yoy_gr;
    }

    public String getC110401_yoy_gr() {
        return c110401_yoy_gr;
    }

    public void setC110401_yoy_gr(String c110401_yoy_gr) {
        this.c110401_yoy_gr = c110401_yoy_gr;
    }

    public String getC110000_yoy_gr() {
        return c110000_yoy_gr;
    }

    public void setC110000_yoy_gr(String c110000_yoy_gr) {
        this.c110000_yoy_gr = c110000_yoy_gr;
    }

    public String getC120101_yoy_gr() {
        return c120101_yoy_gr;
    }

    public void setC120101_yoy_gr(String c120101_yoy_gr) {
        this.c120101_yoy_gr = c120101_yoy_gr;
    }

    public String getC120301_yoy_gr() {
        return c120301_yoy_gr;
    }

    public void setC120301_yoy_gr(String c120301_yoy_gr) {
        this.c120301_yoy_gr = c120301_yoy_gr;
    }

    public String getC120401_yoy_gr() {
        return c120401_yoy_gr;
    }

    public void setC120401_yoy_gr(String c120401_yoy_gr) {
        this.c120401_yoy_gr = c120401_yoy_gr;
    }

    public String getC120501_yoy_gr() {
        return c120501_yoy_gr;
    }

    public void setC120501_yoy_gr(String c120501_yoy_gr) {
        this.c120501_yoy_gr = c120501_yoy_gr;
    }

    public String getC120000_yoy_gr() {
        return c120000_yoy_gr;
    }

    public void setC120000_yoy_gr(String c120000_yoy_gr) {
        this.c120000_yoy_gr = c120000_yoy_gr;
    }

    public String getC100000_yoy_gr() {
        return c100000_yoy_gr;
    }

    public void setC100000_yoy_gr(String c100000_yoy_gr) {
        this.c100000_yoy_gr = c100000_yoy_gr;
    }

    public String getC210201_yoy_gr() {
        return c210201_yoy_gr;
    }

    public void setC210201_yoy_gr(String c210201_yoy_gr) {
        this.c210201_yoy_gr = c210201_yoy_gr;
    }

    public String getC210301_yoy_gr() {
        return c210301_yoy_gr;
    }

    public void setC210301_yoy_gr(String c210301_yoy_gr) {
        this.c210301_yoy_gr = c210301_yoy_gr;
    }

    public String getC210000_yoy_gr() {
        return c210000_yoy_gr;
    }

    public void setC210000_yoy_gr(String c210000_yoy_gr) {
        this.c210000_yoy_gr = c210000_yoy_gr;
    }

    public String getC220101_yoy_gr() {
        return c220101_yoy_gr;
    }

    public void setC220101_yoy_gr(String c220101_yoy_gr) {
        this.c220101_yoy_gr = c220101_yoy_gr;
    }

    public String getC220201_yoy_gr() {
        return c220201_yoy_gr;
    }

    public void setC220201_yoy_gr(String c220201_yoy_gr) {
        this.c220201_yoy_gr = c220201_yoy_gr;
    }

    public String getC220000_yoy_gr() {
        return c220000_yoy_gr;
    }

    public void setC220000_yoy_gr(String c220000_yoy_gr) {
        this.c220000_yoy_gr = c220000_yoy_gr;
    }

    public String getC200000_yoy_gr() {
        return c200000_yoy_gr;
    }

    public void setC200000_yoy_gr(String c200000_yoy_gr) {
        this.c200000_yoy_gr = c200000_yoy_gr;
    }

    public String getC310301_yoy_gr() {
        return c310301_yoy_gr;
    }

    public void setC310301_yoy_gr(String c310301_yoy_gr) {
        this.c310301_yoy_gr = c310301_yoy_gr;
    }

    public String getC310401_yoy_gr() {
        return c310401_yoy_gr;
    }

    public void setC310401_yoy_gr(String c310401_yoy_gr) {
        this.c310401_yoy_gr = c310401_yoy_gr;
    }

    public String getC310000_yoy_gr() {
        return c310000_yoy_gr;
    }

    public void setC310000_yoy_gr(String c310000_yoy_gr) {
        this.c310000_yoy_gr = c310000_yoy_gr;
    }

    public String getC320101_yoy_gr() {
        return c320101_yoy_gr;
    }

    public void setC320101_yoy_gr(String c320101_yoy_gr) {
        this.c320101_yoy_gr = c320101_yoy_gr;
    }

    public String getC320301_yoy_gr() {
        return c320301_yoy_gr;
    }

    public void setC320301_yoy_gr(String c320301_yoy_gr) {
        this.c320301_yoy_gr = c320301_yoy_gr;
    }

    public String getC320000_yoy_gr() {
        return c320000_yoy_gr;
    }

    public void setC320000_yoy_gr(String c320000_yoy_gr) {
        this.c320000_yoy_gr = c320000_yoy_gr;
    }

    /**
     * Plain passthrough like its neighbours. The value is whatever text the last setter call
     * supplied, or null if there was none.
     */
    public String getC300000_yoy_gr() {
        return c300000_yoy_gr;
    }

    public void setC300000_yoy_gr(String c300000_yoy_gr) {
        this.c300000_yoy_gr = c300000_yoy_gr;
    }

    /**
     * Bean introspection reads this as c410201_yoy_gr, because lower-casing the first character of
     * C410201_yoy_gr gives that name. The backing field keeps its upper-case C, so field-based and
     * accessor-based binders disagree on the key.
     */
    public String getC410201_yoy_gr() {
        return C410201_yoy_gr;
    }

    /**
     * As with the base setter above, the parameter name differs from the field only in the case of
     * its first letter, so the unqualified assignment stores into the field.
     */
    public void setC410201_yoy_gr(String c410201_yoy_gr) {
        C410201_yoy_gr = c410201_yoy_gr;
    }
}
