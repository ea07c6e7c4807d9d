/*
 * Binds an individual stock quote to a header view, in the same way as the index holder. setViews
 * looks up the views and wires the orientation toggle, and updateData fills them from a
 * BaseStockReportInfo. Besides price and change, it colours the open, high and low against the
 * previous close and shows SYL, ZF and LTSZ values computed by MarketUtil. setViews must run
 * before updateData, which writes into the fields it assigns.
 */
package com.braririx.ncm.markets.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.BaseStockReportInfo;

public class HSReportViewHolder_two extends ReportViewHolder {

    private TextView mTvStockName;
    private TextView mTvStockCode;
    private TextView mTvXJ;
    private TextView mTvZDL;
    private TextView mTvZDF;
    private TextView mTvJK;
    private TextView mTvZS;
    private TextView mTvCJL;
    private TextView mTvHSL;
    private TextView mTvZG;
    private TextView mTvZD;
    private TextView mTvCJE;
    private TextView mTvSYL;
    private TextView mTvZF;
    private TextView mTvLTSZ;
    private ImageView mIvChangeSize;

    private LinearLayout sfxs_ll;
    private LinearLayout chakan_ll;

    private boolean type = false;

    private MarketUtil mMarketUtil;

    private Context mContext;

    /**
     * The context must be an Activity, since the orientation button casts it to one.
     */
    public HSReportViewHolder_two(Context context) {
        mMarketUtil = new MarketUtil(context);
        mContext = context;
    }

    @Override
    public void setViews(View view) {
        mTvStockName = (TextView) view.findViewById(R.id.tv_individuals_stock_name);
        mTvStockCode = (TextView) view.findViewById(R.id.tv_individuals_stock_code);
        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
        mTvHSL = (TextView) view.findViewById(R.id.tv_hsl);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvSYL = (TextView) view.findViewById(R.id.tv_syl);
        mTvZF = (TextView) view.findViewById(R.id.tv_zf);
        mTvLTSZ = (TextView) view.findViewById(R.id.tv_ltsz);

        mIvChangeSize = (ImageView) view.findViewById(R.id.iv_change_size);
        sfxs_ll = (LinearLayout) view.findViewById(R.id.sfxs_ll);
        chakan_ll = (LinearLayout) view.findViewById(R.id.chakan_ll);
        mIvChangeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Portrait requests landscape and anything else requests sensor portrait, so each
                // tap flips between the two.
                Activity mActivity = (Activity) mContext;
                boolean isPortraite = mContext.getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                if (isPortraite) {
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        });
    }

    @Override
    public void updateData(BaseStockReportInfo report, String stockname, String stockcode) {

        mTvStockName.setText(stockname);
        // The first character of the code is dropped, so stockcode must be non-empty; for example,
        // "X600000" shows "600000".
        mTvStockCode.setText(stockcode.substring(1, stockcode.length()));

        float ZDL = MarketUtil.getZDL(report.mNominal, report.mPrvClose);
        float ZDF = MarketUtil.getZDF(report.mNominal, report.mPrvClose);

        mTvXJ.setTextColor(mMarketUtil.getStyleColor(ZDL));
        mTvXJ.setText(NumberUtil.formatFloat(report.mNominal, "0.00"));

        mTvZDL.setTextColor(mMarketUtil.getStyleColor(ZDL));
        // The plus sign and the colour of both change fields follow ZDL, so a zero change shows
        // "+0.00" and "+0.00%".
        mTvZDL.setText((ZDL >= 0 ? "+" : "")
                + NumberUtil.formatFloat(ZDL, "0.00"));

        mTvZDF.setTextColor(mMarketUtil.getStyleColor(ZDL));
        mTvZDF.setText((ZDL >= 0 ? "+" : "")
                + NumberUtil.formatFloat(ZDF, "0.00") + "%");

        mTvJK.setText(NumberUtil.formatFloat(report.mOpen, "0.00"));
        // OPEN is used only to pick the colour of the open price, by measuring the open against
        // the previous close in the same way the current price is measured.
        float OPEN = MarketUtil.getZDL(report.mOpen, report.mPrvClose);
        mTvJK.setTextColor(mMarketUtil.getStyleColor(OPEN));

        mTvZS.setText(NumberUtil.formatFloat(report.mPrvClose, "0.00"));
        Log.e("TAG", "mReport.mOpen11111111=======================" + report.mOpen);
        Log.e("TAG", "mPrvClose11111111=======================" + report.mPrvClose);
        // Volume is divided by 100 before unit formatting; for example, mShare 250000 is passed as
        // 2500.
        mTvCJL.setText(MarketUtil.formatValueWithUnit(report.mShare / 100.0f));
        // Turnover rate takes mFLTAG scaled by 10000, the same scaling LTSZ uses below; for
        // example, mFLTAG 5 becomes 50000.
        mTvHSL.setText(NumberUtil.formatFloat(
                MarketUtil.getHSL(report.mShare, report.mFLTAG * 10000.0f),
                "0.00")
                + "%");
        mTvZG.setText(NumberUtil.formatFloat(report.mHigh, "0.00"));
        mTvZD.setText(NumberUtil.formatFloat(report.mLow, "0.00"));

        // High and low are each coloured by their own change against the previous close. For
        // example, a high of 10.5 and a low of 9.8 against a previous close of 10.0 are passed as
        // getZDL(10.5, 10.0) and getZDL(9.8, 10.0), so each can get a different colour.
        float ZG = MarketUtil.getZDL(report.mHigh, report.mPrvClose);
        mTvZG.setTextColor(mMarketUtil.getStyleColor(ZG));

        float ZD = MarketUtil.getZDL(report.mLow, report.mPrvClose);
        mTvZD.setTextColor(mMarketUtil.getStyleColor(ZD));

        mTvCJE.setText(MarketUtil.formatValueWithUnit(report.mTurnover));
        // SYL is computed from the current price and mFTPMGSY and formatted to two decimals, with
        // no unit.
        mTvSYL.setText(NumberUtil.formatFloat(
                MarketUtil.getSYL(report.mNominal, report.mFTPMGSY), "0.00"));
        // ZF is computed from high, low and previous close, then shown with two decimals and a
        // percent sign.
        mTvZF.setText(NumberUtil
                .formatFloat(
                        MarketUtil.getZF(report.mHigh, report.mLow,
                                report.mPrvClose), "0.00")
                + "%");
        // LTSZ uses the current price and mFLTAG times 10000, then goes through the same unit
        // formatting as volume and turnover.
        mTvLTSZ.setText(MarketUtil.formatValueWithUnit(MarketUtil.getLTSZ(
                report.mNominal, report.mFLTAG * 10000.0f)));
    }

}
