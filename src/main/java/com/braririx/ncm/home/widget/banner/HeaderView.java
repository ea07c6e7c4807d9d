/*
 * Wraps a ViewPager in the subclass's layout and feeds it from mBanners. The pager's adapter asks
 * the subclass for each page view and attaches a click handler that reports the page's position;
 * the page change listener records the selected page in mCurrentItem. The first constructor leaves
 * mBanners empty, so its pager has no pages until setBanners is called. The layout id is read
 * during construction, before a subclass's own field initializers have run, so getLayoutId must
 * not depend on them.
 */
package com.braririx.ncm.home.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list header that pages through banners. Subclasses build each page and handle its click.
 */
public abstract class HeaderView extends LinearLayout {
    /**
     * A raw list whose elements this class never reads; it uses only the size, for the page count
     * and click positions.
     */
    protected List mBanners = new ArrayList();
    protected int mCurrentItem;
    protected RequestManager mImageLoader;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, because instantiateItem returns the same view it
            // adds to the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View item = HeaderView.this.instantiateItem(position);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 5 banners, position 7 would report 2. For the positions this adapter
                    // creates, 0 to size − 1, the position is reported unchanged.
                    onItemClick(position % mBanners.size());
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public HeaderView(Context context, RequestManager imageLoader, String url, String cacheName) {
        super(context);
        mImageLoader = imageLoader;
        init(context);
    }

    public HeaderView(Context context, List banners) {
        super(context);
        mImageLoader = Glide.with(context);
        init(context);
        setBanners(banners);
    }

    protected void init(Context context) {
        setOrientation(VERTICAL);
        // The layout is inflated without attaching so the pager can be added into it first. The
        // layout's root must be a ViewGroup, or this cast fails.
        ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        mViewPager = new ViewPager(context);
        // The pager is a fixed 160 dp tall, which is 480 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        content.addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onViewSelected(position);
            }
        });
    }

    void setBanners(List banners) {
        // Assigns the given list itself, then tells the pager to rebuild its pages.
        mBanners = banners;
        mAdapter.notifyDataSetChanged();
    }

    public void onViewSelected(int position) {
        mCurrentItem = position;
    }

    public abstract void onItemClick(int position);

    protected abstract View instantiateItem(int position);

    protected abstract int getLayoutId();
}
