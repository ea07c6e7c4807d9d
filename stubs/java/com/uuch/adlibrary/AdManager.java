// Stand-in for the ad library's AdManager: shows the given ads as swipeable images in a dialog and reports image clicks.
package com.uuch.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uuch.adlibrary.bean.AdInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AdManager {
    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }

    private final Activity activity;
    private final List<AdInfo> advInfos;
    private OnImageClickListener listener;
    private int padding = 44;
    private float widthPerHeight = 0.75f;
    private Dialog dialog;

    public AdManager(Activity activity, List<AdInfo> advInfos) {
        this.activity = activity;
        this.advInfos = advInfos;
    }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Space in pixels left on each side of the ad image. */
    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Width divided by height of the ad image area. */
    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    /** Shows the dialog; {@code animType} only chooses how it appears, and this stand-in does not animate. */
    public void showAdDialog(int animType) {
        if (advInfos == null || advInfos.isEmpty() || activity.isFinishing()) {
            return;
        }
        int screenW = activity.getResources().getDisplayMetrics().widthPixels;
        int imageW = Math.max(1, screenW - 2 * padding);
        int imageH = (int) (imageW / (widthPerHeight > 0 ? widthPerHeight : 1f));

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new AdPagerAdapter());

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(pager, new LinearLayout.LayoutParams(imageW, imageH));
        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAdDialog();
            }
        });
        column.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout root = new FrameLayout(activity);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }

    public void dismissAdDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private class AdPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return advInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdInfo info = advInfos.get(position);
            final ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setContentDescription(info.getTitle());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(v, info);
                    }
                }
            });
            loadImage(image, info.getActivityImg());
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void loadImage(final ImageView image, final String address) {
        if (address == null || address.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        conn.disconnect();
                    }
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.w("AdManager", "ad image not loaded: " + address, e);
                }
            }
        }, "ad-image").start();
    }
}
