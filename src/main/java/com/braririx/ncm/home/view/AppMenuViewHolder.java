/*
 * Fills a LinearLayout with one inflated row per AppMenu, showing its name, summary and remote
 * image, and opens a URL screen when a row is tapped. Instances must come from the static factory,
 * which sets the context, root and inflater that setData and getView depend on. Images load
 * through a Volley ImageLoader whose in-memory LRU cache belongs to each holder instance.
 */
package com.braririx.ncm.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.datamanager.AppMenu;

import java.util.ArrayList;

public class AppMenuViewHolder{

    private LinearLayout mRootView;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * LruCache counts each entry as one by default, so this keeps at most 10 bitmaps, evicting the
     * least recently used.
     */
    private ImageLoader mImageLoader = new ImageLoader(MyApplication.getInstance().getRequestQueue(),
            new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10);

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    mCache.put(url, bitmap);
                }

                @Override
                public Bitmap getBitmap(String url) {
                    return mCache.get(url);
                }
            });

    /**
     * Fields are set here rather than in a constructor, so a holder built with new has a null root
     * and inflater.
     */
    public static AppMenuViewHolder getAppMenuViewHolder(Context context,LinearLayout mRoot) {
        AppMenuViewHolder mViewHolder = new AppMenuViewHolder();

        mViewHolder.context = context;
        mViewHolder.mRootView = mRoot;
        mViewHolder.mInflater = LayoutInflater.from(context);
        return mViewHolder;
    }

    public void setData(ArrayList<AppMenu> mDatas) {
        // Clearing first makes repeated calls replace rows instead of appending; an empty list
        // leaves the layout empty.
        mRootView.removeAllViews();
        for(AppMenu menu:mDatas){
            mRootView.addView(getView(menu,null,null));
        }
    }

    public View getView(final AppMenu menu, View convertView, View parent) {
        View view;
        final AppMenuViewHolder.ViewHolder holder;
        // A reused view must carry the ViewHolder tag set by an earlier call here; setData always
        // passes null, so it always inflates.
        if (convertView == null) {
            holder = new AppMenuViewHolder.ViewHolder();
            view = mInflater.inflate(R.layout.home_item_menu, null);
            holder.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
            holder.mIvImg = (NetworkImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AppMenuViewHolder.ViewHolder) view.getTag();
        }

        holder.mTvTitle.setText(menu.name);
        holder.mTvMsg.setText(menu.summary);
        // Served from the cache on a hit, otherwise requested through the shared request queue.
        holder.mIvImg.setImageUrl(menu.img,mImageLoader);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs context to be a BaseActivity, or the click throws
                // ClassCastException.
                UrlActivity.intentMe((BaseActivity) context,menu.url,menu.name);
            }
        });

        return view;
    }

    class ViewHolder {
        NetworkImageView mIvImg;
        TextView mTvTitle;
        TextView mTvMsg;

    }
}
