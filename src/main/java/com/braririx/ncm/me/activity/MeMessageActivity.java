/*
 * Shows the signed-in user's profile (avatar, nickname, gender, city, signature, phone) and sends
 * each edit to the server. Every edit ends in Gettoken, which fetches a Bearer token and then
 * calls uploadPersonalData with a case number from 1 to 5; that number picks which fields go into
 * the profile update. Avatar changes go through ImageSetUtils camera or album intents and a crop
 * step handled in onActivityResult, then setImageToView rounds, saves and Base64-encodes the image
 * before uploading it. The preference key "bitmap2strbybase64" holds the last encoded avatar for
 * later uploads, and account cancellation runs a background service call whose result reaches
 * delaySendHandler.
 */
package com.braririx.ncm.me.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.BitmapUtils;
import com.braririx.ncm.Util.ImageSetUtils;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.dy_order.fragment.util.IPQCLTBAlertDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.Cencel;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户个人中心条目数据的编辑，详细内容
 */
public class MeMessageActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks {
	private TextView mTvBack,tv_setting_pwd;
	private TextView mTvNicename;
	private TextView mTvGender;
	private TextView mTvArea;
	private TextView mTvSignature;
	private TextView mTvPhone;
	private TextView mTvVersion;
	private TextView tetle_text;
	private ImageView tetle_back;
	private TextView tv_cancel;
	private TextView tv_notarize;
	private ImageSetUtils imageSetUtils;
	Calendar calendars;
	private Bitmap mBitmap;
	private RequestQueue mRequestQueue;
	private File file;
	private MPreferences mMPreferences;

	private ImageView mIvHeadIcon;
	private Bitmap mBitmap1;

	/**
	 * These three are read once, when the activity object is built. Later edits on this screen
	 * change the views and preferences but never these fields.
	 */
	private String signature = MPreferences.getInstance(MyApplication.getInstance()).getString("signature", "");
	private String nice_name = MPreferences.getInstance(MyApplication.getInstance()).getString("nick_name", "");
	private String usergender = MPreferences.getInstance(MyApplication.getInstance()).getString("user_gender", "");

	private UserDataPersistence mUserDataPersistence;
	/**
	 * This is a separate instance from mUserDataPersistence. displayImage reads the "Avatar"
	 * bitmap through this one, while the upload response saves it through the other.
	 */
	private UserDataPersistence userDataPersistence = new UserDataPersistence();
	private File mFile;
	boolean flag;
	private String mPath;
	private String[] sexArry = new String[]{"女", "男"};

	private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
	private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
	private Uri imageUri;
	private Uri imageUris;
	protected static Uri tempUri;
	/**
	 * The nickname editor is started with request code 100 and is expected to reply with code 400;
	 * onActivityResult matches the two together.
	 */
	private static final int REQUESTCODE = 100;
	private static final int RESULTCODE = 400;

	protected static final int CHOOSE_PICTURE = 0;
	protected static final int TAKE_PICTURE = 1;
	private static final int CROP_SMALL_PICTURE = 2;

	private ShuJuUtil mShuJuUtil;
	private ProgressBar mProgressBar;

	private TCPDataService mDataService = TCPDataService.getInstance();;
	private ShapeLoadingDialog shapeLoadingDialog;
	
	/**
	 * Read once at construction and sent as "thirdId" in every upload case from 1 to 5.
	 */
	String THIRDID = MPreferences.getInstance(MyApplication.getInstance()).getString("thirdId","");
	private IPQCLTBAlertDialog ltbAlertDialog;
	private AlertDialog dialog;
	private SharedPreferencesTool mSharedPreferencesTool;
	/**
	 * Stays empty until a token response with code "200" sets it. uploadPersonalData sends
	 * whatever value it holds at that moment as the "authorization" header.
	 */
	private String authorization = "";
//	app申请权限
	private String[] permissions = new String[]{
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.CAMERA,
		Manifest.permission.RECORD_AUDIO, };
	private LinearLayout cencel_ll,tixing_ll;
	private static final int RC_CAMERA_AND_WIFI = 122;//权限请求参数
	private static final int TAKE_PHOTO = 110;
	private static final int TAKE_PHOTO_GALLERY = 111;
	private static final int CROP_PHOTO = 112;
	private static final int CAMERA_TYPE = 6;
	private static final String IMAGE_FILE_NAME = "image.jpg";
	private static final int RC_STORAGE_PERM = 121; //权限请求参数
	private static final String TAG = "MeMessageActivity";
	/**
	 * Receives registerTask's outcome on the main thread. A message with what 1 means success and
	 * opens WXEntryActivity after a toast; what 2 shows only a failure toast.
	 */
	private Handler delaySendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MToast.toast(MeMessageActivity.this, "注销成功");
				Intent intent = new Intent(MeMessageActivity.this, WXEntryActivity.class);
				startActivity(intent);
				break;
			case 2:
				MToast.toast(MeMessageActivity.this, "注销失败");
				break;
			}
		}
	};
	/**
	 * These are the values passed to uploadPersonalData. username and tel are loaded in onCreate,
	 * and iconstr and iconext are refreshed before each Gettoken call. icon and gender keep these
	 * defaults because no shown code assigns them.
	 */
	String username = "";
	String icon = "";
	String gender = "1";
	String tel = "";
	String iconstr = "";
	String iconext = "";

	public static  final int NO_ACTION = 2;
	public static  final int YES_ACTION = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		mShuJuUtil = new ShuJuUtil();
		setContentView(R.layout.memessage_activity_about);
		imageSetUtils= new ImageSetUtils();
		mMPreferences = new MPreferences(this);
		mUserDataPersistence = new UserDataPersistence();
		mSharedPreferencesTool = new SharedPreferencesTool(this);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		username = mPreferences.getString("prefer_username", "");
		tel = mPreferences.getString("tel", "");

		// Only openCamera and cropFromGallery use this Uri, as the output file for the camera or
		// crop app.
		imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"test.jpg"));
		shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
				.loadText("加载中...").build();
		// The order matters: setListeners and initData both use the views that setViews looks up.
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the permission notice panel that hasPermission makes visible.
		tixing_ll.setVisibility(View.GONE);
	}

	private void setViews() {
		mTvBack = (TextView) findViewById(R.id.tv_back);
		tetle_back = (ImageView) findViewById(R.id.tetle_back);
		tetle_text = (TextView) findViewById(R.id.tetle_text);
		tetle_text.setText("个人资料");
		mProgressBar = (ProgressBar) findViewById(R.id.message_pb_loading);
		mIvHeadIcon = (ImageView) findViewById(R.id.iv_headicon);
		mTvNicename = (TextView) findViewById(R.id.tv_nickname);
		mTvGender = (TextView) findViewById(R.id.tv_gender);
		mTvArea = (TextView) findViewById(R.id.tv_area);
		mTvSignature = (TextView) findViewById(R.id.tv_signature);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvVersion = (TextView) findViewById(R.id.tv_version);
		mTvVersion.setText(MyApplication.productName);
		tv_setting_pwd = (TextView) findViewById(R.id.tv_setting_pwd);
		cencel_ll = (LinearLayout) findViewById(R.id.cencel_ll);

		tixing_ll = (LinearLayout) findViewById(R.id.tixing_ll);
	}

	private void setListeners() {
		tetle_back.setOnClickListener(this);
		mIvHeadIcon.setOnClickListener(this);
		mTvNicename.setOnClickListener(this);
		mTvGender.setOnClickListener(this);
		mTvArea.setOnClickListener(this);
		mTvSignature.setOnClickListener(this);
		mTvPhone.setOnClickListener(this);
		tv_setting_pwd.setOnClickListener(this);
		cencel_ll.setOnClickListener(this);
	}

	/**
	 * Fills the views from the avatar store and preferences, not from the server.
	 */
	private void initData() {
		displayImage(mIvHeadIcon);

		mTvNicename.setText(nice_name);
		Log.e(TAG, "性别 ：-----------------" + usergender);
		Log.e(TAG, "签名 ：-----------------" + signature);

		// Only the stored string "true" shows 男. "false", an empty value or any other value shows
		// 女.
		if (usergender.equals("true")) {
			mTvGender.setText("男");
		} else {
			mTvGender.setText("女");
		}

		mTvArea.setText(mPreferences.getString("city", ""));
		mTvSignature.setText(signature);

		String string = mPreferences.getString("tel", "");
		mTvPhone.setText(string);
	}

	@Override
	public void onClick(View v) {
		// Editors are started for result with codes 100, 200 and 300. Their replies, 400, 500 and
		// 600, are matched in onActivityResult.
		int i = v.getId();
		if (i == R.id.tetle_back) {
			Intent intent = new Intent();
			// The returned nickname is the one currently shown, including an edit made on this
			// screen.
			intent.putExtra("nickname", mTvNicename.getText().toString());
			setResult(51, intent);
			finish();
		} else if (i == R.id.iv_headicon) {
			// When the camera check fails, only the permission request runs. onPermissionsGranted
			// just logs, so the picker opens on a later tap.
			if (mShuJuUtil.booleanisCameraUseables() == true){
				showChoosePicDialog();
			}else {
				requestPermission();
			}
		} else if (i == R.id.tv_nickname) {
			Intent nicknameIntent = new Intent(this, AlterNickNameActivity.class);
			startActivityForResult(nicknameIntent, REQUESTCODE);
		} else if (i == R.id.tv_gender) {
			showSexChooseDialog();
		} else if (i == R.id.tv_signature) {
			Intent signIntent = new Intent(this, AlterSignatureActivity.class);
			startActivityForResult(signIntent, 200);
		} else if (i == R.id.tv_phone) {
			Log.e("TAG", "是否注册 ： " + v.getId());
			Intent phoneIntent = new Intent(this, AlterPhoneNumberActivity.class);
			startActivityForResult(phoneIntent, 300);
		} else if (i == R.id.tv_setting_pwd) {
			ChangePwdActivity.intentMe(MeMessageActivity.this);

		} else if (i == R.id.cencel_ll) {
			startDialog();
		} else if (i ==R.id.tv_cancel){
			if (ltbAlertDialog != null) {
				ltbAlertDialog.dismiss();
			}
		} else if (i ==R.id.pingfen_know_but){

			if (ltbAlertDialog != null) {
				ltbAlertDialog.dismiss();
			}

		} else if (i ==R.id.tv_notarize) {
			if (ltbAlertDialog != null) {
				ltbAlertDialog.dismiss();
			}
		}

	}

	public static boolean hasSdcard() {
		// Returns true only for MEDIA_MOUNTED, so storage that is mounted read-only counts as
		// absent.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}


	//	性别选择
	private void showSexChooseDialog() {
		AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
		// Item 0 is "女" and item 1 is "男", with item 0 preselected. The choice is stored as
		// "true" (男) or "false", the form initData reads and the upload sends.
		builder3.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTvGender.setText(sexArry[which]);
				mPreferences.setString("user_gender", which == 1 ? "true" : "false");

				// Reloads the fields that Gettoken passes on. Case 5 itself reads the gender from
				// mTvGender's text, which was set just above.
				username = mPreferences.getString("prefer_username", "");
				iconstr = mPreferences.getString("bitmap2strbybase64", "");
				iconext = ".jpg";
				Gettoken(5);

				dialog.dismiss();
			}
		});
		builder3.show();
	}

	//	点击更换头像
	private void showChoosePicDialog() {
		// Item 0 opens the album and item 1 the camera through ImageSetUtils. Their results come
		// back to onActivityResult with codes 572 and 231 and are sent to cropping.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("更换头像");
		String[] items = {"  从相册选择照片", "  拍照"};
		builder.setNegativeButton("取消", null);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The same ImageSetUtils instance must survive until the result arrives,
					// because onActivityResult reads its camImgFile and cropImgFile.
					if (imageSetUtils == null) {
						imageSetUtils = new ImageSetUtils();
					}
					imageSetUtils.gotoAlbum(MeMessageActivity.this);
				} else if (which == 1) {
					if (imageSetUtils == null) {
						imageSetUtils = new ImageSetUtils();
					}
					imageSetUtils.gotoCam(MeMessageActivity.this);
				}
			}
		});
		builder.show();
	}

	/**
	 * 用于打开系统相机
	 */
	private void openCamera() {
		// Writes the full-size photo to imageUri under request code TAKE_PHOTO.
		Intent intents = new Intent("android.media.action.IMAGE_CAPTURE");
		intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intents, TAKE_PHOTO);
	}

	/**
	 * 用来传递裁剪之后的数据,然后设置给ImageView
	 *
	 * @param picture
	 */
	protected void setImageToView(Bitmap picture) {
		Log.e("TAG", "imageUris555555555555555555：" + imageUris);
		// Pipeline: round the image, save it to disk, show it, Base64-encode it, then upload with
		// case 1, which sends the avatar together with the current nickname.
		mBitmap1 = BitmapUtils.getRoundBitmap(picture);
		try {
			// A failed disk save is only logged; the image is still shown and uploaded.
			saveFile(mBitmap1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mIvHeadIcon.setImageBitmap(mBitmap1);
		//获取base64字符串
		mMPreferences.setString("bitmap2strbybase64", Bitmap2StrByBase64(mBitmap1));
		iconstr = Bitmap2StrByBase64(mBitmap1);
		iconext = ".jpg";
		Gettoken(1);
	}

	/**
	 * 从图库中直接获取
	 */
	private void cropFromGallery() {
		// Asks the picker app for a square 1:1 crop scaled to 100x100 and written as JPEG to
		// imageUri rather than returned inline.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, TAKE_PHOTO_GALLERY);
	}

	private void setImage(String path) {
		try {
			Log.e("TAG", "imageUris44444444444444444444：" );

			Log.e("TAG", "imageUris44444444444444444444：" + imageUris);
			// Any exception from decoding, or from the display and upload setup inside
			// setImageToView, is caught here and only logged.
			Bitmap bm2 = ShuJuUtil.openImage(path);
			setImageToView(bm2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("TAG", "resultCode2222222222222222222222222222222222：" + resultCode);
		Log.e("TAG", "CODE_SETHDIMG_ALNUM2222222222222222222222222222222222：572");

		// RESULT_OK is -1, and the profile editors reply with 400, 500 or 600. So editor replies
		// always fall through to the else-if branches below.
		if (resultCode == RESULT_OK) { //此处的 RESULT_OK 是系统定义的一个常量
			if (requestCode == 231) { //回调拍照，需要裁剪图片
				Log.e("TAG", "resultCode44444444444444444444444：" + resultCode);
				// Camera result (code 231): ImageSetUtils crops the captured file, and its result
				// comes back as code 318.
				imageSetUtils.cropImg(this, true, true, null, "image_hd");
				//刷新相册,能够在相册显示最新照片
				imageSetUtils.refreshAlbum(this, imageSetUtils.camImgFile.getPath());
			} else if (requestCode == 318) { //裁剪图片完成后的回调
				// Crop finished (code 318): the cropped file's path is decoded and goes through
				// setImage and setImageToView into the case 1 upload.
				String path = imageSetUtils.cropImgFile.getPath();
				Log.e("TAG", "resultCode333333333333333333333333333333333：" + path);
				try {
					imageUris = Uri.parse(path);
					Log.e("TAG", "resultCode333333333333333333333333333333333：" + imageUris);
					setImage(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 572) { //回调选取图片，需要裁剪图片，然后再回调
				// Album result (code 572): the picked image in data is cropped, and that result
				// also comes back as code 318.
				imageSetUtils.cropImg(this, false, true, data, "image_hd");
				Log.e("TAG", "resultCode2333333333333333333333333333：" + resultCode);
			}
		} else if (requestCode == REQUESTCODE && resultCode == RESULTCODE){
			// Nickname editor reply: data must be non-null here. The new name is shown, then case
			// 2 uploads the view text.
			String nickname = data.getStringExtra("nickname");
			mTvNicename.setText(nickname);
			iconstr = mPreferences.getString("bitmap2strbybase64", "");
			iconext = ".jpg";
			Gettoken(2);
		} else if (requestCode == 200 && resultCode == 500){
			// The signature editor returns its text under the "nickname" extra. It is shown in
			// mTvSignature and uploaded by case 3.
			String phone = data.getStringExtra("nickname");
			mTvSignature.setText(phone);
			iconstr = mPreferences.getString("bitmap2strbybase64", "");
			iconext = ".jpg";
			Gettoken(3);
		} else if (requestCode == 300 && resultCode == 600){
			// Phone editor reply under "cellnumber": case 4 sends the shown number as "newTel".
			String phone = data.getStringExtra("cellnumber");
			mTvPhone.setText(phone);
			iconstr = mPreferences.getString("bitmap2strbybase64", "");
			iconext = ".jpg";
			Gettoken(4);
		}
	}

	//	获取接口token后上传个人资料
	private void Gettoken(final int num) {
		// Step one of every upload: POST the client id and secret as JSON to the token endpoint.
		// Any parseable reply, with or without code "200", goes on to uploadPersonalData. A
		// network error only shows a toast.
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		JSONObject jsonObjectrequest = new JSONObject();
		try {
			jsonObjectrequest.put("userName", UrlTools.client_id);
			jsonObjectrequest.put("password", UrlTools.client_secret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, UrlTools.URL_v3 + UrlTools.Cpapi_Token, jsonObjectrequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response.toString());
							String code = jsonObject.optString("code");
							if (code.equals("200")){
								String result = jsonObject.optString("result");
								// The token sits inside "result", which is parsed again as its own
								// JSON object. Example: {"code":"200","result":{"token":"abc"}}
								// gives "Bearer abc".
								JSONObject jsonObject1 = new JSONObject(result.toString());
								String token = jsonObject1.optString("token");
								authorization = "Bearer " + token;
							} else {
								String errors = jsonObject.optString("errors");
							}
							// nice_name and signature are the construction-time field values.
							// Cases 2, 3 and 5 read the current view text instead.
							uploadPersonalData(username, nice_name, icon, gender, signature, tel, iconstr, iconext,num);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				MToast.toast(MeMessageActivity.this, "网络异常，资料修改失败");
			}
		}) {
			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("Content-Type", "application/json; charset=utf-8");
				return mHashMap;
			}

		};
		// Each attempt times out after 10 s. retry rethrows the error at once, so a timeout fails
		// the request without a second attempt; the reported count of 10000 has no effect on that.
		jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return 10000;
			}
			@Override
			public int getCurrentRetryCount() {
				return 10000;
			}
			@Override
			public void retry(VolleyError error) throws VolleyError {
				throw error;
			}
		});
		mRequestQueue.add(jsonObjectRequest);
	}

	/**
	 * nums selects the body. 1 sends avatar and nickname, 2 nickname, 3 signature, 4 newTel, and 5
	 * gender and nickname. Each case also adds thirdId, and tel as username passed through
	 * ShuJuUtil.jiami. Any other nums posts an empty object.
	 */
	private void uploadPersonalData(final String username, final String nickname, final String icon, final String gender ,final String signature ,final String tel, final String iconstr, final String iconext, final int nums) {
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		JSONObject jsonObjectrequest = new JSONObject();
		try {
			if (nums ==1){
				jsonObjectrequest.put("thirdId", THIRDID);
				jsonObjectrequest.put("suffixIcon", iconext);
				jsonObjectrequest.put("userIcon", iconstr);
				jsonObjectrequest.put("nickName", mTvNicename.getText().toString());
				jsonObjectrequest.put("tel", ShuJuUtil.jiami(username));
				Log.e("TAG", "修改昵称nums ---------------------> " + nums);
				Log.e("TAG", "修改昵称thirdId ---------------------> " + THIRDID);
				Log.e("TAG", "userIcon ---------------------> " + iconstr);
				Log.e("TAG", "suffixIcon ---------------------> " + iconext);
				Log.e("TAG", "tel ---------------------> " + ShuJuUtil.jiami(username));
			} else if (nums ==2) {
				jsonObjectrequest.put("thirdId", THIRDID);
				jsonObjectrequest.put("nickName", mTvNicename.getText().toString());
				jsonObjectrequest.put("tel", ShuJuUtil.jiami(username));
				Log.e("TAG", "修改昵称nums ---------------------> " + nums);
				Log.e("TAG", "修改昵称thirdId ---------------------> " + THIRDID);
				Log.e("TAG", "修改昵称nickName ---------------------> " + mTvNicename.getText().toString());
			} else if (nums ==3) {
				jsonObjectrequest.put("thirdId", THIRDID);
				jsonObjectrequest.put("signature", mTvSignature.getText().toString());
				jsonObjectrequest.put("tel", ShuJuUtil.jiami(username));
				Log.e("TAG", "修改签名nums ---------------------> " + nums);
				Log.e("TAG", "修改签名thirdId ---------------------> " + THIRDID);
				Log.e("TAG", "修改签名signature ---------------------> " + signature);
			} else if (nums == 4) {
				jsonObjectrequest.put("thirdId", THIRDID);
				jsonObjectrequest.put("newTel", ShuJuUtil.jiami(mTvPhone.getText().toString()));
				jsonObjectrequest.put("tel", ShuJuUtil.jiami(username));
			}  else if (nums == 5) {
				// The gender is taken from the shown text, not the preference: "男" becomes "true"
				// and anything else "false".
				String genders = "false";
				if (mTvGender.getText().toString().trim().equals("男")){
					genders = "true";
				} else {
					genders = "false";
				}
				jsonObjectrequest.put("thirdId", THIRDID);
				jsonObjectrequest.put("usergender", genders);
				jsonObjectrequest.put("nickName", mTvNicename.getText().toString());
				jsonObjectrequest.put("tel", ShuJuUtil.jiami(username));

				Log.e("TAG", "nums ---------------------> " + nums);
				Log.e("TAG", "genders ---------------------> " + genders);
				Log.e("TAG", "thirdId ---------------------> " + THIRDID);
				Log.e("TAG", "nickName ---------------------> " + ShuJuUtil.jiami(username));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String urlss = UrlTools.URL_v3 + UrlTools.setThirdUser ;
		JsonObjectRequest getRequest = new JsonObjectRequest(
				Request.Method.POST, urlss, jsonObjectrequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						Log.e("TAG", "修改密码 =====  response ---------------------> " + response.toString());
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response.toString());
							String statusCode_str = jsonObject.optString("code");
							Log.e("TAG", "statusCode_str22222222222222222222222222222222 =============" + response);
							// On any parseable reply, whatever its code, the current avatar is
							// saved under "Avatar". displayImage shows that bitmap the next time
							// the screen opens.
							if (mBitmap1 != null){
								mUserDataPersistence.saveBitmap(MeMessageActivity.this, mBitmap1, "Avatar");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("TAG", "sendCommentMessage 获取验证码前，获取response  ============="
								+ response);
					}

				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				Log.e("TAG", "==========================是否走到这里开始适配数据333");
			}
		}) {
			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				// This is the Bearer value from Gettoken, or "" if no token has been received yet.
				mHashMap.put("authorization", authorization);
				return mHashMap;
			}

		};
		mRequestQueue.add(getRequest);

	}
	/** * 将Bitmap压缩后转成Base64字符串 **/
	public String Bitmap2StrByBase64(Bitmap bit) {
		// JPEG at quality 40 keeps the upload string small. Base64.DEFAULT inserts line breaks
		// into the output.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();//io流
		bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//质量压缩，把压缩后的数据存放到bos中
		byte[] bytes = bos.toByteArray();
		String result = Base64.encodeToString(bytes, Base64.DEFAULT);
		return result;
	}
	// 将Bitmap以JPEG格式转成字节数组
	public byte[] getImageBytes(Bitmap imageBitmap) {
		// Returns null for a null bitmap; otherwise returns JPEG bytes at full quality 100.
		if (imageBitmap == null) {
			return null;
		}
		ByteArrayOutputStream bytesTemp = new ByteArrayOutputStream();
		imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytesTemp);
		return bytesTemp.toByteArray();
	}

	public File saveFile(Bitmap bm) throws IOException {
		// The "flag" preference is set before the write, so it is true even if the save then
		// fails.
		flag = true;
		mMPreferences.setBoolean("flag",true);
		mPath = Environment.getExternalStorageDirectory().toString() + "/w65/icon_bitmap/";
		JYBLog.d("保存文件: MeMessageActivity", mPath + "myicon.jpg");
		File dirs = new File(mPath);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		File myCaptureFile = new File(mPath + "myicon.jpg");
		// The image always overwrites the same myicon.jpg. The finally block closes the stream
		// even if compress throws.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos); //压缩保存到本地
			bos.flush();
		} finally {
			bos.close();
		}
		return myCaptureFile;
	}

	public Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			mFile = new File(pathString);
			// A missing file or a decode exception leaves bitmap null, and that null is still
			// passed to getRoundBitmap.
			if (mFile.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}
		bitmap = BitmapUtils.getRoundBitmap(bitmap);
		return bitmap;
	}

	public void displayImage(final ImageView image) {
		// Reads the avatar that the upload response saved under "Avatar".
		Bitmap mBitmap2 = userDataPersistence.getBitmapByKey(this, "Avatar");
		image.setImageBitmap(BitmapUtils.getRoundBitmap(mBitmap2));
	}


	public static void intentMe(Activity activity) {
		Intent intent = new Intent(activity, MeMessageActivity.class);
		activity.startActivity(intent);
	}
	private void startDialog() {
		dialog = new AlertDialog.Builder(this).create();
		// The window's content can only be replaced after show(), which is why show() comes before
		// setContentView below.
		dialog.show();
		dialog.setCancelable(false); //设置为false以后，用户点击或者其他地方返回键都不能关闭对话框。
		Window window = dialog.getWindow();
		if (window != null) {
			window.setContentView(R.layout.widget_user_cencel);
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.custom_dialog2);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			// This assignment replaces all of the window's flags with FLAG_DIM_BEHIND, and the
			// background is dimmed to half strength.
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = 0.5f;
			window.setAttributes(params);
			TextView message = (TextView) window.findViewById(R.id.tv_1);
			TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
			TextView good = (TextView) window.findViewById(R.id.tv_agree);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Declining closes the dialog and also leaves this screen.
					dialog.cancel();
					finish();
				}
			});
			good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// The account to cancel is the logged-in phone number.
					String telnumber = mMPreferences.getString("prefer_username","");
					registerTask(telnumber);
				}
			});
			message.setText("当您符合账户注销条件并使用注销功能后，您的账户将永久无法使用，根据证监会的监管要求，您在使用该账户访问期间产生的信息我们仍将保存，且在该保存期间内依法配合有权机关的查询，请您谨慎选择操作。");
		}
	}

	/**
	 * The cancellation service call runs on the thread pool, and the loading dialog covers it.
	 * onPostExecute turns mResult 0 into handler message 1 and any other value into message 2.
	 */
	private void registerTask(final String cellNumber) {
		new AsyncTask<Void, Void, Cencel>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				shapeLoadingDialog.show();
			}

			@Override
			protected com.braririx.ncm.datamanager.socket.Cencel doInBackground(Void... params) {
				Log.e("MeMessageActivity", "要注销的账号:cellNumber ==============================" + cellNumber);
				return mDataService.cancel(cellNumber);
			}

			@Override
			protected void onPostExecute(com.braririx.ncm.datamanager.socket.Cencel res) {
				super.onPostExecute(res);

				shapeLoadingDialog.cancel();
				// res is used without a null check, so the service call must return a result
				// object.
				Log.e("MeMessageActivity", res.responseState + "注销结果==============================" + res.responseState);
				Log.e("MeMessageActivity", res.mResult + "注销结果==============================" + res.mResult);
				if (res.mResult == 0) {
					Message message = new Message();
					message.what = 1;
					delaySendHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 2;
					delaySendHandler.sendMessage(message);
					Log.e("MeMessageActivity", "注销结果Error.getRegistError(res.mResult)=============================" + com.braririx.ncm.datamanager.socket.Error.getRegistError(res.mResult));
					Log.e("MeMessageActivity", "注销结果Error.getRegistError(res.mMsg)=============================" + res.mMsg.toString());
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();

				shapeLoadingDialog.cancel();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	//	权限判断
	@AfterPermissionGranted(RC_STORAGE_PERM)
	private void requestPermission(){
		// With @AfterPermissionGranted, EasyPermissions calls this method again once every
		// permission is granted. By then hasPermission is true, so nothing more happens here.
		if (!hasPermission(permissions)) {
			EasyPermissions.requestPermissions(this, "更改头像，需要读取相册内容或摄像头拍照，是否允许读取相册内容或使用摄像头功能", RC_STORAGE_PERM, permissions);
			Log.e("TAG", "222222222222222");
		}
	}

	private boolean hasPermission(String... permission) {
		// Every permission check shows the notice panel. onRequestPermissionsResult and onResume
		// hide it again.
		tixing_ll.setVisibility(View.VISIBLE);
		Log.e("TAG", "111111111111111111");

		return EasyPermissions.hasPermissions(this, permission);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		Log.e("TAG", "3333333333333333333333");

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Passes the results to EasyPermissions, which calls onPermissionsGranted,
		// onPermissionsDenied and the annotated requestPermission.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
		Log.e("TAG", "44444444444444444444444" + requestCode);
		tixing_ll.setVisibility(View.GONE);
	}




	private void showRefundDialogs_remind() {

		//找到dialog的布局文件
		View view = getLayoutInflater().inflate(R.layout.dialog_tixing_qxtx, null);

		// The dialog's buttons use this activity's onClick, which dismisses ltbAlertDialog for
		// tv_notarize and tv_cancel.
		tv_notarize = (TextView) view.findViewById(R.id.tv_notarize);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		if (tv_notarize!=null){tv_notarize.setOnClickListener(this);}
		if (tv_cancel!=null){tv_cancel.setOnClickListener(this);}


		// ltbAlertDialog is stored in a field so that onClick can dismiss it.
		ltbAlertDialog = IPQCLTBAlertDialog.getLtbAlertDialog(this, false, false);
		ltbAlertDialog.setViewContainer(view).show();
	}


}
