package com.braririx.ncm.aview.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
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

public class Fragment_Course_Two_Adapter extends BaseAdapter {

    /**
     * Stored as the caller's own list object, so the rows follow whatever that list holds when the
     * widget next asks for counts and views.
     */
    private List<ZiXunTwoData> datas;
    private Context mContext;
    private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool sharedPreferencesTool;

    /**
     * Shared by all rows and overwritten on each bind before it is read, so afterwards it only
     * holds the URI of the last avatar that had a non-empty path.
     */
    Uri imageUri;
    /**
     * Both preference values are read once, when the adapter is created, and this instance does
     * not read them again.
     */
    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");

    public Fragment_Course_Two_Adapter(Context activity, List<ZiXunTwoData> news) {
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
        // The id is just the row index, so an id names a different item once the list is reordered
        // or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View view;
        // A null convertView means there is no recycled row to reuse, so a new one is inflated and
        // its child views are cached; a reused row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_hone_lmnr_item, null);
            holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
            holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
            holder.title_gd_tv = (TextView) view.findViewById(R.id.title_gd_tv);
            holder.tiaozhuan_ll = (LinearLayout) view.findViewById(R.id.tiaozhuan_ll);
            holder.hand_img = (PortraitView) view.findViewById(R.id.hand_img);
            holder.counet_img = (SimpleDraweeView) view.findViewById(R.id.counet_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Every item must return a non-null getCounselors(), because the nickname and icon reads
        // below call into it without a check.
        holder.title_tv.setText(mShuJuUtil.getStr_null(datas.get(position).getCounselors().getNickName()));
        holder.time_tv.setText(mShuJuUtil.getStr_null(datas.get(position).getCreateTime()));
        holder.content_tv.setText(mShuJuUtil.getStr_null(datas.get(position).getTags()));

        // When the icon is null or empty, the avatar is set up with an empty value.
        if (datas.get(position).getCounselors().getIcon() != null && !datas.get(position).getCounselors().getIcon().equals("")) {

            if (datas.get(position).getCounselors().getIcon().startsWith("http://") || datas.get(position).getCounselors().getIcon().startsWith("https://") )
            {

                imageUri = Uri.parse(datas.get(position).getCounselors().getIcon());

                // Concatenating with "" turns the Uri back into its string form before it reaches
                // setup.
                holder.hand_img.setup(mShuJuUtil.getStr_null(imageUri + ""));

            }
            else
                 {
                     // Relative icon paths are resolved against the API base URL
                     imageUri = Uri.parse(UrlTools.URL_v3 + datas.get(position).getCounselors().getIcon());

                     holder.hand_img.setup(mShuJuUtil.getStr_null(imageUri + ""));
                }
        } else {
            holder.hand_img.setup(mShuJuUtil.getStr_null(datas.get(position).getCounselors().getIcon()));
        }


        // The title is set directly and does not go through getStr_null the way the other texts
        // do.
        holder.title_gd_tv.setText(datas.get(position).getTitle());

        // A new listener is attached on every bind and captures the current position, so a
        // recycled row opens the item it shows now, not the item it was first built for.
        holder.hand_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.e("TAG", "cid ====================" + datas.get(position).getId());

                    Log.e("TAG", "cid ====================" + datas.get(position).getId());


                Intent intent = new Intent(mContext, WebVideoActivity.class);
                    intent.putExtra("str_title", datas.get(position).getTitle());
                    // The "cid" extra carries getHtmlUrl2(), while getId() only appears in the log
                    // lines above.
                    intent.putExtra("cid", datas.get(position).getHtmlUrl2());
                    mContext.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {

        public TextView title_tv;
        public TextView time_tv;
        public TextView content_tv;
        public TextView title_gd_tv;
        public PortraitView hand_img;
        public SimpleDraweeView counet_img;
        public LinearLayout tiaozhuan_ll;

    }
}
