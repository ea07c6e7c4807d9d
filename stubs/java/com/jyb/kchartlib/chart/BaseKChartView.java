// Stand-in for the K-chart library's BaseKChartView: draws candles, buy/sell flags and volume bars from its adapter, scrolls through them and reports the bar picked.
package com.jyb.kchartlib.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.jyb.kchartlib.chart.entity.IKLine;
import com.jyb.kchartlib.chart.formatter.DateFormatter;
import com.jyb.kchartlib.chart.formatter.IDateTimeFormatter;

import java.util.Locale;

/**
 * Child views given in XML are laid out in one row across the top; the chart fills the space below.
 * The scroll position counts pixels from the newest bar at the right: 0 shows the newest bars.
 */
public abstract class BaseKChartView extends ViewGroup {
    public interface OnSelectedChangedListener {
        void onSelectedChanged(BaseKChartView view, Object point, int index);
    }

    protected static final int RISE_COLOR = Color.rgb(0xE8, 0x3B, 0x3B);
    protected static final int FALL_COLOR = Color.rgb(0x1A, 0xA2, 0x60);

    private BaseKChartAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }
    };
    private IDateTimeFormatter dateTimeFormatter = new DateFormatter();
    private int gridRows = 4;
    private int gridColumns = 4;
    private int childDraw;
    private boolean canClick = true;
    private int selectedIndex = -1;
    private OnSelectedChangedListener selectedListener;
    private float scrollFromRight;
    private final float pointWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final RectF mainRect = new RectF();
    private final RectF childRect = new RectF();

    public BaseKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pointWidth = dp(7);
        paint.setTextSize(dp(10));
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (selectedIndex >= 0) {
                    select(e2.getX());
                } else {
                    scrollBy(-dx);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (selectedIndex < 0) {
                    scroller.fling((int) scrollFromRight, 0, (int) vx, 0, 0, (int) maxScroll(), 0, 0);
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (canClick) {
                    select(e.getX());
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (selectedIndex >= 0) {
                    selectedIndex = -1;
                    invalidate();
                } else if (canClick) {
                    select(e.getX());
                }
                return true;
            }
        });
    }

    public void setAdapter(BaseKChartAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        onDataChanged();
    }

    public BaseKChartAdapter getAdapter() {
        return adapter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter formatter) {
        dateTimeFormatter = formatter;
        invalidate();
    }

    public void setGridRows(int rows) {
        gridRows = Math.max(1, rows);
        invalidate();
    }

    public void setGridColumns(int columns) {
        gridColumns = Math.max(1, columns);
        invalidate();
    }

    /**
     * Chooses the indicator under the candles by its position in the app's indicator list. This
     * stand-in draws volume for every choice and names the choice only by its number.
     */
    public void setChildDraw(int position) {
        childDraw = position;
        invalidate();
    }

    /** Whether a tap or long press picks a bar and reports it. */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        if (!canClick) {
            selectedIndex = -1;
            invalidate();
        }
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        selectedListener = listener;
    }

    /** Sets the scroll position in pixels from the newest bar; 0 shows the newest bars. */
    @Override
    public void setScrollX(int value) {
        scroller.forceFinished(true);
        scrollFromRight = Math.max(0, Math.min(value, maxScroll()));
        invalidate();
    }

    protected void onDataChanged() {
        if (selectedIndex >= itemCount()) {
            selectedIndex = -1;
        }
        scrollFromRight = Math.min(scrollFromRight, maxScroll());
        invalidate();
    }

    /** Called when the user scrolls to the oldest bar. */
    protected void onLeftSide() {
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected int itemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void scrollBy(float dx) {
        float max = maxScroll();
        scrollFromRight = Math.max(0, Math.min(scrollFromRight + dx, max));
        if (max > 0 && scrollFromRight >= max && dx > 0) {
            onLeftSide();
        }
        invalidate();
    }

    private float maxScroll() {
        return Math.max(0f, itemCount() * pointWidth - chartWidth());
    }

    private float chartWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /** Centre x of the bar at {@code index}: right-anchored when the bars overflow, else from the left. */
    private float xOf(int index) {
        int count = itemCount();
        if (count * pointWidth <= chartWidth()) {
            return getPaddingLeft() + (index + 0.5f) * pointWidth;
        }
        return getPaddingLeft() + chartWidth() - (count - 1 - index + 0.5f) * pointWidth + scrollFromRight;
    }

    private int indexAt(float x) {
        int count = itemCount();
        if (count == 0) {
            return -1;
        }
        int best = 0;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float d = Math.abs(xOf(i) - x);
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    private void select(float x) {
        int index = indexAt(x);
        if (index < 0 || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        invalidate();
        if (selectedListener != null) {
            selectedListener.onSelectedChanged(this, adapter.getItem(index), index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            float before = scrollFromRight;
            scrollFromRight = Math.max(0, Math.min(scroller.getCurrX(), maxScroll()));
            if (scrollFromRight >= maxScroll() && scrollFromRight > before) {
                onLeftSide();
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            int cw = MeasureSpec.makeMeasureSpec(Math.max(0, width / Math.max(1, n)), MeasureSpec.AT_MOST);
            child.measure(cw, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) dp(300) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Children in one row at the top, each at the start of an equal share of the width. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        int share = (r - l) / Math.max(1, n);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            int left = i * share;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    private float toolbarHeight() {
        float h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                h = Math.max(h, child.getMeasuredHeight());
            }
        }
        return h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textH = paint.getFontSpacing();
        float left = getPaddingLeft();
        float right = left + chartWidth();
        float top = getPaddingTop() + toolbarHeight() + dp(4);
        float bottom = getHeight() - getPaddingBottom();
        float usable = bottom - top - textH * 2;
        if (usable <= 0 || right <= left) {
            return;
        }
        mainRect.set(left, top, right, top + usable * 0.72f);
        childRect.set(left, mainRect.bottom + textH * 1.5f, right, bottom - dp(2));

        drawGrid(canvas);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        int first = -1, last = -1;
        for (int i = 0; i < count; i++) {
            float x = xOf(i);
            if (x + pointWidth / 2 >= left && x - pointWidth / 2 <= right) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        if (first < 0) {
            return;
        }
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE, maxVol = 0f;
        for (int i = first; i <= last; i++) {
            IKLine k = (IKLine) adapter.getItem(i);
            max = Math.max(max, k.getHighPrice());
            min = Math.min(min, k.getLowPrice());
            maxVol = Math.max(maxVol, k.getVolume());
        }
        if (max <= min) {
            max = min + Math.max(0.01f, Math.abs(min) * 0.01f);
        }
        // Room above and below for the buy/sell marks.
        float pad = (max - min) * 0.08f;
        max += pad;
        min -= pad;

        canvas.save();
        canvas.clipRect(left, mainRect.top - textH, right, bottom);
        for (int i = first; i <= last; i++) {
            drawCandle(canvas, (IKLine) adapter.getItem(i), xOf(i), max, min, maxVol);
        }
        canvas.restore();

        drawLabels(canvas, max, min, maxVol, first, last);
        if (selectedIndex >= first && selectedIndex <= last) {
            drawSelection(canvas, (IKLine) adapter.getItem(selectedIndex), xOf(selectedIndex), max, min);
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawRect(mainRect, paint);
        canvas.drawRect(childRect, paint);
        for (int r = 1; r < gridRows; r++) {
            float y = mainRect.top + mainRect.height() * r / gridRows;
            canvas.drawLine(mainRect.left, y, mainRect.right, y, paint);
        }
        for (int c = 1; c < gridColumns; c++) {
            float x = mainRect.left + mainRect.width() * c / gridColumns;
            canvas.drawLine(x, mainRect.top, x, mainRect.bottom, paint);
            canvas.drawLine(x, childRect.top, x, childRect.bottom, paint);
        }
    }

    private float yMain(float price, float max, float min) {
        return mainRect.top + (max - price) / (max - min) * mainRect.height();
    }

    private void drawCandle(Canvas canvas, IKLine k, float x, float max, float min, float maxVol) {
        boolean rise = k.getClosePrice() >= k.getOpenPrice();
        int color = rise ? RISE_COLOR : FALL_COLOR;
        float half = pointWidth * 0.4f;
        paint.setColor(color);
        paint.setStrokeWidth(Math.max(1f, dp(1)));
        paint.setStyle(Paint.Style.STROKE);
        float highY = yMain(k.getHighPrice(), max, min);
        float lowY = yMain(k.getLowPrice(), max, min);
        canvas.drawLine(x, highY, x, lowY, paint);
        float openY = yMain(k.getOpenPrice(), max, min);
        float closeY = yMain(k.getClosePrice(), max, min);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x - half, Math.min(openY, closeY), x + half, Math.max(Math.max(openY, closeY), Math.min(openY, closeY) + 1), paint);

        if (maxVol > 0) {
            float volTop = childRect.bottom - k.getVolume() / maxVol * (childRect.height() - dp(2));
            canvas.drawRect(x - half, volTop, x + half, childRect.bottom, paint);
        }

        int signal = k.getBSSignal();
        if (signal == 1 || signal == -1 || signal == -10 || signal == -11) {
            boolean buy = signal == 1;
            paint.setColor(buy ? RISE_COLOR : FALL_COLOR);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = buy ? lowY + paint.getTextSize() + dp(2) : highY - dp(3);
            canvas.drawText(buy ? "B" : "S", x, y, paint);
        }
    }

    private void drawLabels(Canvas canvas, float max, float min, float maxVol, int first, int last) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int r = 0; r <= gridRows; r++) {
            float value = max - (max - min) * r / gridRows;
            float y = mainRect.top + mainRect.height() * r / gridRows;
            float baseline = r == 0 ? y + paint.getTextSize() : y - dp(2);
            canvas.drawText(String.format(Locale.US, "%.2f", value), mainRect.left + dp(2), baseline, paint);
        }
        canvas.drawText(String.format(Locale.US, "VOL%s %.0f", childDraw == 0 ? "" : "(" + childDraw + ")", maxVol),
                childRect.left + dp(2), childRect.top + paint.getTextSize(), paint);
        float dateY = mainRect.bottom + paint.getTextSize() + dp(2);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dateTimeFormatter.format(adapter.getDate(first)), mainRect.left, dateY, paint);
        if (last != first) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dateTimeFormatter.format(adapter.getDate(last)), mainRect.right, dateY, paint);
        }
    }

    private void drawSelection(Canvas canvas, IKLine k, float x, float max, float min) {
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        float y = yMain(k.getClosePrice(), max, min);
        canvas.drawLine(x, mainRect.top, x, childRect.bottom, paint);
        canvas.drawLine(mainRect.left, y, mainRect.right, y, paint);

        String[] lines = {
                dateTimeFormatter.format(adapter.getDate(selectedIndex)),
                String.format(Locale.US, "开 %.2f", k.getOpenPrice()),
                String.format(Locale.US, "高 %.2f", k.getHighPrice()),
                String.format(Locale.US, "低 %.2f", k.getLowPrice()),
                String.format(Locale.US, "收 %.2f", k.getClosePrice()),
                String.format(Locale.US, "量 %.0f", k.getVolume()),
        };
        float lineH = paint.getFontSpacing();
        float boxW = 0;
        for (String s : lines) {
            boxW = Math.max(boxW, paint.measureText(s));
        }
        boxW += dp(8);
        float boxLeft = x < mainRect.centerX() ? mainRect.right - boxW - dp(4) : mainRect.left + dp(4);
        RectF box = new RectF(boxLeft, mainRect.top + dp(4), boxLeft + boxW, mainRect.top + dp(8) + lineH * lines.length);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0xE0, 0xFF, 0xFF, 0xFF));
        canvas.drawRect(box, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], box.left + dp(4), box.top + dp(2) + lineH * (i + 1) - paint.descent(), paint);
        }
    }
}
