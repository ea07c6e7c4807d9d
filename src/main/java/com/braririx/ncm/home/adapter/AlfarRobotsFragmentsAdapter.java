/*
 * Fills a ListView with robot entries, one row per list item, showing the name, the total rate
 * followed by a percent sign, the avatar and a holding or not-holding label. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, and loads the avatar through
 * displayImage with the Volley image loader. Tapping a row reads the stored user_version
 * preference to choose between a registration prompt, a payment screen and the robot's detail
 * screen. The list is kept by reference, so the owner must call notifyDataSetChanged after
 * changing it.
 */
package com.braririx.ncm.home.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
import com.braririx.ncm.home.activity.RobotoInforActivity;
import com.braririx.ncm.home.been.RobotoIntroItems;

import java.util.List;

public class AlfarRobotsFragmentsAdapter extends BaseAdapter {

	public BaseActivity mContext;

	private LayoutInflater mInflater;

	private List<RobotoIntroItems.DataBean> mDatas;

	private ListView mLvList;

	public AlfarRobotsFragmentsAdapter(BaseActivity context, ListView lv,
			List<RobotoIntroItems.DataBean> list) {

		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		mLvList = lv;

		mDatas = list;

	}

	@Override
	public int getCount() {

		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once into a new holder.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.alfar_robots_item, null);

			holder = new ViewHolder();

			holder.mTvStockName = (TextView) convertView
					.findViewById(R.id.tv_robot1_name);
			holder.mTvGf = (TextView) convertView.findViewById(R.id.tv_gf);
			holder.mTvStockCode = (TextView) convertView
					.findViewById(R.id.tv_robot1_rate);
			holder.mIvRobot = (ImageView) convertView.findViewById(R.id.iv_robot1);

			// 把viewholder和它的子view绑定
			convertView.setTag(holder);

		} else {
			// The row's tag holds the holder, while displayImage tags only the inner ImageView
			// with its URL, so the two tags never clash.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTvStockName.setText(mDatas.get(position).getName());
		holder.mTvStockCode.setText(mDatas.get(position).getTotalRate() + "%");
		displayImage(holder.mIvRobot,mDatas.get(position).getAvatar());
		// An empty logs list shows the not-holding label and a non-empty one shows the holding
		// label; both branches set the text because a recycled row still shows the previous row's
		// label.
		if (mDatas.get(position).getLogs().size() == 0) {

			holder.mTvGf.setText("-未持股-");

		} else {
			holder.mTvGf.setText("-已持股-");
		}

		// A new listener is set on every bind, so a recycled row opens the item at its current
		// position rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing user_version counts as 1, so users without the setting get the
				// registration prompt; 1 or 2 prompts registration, 5 opens the payment screen,
				// and any other value, such as 3, opens the robot's detail screen.
				if (MPreferences
						.getInstance(mContext)
						.getInt("user_version", 1) == 1
						|| MPreferences.getInstance(mContext).getInt(
								"user_version", 1) == 2) {
					alertToRegist();
				} else if (MPreferences.getInstance(mContext).getInt("user_version",
						1) == 5) {
					ServicePayActivity.intentMe(mContext, 1.0,"dd");
				} else {
					RobotoInforActivity.intentMe(mContext, mDatas.get(position));
				}

			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView mTvStockName;
		TextView mTvStockCode;
		TextView mTvStockBuy;
		TextView mTvStockNow;
		TextView mTvStockGet;
		TextView mTvGf;
		ImageView mIvRobot;
	}

	// 加载图片
	public void displayImage(final ImageView imageView, final String imageUrl) {
		// Volley first answers immediately with a null bitmap when the image is not cached, which
		// clears a recycled row's old picture. Errors leave the view as it is.
		// The view is tagged with its current URL so answers for an earlier URL are ignored.
		imageView.setTag(imageUrl);
		JVolley.getVolley(mContext).getImageLoader()
				.get(imageUrl, new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
										   boolean isImmediate) {
						if (imageView.getTag() == imageUrl) {
							imageView.setImageBitmap(response.getBitmap());
						}
					}
				});
	}
	
	
	/* 提示注册 */
	private void alertToRegist() {
		new AlertDialog.Builder(mContext).setTitle("提示")
				.setMessage("权限不足，请注册账号再访问").setPositiveButton("确定",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The TCP data service is stopped before the app moves to registration.
						TCPDataService.getInstance().exit();
						MyApplication.getInstance().intentToRegistActivity(
								mContext);
					}

				}).setNegativeButton("取消",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				}).create().show();

	}
}
