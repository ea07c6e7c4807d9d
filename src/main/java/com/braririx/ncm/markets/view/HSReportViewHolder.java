/*
 * Binds one quote snapshot to a fixed set of text fields and lets the user flip the screen
 * orientation. setViews must run before updateData, because updateData writes into the view
 * references that setViews looks up. The constructor only keeps the context and a MarketUtil
 * instance, which is used for text colors. updateData takes raw numbers from a
 * BaseStockReportInfo, derives further figures through MarketUtil's static helpers, and formats
 * each one with two decimals or with a unit.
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

/**
 * 股票交易行情的ViewHolder
 */
public class HSReportViewHolder extends ReportViewHolder {

  private TextView mTvStockName;
  private TextView mTvStockCode;
  private TextView mTvXJ;
  private TextView mTvZDL;
  private TextView mTvZDF;
  private TextView mTvJK;
  private TextView mTvZS;
  private TextView mTvHSL;
  private TextView mTvSYL;
  private TextView mTvLTSZ;
  private TextView mTvCJL;
  private TextView mTvCJE;
  private TextView mTvZG;
  private TextView mTvZD;
  private TextView mTvZF;
  private ImageView mIvChangeSize;
  private MarketUtil mMarketUtil;

  /**
   * Kept for the orientation toggle, which casts it to Activity, so any other kind of Context
   * fails with ClassCastException on the first tap.
   */
  private Context mContext;

  public HSReportViewHolder(Context context) {
    mMarketUtil = new MarketUtil(context);
    mContext=context;
  }

  @Override
  public void setViews(View view) {
    mTvStockName = view.findViewById(R.id.tv_individuals_stock_name);
    mTvStockCode = view.findViewById(R.id.tv_individuals_stock_code);
    mTvXJ = view.findViewById(R.id.tv_xj);
    mTvZDL = view.findViewById(R.id.tv_zdl);
    mTvZDF = view.findViewById(R.id.tv_zdf);
    mTvJK = view.findViewById(R.id.tv_jk);
    mTvZS = view.findViewById(R.id.tv_zs);
    mTvCJL = view.findViewById(R.id.tv_cjl);
    mTvHSL = view.findViewById(R.id.tv_hsl);
    mTvZG = view.findViewById(R.id.tv_zg);
    mTvZD = view.findViewById(R.id.tv_zd);
    mTvCJE = view.findViewById(R.id.tv_cje);
    mTvSYL = view.findViewById(R.id.tv_syl);
    mTvZF = view.findViewById(R.id.tv_zf);
    mTvLTSZ = view.findViewById(R.id.tv_ltsz);

    mIvChangeSize = view.findViewById(R.id.iv_change_size);

    mIvChangeSize.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity mContextA = (Activity) mContext;
        // The current orientation decides the request. Portrait asks for landscape, and anything
        // else asks for sensor-driven portrait, so each tap toggles between the two.
        boolean portrait = mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;

        if (portrait) {
          // 切换成横屏
          mContextA.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
          // 切换成竖屏
          mContextA.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
      }
    });
  }

  @Override
  public void updateData(BaseStockReportInfo mReport, String stockName, String stockCode) {

    mTvStockName.setText(stockName);
    // Drops the first character of the code before display, so "a1234" shows as "1234". An empty
    // code throws StringIndexOutOfBoundsException here.
    mTvStockCode.setText(stockCode.substring(1, stockCode.length()));

    // Both figures come from the current price and the previous close. zdl alone picks the color
    // of all three change fields below, so their colors always agree.
    float zdl = MarketUtil.getZDL(mReport.mNominal, mReport.mPrvClose); //涨跌量
    float zdf = MarketUtil.getZDF(mReport.mNominal, mReport.mPrvClose); //涨跌幅

    mTvXJ.setTextColor(mMarketUtil.getStyleColor(zdl));
    mTvXJ.setText(NumberUtil.formatFloat(mReport.mNominal, "0.00"));

    mTvZDL.setTextColor(mMarketUtil.getStyleColor(zdl));
    // Only a non-negative change gets a "+" prefix, so 0 shows as "+0.00" and 0.5 as "+0.50",
    // while negatives get no prefix.
    mTvZDL.setText((zdl >= 0 ? "+" : "") + NumberUtil.formatFloat(zdl, "0.00"));

    mTvZDF.setTextColor(mMarketUtil.getStyleColor(zdl));
    // The prefix here is keyed on zdl rather than zdf, the same test as the field above, so both
    // fields carry the same prefix.
    mTvZDF.setText((zdl >= 0 ? "+" : "") + NumberUtil.formatFloat(zdf, "0.00") + "%");

    mTvJK.setText(NumberUtil.formatFloat(mReport.mOpen, "0.00"));

    mTvZS.setText(NumberUtil.formatFloat(mReport.mPrvClose, "0.00"));

    // mShare is divided by 100 before unit formatting, so 250000 is passed on as 2500.
    mTvCJL.setText(MarketUtil.formatValueWithUnit(mReport.mShare / 100f));

    // The same mFLTAG * 10000 scaling feeds both getHSL here and getLTSZ at the end, so a change
    // to it must touch both places. For example, an mFLTAG of 3 is passed on as 30000.
    mTvHSL.setText(NumberUtil.formatFloat(
        MarketUtil.getHSL(mReport.mShare, mReport.mFLTAG * 10000), "0.00") + "%");

    mTvZG.setText(NumberUtil.formatFloat(mReport.mHigh, "0.00"));

    mTvZD.setText(NumberUtil.formatFloat(mReport.mLow, "0.00"));

    mTvCJE.setText(MarketUtil.formatValueWithUnit(mReport.mTurnover));

    mTvSYL.setText(NumberUtil.formatFloat(
        MarketUtil.getSYL(mReport.mNominal, mReport.mFTPMGSY), "0.00"));

    // getZF takes the high, the low and the previous close, and its result is shown with two
    // decimals plus a percent sign.
    mTvZF.setText(NumberUtil.formatFloat(
        MarketUtil.getZF(mReport.mHigh, mReport.mLow, mReport.mPrvClose), "0.00") + "%");

    mTvLTSZ.setText(MarketUtil.formatValueWithUnit(
        MarketUtil.getLTSZ(mReport.mNominal, mReport.mFLTAG * 10000)));
  }

  private boolean type=false;

}
