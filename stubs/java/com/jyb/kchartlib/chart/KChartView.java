// Stand-in for the K-chart library's KChartView: the candle chart with a loading state and a request for older bars when scrolled to the oldest one.
package com.jyb.kchartlib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class KChartView extends BaseKChartView {
    public interface KChartRefreshListener {
        /** The user reached the oldest bar; answer with refreshComplete() or, when there are no more, refreshEnd(). */
        void onLoadMoreBegin(KChartView chart);
    }

    private KChartRefreshListener refreshListener;
    private boolean loading;
    private boolean loadingMore;
    private boolean loadMoreEnd;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(14));
    }

    public void setRefreshListener(KChartRefreshListener listener) {
        refreshListener = listener;
    }

    /** Shows a loading notice until refreshComplete() or refreshEnd(). */
    public void showLoading() {
        loading = true;
        invalidate();
    }

    /** A load finished; older bars may be asked for again. */
    public void refreshComplete() {
        loading = false;
        loadingMore = false;
        invalidate();
    }

    /** A load found nothing more; older bars are not asked for until resetLoadMoreEnd(). */
    public void refreshEnd() {
        loading = false;
        loadingMore = false;
        loadMoreEnd = true;
        invalidate();
    }

    public void resetLoadMoreEnd() {
        loadMoreEnd = false;
    }

    @Override
    protected void onLeftSide() {
        if (!loadMoreEnd && !loadingMore && refreshListener != null) {
            loadingMore = true;
            refreshListener.onLoadMoreBegin(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            canvas.drawText("加载中…", getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }
}
