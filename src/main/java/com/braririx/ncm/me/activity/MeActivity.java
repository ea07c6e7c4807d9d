/*
 * Shows the user's "me" screen: avatar, display name and expiry date, with entries that open other
 * screens. onCreate binds views through setViews and then fills first values through initData.
 * onResume re-reads nick_name, user_version and enddate from MPreferences each time the screen
 * comes back, so changes made elsewhere appear. onClick sends each handled view to a screen, and
 * some entries are gated by the stored UserType. onActivityResult saves a returned nick name, and
 * alertExit clears session state before going to login.
 */
package com.braririx.ncm.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.BitmapUtils;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.activity.ComplicanceCertificationActivity;
import com.braririx.ncm.home.activity.OrderActivity;
import com.braririx.ncm.me.fragment.MeFragment;
import com.braririx.ncm.wxapi.UserDataPersistence;

public class MeActivity extends BaseActivity implements View.OnClickListener {

	private BaseActivity mActivity;
	private ImageView mTvBack;
	private LinearLayout tv_setting_collection;
	private LinearLayout tv_setting_message;
	private LinearLayout tv_test_compliance_certification;// 三：合规认证
	private LinearLayout tv_test_order;// 四：订单管理
	private TextView tv_test;
	private TextView tv_setting_style;
	private TextView tv_setting_refresh;
	private TextView tv_setting_about;
	private TextView tv_help_about;
	private TextView tv_setting_exit;
	public TextView mTvUserName;
	private ImageView iv_icon;
	public TextView mTvData;
	private static final String TAG = "MeActivity";
	private MPreferences mMPreferences;
	private SharedPreferencesTool mSharedPreferencesTool;
	private CustomToast mCustomToast;
	/**
	 * Supplies the avatar bitmap stored under the key "Avatar", read in displayImage.
	 */
	private UserDataPersistence userDataPersistence = new UserDataPersistence();
	/**
	 * Used only on exit, to delete the stock rows keyed "-2" and "-3".
	 */
	TbMyStockHelper mTbMyStockHelper = new TbMyStockHelper(MyApplication.getInstance());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_main_two);
		mActivity = this;
		mMPreferences = new MPreferences(this);
		mSharedPreferencesTool = new SharedPreferencesTool(mActivity);
		mCustomToast = new CustomToast(mActivity);
		// setViews must run before initData, because initData writes to mTvUserName and mTvData,
		// which are null until found.
		setViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		JYBLog.i(TAG, mMPreferences.getString("nick_name", ""));
		displayImage(iv_icon);

		// A user_version of 1 or 6 shows the 访客 label instead of the stored nick name; a missing
		// key reads as 0 and shows the nick name.
		if(1 == mMPreferences.getInt("user_version", 0) || 6 == mMPreferences.getInt("user_version", 0)){
			mTvUserName.setText("访客");
		} else {
			mTvUserName.setText(mMPreferences.getString("nick_name", ""));
		}
		// enddate is split into fixed-width parts, for example "12345678" becomes "1234年56月78日".
		if( mMPreferences.getString("enddate", "") != null ) {
			String enddate = mMPreferences.getString("enddate", "");
			JYBLog.i(TAG, enddate);
			// A length above 6 keeps substring(4, 6) in range and leaves a non-empty day part;
			// shorter values leave mTvData as initData set it (" ").
			if (enddate.length() > 6) {
				String year = enddate.substring(0, 4);
				String month = enddate.substring(4, 6);
				String day = enddate.substring(6, enddate.length());
				mTvData.setText(year + "年" + month + "月" + day + "日");
			}
		}
	}

	/**
	 * Every view found here gets this activity as its click listener, so the switch in onClick
	 * decides what each tap does.
	 */
	public void setViews() {
		tv_setting_collection = (LinearLayout) findViewById(R.id.tv_setting_collection);
		tv_setting_message = (LinearLayout) findViewById(R.id.tv_setting_message);
		tv_test_compliance_certification = (LinearLayout) findViewById(R.id.tv_test_compliance_certification);
		tv_test_order = (LinearLayout) findViewById(R.id.tv_test_order);
		tv_test = (TextView) findViewById(R.id.tv_test);
		tv_setting_style = (TextView) findViewById(R.id.tv_setting_style);
		tv_setting_refresh = (TextView) findViewById(R.id.tv_setting_refresh);
		tv_setting_about = (TextView) findViewById(R.id.tv_setting_about);
		tv_help_about = (TextView) findViewById(R.id.tv_help_about);
		tv_setting_exit = (TextView) findViewById(R.id.tv_setting_exit);
		mTvUserName = (TextView) findViewById(R.id.tv_user_name);
		mTvData = (TextView) findViewById(R.id.tv_data);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		mTvBack = (ImageView) findViewById(R.id.tv_back);

		tv_setting_collection.setOnClickListener(this);
		tv_setting_message.setOnClickListener(this);
		tv_test_compliance_certification.setOnClickListener(this);
		tv_test_order.setOnClickListener(this);
		tv_test.setOnClickListener(this);
		tv_setting_style.setOnClickListener(this);
		tv_setting_refresh.setOnClickListener(this);
		tv_setting_about.setOnClickListener(this);
		tv_help_about.setOnClickListener(this);
		tv_setting_exit.setOnClickListener(this);
		mTvBack.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
	}

	/**
	 * When the app-wide userAgent is 1 and levelVersion is 404, nick_name is overwritten in
	 * preferences with 访客, so onResume and later reads show that label.
	 */
	private void initData() {
		JYBLog.e(TAG, mActivity.mPreferences.getString("nick_name", ""));
		if( 1 == MyApplication.userAgent && 404 == MyApplication.levelVersion ){
			mMPreferences.setString("nick_name", "访客");
		}
		if(6 == mMPreferences.getInt("user_version", 0) || 1 == mMPreferences.getInt("user_version", 0)) {
			mTvUserName.setText("访客");
		} else {
			mTvUserName.setText(mMPreferences.getString("nick_name", ""));
		}

		// The date stays blank until onResume formats enddate.
		mTvData.setText(" ");
		displayImage(iv_icon);
	}

	/**
	 * Loads the saved avatar and rounds it through BitmapUtils; both initData and onResume call
	 * it, so a changed avatar shows on return.
	 */
	public void displayImage(final ImageView view) {
		Bitmap bm = userDataPersistence.getBitmapByKey(mActivity, "Avatar");
		view.setImageBitmap(BitmapUtils.getRoundBitmap(bm));
	}

	/**
	 * Static entry point that other activities use to open this screen with the right-in/left-out
	 * slide.
	 */
	public static void intentMe(BaseActivity bActivity) {
		Intent i = new Intent(bActivity, MeActivity.class);
		bActivity.startActivity(i);
		bActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 50 with result 51 is handled. The nick name is both saved and shown, so a
		// later onResume reads the same value.
		if (requestCode == 50 && resultCode == 51) {
			String nickName = data.getStringExtra("nickname");
			mPreferences.setString("nick_name",nickName);
			mTvUserName.setText(nickName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_setting_collection: // 收藏
				startActivity(new Intent(mActivity,
						CollectionActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.tv_setting_message: // 消息
				startActivity(new Intent(mActivity, MessageListActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			// UserType "1" gets a no-access toast. "2" is sent to registration for a result. Any
			// other value, empty included, opens ComplicanceCertificationActivity.
			case R.id.tv_test_compliance_certification: // 合规
				Log.e("TAG", "这里点击的是合规  ：" + mSharedPreferencesTool.readType());
				if( MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","").equals("1")) {
					mCustomToast.showToast("访客无权限访问此模块");
					return;
				}
				String com_userType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","");
				Log.e("TAG", "合规双录是否注册 ： " + com_userType);
				// "1" has already returned above, so only "2" reaches the registration screen
				// here, with request code 256.
				if( com_userType.equals("1") || com_userType.equals("2")) {
					startActivityForResult(new Intent(mActivity,
							Regist_v2Activity.class), 256);
					mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
					return;
				}
				startActivity(new Intent(mActivity,
						ComplicanceCertificationActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			// Same UserType gating as the compliance entry, ending at OrderActivity instead.
			case R.id.tv_test_order: // 订单
				if( MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","").equals("1")) {
					mCustomToast.showToast("访客无权限访问此模块");
					return;
				}
				String userType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","");
				Log.e("TAG", "订单列表是否注册 ： " + userType);
				if( userType.equals("1") || userType.equals("2")) {
					startActivityForResult(new Intent(mActivity, Regist_v2Activity.class), 256);
					mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
					return;
				}
				startActivity(new Intent(mActivity, OrderActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			// Besides the UserType "1" toast, this entry also does nothing when userAgent is 1 and
			// levelVersion is 404, the same pair that initData treats as the 访客 case.
			case R.id.tv_test: // 我的消息
				Log.e("TAG", "这里点击的是合规  ：" + mSharedPreferencesTool.readType());
				if( MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","").equals("1")) {
					mCustomToast.showToast("访客无权限访问此模块");
					return;
				}
				if( 1 == MyApplication.userAgent && 404 == MyApplication.levelVersion) {
					return;
				}
				startActivity(new Intent(mActivity, MeMessageActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.tv_setting_style: // 设置
				startActivity(new Intent(mActivity, SettingStyleActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.tv_setting_refresh: // 刷新
				startActivity(new Intent(mActivity, SettingRefreshActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;

			case R.id.tv_setting_about: // 关于
				startActivity(new Intent(mActivity, AboutActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.tv_help_about: // 帮助
				mMPreferences.getString("Level_Version","");
				ServerManager.getInstance();
				// The help page address is the main server base plus a fixed path, opened in
				// UrlActivity with the title 帮助文档.
				String url = ServerManager.getMainServer() + "/help/gcm/index.html";
				UrlActivity.intentMe(mActivity, url, "帮助文档");
				break;
			case R.id.tv_setting_exit: // 退出按钮
				alertExit();
				break;
			// Back uses the reverse animation pair (left-in/right-out) to mirror the way screens
			// open.
			case R.id.tv_back: // 返回
				this.finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
		}
	}

	/**
	 * Asks for confirmation before switching account; the negative button only closes the dialog.
	 */
	private void alertExit() {
		new AlertDialog.Builder(mActivity)
				.setTitle("提示")
				.setMessage("切换账号?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The TCP service is stopped and stored user info is cleared
								// before login is launched, so the login screen starts without the
								// old session.
								TCPDataService.getInstance().exit();
								mActivity.mPreferences.cleanUserInfo();

								MyApplication.getInstance().intentToLoginActivity(mActivity);

								// After login is started, the in-memory user is dropped and the
								// two stock lists are deleted. Finishing last means back from
								// login does not return to this screen.
								MyApplication.getInstance().setmUser(null);
								mTbMyStockHelper.deleteMyStocks("-2");
								mTbMyStockHelper.deleteMyStocks("-3");
								mActivity.finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
	}
}
