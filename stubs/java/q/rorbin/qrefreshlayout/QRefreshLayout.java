// Stand-in for the QRefreshLayout library's QRefreshLayout: wraps its content between status lines and turns a pull down at the top into onRefresh and a pull up at the end into onLoadMore.
package q.rorbin.qrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class QRefreshLayout extends LinearLayout {

    private static final int NONE = 0, START = 1, END = 2;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private TextView mHeader, mFooter;
    private View mContent;
    private RefreshHandler mHandler;
    private boolean mLoadMoreEnable;
    private boolean mRefreshing, mLoading;
    private float mDownX, mDownY;
    private int mPulling = NONE;
    private boolean mMovedUp;

    public QRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    private void setUp() {
        if (mHeader != null) return;
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
            mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        mHeader = statusLine();
        mFooter = statusLine();
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView statusLine() {
        TextView tv = new TextView(getContext());
        int pad = mTriggerDistance / 4;
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        return tv;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setRefreshHandler(RefreshHandler handler) {
        mHandler = handler;
    }

    public void refreshComplete() {
        mRefreshing = false;
        if (mHeader != null) mHeader.setVisibility(GONE);
    }

    public void loadMoreComplete() {
        mLoading = false;
        if (mFooter != null) mFooter.setVisibility(GONE);
    }

    private void start(int from) {
        if (from == START) {
            mRefreshing = true;
            mHeader.setText("正在刷新...");
            mHeader.setVisibility(VISIBLE);
            if (mHandler != null) mHandler.onRefresh(this);
        } else {
            mLoading = true;
            mFooter.setText("正在加载...");
            mFooter.setVisibility(VISIBLE);
            if (mHandler != null) mHandler.onLoadMore(this);
        }
    }

    private boolean atStart() {
        return mContent == null || !mContent.canScrollVertically(-1);
    }

    private boolean atEnd() {
        return mContent == null || !mContent.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        setUp();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMovedUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY - ev.getY() > mTouchSlop) mMovedUp = true;
                break;
            case MotionEvent.ACTION_UP:
                // A drag that leaves the content at its end asks for more.
                if (mPulling == NONE && mMovedUp && mLoadMoreEnable && !mRefreshing && !mLoading && atEnd()) {
                    boolean handled = super.dispatchTouchEvent(ev);
                    start(END);
                    return handled;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && atStart()) mPulling = START;
                    else if (dy < 0 && mLoadMoreEnable && atEnd()) mPulling = END;
                }
                break;
        }
        return mPulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == NONE) return super.onTouchEvent(ev);
        boolean far = Math.abs(ev.getY() - mDownY) >= mTriggerDistance;
        TextView line = mPulling == START ? mHeader : mFooter;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                line.setText(far ? "释放刷新" : (mPulling == START ? "下拉刷新" : "上拉加载"));
                line.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                int pulling = mPulling;
                mPulling = NONE;
                if (far) start(pulling);
                else line.setVisibility(GONE);
                return true;
            case MotionEvent.ACTION_CANCEL:
                line.setVisibility(GONE);
                mPulling = NONE;
                return true;
        }
        return true;
    }
}
