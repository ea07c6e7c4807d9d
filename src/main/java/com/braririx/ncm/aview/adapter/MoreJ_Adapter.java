/*
 * Fills list rows from ZiXunTwoData records, showing the counselor's nickname, creation time,
 * follower value, an avatar and the item's title. getView recycles row views through a ViewHolder
 * kept in the view's tag, so inflating more_ls_item and looking up its children happen once per
 * row view. An absolute http or https avatar path is used unchanged, another non-empty path is
 * prefixed with UrlTools.URL_v3, and a null or empty one gives the avatar an empty string. Tapping
 * the row's tv_like text starts WebVideoActivity with the item's title and its getHtmlUrl2 value.
 */
package com.braririx.ncm.aview.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.ZiXun_Consult.WebVideoActivity;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class MoreJ_Adapter extends BaseAdapter {

    /**
     * Kept as the caller's list object, so getCount and getView always index into its current
     * contents.
     */
    private List<ZiXunTwoData> datas;
    private Context mContext;
    private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool sharedPreferencesTool;

    /**
     * One field is shared by every row and rewritten before each use, so it never holds per-row
     * state.
     */
    Uri imageUri;
    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");

    public MoreJ_Adapter(Context activity, List<ZiXunTwoData> news) {
        this.datas = news;
        this.mContext = activity;
        this.mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {

        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it does not stay tied to an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View view;
        // Only a missing convertView leads to inflation; a recycled row brings back its holder
        // through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.more_ls_item, null);
            holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
            holder.fensishu_tv = (TextView) view.findViewById(R.id.fensishu_tv);
            holder.tv_like = (TextView) view.findViewById(R.id.tv_like);
            holder.title_gd_tv = (TextView) view.findViewById(R.id.title_gd_tv);
            holder.tiaozhuan_ll = (LinearLayout) view.findViewById(R.id.tiaozhuan_ll);
            holder.hand_img = (PortraitView) view.findViewById(R.id.hand_img);
            holder.counet_img = (SimpleDraweeView) view.findViewById(R.id.counet_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // getCounselors() must not be null for any item, because this line and the avatar and
        // follower lines below all read from it.
        holder.title_tv.setText(mShuJuUtil.getStr_null(datas.get(position).getCounselors().getNickName()));
        holder.time_tv.setText(mShuJuUtil.getStr_null(datas.get(position).getCreateTime()));

        // When the icon is null or empty, the avatar is set up with an empty URL.
        if (datas.get(position).getCounselors().getIcon() != null && !datas.get(position).getCounselors().getIcon().equals("")) {

            if (datas.get(position).getCounselors().getIcon().startsWith("http://") || datas.get(position).getCounselors().getIcon().startsWith("https://") )
            {

                imageUri = Uri.parse(datas.get(position).getCounselors().getIcon());

                holder.hand_img.setup(mShuJuUtil.getStr_null(imageUri + ""));

            }
            else
            {
                // Relative icon paths are resolved against the API base URL
                imageUri = Uri.parse(UrlTools.URL_v3 + datas.get(position).getCounselors().getIcon());

                holder.hand_img.setup(mShuJuUtil.getStr_null(imageUri + ""));
            }
        } else {
            holder.hand_img.setup("");
        }

        // The follower value goes to setText without the getStr_null wrapping that the name and
        // time get.
        holder.fensishu_tv.setText(datas.get( position).getCounselors().getFollows());
        holder.title_gd_tv.setText(datas.get(position).getTitle());


        // The listener is set again on every bind and captures the final position, so a reused row
        // starts the activity for the item it currently shows.
        holder.tv_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, WebVideoActivity.class);
                intent.putExtra("str_title", datas.get(position).getTitle());
                // The activity gets getHtmlUrl2() under the key "cid", which matches the course
                // adapter's intent.
                intent.putExtra("cid", datas.get(position).getHtmlUrl2());

                mContext.startActivity(intent);


            }
        });

        return view;
    }

    class ViewHolder {

        public TextView title_tv;
        public TextView time_tv;
        public TextView fensishu_tv;
        public TextView tv_like;
        public TextView title_gd_tv;
        public PortraitView hand_img;
        public SimpleDraweeView counet_img;
        public LinearLayout tiaozhuan_ll;

    }
}
