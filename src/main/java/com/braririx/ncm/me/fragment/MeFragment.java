/*
 * A personal-centre screen for the hosting MeActivity. onCreateView builds it in a fixed order:
 * preferences, view binding, click registration, then the initial name, product and avatar.
 * setViews also starts a worker thread that queues a Volley GET for contract info. The response's
 * contract and audit status later decide where the open-account row leads. The avatar flow runs
 * through three onActivityResult request codes: pick or shoot a photo, crop it, then round, save
 * and show the result.
 */
package com.braririx.ncm.me.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.BitmapUtils;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.me.ClicentMessageItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.activity.ComplicanceCertificationActivity;
import com.braririx.ncm.home.activity.DiagnoseStocksSerchActivity;
import com.braririx.ncm.home.activity.InvestmentAdvisorActivity;
import com.braririx.ncm.home.activity.OrderActivity;
import com.braririx.ncm.me.activity.AboutActivity;
import com.braririx.ncm.me.activity.AuthenticationActivity;
import com.braririx.ncm.me.activity.ChangePwdActivity;
import com.braririx.ncm.me.activity.CollectionActivity;
import com.braririx.ncm.me.activity.MeActivity;
import com.braririx.ncm.me.activity.MeMessageActivity;
import com.braririx.ncm.me.activity.MessageListActivity;
import com.braririx.ncm.me.activity.OPenAccountPepartmentActivity;
import com.braririx.ncm.me.activity.Regist_v2Activity;
import com.braririx.ncm.me.activity.ServerManagerActivity;
import com.braririx.ncm.me.activity.SettingRefreshActivity;
import com.braririx.ncm.me.activity.SettingStyleActivity;
import com.braririx.ncm.me.activity.SignedSucceed;
import com.braririx.ncm.me.activity.SurveyActivity;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.wxapi.UserDataPersistence;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class MeFragment extends Fragment implements View.OnClickListener {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast assumes the host is a MeActivity, and any other host throws ClassCastException
		// here. mActivity must be set before onCreateView, which uses it for preferences, and it
		// serves navigation until onDetach clears it.
		mActivity = (MeActivity) activity;
	}

	private static final String TAG = MeFragment.class.getSimpleName();
	private TextView mTvSettingStyle;
	private TextView mTvSettingRefresh;
	private TextView mTvSettingPwd;
	private TextView mTvSettingserver;
	private TextView mTvSettingAbout;
	private TextView mTvSettingExit;
	private TextView mTvHelpAbout;
	public TextView mTvUserName;
	private TextView mTvUserPrd;
	private TextView mTvData;

	private ImageView mIvIcon;

	private TextView mTvCollect;
	private TextView mTvSettingMessage;
	private ImageView mIvNotice;

	private MeActivity mActivity;
	private TextView mTvTest;
	public TextView mTestTrade;
	private TextView mTestDianose;
	private TextView mTvOPenAccount;
	private	TextView mTvCompliance;

	/**
	 * Source of the bitmap stored under the "Avatar" key, which displayImage reads.
	 */
	private UserDataPersistence userDataPersistence = new UserDataPersistence();
	private TextView mLiving;
	private ImageView mImage;
	private Button mAddImage;

	private TextView tv_test_order;//订单

	/**
	 * Attaches an empty Bundle so that getArguments() is non-null for this instance.
	 */
	public static MeFragment newInstance() {
		JYBLog.i(TAG, "newInstance");
		MeFragment args = new MeFragment();
		args.setArguments(new Bundle());
		return args;
	}

	/**
	 * Built at field initialisation with the application context; alertExit uses it to delete the
	 * stock groups keyed "-2" and "-3".
	 */
	TbMyStockHelper mTbMyStockHelper = new TbMyStockHelper(MyApplication
			.getInstance());

	@Override
	public void onDetach() {
		super.onDetach();
		JYBLog.i(TAG, "onDetach");
		// Once this is cleared, isSelected returns false until the fragment is attached again.
		mActivity = null;
	}

	private MPreferences mMPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
		JYBLog.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.me_fragment_main, container, false);
		// Created before setViews, because setViews reads "prefer_username" from it.
		mMPreferences = new MPreferences(mActivity);
		initArgument();
		setViews(view);
		// Runs after setViews, because each listener is set on a view bound there.
		setListeners();
		initData();

		return view;
	}

	private void initArgument() {

	}

	@Override
	public void onClick(View arg0) {
		// Dispatches on the clicked view's id; ids with no branch are ignored.
		int i = arg0.getId();
		if (R.id.tv_setting_style == i) {
			SettingStyleActivity.intentMe(mActivity);

		} else if (R.id.tv_setting_message == i) {
			// 推送消息
			MessageListActivity.intentMe(mActivity);
		} else if (R.id.tv_setting_refresh == i) {
			SettingRefreshActivity.intentMe(mActivity);

		} else if (R.id.tv_setting_pwd == i) {
			ChangePwdActivity.intentMe(mActivity);

		} else if (R.id.tv_setting_server == i) {
			ServerManagerActivity.intentMe(mActivity);

		} else if (R.id.tv_setting_about == i) {
			AboutActivity.intentMe(mActivity);

		} else if (R.id.tv_help_about == i) {
			mMPreferences.getString(
					"Level_Version", "");
			ServerManager.getInstance();
			// The help page is the main server base address followed by "/help/gcm/index.html".
			String url = ServerManager.getMainServer() + "/help/gcm/index.html";
			UrlActivity.intentMe(mActivity,
					url, "帮助文档");

		} else if (R.id.tv_test_living == i) {
			InvestmentAdvisorActivity.intentMe(mActivity);

		} else if (R.id.tv_dianose_serch == i) {
			DiagnoseStocksSerchActivity.intentMe(mActivity);

		} else if (R.id.tv_test_trade == i) {
			JYB_MainTradeActivity.intentMe(mActivity,
					0, "");
		} else if (R.id.tv_setting_exit == i) {
			alertExit();
		} else if (R.id.tv_test_compliance_certification == i) {//合规认证  是否注册
			// A UserType of "1" or "2" sends the user to registration (toSavePhone, request 256)
			// instead of the compliance screen. A missing key yields "", which opens the
			// compliance screen directly.
			String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","");
			Log.e("TAG", "合规双录是否注册 ： "+UserType );
			if (UserType.equals("1") || UserType.equals("2")) {
				toSavePhone();
			} else {
				ComplicanceCertificationActivity.newInstance(mActivity);
			}
		} else if (R.id.tv_test_order == i) {//订单列表  是否注册
			String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","");
			Log.e("TAG", "订单列表是否注册 ： "+UserType );
			if (UserType.equals("1") || UserType.equals("2")) {
				toSavePhone();
			} else {
				OrderActivity.newInstance(mActivity);
			}
		}
		else if (R.id.tv_setting_collection == i) {
			CollectionActivity.intentMe(mActivity);

		} else if (R.id.tv_test == i) {
			mMPreferences.getString(
					"prefer_username", "");
			JYBLog.i(TAG, MyApplication.userAgent + " ****guest*** "+MyApplication.levelVersion);
			// A guest is userAgent 1 together with levelVersion 404; for a guest the tap does
			// nothing.
			if (1 == MyApplication.userAgent
					&& 404 == MyApplication.levelVersion) {
				// 访客不打开个人信息
			} else {

				MeMessageActivity.intentMe(mActivity);
			}

		} else if (R.id.iv_icon == i) {
			String guest = mMPreferences.getString(
					"prefer_username", "");
			JYBLog.i(TAG, guest + " ****guest***");
			if (1 == MyApplication.userAgent
					&& 404 == MyApplication.levelVersion) {
				// 访客不打开个人信息
			} else {
				Intent intent = new Intent(mActivity, MeMessageActivity.class);
				// onActivityResult has no branch for request code 50, so whatever this screen
				// returns is not handled.
				startActivityForResult(intent, 50);
				mActivity.overridePendingTransition(R.anim.right_in,
						R.anim.left_out);

			}

		} else if (R.id.tv_open_account== i) {
			// A guest only gets a toast asking them to log in first.
			if (1 == MyApplication.userAgent
					&& 404 == MyApplication.levelVersion) {
				Toast.makeText(mActivity, "您目前是访客的身份,请先去登录！", Toast.LENGTH_SHORT)
						.show();
			} else {

				// Both statuses come from exegetClientMessage and stay 0 until a successful
				// response arrives, so an early tap leads to the survey. For example, audit 0 with
				// contract 1 opens the document-upload screen. Audit 0 with a contract value other
				// than 0, 1 or 3, or an audit value other than 0, 1 or -1, does nothing.
				if (mAuditstatus == 0){
					if (mContractstatus == 0){
						SurveyActivity.intentMe(mActivity);
						Toast.makeText(mActivity,"请填写问卷调查",Toast.LENGTH_SHORT).show();
					}else if(mContractstatus == 1){
						OPenAccountPepartmentActivity.intentMe(mActivity);
						Toast.makeText(mActivity,"已上传证件照",Toast.LENGTH_SHORT).show();
					}else if(mContractstatus == 3){
						SignedSucceed.intentMe(mActivity);
						Toast.makeText(mActivity,"已确认服务协议",Toast.LENGTH_SHORT).show();
					}
				} else if (mAuditstatus == 1){
					Toast.makeText(mActivity,"您的合同处于审核状态",Toast.LENGTH_SHORT).show();
				} else if (mAuditstatus == -1){
					Toast.makeText(mActivity,"您的合同已审核失败重新网签",Toast.LENGTH_SHORT).show();
					AuthenticationActivity.intentMe(mActivity);//注册重新签名
				}
			}
		}

	}

	private Bitmap mBitmap;
	/* 请求识别码 */
	private static final int CROP_SMALL_PICTURE = 2;
	// 定义一个file
	private File mFile;

	private Bitmap mBitmap1;

	/**
	 * 显示选择对话框
	 */
	private void showChoosePicDialog() {
		// The dialog cannot be cancelled by touching outside or pressing back; only "取消" or
		// picking an item closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setCancelable(false);
		builder.setTitle("更换头像");
		String[] items = { "从相册选择照片", "拍照" };
		builder.setNegativeButton("取消", null);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case CHOOSE_PICTURE: // 选择本地照片
					Intent openAlbumIntent = new Intent(
							Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
					break;
				case TAKE_PICTURE: // 拍照
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to temp_image.jpg in the external storage root
					// instead of the result Intent, so tempUri is what onActivityResult crops for
					// TAKE_PICTURE.
					tempUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp_image.jpg"));
					// 将拍照所得的相片保存到SD卡根目录
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
					break;
				}
			}
		});
		builder.show();
	}

	/**
	 * These constants serve both as the dialog item indexes (0 album, 1 camera) and as request
	 * codes; the crop request uses 2.
	 */
	protected static final int CHOOSE_PICTURE = 0;
	protected static final int TAKE_PICTURE = 1;
	/**
	 * Static, so it is shared by every instance; it holds the camera target and then the URI
	 * handed to the crop.
	 */
	protected static Uri tempUri;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MeActivity mainActivity = mActivity;
		// Only RESULT_OK drives the picture flow. Result 600 opens the compliance screen when it
		// answers request 256 from toSavePhone; with any other request code it reaches default and
		// is ignored.
		switch (resultCode) {
			case Activity.RESULT_OK: {
				switch (requestCode) {
					case TAKE_PICTURE:
						cutImage(tempUri); // 开始对图片进行剪裁处理
						break;
					case CHOOSE_PICTURE:
						// For an album pick the image URI comes from the returned Intent, so a
						// null data here would throw.
						cutImage(data.getData()); // 开始对图片进行剪裁处理
						break;
					case CROP_SMALL_PICTURE:
						if (data != null) {
							// The crop request sets return-data, so the cropped bitmap travels in
							// the result extras.
							setImageToView(data); // 让刚才选择裁剪得到的图片显示在界面上
						}
						break;
				}
				break;
			}
			case 600: {
				if (requestCode == 256) {
					ComplicanceCertificationActivity.newInstance(mainActivity);
					break;
				}
			}
			default:
				break;
		}
	}

	// 调用系统的裁剪方法
	protected void cutImage(Uri uri) {
		if (uri == null) {
			Log.i("alanjet", "The uri is not exist.");
		}
		tempUri = uri;
		// The system crop is asked for a square (1:1) 200 by 200 image. With return-data set, it
		// puts the small bitmap in the result extras under "data", which setImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_SMALL_PICTURE);
	}

	// 设置图片在ImageView上
	protected void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The bitmap is rounded, saved and shown. A save failure only prints the stack trace,
			// and the view is still updated with the rounded bitmap.
			mBitmap = extras.getParcelable("data");
			mBitmap1 = BitmapUtils.getRoundBitmap(mBitmap);
			try {
				saveFile(mBitmap1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mIvIcon.setImageBitmap(mBitmap1);
		}
	}

	private File file;
	boolean flag;

	// 定义一个方法来保存图片
	public File saveFile(Bitmap bm) throws IOException {
		// "flag" is stored as true before the file is written, so it is set even when the write
		// then throws.
		flag = true;
		mMPreferences.setBoolean("flag", flag);
		// 得到Sd卡的路径
		String sdCardPath = Environment.getExternalStorageDirectory()
				.toString();
		// 声明一个文件路径
		String path = sdCardPath + "/w65/icon_bitmap/";
		// 声明文件名称
		String fileName = "myicon.jpg";
		File myCaptureFile = null;
		JYBLog.d("保存文件: "+TAG,path+fileName);
		File destDir = new File(path);

		// 如果路径不存在则创建该路径
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		// Every save goes to the same fixed path and replaces the previous myicon.jpg.
		myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// Writes JPEG at quality 80. An IOException from opening, flushing or closing propagates
		// to the caller.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}

	// 获得本地图片
	public Bitmap getDiskBitmap(String pathString) {
		// If the file is absent or decoding throws, the bitmap stays null and null is passed to
		// getRoundBitmap.
		Bitmap bitmap = null;
		try {
			mFile = new File(pathString);
			if (mFile.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
			// 读取失败时按无图片处理
		}
		return BitmapUtils.getRoundBitmap(bitmap);
	}


	@Override
	public void onResume() {
		super.onResume();
		JYBLog.i(TAG,mMPreferences
				.getString("nick_name", ""));
		// The avatar is reloaded on every resume, so a picture changed on another screen shows on
		// return.
		displayImage(mIvIcon);

		// user_version 1 or 6 is shown as guest "访客"; any other value, including the default 0,
		// shows nick_name.
		if (1 == mMPreferences
				.getInt("user_version", 0)
				|| 6 == mMPreferences.getInt(
				"user_version", 0)) {
			mTvUserName.setText("访客");
		} else {
			mTvUserName.setText(mMPreferences
					.getString("nick_name", ""));
		}
		mTvUserPrd.setText(MyApplication.productName);

		String num = mMPreferences.getString("enddate","");
		// The first four characters become the year, the next two the month, and the rest the day.
		// For example, "12345678" shows "1234年56月78日", and a six-character value gives an empty
		// day. Shorter values keep the " " placeholder set by initData.
		if (num != null && num.length() >= 6) {
			JYBLog.i(TAG, num);
			String mData = null;
			mData = num.substring(0, 4);

			String mDataMoth = num.substring(4, 6);

			String mDataDay = num.substring(6, num.length());

			mTvData.setText(mData + "年" + mDataMoth + "月" + mDataDay + "日");
		}

		// This reads the host activity's preferences; a nonzero push_message_num shows the notice
		// badge.
		if (mActivity.mPreferences.getInt(
				"push_message_num", 0) == 0) {
			mIvNotice.setVisibility(View.GONE);
		} else {
			mIvNotice.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		JYBLog.i(TAG, "onHiddenChanged");
	}

	private void setViews(View view) {

		mTvSettingStyle = (TextView) view.findViewById(R.id.tv_setting_style);
		mTvSettingRefresh = (TextView) view
				.findViewById(R.id.tv_setting_refresh);
		mTvSettingPwd = (TextView) view.findViewById(R.id.tv_setting_pwd);
		mTvSettingserver = (TextView) view.findViewById(R.id.tv_setting_server);
		mTvSettingAbout = (TextView) view.findViewById(R.id.tv_setting_about);
		mTvSettingExit = (TextView) view.findViewById(R.id.tv_setting_exit);
		mTvHelpAbout = (TextView) view.findViewById(R.id.tv_help_about);
		mTestTrade = (TextView) view.findViewById(R.id.tv_test_trade);
		mTestDianose = (TextView) view.findViewById(R.id.tv_dianose_serch);
		mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		mTvUserPrd = (TextView) view.findViewById(R.id.tv_user_prd);
		mTvData = (TextView) view.findViewById(R.id.tv_data);
		mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
		mTvCollect = (TextView) view.findViewById(R.id.tv_setting_collection);
		mTvSettingMessage = (TextView) view
				.findViewById(R.id.tv_setting_message);
		mIvNotice = (ImageView) view.findViewById(R.id.iv_notice);

		mTvTest = (TextView) view.findViewById(R.id.tv_test);
		mTvOPenAccount = (TextView) view.findViewById(R.id.tv_open_account);
		mTvCompliance = (TextView) view.findViewById(R.id.tv_test_compliance_certification);
		tv_test_order = (TextView) view.findViewById(R.id.tv_test_order);
		mLiving = (TextView) view.findViewById(R.id.tv_test_living);
		// The username is read on the UI thread and captured as final for the worker thread, which
		// only builds and queues the request.
		final String userName = mMPreferences
				.getString("prefer_username", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				exegetClientMessage(userName);
			}
		}).start();

	}
	/*取出username用来获取用户开户信息*/
	private RequestQueue mRequestQueue;
	/**
	 * Both stay 0 until a response with result "1" updates them, and onClick branches on them for
	 * the open-account row.
	 */
	private double mContractstatus;
	private int mAuditstatus;

	private void exegetClientMessage(String username){
		mRequestQueue= MyApplication.getInstance().getRequestQueue();
		UrlBuilder b = new UrlBuilder();
		ServerManager.getInstance();
		// Calls the main server at "/WQ/getContractInfo" with the username as a query parameter.
		String url = b.setHost(ServerManager.getMainServer()).setPath("/WQ" + "/getContractInfo").append("username", username).build();
		System.out.println(url);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				JYBLog.d(TAG, s);
				ClicentMessageItem mClicentMessageItem = new Gson().fromJson(s,
						ClicentMessageItem.class);
				String result = mClicentMessageItem.getResult();
				// Only result "1" updates the statuses and stores questionnarerecid and
				// contractid. Any other result keeps the earlier values, and an error response is
				// only logged.
				if (result.equals("1")) {
					String contractid = mClicentMessageItem.getData().getContractid();
					mClicentMessageItem.getData().getPrdprice();
					mContractstatus = mClicentMessageItem.getData().getContractstatus();
					mAuditstatus = mClicentMessageItem.getData().getAuditstatus();
					String questionnarerecid = mClicentMessageItem.getData().getQuestionnarerecid();
					mMPreferences.setString("questionnarerecid",questionnarerecid);
					mMPreferences.setString("contractid",contractid);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				JYBLog.d(TAG, volleyError.getMessage());
			}
		});

		mRequestQueue.add(request);

	}
	private void setListeners() {

		// Every clickable view routes to this fragment's onClick, which tells them apart by id.
		mTvSettingMessage.setOnClickListener(this);
		mTvSettingStyle.setOnClickListener(this);
		mTvSettingRefresh.setOnClickListener(this);
		mTvSettingPwd.setOnClickListener(this);
		mTvSettingserver.setOnClickListener(this);
		mTvSettingAbout.setOnClickListener(this);
		mTvHelpAbout.setOnClickListener(this);
		mTvSettingExit.setOnClickListener(this);
		mTvCollect.setOnClickListener(this);

		mTvTest.setOnClickListener(this);
		mIvIcon.setOnClickListener(this);
		mTestTrade.setOnClickListener(this);
		mTvOPenAccount.setOnClickListener(this);
		mLiving.setOnClickListener(this);
		mTestDianose.setOnClickListener(this);
		mTvCompliance.setOnClickListener(this);
		tv_test_order.setOnClickListener(this);

	}

	private void initData() {
		// This reads the host activity's preferences, unlike the fragment's own mMPreferences used
		// below.
		JYBLog.e(TAG, mActivity.mPreferences.getString(
				"nick_name", ""));

		if (1 == mMPreferences
				.getInt("user_version", 0)
				|| 6 == mMPreferences.getInt(
				"user_version", 0)) {
			mTvUserName.setText("访客");
		} else {
			mTvUserName.setText(mMPreferences
					.getString("nick_name", ""));
		}
		mTvUserPrd.setText(MyApplication.productName);
		// A placeholder until onResume formats the stored end date.
		mTvData.setText(" ");

		displayImage(mIvIcon);
	}

	public void displayImage(final ImageView imageView) {
		// The avatar is the "Avatar" bitmap from userDataPersistence, rounded before display.
		imageView.setImageBitmap(BitmapUtils
				.getRoundBitmap(userDataPersistence.getBitmapByKey(mActivity,
						"Avatar")));
	}

	public boolean isSelected() {
		// True only while attached, the host reports its page resumed, and this fragment is
		// resumed.
		return mActivity != null && mActivity.isPageResumed() && isResumed();
	}

	private void alertExit() {
		new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("切换账号?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logout order: stop the TCP service, clear user info, open login, drop
						// the in-memory user, delete both stock groups, then finish the host.
						TCPDataService.getInstance().exit();
						mActivity.mPreferences.cleanUserInfo();
						MyApplication.getInstance().intentToLoginActivity(mActivity);
						MyApplication.getInstance().setmUser(null);
						mTbMyStockHelper
								.deleteMyStocks("-2");
						mTbMyStockHelper
								.deleteMyStocks("-3");
						mActivity.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}

	private void toSavePhone() {
		Intent intent = new Intent(getActivity(), Regist_v2Activity.class);
		// Request 256 lets onActivityResult open the compliance screen when registration returns
		// result 600.
		startActivityForResult(intent, 256);
		FragmentActivity activity = getActivity();
		// Throws NullPointerException if the fragment is no longer attached to an activity.
		Objects.requireNonNull(activity);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

}
