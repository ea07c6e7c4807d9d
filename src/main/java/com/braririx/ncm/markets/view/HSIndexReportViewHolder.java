/*
 * Binds an index quote to a header view. setViews looks up the text views and wires a button that
 * toggles screen orientation; updateData then fills those views from a BaseStockReportInfo, so
 * setViews must run first. Change and percent change come from MarketUtil using the current price
 * and previous close. The price and both change fields share one colour, chosen from the sign of
 * the change. Rising, unchanged and falling counts are shown as plain integers.
 */
package com.braririx.ncm.markets.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.BaseStockReportInfo;

public class HSIndexReportViewHolder extends ReportViewHolder
{
    private TextView mStockName;
    private TextView mStockCode;

    private TextView mTvXJ;
    private TextView mTvZDL;
    private TextView mTvZDF;
    private TextView mTvJK;
    private TextView mTvZS;
    private TextView mTvCJL;
    private TextView  mTvHSL;
    private TextView  mTvZG;
    private TextView  mTvZD;
    private TextView  mTvCJE;
    private TextView  mTvSS;
    private TextView  mTvPP;
    private TextView  mTvXD;
    private ImageView mIvChangeSize;

    private boolean type = false;

    private MarketUtil mMarketUtil;

    /**
     * Must be an Activity, because the orientation button casts it to one.
     */
    private Context mContext;

    public HSIndexReportViewHolder(Context context) {
        mMarketUtil = new MarketUtil(context);
        mContext = context;
    }

    @Override
    public void setViews(View view)
    {
        mStockName = (TextView) view.findViewById(R.id.tv_individuals_stock_name);
        mStockCode = (TextView) view.findViewById(R.id.tv_individuals_stock_code);
        mTvXJ  = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK  = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS  = (TextView) view.findViewById(R.id.tv_zs);

        mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
        mTvHSL = (TextView) view.findViewById(R.id.tv_hsl);
        mTvZG  = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD  = (TextView) view.findViewById(R.id.tv_zd);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);

        mTvSS = (TextView) view.findViewById(R.id.tv_ss);
        mTvPP = (TextView) view.findViewById(R.id.tv_pp);
        mTvXD = (TextView) view.findViewById(R.id.tv_xd);

        mIvChangeSize = (ImageView) view.findViewById(R.id.iv_change_size);
        mIvChangeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity mActivity=(Activity)mContext;
                // Portrait requests landscape, and any other orientation requests sensor portrait,
                // so repeated taps alternate between the two.
                boolean isPortraite = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                if(isPortraite){
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else{
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        });
    }

    @Override
    public void updateData(BaseStockReportInfo mReport, String stockname, String stockcode)
    {

        mStockName.setText(stockname);
        // Drops the first character of the code, so stockcode must have at least one character.
        // For example, "X000001" is shown as "000001".
        mStockCode.setText(stockcode.substring(1, stockcode.length()));

        float ZDL = MarketUtil.getZDL(mReport.mNominal, mReport.mPrvClose);
        float ZDF = MarketUtil.getZDF(mReport.mNominal, mReport.mPrvClose);

        mTvXJ.setTextColor(mMarketUtil.getStyleColor(ZDL));
        mTvXJ.setText(NumberUtil.formatFloat(mReport.mNominal, "0.00"));

        mTvZDL.setTextColor(mMarketUtil.getStyleColor(ZDL));
        // The plus sign appears when ZDL >= 0, so an unchanged index shows "+0.00". The percent
        // field also takes its sign and colour from ZDL, not from ZDF.
        mTvZDL.setText((ZDL >= 0 ? "+" : "") + NumberUtil.formatFloat(ZDL, "0.00"));

        mTvZDF.setTextColor(mMarketUtil.getStyleColor(ZDL));
        mTvZDF.setText((ZDL >= 0 ? "+" : "") + NumberUtil.formatFloat(ZDF, "0.00") + "%");

        mTvJK.setText(NumberUtil.formatFloat(mReport.mOpen,"0.00"));
        mTvZS.setText(NumberUtil.formatFloat(mReport.mPrvClose,"0.00"));

        // Volume is divided by 100 before unit formatting; for example, mShare 250000 is passed as
        // 2500.
        mTvCJL.setText(MarketUtil.formatValueWithUnit(mReport.mShare/100.0f));
        // mFLTAG is scaled by 10000 before getHSL; for example, mFLTAG 5 is passed as 50000.
        mTvHSL.setText(NumberUtil.formatFloat(MarketUtil.getHSL(mReport.mShare,mReport.mFLTAG*10000.0f),"0.00")+"%");
        mTvZG.setText(NumberUtil.formatFloat(mReport.mHigh,"0.00"));
        mTvZD.setText(NumberUtil.formatFloat(mReport.mLow,"0.00"));
        mTvCJE.setText(MarketUtil.formatValueWithUnit(mReport.mTurnover));

        // The counts are shown as raw integers, with no unit formatting.
        mTvSS.setText(String.valueOf(mReport.mRiseCount));
        mTvPP.setText(String.valueOf(mReport.mUnchgCount));
        mTvXD.setText(String.valueOf(mReport.mDownCount));
    }

}
