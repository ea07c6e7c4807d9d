// Stand-in for the SmartRefreshLayout library's ClassicsHeader: a progress icon with a state line and a "last updated" line.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static final int ID_IMAGE_PROGRESS = View.generateViewId();

    private final TextView mTitle;
    private final TextView mLastUpdate;
    private DateFormat mTimeFormat = new SimpleDateFormat("上次更新 MM-dd HH:mm", Locale.CHINA);
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        setPadding(pad, pad, pad, pad);
        ImageView progress = new ImageView(context);
        progress.setId(ID_IMAGE_PROGRESS);
        // The progress image is a static gray ring; the library's header shows an arrow while
        // pulling and a spinning progress image while refreshing.
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke((int) (2 * density), Color.GRAY);
        ring.setSize((int) (20 * density), (int) (20 * density));
        progress.setImageDrawable(ring);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        mTitle = new TextView(context);
        mLastUpdate = new TextView(context);
        mLastUpdate.setTextSize(12);
        texts.addView(mTitle);
        texts.addView(mLastUpdate);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(0);
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        showLastUpdate();
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mTimeFormat = format;
        showLastUpdate();
        return this;
    }

    private void showLastUpdate() {
        if (mLastTime == null || mTimeFormat == null) {
            mLastUpdate.setVisibility(GONE);
        } else {
            mLastUpdate.setText(mTimeFormat.format(mLastTime));
            mLastUpdate.setVisibility(VISIBLE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 2: mTitle.setText("释放立即刷新"); break;
            case 3: mTitle.setText("正在刷新..."); break;
            case 4:
                mTitle.setText("刷新完成");
                setLastUpdateTime(new Date());
                break;
            default: mTitle.setText("下拉可以刷新"); break;
        }
    }
}
