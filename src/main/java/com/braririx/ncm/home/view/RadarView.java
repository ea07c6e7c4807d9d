/*
 * Custom view that draws a radar chart. The setters store style, vertex labels and polygons, and
 * each one triggers a redraw. onDraw takes the vertex count from the labels, then paints the web
 * layers, the spokes, each data polygon half-transparent, and the labels outside. The two static
 * helpers place every point by angle and radius.
 */
package com.braririx.ncm.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart: a web of layers with one spoke per vertex text and the added polygons on top, each
 * value read on a 0 to 100 scale. Without vertex texts or data it draws the empty hint.
 */
public class RadarView extends View {
    /**
     * One Paint is reused for every shape, so each step sets its own style and colour before
     * drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Polygons only accumulate; this class offers no way to remove one.
     */
    private final List<RadarData> mData = new ArrayList<>();
    private List<String> mVertexText = new ArrayList<>();
    private List<Integer> mLayerColor = new ArrayList<>();
    private String mEmptyHint = "";
    /**
     * The number of concentric web rings; setLayer keeps it at 1 or more, so the division by it in
     * onDraw never divides by zero.
     */
    private int mLayer = 5;
    private int mRadarLineColor = Color.GRAY;
    private float mRadarLineWidth = 1f;
    private int mVertexTextColor = Color.GRAY;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addData(RadarData data) {
        mData.add(data);
        invalidate();
    }

    public void setEmptyHint(String hint) {
        mEmptyHint = hint;
        invalidate();
    }

    public void setLayer(int layer) {
        // Zero or a negative layer count becomes 1.
        mLayer = Math.max(1, layer);
        invalidate();
    }

    public void setLayerColor(List<Integer> colors) {
        mLayerColor = colors;
        invalidate();
    }

    public void setRadarLineColor(int color) {
        mRadarLineColor = color;
        invalidate();
    }

    public void setRadarLineWidth(float width) {
        mRadarLineWidth = width;
        invalidate();
    }

    /** The chart has no touch rotation, so this has no effect. */
    public void setRotationEnable(boolean enable) {
    }

    public void setVertexText(List<String> texts) {
        // The list is kept as given, and its size decides the vertex count, so changing it later
        // changes the chart at the next redraw.
        mVertexText = texts;
        invalidate();
    }

    public void setVertexTextColor(int color) {
        mVertexTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Radius is 70% of the shorter half-side, which leaves room for labels drawn at 1.2 times
        // the radius; for example, a 400 by 300 view gives a radius of 105 and labels at 126 from
        // the centre.
        float radius = Math.min(cx, cy) * 0.7f;
        int n = mVertexText.size();
        mPaint.setTextSize(radius / 6);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Fewer than three labels cannot form a polygon, so the hint is drawn at the centre
        // instead, as it is when no data has been added.
        if (n < 3 || mData.isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mVertexTextColor);
            canvas.drawText(mEmptyHint, cx, cy, mPaint);
            return;
        }
        // Rings are drawn from the outside in, so each smaller ring's fill covers the centre of
        // the larger one and every band stays visible.
        for (int layer = mLayer; layer > 0; layer--) {
            Path web = polygon(cx, cy, radius * layer / mLayer, n, null);
            if (!mLayerColor.isEmpty()) {
                mPaint.setStyle(Paint.Style.FILL);
                // The colour index wraps by modulo; with 5 layers and 3 colours, layers 5 to 1 use
                // indices 2, 1, 0, 2, 1.
                mPaint.setColor(mLayerColor.get(layer % mLayerColor.size()));
                canvas.drawPath(web, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mRadarLineWidth);
            mPaint.setColor(mRadarLineColor);
            canvas.drawPath(web, mPaint);
        }
        // The spokes reuse the stroke style, width and line colour left on the paint by the last
        // ring.
        for (int i = 0; i < n; i++) {
            double a = angle(i, n);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)), mPaint);
        }
        for (RadarData data : mData) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(data.getColor());
            // Alpha is set after setColor, because setColor also replaces the alpha; in the other
            // order the polygons would be drawn opaque.
            mPaint.setAlpha(128);
            canvas.drawPath(polygon(cx, cy, radius, n, data.getValues()), mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mVertexTextColor);
        for (int i = 0; i < n; i++) {
            double a = angle(i, n);
            // Labels are centred on a point at 1.2 times the radius along each spoke.
            canvas.drawText(mVertexText.get(i), cx + (float) (radius * 1.2 * Math.cos(a)),
                    cy + (float) (radius * 1.2 * Math.sin(a)), mPaint);
        }
    }

    /** Vertex i of n, the first at the top. */
    private static double angle(int i, int n) {
        // Starts at -π/2, so vertex 0 is straight up, and steps clockwise on screen because y
        // grows downward; with n = 4 the vertices fall at top, right, bottom and left.
        return -Math.PI / 2 + 2 * Math.PI * i / n;
    }

    /** The web at radius r, or the polygon of values (0 to 100, missing ones 0) when given. */
    private static Path polygon(float cx, float cy, float r, int n, List<Float> values) {
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            // Without values every point is on the ring; otherwise values are clamped to 0 to 100
            // and scaled, so 150 becomes 1, -5 becomes 0, a missing value becomes 0, and 50 with r
            // = 100 lands 50 px out. Values past n are ignored.
            float v = values == null ? 1f : (i < values.size() ? Math.max(0f, Math.min(values.get(i), 100f)) / 100f : 0f);
            float x = cx + (float) (r * v * Math.cos(angle(i, n)));
            float y = cy + (float) (r * v * Math.sin(angle(i, n)));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }
}
