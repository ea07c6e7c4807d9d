/*
 * Fetches the user's contract and audit status from the server when the screen opens, and routes
 * the open-account button to the matching onboarding step. A successful fetch also stores the
 * contract id and questionnaire record id in preferences for later screens. The request runs
 * asynchronously through Volley, so a button press that comes before the response arrives sees
 * default zeros. A failed fetch sets a flag, and the next press retries instead of navigating.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.me.ClicentMessageItem;

/**
 * 开户进度Activity
 */
public class OpenAccountActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "OpenAccountActivity";

	private TextView mTvBack;
	private TextView mTvStatusBar;
	private Button mBtnOpenAcctout;

	private RequestQueue mRequestQueue;
	/**
	 * Compared with the whole numbers 0 to 4 in onClick and stays 0 until a successful response
	 * arrives.
	 */
	private double mContractstatus;
	/**
	 * 0 routes by contract status, 1 shows an in-review message and -1 restarts at authentication.
	 */
	private int mAuditstatus;
	/**
	 * Set by a failed fetch; the next button press clears it, retries the fetch and returns
	 * without navigating.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_openaccount);
		setViews();
		setListeners();
		initData();
	}

	private void setViews() {
		mTvBack = (TextView) findViewById(R.id.tv_back);
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mBtnOpenAcctout = (Button) findViewById(R.id.btn_open_account);

		final String userName  = mPreferences.getString("prefer_username", "");
		JYBLog.d(TAG, userName);
		//获取客户信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				exegetClientMessage(userName);
			}
		}).start();

	}

	/**
	 * 查询客户信息
	 * @param userName
	 */
	private void exegetClientMessage(String userName) {
		// On success it copies contract id and questionnaire record id into preferences, where
		// OPenAccountPepartmentActivity reads "contractid" to download the PDF.
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		// 获取合同信息
		UrlBuilder builder = new UrlBuilder();
		String url = builder
				.setHost(ServerManager.getInstance().getMainServer())
				.setPath("/WQ/getContractInfo")
				.append("username", userName).build();
		System.out.println(url);
		StringRequest request = new StringRequest(
				Request.Method.GET,
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JYBLog.d(TAG, response);
						Gson gson = new Gson();
						ClicentMessageItem item = gson.fromJson(response, ClicentMessageItem.class);
						// Any result other than "1" leaves the status fields at their earlier
						// values.
						if (item.getResult().equals("1")) {
							String mContractId = item.getData().getContractid();
							item.getData().getPrdprice();
							mContractstatus = item.getData().getContractstatus();
							mAuditstatus = item.getData().getAuditstatus();
							String questionnarerecid = item.getData().getQuestionnarerecid();
							mPreferences.setString("questionnarerecid", questionnarerecid);
							mPreferences.setString("contractid", mContractId);
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				JYBLog.d(TAG, error.getMessage());
				flag = true;
			}
		});
		mRequestQueue.add(request);    // 向请求对列中添加StringRequest对象
	}

	private void setListeners() {
		mTvBack.setOnClickListener(this);
		mBtnOpenAcctout.setOnClickListener(this);
	}

	private void initData() {
	}


	public static void intentMe(Activity activity) {
		Intent intent = new Intent(activity, OpenAccountActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.tv_back == viewId) {
			finish();
		} else if (R.id.btn_open_account == viewId) {
			 if (flag) {
				 flag = false;
				 Toast.makeText(this, "获取合同信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
				 exegetClientMessage(mPreferences.getString("prefer_username", ""));
				 return;
			 }
			 // Example: audit 0 with contract 2 or 4 opens the video upload screen. Before any
			 // response both fields are 0, so the press opens AuthenticationActivity, and a
			 // contract status with no branch, such as 5, does nothing.
			 if (mAuditstatus == 0){

				 if (mContractstatus == 0){
					 AuthenticationActivity.intentMe(this);
					 Toast.makeText(this, "请填写您的个人信息", Toast.LENGTH_SHORT).show();
				 }else if (mContractstatus == 1){
				 	OPenAccountPepartmentActivity.intentMe(this);
					 Toast.makeText(this, "已上传证件照", Toast.LENGTH_SHORT).show();
				 }else if (mContractstatus == 2||mContractstatus == 4){
				 	UploadVideoActivity.intentMe(this);
					 Toast.makeText(this, "已确认风险揭示书", Toast.LENGTH_SHORT).show();
				 }else if (mContractstatus == 3){
				 	SignedSucceed.intentMe(this);
					 Toast.makeText(this, "已确认服务协议", Toast.LENGTH_SHORT).show();
				 }
			 }else if (mAuditstatus == 1){
				 Toast.makeText(this, "您的合同处于审核状态", Toast.LENGTH_SHORT).show();
			 }else if (mAuditstatus == -1){
				 Toast.makeText(this, "您的合同已审核失败重新网签", Toast.LENGTH_SHORT).show();
				 AuthenticationActivity.intentMe(this);
			 }
		}
	}


}
