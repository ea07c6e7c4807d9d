/*
 * Shows a home-page preview of commentary entries, limited to the first three of the caller's
 * list. Each row shows the author's nickname, a slice of the create time, tags, title and
 * portrait. Tapping the portrait opens Teacher_WebVideo_Activity with that entry's authorId. Text
 * passes through ShuJuUtil.getStr_null, and relative icon paths are prefixed with UrlTools.URL_v3.
 */
package com.braririx.ncm.home.adapter;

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
import com.braririx.ncm.aview.F10.Teacher_WebVideo_Activity;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class Fragment_Home_Lm_Nr_Adapter extends BaseAdapter {
	private List<ZiXunTwoData> datas;
	private Context mContext;
	private ShuJuUtil mShuJuUtil;
	Uri imageUri ;
	String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version","");
	private SharedPreferencesTool sharedPreferencesTool;
	private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");

	public Fragment_Home_Lm_Nr_Adapter(Context activity, List<ZiXunTwoData> news) {
		super();
		datas = news;
		mContext = activity;
		mShuJuUtil = new ShuJuUtil();
	}

	@Override
	public int getCount() {
		// The home page shows at most three entries
		if(datas.size()>3){
			return 3;
		}else{
			// E.g. 5 entries give 3 rows, and 2 entries give 2; an empty list gives none.
			return datas.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hone_lmnr_item, null);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.title_gd_tv = (TextView) convertView.findViewById(R.id.title_gd_tv);
			holder.tiaozhuan_ll = (LinearLayout) convertView.findViewById(R.id.tiaozhuan_ll);
			holder.hand_img = (PortraitView) convertView.findViewById(R.id.hand_img);
			holder.counet_img = (SimpleDraweeView) convertView.findViewById(R.id.counet_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title_tv.setText(mShuJuUtil.getStr_null(datas.get(position).getCounselors().getNickName()));
		// substring(6,10) keeps the four characters at indexes 6 to 9, e.g. "ABCDEFGHIJKL" gives
		// "GHIJ". The text must be at least 10 characters long, or substring throws
		// StringIndexOutOfBoundsException.
		holder.time_tv.setText(mShuJuUtil.getStr_null(datas.get(position).getCreateTime()).substring(6,10));

		holder.content_tv.setText(mShuJuUtil.getStr_null(datas.get(position).getTags()));

		// The portrait is the author's icon. Relative icon paths are resolved against the server
		// base URL.
		if (datas.get(position).getCounselors().getIcon() == null || datas.get(position).getCounselors().getIcon().equals("")) {
			holder.hand_img.setup("");
		}else {

				if (datas.get(position).getCounselors().getIcon().startsWith("http://") || datas.get(position).getCounselors().getIcon().startsWith("https://")) {
					imageUri = Uri.parse(datas.get(position).getCounselors().getIcon());
					holder.hand_img.setup(mShuJuUtil.getStr_null(imageUri+""));
				}else {
					imageUri = Uri.parse(UrlTools.URL_v3+datas.get(position).getCounselors().getIcon());
					holder.hand_img.setup(mShuJuUtil.getStr_null(imageUri+""));
				}
			}



		holder.title_gd_tv.setText(datas.get(position).getTitle());



		// The listener is replaced on each bind, so a reused row opens the author of the entry it
		// now shows. Positions stay below 3 because of getCount.
		holder.hand_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, Teacher_WebVideo_Activity.class);
				intent.putExtra("authorId",datas.get(position).getAuthorId());
				mContext.startActivity(intent);
			}
		});


		return convertView;
	}

	class ViewHolder {
		public TextView content_tv, title_tv, time_tv, title_gd_tv;

		public LinearLayout tiaozhuan_ll;

		public PortraitView hand_img;

		public SimpleDraweeView counet_img;

	}
}
