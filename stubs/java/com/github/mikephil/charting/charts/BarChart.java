// Stand-in for the charting library's BarChart: a View that draws the bars, axes and labels it is given on a Canvas.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Unlike the library chart, this view handles no touch input, so there is no dragging, zooming or
 * tapping to highlight. The legend also gets no room of its own and is drawn over the chart.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private boolean drawGridBackground;
    private boolean fitBars;
    private boolean drawValueAboveBar = true;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public void setExtraTopOffset(float offset) {
        extraTop = offset;
        invalidate();
    }

    public void setExtraLeftOffset(float offset) {
        extraLeft = offset;
        invalidate();
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
        invalidate();
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** This stand-in draws no highlights, so the setting has no effect. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /** Widens the x range by half a bar on each side so the outer bars are drawn whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Grows the bars from the left (x) and from the bottom (y) over the given milliseconds. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(true, durationMillisX);
        animatePhase(false, durationMillisY);
    }

    private void animatePhase(final boolean x, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                if (x) {
                    phaseX = v;
                } else {
                    phaseY = v;
                }
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private void applyText(ComponentBase c) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(c.getTextSize()));
        paint.setColor(c.getTextColor());
        paint.setTypeface(c.getTypeface());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        List<BarDataSet> sets = data == null ? null : data.getDataSets();
        boolean empty = true;
        if (sets != null) {
            for (BarDataSet s : sets) {
                if (s != null && !s.getValues().isEmpty()) {
                    empty = false;
                }
            }
        }
        if (empty) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", w / 2f, h / 2f, paint);
            return;
        }

        float barWidth = data.getBarWidth();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        for (BarDataSet s : sets) {
            for (BarEntry e : s.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // Without fit bars the range still widens by half an x unit on each side, so x values 0 to
        // 4 span -0.5 to 4.5. The library uses the bare 0 to 4 there, which cuts the outer bars in
        // half.
        float pad = fitBars ? barWidth / 2f : 0.5f;
        float xMin = xAxis.getAxisMinimum(minX - pad);
        float xMax = xAxis.getAxisMaximum(maxX + pad);
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        // Only one y axis is drawn: the left one, unless it is off and the right one is on. The
        // library draws both, and both are on by default.
        YAxis yAxis = axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight;
        float yMin = yAxis.getAxisMinimum(minY);
        float yMax = yAxis.getAxisMaximum(maxY + (maxY - minY) * 0.1f);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        // Space for the y labels on the left or right and the x labels below or above.
        int labelCount = yAxis.getLabelCount();
        float yLabelWidth = 0f;
        if (yAxis.isEnabled()) {
            applyText(yAxis);
            for (int i = 0; i < labelCount; i++) {
                // Labels are spread evenly from the range minimum to its maximum, so 6 labels over
                // 0 to 50 read 0, 10, 20, 30, 40 and 50. The library rounds the interval and puts
                // labels at its multiples, so its values and count can differ.
                float v = yMin + (yMax - yMin) * i / (labelCount - 1);
                yLabelWidth = Math.max(yLabelWidth, paint.measureText(yAxis.format(v)));
            }
            yLabelWidth += dp(yAxis.getXOffset());
        }
        float xLabelHeight = 0f;
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        if (xAxis.isEnabled()) {
            applyText(xAxis);
            float textH = paint.getFontSpacing();
            float maxW = 0f;
            for (float x = firstStep(xMin); x <= xMax; x += step()) {
                maxW = Math.max(maxW, paint.measureText(xAxis.format(x)));
            }
            xLabelHeight = (float) (maxW * Math.abs(Math.sin(angle)) + textH * Math.abs(Math.cos(angle)))
                    + dp(xAxis.getYOffset());
        }
        boolean yOnLeft = yAxis == axisLeft;
        boolean xOnBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF c = viewPort.getContentRect();
        c.set(dp(extraLeft) + (yOnLeft ? yLabelWidth : 0f),
                dp(extraTop) + (xOnBottom ? 0f : xLabelHeight),
                w - dp(extraRight) - (yOnLeft ? 0f : yLabelWidth),
                h - dp(extraBottom) - (xOnBottom ? xLabelHeight : 0f));
        if (c.width() <= 0 || c.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }

        // Horizontal grid lines and y labels.
        if (yAxis.isEnabled()) {
            int shown = yAxis.isDrawTopYLabelEntryEnabled() ? labelCount : labelCount - 1;
            for (int i = 0; i < labelCount; i++) {
                float v = yMin + (yMax - yMin) * i / (labelCount - 1);
                float py = yPx(v, yMin, yMax, c);
                if (yAxis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(yAxis.getGridColor());
                    paint.setStrokeWidth(dp(yAxis.getGridLineWidth()));
                    canvas.drawLine(c.left, py, c.right, py, paint);
                }
                if (i < shown) {
                    applyText(yAxis);
                    paint.setTextAlign(yOnLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    float tx = yOnLeft ? c.left - dp(yAxis.getXOffset()) : c.right + dp(yAxis.getXOffset());
                    canvas.drawText(yAxis.format(v), tx, py + paint.getTextSize() / 3f, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(yAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(yAxis.getAxisLineWidth()));
            float ax = yOnLeft ? c.left : c.right;
            canvas.drawLine(ax, c.top, ax, c.bottom, paint);
        }

        // Vertical grid lines and x labels.
        if (xAxis.isEnabled()) {
            for (float x = firstStep(xMin); x <= xMax; x += step()) {
                float px = xPx(x, xMin, xMax, c);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(xAxis.getGridColor());
                    paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
                    canvas.drawLine(px, c.top, px, c.bottom, paint);
                }
                applyText(xAxis);
                float ty = xOnBottom ? c.bottom + dp(xAxis.getYOffset()) + paint.getTextSize()
                        : c.top - dp(xAxis.getYOffset());
                canvas.save();
                if (angle != 0) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.rotate(-xAxis.getLabelRotationAngle(), px, ty);
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                }
                canvas.drawText(xAxis.format(x), px, ty, paint);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            float ay = xOnBottom ? c.bottom : c.top;
            canvas.drawLine(c.left, ay, c.right, ay, paint);
        }

        // Bars, grown by the animation phases, then their values.
        float base = yPx(Math.max(yMin, Math.min(0f, yMax)), yMin, yMax, c);
        canvas.save();
        canvas.clipRect(c.left, c.top - dp(20), c.right, c.bottom);
        for (int si = 0; si < sets.size(); si++) {
            BarDataSet s = sets.get(si);
            List<BarEntry> values = s.getValues();
            int count = (int) Math.ceil(values.size() * phaseX);
            for (int i = 0; i < count; i++) {
                BarEntry e = values.get(i);
                float left = xPx(e.getX() - barWidth / 2f, xMin, xMax, c);
                float right = xPx(e.getX() + barWidth / 2f, xMin, xMax, c);
                float top = yPx(e.getY() * phaseY, yMin, yMax, c);
                RectF bar = new RectF(left, Math.min(top, base), right, Math.max(top, base));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getColor(i));
                canvas.drawRect(bar, paint);
                if (s.getBarBorderWidth() > 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(s.getBarBorderColor());
                    paint.setStrokeWidth(dp(s.getBarBorderWidth()));
                    canvas.drawRect(bar, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getValueTextColor());
                paint.setTextSize(dp(s.getValueTextSize()));
                paint.setTypeface(s.getValueTypeface());
                paint.setTextAlign(Paint.Align.CENTER);
                String text = s.getValueFormatter() != null
                        ? s.getValueFormatter().getFormattedValue(e.getY(), e, si, viewPort)
                        : String.valueOf(e.getY());
                float ty = drawValueAboveBar ? bar.top - dp(4) : bar.top + paint.getTextSize() + dp(2);
                canvas.drawText(text, (left + right) / 2f, ty, paint);
            }
        }
        canvas.restore();

        drawLegend(canvas, sets, w, h);

        if (description.isEnabled() && description.getText() != null) {
            applyText(description);
            paint.setTextAlign(Paint.Align.RIGHT);
            if (description.hasPosition()) {
                canvas.drawText(description.getText(), description.getPosX(), description.getPosY(), paint);
            } else {
                canvas.drawText(description.getText(), w - dp(extraRight) - dp(description.getXOffset()),
                        h - dp(extraBottom) - dp(description.getYOffset()), paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, List<BarDataSet> sets, int w, int h) {
        if (!legend.isEnabled()) {
            return;
        }
        applyText(legend);
        float form = dp(legend.getFormSize());
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? dp(legend.getYOffset()) + paint.getTextSize()
                : legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER
                ? h / 2f : h - dp(legend.getYOffset());
        float total = 0f;
        for (BarDataSet s : sets) {
            total += form + dp(4) + paint.measureText(s.getLabel() == null ? "" : s.getLabel()) + dp(8);
        }
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT
                ? dp(legend.getXOffset())
                : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER
                ? (w - total) / 2f : w - total - dp(legend.getXOffset());
        for (BarDataSet s : sets) {
            String label = s.getLabel() == null ? "" : s.getLabel();
            if (form > 0f) {
                paint.setColor(s.getColor(0));
                canvas.drawRect(x, y - form, x + form, y, paint);
            }
            x += form + dp(4);
            applyText(legend);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(8);
        }
    }

    /**
     * X labels go at every whole multiple of the granularity, with a step of at least 1, and the x
     * label count is ignored. The library derives the spacing from the label count and uses
     * granularity only as the least interval.
     */
    private float step() {
        return Math.max(1f, xAxis.getGranularity());
    }

    private float firstStep(float xMin) {
        float s = step();
        return (float) Math.ceil(xMin / s) * s;
    }

    private static float xPx(float x, float min, float max, RectF c) {
        return c.left + (x - min) / (max - min) * c.width();
    }

    private static float yPx(float y, float min, float max, RectF c) {
        return c.bottom - (y - min) / (max - min) * c.height();
    }
}
