/*
 * Binds a list of interactive posts to ListView rows. Each row shows the author, an optional
 * quoted post, the post's URL-decoded text, the post time and an avatar loaded from a URL on the
 * main server. Rows are reused through a ViewHolder kept in the view's tag. The list is held by
 * reference, so changes the owner makes to it show up after notifyDataSetChanged. Clicking any row
 * toggles the shared chat keyboard.
 */
package com.braririx.ncm.adviser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsavik.keyboard.ChatKeyboardLayout;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.adviser.bean.InteractiveItem;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.widget.avatar.PortraitView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class InteractiveItemAdapter extends BaseAdapter {
    private static final String TAG = "InteractiveItemAdapter";
    private LayoutInflater mLayoutInflater;
    public Context mContext;
    public List<InteractiveItem.DataBean.ListBean> mDatas = new ArrayList<InteractiveItem.DataBean.ListBean>();

    private String author;//发言人
    private String mDecode;
    private String mDecode003;
    private ImageView ivEmoticon;
    private TextView tvTextMsg;
    private ChatKeyboardLayout keyboardLayout;

    public InteractiveItemAdapter(Context context, List<InteractiveItem.DataBean.ListBean> data, String auth, ChatKeyboardLayout keyBoard) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mDatas = data;
        this.author = auth;
        this.keyboardLayout = keyBoard;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and caches child views only when no recycled row is given; otherwise it reads the
     * ViewHolder back from the tag and rebinds it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        if (convertView == null) {
            v = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.interactives_item, null);
            v.mIvIcon = (PortraitView) convertView.findViewById(R.id.interactive_iv_icon);
            v.mTvTitle = (TextView) convertView.findViewById(R.id.tv_titile);
            v.mTvSummary = (TextView) convertView.findViewById(R.id.tv_sumary);
            v.mTvSummary002 = (TextView) convertView.findViewById(R.id.tv_sumary002);
            v.mTvSummary003 = (TextView) convertView.findViewById(R.id.tv_sumary003);
            v.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }

        // For a typed list this check fails only on a null entry, and such a row is returned
        // without being rebound.
        if (mDatas.get(position) instanceof InteractiveItem.DataBean.ListBean) {
            InteractiveItem.DataBean.ListBean list = mDatas.get(position);

            v.mTvTitle.setText(list.getAuthor());
            // The three summary views are cleared first because a recycled row may still show the
            // previous post's text, and each of them is filled only when its data is present.
            v.mTvSummary.setText("");
            v.mTvSummary002.setText("");
            v.mTvSummary003.setText("");
            if (list.getCitedpost() != null) {
                if (list.getCitedpost().getContent() != null) {
                    try {
                        // The quoted-post line is prefixed with this post's author, not the author
                        // of the cited post.
                        v.mTvSummary.setText(list.getAuthor() + ": ");
                        String content003 = list.getCitedpost().getContent();
                        // URLDecoder turns "+" into a space and %XX escapes into UTF-8 characters,
                        // so "a%20b+c" becomes "a b c".
                        mDecode003 = URLDecoder.decode(content003, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    v.mTvSummary002.setText(mDecode003);
                    JYBLog.d(TAG, "xxx1111xxxx  ======   " + mDecode003);
                }
            }
            if (list.getContent() != null) {
                String content = list.getContent();
                try {
                    mDecode = URLDecoder.decode(content, "UTF-8");
                    JYBLog.d(TAG, mDecode + "  zzzzvvx decode xvvzzz  ");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                v.mTvSummary003.setText(mDecode);
            }
            v.mTvTime.setText(list.getPostdate());

            String icon = list.getUsericon();
            UrlBuilder url = new UrlBuilder();
            // The avatar is requested at path "/" + icon on the main server, so an icon value of
            // "up/a.jpg" gives the path "/up/a.jpg".
            String iconUrl = url.setHost(ServerManager.getInstance().getMainServer()).setPath("/"+icon).build();
            JYBLog.d(TAG, "url   ======   " + iconUrl);
            v.mIvIcon.setup(iconUrl);

            //----------评论框输入框点击事件-------
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new listener is set on every bind and replaces the one from the row's
                    // earlier use; a click hides the keyboard if it is popped and pops it
                    // otherwise.
                    if (keyboardLayout.isKeyboardPopped()) {
                        keyboardLayout.hideKeyboard();
                    } else {
                        keyboardLayout.popKeyboard();
                    }
                }
            });
            //---------评论框输入框点击事件-------
        }
        return convertView;
    }

    public void displayImage(final ImageView imageView, final String imageURL) {
    }

    /**
     * Holds one row's child views so that findViewById runs only when the row is first inflated.
     */
    public final class ViewHolder {
        public PortraitView mIvIcon;
        public TextView mTvTitle,mTvSummary,mTvSummary002,mTvSummary003,mTvTime;
    }

}
