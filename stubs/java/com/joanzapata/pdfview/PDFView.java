// Stand-in for the PDF view library's PDFView: opens a PDF file with android.graphics.pdf.PdfRenderer and shows its pages in a vertical scroll.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {
    private static final String TAG = "PDFView";

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    /** Document page indexes shown, in order. */
    private int[] shownPages = new int[0];
    /** Width over height of each shown page. */
    private float[] ratios = new float[0];
    private final SparseArray<Bitmap> cache = new SparseArray<>();
    private boolean swipeEnabled = true;
    private OnPageChangeListener pageChangeListener;
    private OnDrawListener drawListener;
    private float offsetY;
    private int currentPage = -1;
    private int pendingPage = -1;
    private final OverScroller scroller;
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        // Only scroll, fling and down are handled here, while the library's view also zooms on
        // pinch and double tap.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollToOffset(offsetY + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, (int) offsetY, 0, (int) -vy, 0, 0, 0, (int) maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Collects the load settings; {@link #load()} opens the file. */
    public class Configurator {
        private final File file;
        private int[] pages;
        private int defaultPage;
        private boolean swipe = true;
        private OnPageChangeListener onPageChange;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoad;

        private Configurator(File file) {
            this.file = file;
        }

        /** Document page indexes (from 0) to show, in this order. Indexes past the end are skipped. */
        public Configurator pages(int... pageNumbers) {
            pages = pageNumbers;
            return this;
        }

        /** Position among the shown pages to open on. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /**
         * Loading runs on the calling thread here, so onLoad fires before load returns, while the
         * library decodes in a background task and calls onLoad later.
         */
        public void load() {
            recycle();
            swipeEnabled = swipe;
            pageChangeListener = onPageChange;
            drawListener = onDraw;
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
            } catch (Exception | LinkageError e) {
                // LinkageError: a platform without a working PdfRenderer (e.g. a JVM test host).
                Log.e(TAG, "cannot open " + file, e);
                recycle();
                invalidate();
                return;
            }
            int count = renderer.getPageCount();
            List<Integer> chosen = new ArrayList<>();
            if (pages == null) {
                for (int i = 0; i < count; i++) {
                    chosen.add(i);
                }
            } else {
                for (int p : pages) {
                    if (p >= 0 && p < count) {
                        chosen.add(p);
                    }
                }
            }
            shownPages = new int[chosen.size()];
            ratios = new float[chosen.size()];
            for (int i = 0; i < shownPages.length; i++) {
                shownPages[i] = chosen.get(i);
                PdfRenderer.Page page = renderer.openPage(shownPages[i]);
                ratios[i] = page.getHeight() > 0 ? (float) page.getWidth() / page.getHeight() : 1f;
                page.close();
            }
            pendingPage = Math.max(0, Math.min(defaultPage, shownPages.length - 1));
            if (getWidth() > 0) {
                jumpToPending();
            }
            if (onLoad != null) {
                onLoad.loadComplete(shownPages.length);
            }
            invalidate();
        }
    }

    private void jumpToPending() {
        if (pendingPage >= 0 && pendingPage < shownPages.length) {
            scrollToOffset(pageTop(pendingPage));
        }
        pendingPage = -1;
    }

    private float gap() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float pageHeight(int i) {
        return getWidth() / ratios[i];
    }

    private float pageTop(int i) {
        float top = 0;
        for (int k = 0; k < i; k++) {
            top += pageHeight(k) + gap();
        }
        return top;
    }

    private float maxOffset() {
        float total = pageTop(shownPages.length) - gap();
        return Math.max(0f, total - getHeight());
    }

    private void scrollToOffset(float y) {
        if (!swipeEnabled && pendingPage < 0) {
            return;
        }
        offsetY = Math.max(0f, Math.min(y, maxOffset()));
        updateCurrentPage();
        invalidate();
    }

    private void updateCurrentPage() {
        float middle = offsetY + getHeight() / 2f;
        int page = 0;
        for (int i = 0; i < shownPages.length; i++) {
            if (pageTop(i) <= middle) {
                page = i;
            }
        }
        if (shownPages.length > 0 && page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                // Pages are reported counted from 0 here, while the library's page change listener
                // receives pages counted from 1.
                pageChangeListener.onPageChanged(page, shownPages.length);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clearCache();
        if (pendingPage >= 0) {
            jumpToPending();
        } else {
            scrollToOffset(offsetY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || renderer == null) {
            return super.onTouchEvent(event);
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (renderer == null || getWidth() == 0) {
            return;
        }
        float top = 0;
        for (int i = 0; i < shownPages.length; i++) {
            float h = pageHeight(i);
            boolean visible = top + h >= offsetY && top <= offsetY + getHeight();
            if (visible) {
                Bitmap bitmap = bitmapFor(i, (int) h);
                canvas.save();
                canvas.translate(0, top - offsetY);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
                if (drawListener != null) {
                    drawListener.onLayerDrawn(canvas, getWidth(), h, i);
                }
                canvas.restore();
            } else if (cache.get(i) != null) {
                cache.get(i).recycle();
                cache.remove(i);
            }
            top += h + gap();
        }
    }

    private Bitmap bitmapFor(int i, int height) {
        Bitmap bitmap = cache.get(i);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            bitmap = Bitmap.createBitmap(getWidth(), Math.max(1, height), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            PdfRenderer.Page page = renderer.openPage(shownPages[i]);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            cache.put(i, bitmap);
            return bitmap;
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "cannot render page " + shownPages[i], e);
            if (bitmap != null) {
                cache.put(i, bitmap);
            }
            return bitmap;
        }
    }

    private void clearCache() {
        for (int i = 0; i < cache.size(); i++) {
            cache.valueAt(i).recycle();
        }
        cache.clear();
    }

    private void recycle() {
        clearCache();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception ignored) {
            }
            descriptor = null;
        }
        shownPages = new int[0];
        ratios = new float[0];
        offsetY = 0;
        currentPage = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
