// Stand-in for the K-chart library's MinuteChartView: draws one trading day's price and average lines against the previous close, and the minute volumes.
package com.jyb.kchartlib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jyb.kchartlib.chart.entity.IMinuteLine;
import com.jyb.kchartlib.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MinuteChartView extends View {
    private static final int RISE_COLOR = Color.rgb(0xE8, 0x3B, 0x3B);
    private static final int FALL_COLOR = Color.rgb(0x1A, 0xA2, 0x60);

    private final List<IMinuteLine> points = new ArrayList<>();
    private int startMinute, firstEndMinute, secondStartMinute, endMinute;
    private float yesClosePrice;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mainRect = new RectF();
    private final RectF volRect = new RectF();

    public MinuteChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the points. The session runs from startTime to endTime with a break from
     * firstEndTime to secondStartTime that takes no width; prices are drawn around yesClosePrice.
     */
    public void initData(Collection<? extends IMinuteLine> datas, Date startTime, Date endTime,
                         Date firstEndTime, Date secondStartTime, float yesClosePrice) {
        points.clear();
        if (datas != null) {
            points.addAll(datas);
        }
        startMinute = minuteOfDay(startTime);
        endMinute = minuteOfDay(endTime);
        firstEndMinute = firstEndTime == null ? endMinute : minuteOfDay(firstEndTime);
        secondStartMinute = secondStartTime == null ? firstEndMinute : minuteOfDay(secondStartTime);
        this.yesClosePrice = yesClosePrice;
        invalidate();
    }

    private static int minuteOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private int sessionMinutes() {
        return Math.max(1, (firstEndMinute - startMinute) + (endMinute - secondStartMinute));
    }

    /** Minutes since the open, not counting the break. */
    private int sessionOffset(int minute) {
        if (minute <= firstEndMinute) {
            return Math.max(0, minute - startMinute);
        }
        if (minute < secondStartMinute) {
            return firstEndMinute - startMinute;
        }
        return Math.min(sessionMinutes(), (firstEndMinute - startMinute) + minute - secondStartMinute);
    }

    private float xOf(IMinuteLine p) {
        return mainRect.left + sessionOffset(minuteOfDay(p.getDate())) * mainRect.width() / sessionMinutes();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textH = paint.getFontSpacing();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + dp(2);
        float bottom = getHeight() - getPaddingBottom();
        float usable = bottom - top - textH * 2;
        if (usable <= 0 || right <= left) {
            return;
        }
        mainRect.set(left, top, right, top + usable * 0.72f);
        volRect.set(left, mainRect.bottom + textH * 1.5f, right, bottom - dp(2));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawRect(mainRect, paint);
        canvas.drawRect(volRect, paint);
        for (int r = 1; r < 4; r++) {
            float y = mainRect.top + mainRect.height() * r / 4;
            canvas.drawLine(mainRect.left, y, mainRect.right, y, paint);
        }
        if (endMinute > startMinute) {
            float mid = mainRect.left + (firstEndMinute - startMinute) * mainRect.width() / sessionMinutes();
            canvas.drawLine(mid, mainRect.top, mid, mainRect.bottom, paint);
            canvas.drawLine(mid, volRect.top, mid, volRect.bottom, paint);
            drawTimeLabels(canvas, mid);
        }
        if (points.isEmpty()) {
            return;
        }

        // Symmetric range around the previous close, at least 1% each way.
        float base = yesClosePrice > 0 ? yesClosePrice : points.get(0).getPrice();
        float dev = Math.abs(base) * 0.01f;
        float maxVol = 0;
        for (IMinuteLine p : points) {
            dev = Math.max(dev, Math.abs(p.getPrice() - base));
            if (p.getAvgPrice() > 0) {
                dev = Math.max(dev, Math.abs(p.getAvgPrice() - base));
            }
            maxVol = Math.max(maxVol, p.getVolume());
        }
        if (dev == 0) {
            dev = 0.01f;
        }
        float max = base + dev;
        float min = base - dev;

        paint.setColor(Color.GRAY);
        paint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
        float baseY = yOf(base, max, min);
        canvas.drawLine(mainRect.left, baseY, mainRect.right, baseY, paint);
        paint.setPathEffect(null);

        drawLine(canvas, max, min, false, Color.rgb(0x2B, 0x6C, 0xD8));
        drawLine(canvas, max, min, true, Color.rgb(0xF5, 0xA6, 0x23));

        paint.setStyle(Paint.Style.FILL);
        float barW = Math.max(1f, mainRect.width() / sessionMinutes() * 0.6f);
        float prev = base;
        for (IMinuteLine p : points) {
            if (maxVol <= 0) {
                break;
            }
            paint.setColor(p.getPrice() >= prev ? RISE_COLOR : FALL_COLOR);
            float x = xOf(p);
            float h = p.getVolume() / maxVol * (volRect.height() - dp(2));
            canvas.drawRect(x - barW / 2, volRect.bottom - h, x + barW / 2, volRect.bottom, paint);
            prev = p.getPrice();
        }

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(RISE_COLOR);
        canvas.drawText(String.format(Locale.US, "%.2f", max), mainRect.left + dp(2), mainRect.top + paint.getTextSize(), paint);
        paint.setColor(FALL_COLOR);
        canvas.drawText(String.format(Locale.US, "%.2f", min), mainRect.left + dp(2), mainRect.bottom - dp(2), paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (base != 0) {
            paint.setColor(RISE_COLOR);
            canvas.drawText(String.format(Locale.US, "%.2f%%", dev / base * 100), mainRect.right - dp(2), mainRect.top + paint.getTextSize(), paint);
            paint.setColor(FALL_COLOR);
            canvas.drawText(String.format(Locale.US, "-%.2f%%", dev / base * 100), mainRect.right - dp(2), mainRect.bottom - dp(2), paint);
        }
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.format(Locale.US, "%.2f", base), mainRect.left + dp(2), baseY - dp(2), paint);
        canvas.drawText(String.format(Locale.US, "VOL %.0f", maxVol), volRect.left + dp(2), volRect.top + paint.getTextSize(), paint);
    }

    private void drawTimeLabels(Canvas canvas, float mid) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        float y = mainRect.bottom + paint.getTextSize() + dp(2);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(time(startMinute), mainRect.left, y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        String middle = firstEndMinute == secondStartMinute ? time(firstEndMinute)
                : time(firstEndMinute) + "/" + time(secondStartMinute);
        canvas.drawText(middle, mid, y, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(time(endMinute), mainRect.right, y, paint);
    }

    private static String time(int minuteOfDay) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        c.set(Calendar.MINUTE, minuteOfDay % 60);
        return DateUtil.shortTimeFormat.format(c.getTime());
    }

    private float yOf(float price, float max, float min) {
        return mainRect.top + (max - price) / (max - min) * mainRect.height();
    }

    private void drawLine(Canvas canvas, float max, float min, boolean avg, int color) {
        Path path = new Path();
        boolean started = false;
        for (IMinuteLine p : points) {
            float v = avg ? p.getAvgPrice() : p.getPrice();
            if (avg && v <= 0) {
                continue;
            }
            float x = xOf(p);
            float y = yOf(v, max, min);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, dp(1)));
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
