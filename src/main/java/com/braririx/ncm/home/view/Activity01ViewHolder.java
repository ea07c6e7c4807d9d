/*
 * Wires eight home-page shortcut tiles to news, stock and account-opening screens and keeps the
 * user's contract and questionnaire status for routing. getFunctionViewHolder finds the tiles and
 * registers one holder as the click listener of every tile. It then starts a thread that queues
 * two Volley GET requests keyed by the stored username. Their callbacks fill static fields shared
 * by every instance of this class, and onClick reads those fields when the account tile is tapped.
 * Before the contract response arrives, or after it fails, that tile only shows the not-signed
 * prompt.
 */
package com.braririx.ncm.home.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.me.ClicentMessageItem;
import com.braririx.ncm.datamanager.me.UserQuestionnaireItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.me.activity.AuthenticationActivity;
import com.braririx.ncm.me.activity.LongHbdActivity;
import com.braririx.ncm.me.activity.OPenAccountPepartmentActivity;
import com.braririx.ncm.me.activity.OpenAccountActivity;
import com.braririx.ncm.me.activity.SignedSucceed;
import com.braririx.ncm.me.activity.SurveyActivity;
import com.braririx.ncm.me.activity.UploadVideoActivity;

/**
 * Click listener for the shortcut tiles; one instance is created per call to
 * getFunctionViewHolder.
 */
public class Activity01ViewHolder implements View.OnClickListener {
	/**
	 * Log tag shared by instance code and the static response callbacks.
	 */
	private static final String TAG = "Activity01ViewHolder";

	/**
	 * Host tab activity, used as the Context for toasts, dialogs and intents and as the target of
	 * tab switches.
	 */
	public BaseMainTabActivity mActivity;

	/**
	 * Tile references are kept only to register listeners; onClick matches on view id rather than
	 * on these fields.
	 */
	private RelativeLayout mRlXWKX;
	private RelativeLayout mRlSCPL;
	private RelativeLayout mRlGGYJ;
	private RelativeLayout mRlGGZX;
	private RelativeLayout mRlGGGG;
	private RelativeLayout mRlZXG;
	private RelativeLayout mRlHQSD;
	private RelativeLayout mRlMNCP;

	/**
	 * 客户签约状态
	 */
	private static String mResult;

	/**
	 * 合同状态 审核状态
	 */
	private static double mContractstatus;
	/**
	 * Stays 0 until a contract response with result "1" sets it, so the default falls into the
	 * approved branch in onClick.
	 */
	private static int mAuditstatus;

	/**
	 * Result code of the last parsed questionnaire response, or null if the body was empty or
	 * malformed.
	 */
	private static String mUserquestionnairei;
	/**
	 * Stays false until a questionnaire response with result "1" arrives, so with contract status
	 * 0 a tap opens the survey first.
	 */
	private static boolean mIsanswer;
	/**
	 * Reassigned from the application-wide queue each time a fetch method runs.
	 */
	private static RequestQueue mRequestQueue;

	/**
	 * 本地缓存
	 */
	private static MPreferences mPreferences;

	/**
	 * Each findViewById result is cast to RelativeLayout, so the layout must declare all eight ids
	 * as that type. A missing id returns null, and the setOnClickListener call that follows then
	 * throws. This method also replaces the static preferences object used by the contract
	 * callback.
	 */
	public static Activity01ViewHolder getFunctionViewHolder(
			BaseMainTabActivity activity, View view) {
		mPreferences = new MPreferences(activity);
		Activity01ViewHolder function = new Activity01ViewHolder();
		function.mActivity = activity;
		function.mRlXWKX = (RelativeLayout) view.findViewById(R.id.rl_xwkx);
		function.mRlSCPL = (RelativeLayout) view.findViewById(R.id.rl_scpl);
		function.mRlGGYJ = (RelativeLayout) view.findViewById(R.id.rl_ggyj);
		function.mRlGGZX = (RelativeLayout) view.findViewById(R.id.rl_ggzx);
		function.mRlGGGG = (RelativeLayout) view.findViewById(R.id.rl_gggg);
		function.mRlZXG = (RelativeLayout) view.findViewById(R.id.rl_zxg);
		function.mRlHQSD = (RelativeLayout) view.findViewById(R.id.rl_hqsd);
		function.mRlMNCP = (RelativeLayout) view.findViewById(R.id.rl_mncp);

		// One listener instance serves all eight tiles, and onClick tells them apart by id.
		function.mRlXWKX.setOnClickListener(function);
		function.mRlSCPL.setOnClickListener(function);
		function.mRlGGYJ.setOnClickListener(function);
		function.mRlGGZX.setOnClickListener(function);
		function.mRlGGGG.setOnClickListener(function);
		function.mRlZXG.setOnClickListener(function);
		function.mRlHQSD.setOnClickListener(function);
		function.mRlMNCP.setOnClickListener(function);

		// If no username is stored, it defaults to the empty string and both requests still go out
		// with that value.
		final String userName = mPreferences.getString("prefer_username", "");
		JYBLog.d(TAG, userName);
		// The thread only enqueues the two requests and ends; the responses may return in either
		// order, and each writes only its own fields.
		new Thread(new Runnable() {
			@Override
			public void run() {

				exegetClientMessage(userName);
				exegetUserQuestionnaire(userName);
			}
		}).start();
		return function;
	}

	/**
	 * 获取用户问卷调查状态
	 */
	private static void exegetUserQuestionnaire(String userName) {
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		UrlBuilder builder = new UrlBuilder();
		String queryUrl = builder.setHost(ServerManager.getInstance().getMainServer())
				.setPath("/WQ/getUserQuestionnaire")
				.append("username", userName).build();
		System.out.println(queryUrl);
		StringRequest request = new StringRequest(Request.Method.GET, queryUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JYBLog.d(TAG, response);
						Gson gson = new Gson();
						UserQuestionnaireItem questionnaireItem;
						try {
							questionnaireItem = gson.fromJson(
									response, UserQuestionnaireItem.class);
						} catch (JsonSyntaxException e) {
							questionnaireItem = null;
						}
						// A malformed body is caught, and Gson returns null for an empty body, so
						// both cases leave the result null; "1".equals handles that null without
						// throwing.
						mUserquestionnairei = questionnaireItem == null ? null : questionnaireItem.getResult();
						// Only a result of "1" updates mIsanswer; any other result keeps the
						// earlier value.
						if ("1".equals(mUserquestionnairei)) {
							mIsanswer = questionnaireItem.getData().isIsanswer();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On failure the questionnaire fields keep their previous values.
						JYBLog.d(TAG, volleyError.getMessage());
					}
				});
		mRequestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		// Branches on the tapped tile's id; an id not listed here does nothing.
		int id = v.getId();
		if (id == R.id.rl_xwkx) {
			mActivity.checkNewsFragment(1, 1);
		} else if (id == R.id.rl_scpl) {
			mActivity.checkNewsFragment(3, -1);
		} else if (id == R.id.rl_ggyj) {
			mActivity.checkDiagnoseStockTab();
		} else if (id == R.id.rl_ggzx) {
			// Both global values must match for the visitor toast; in that case no screen opens.
			if (MyApplication.userAgent == 20
					&& MyApplication.levelVersion == 190) {
				Toast.makeText(mActivity, "您目前是访客的身份,请先去登录！",
						Toast.LENGTH_SHORT).show();
			} else {
				// mResult is "1" only after a successful contract response; null, from before the
				// response or after a failure, falls through to the not-signed toast.
				if ("1".equals(mResult)) {
					// 客户审核状态。0为成功，-1为拒绝，1为待审核。
					if (mAuditstatus == 0) {
						// mContractstatus is a double compared with whole numbers, so a fractional
						// value matches no branch and the tap does nothing. Example: audit 0 and
						// contract 2 or 4 opens UploadVideoActivity; contract 3 opens
						// SignedSucceed.
						if (mContractstatus == 0) {
							if (!mIsanswer) {
								SurveyActivity.intentMe(mActivity);
								Toast.makeText(mActivity, "请填写问卷调查",
										Toast.LENGTH_SHORT).show();
							} else {
								OpenAccountActivity.intentMe(mActivity);
							}
						} else if (mContractstatus == 1) {
							OPenAccountPepartmentActivity.intentMe(mActivity);
							Toast.makeText(mActivity, "已上传证件照",
									Toast.LENGTH_SHORT).show();
						} else if (mContractstatus == 2 || mContractstatus == 4) {
							UploadVideoActivity.intentMe(mActivity);
							Toast.makeText(mActivity, "已确认风险揭示书",
									Toast.LENGTH_SHORT).show();
						} else if (mContractstatus == 3) {
							SignedSucceed.intentMe(mActivity);
							Toast.makeText(mActivity, "已确认服务协议",
									Toast.LENGTH_SHORT).show();
						}
					} else if (mAuditstatus == 1) {
						Toast.makeText(mActivity, "您的合同处于审核状态",
								Toast.LENGTH_SHORT).show();
					} else if (mAuditstatus == -1) {
						Toast.makeText(mActivity, "您的合同已审核失败重新网签",
								Toast.LENGTH_SHORT).show();
						AuthenticationActivity.intentMe(mActivity);
					}
				} else {
					Toast.makeText(mActivity, "您目前是还没签约,请先去营业部签约！",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (id == R.id.rl_gggg) {
			mActivity.checkNewsFragment(2, 2);
		} else if (id == R.id.rl_zxg) {
			mActivity.checkMyStockTab(1);
		} else if (id == R.id.rl_hqsd) {
			mActivity.checkMyStockTab(2);
		} else if (id == R.id.rl_mncp) {
			// The Handler binds to the looper of the thread running onClick, and the 500 ms delay
			// opens LongHbdActivity half a second after the tap.
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message arg0) {
					LongHbdActivity.intentMe(mActivity);
					return false;
				}
			});
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}


	/**
	 * 获取最新签约状态
	 */
	private static void exegetClientMessage(String userName) {
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		UrlBuilder builder = new UrlBuilder();
		String queryUrl = builder.setHost(ServerManager.getInstance().getMainServer())
				.setPath("/WQ/getContractInfo")
				.append("username", userName).build();
		System.out.println(queryUrl);
		StringRequest request = new StringRequest(Request.Method.GET, queryUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JYBLog.d(TAG, response);
						Gson gson = new Gson();
						ClicentMessageItem clientMessage;
						try {
							clientMessage = gson.fromJson(
									response, ClicentMessageItem.class);
						} catch (JsonSyntaxException e) {
							clientMessage = null;
						}
						// A malformed or empty body leaves mResult null, which onClick treats the
						// same as not signed.
						mResult = clientMessage == null ? null : clientMessage.getResult();
						// The statuses and ids are read only when the result is "1"; any other
						// result leaves the status fields as they were.
						if ("1".equals(mResult)) {
							String contractid = clientMessage.getData().getContractid();
							clientMessage.getData().getPrdprice();
							mContractstatus = clientMessage.getData().getContractstatus();
							mAuditstatus = clientMessage.getData().getAuditstatus();
							String questionnarerecid = clientMessage.getData().getQuestionnarerecid();
							// Saves both ids to preferences under fixed keys; the two statuses are
							// kept only in the static fields.
							mPreferences.setString("questionnarerecid", questionnarerecid);
							mPreferences.setString("contractid", contractid);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Clearing mResult makes later account taps show the not-signed toast
						// instead of acting on status from an earlier response.
						mResult = null;
						JYBLog.d(TAG, volleyError.getMessage());
					}
				});

		mRequestQueue.add(request);
	}

	// 提示登录VIP账号，确定后退出并跳转登录页
	private void alertToPay() {
		// Confirming stops the TCP data service, clears user info in the activity's preferences,
		// opens the login screen and finishes the current activity, in that order; cancelling only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("提示").setMessage("请登录VIP账号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                TCPDataService.getInstance().exit();
                mActivity.mPreferences.cleanUserInfo();
                MyApplication.getInstance().intentToLoginActivity(mActivity);
                mActivity.finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}

	// 提示登录注册账号，确定后退出并跳转登录页
	private void alertToRegist() {
		// Uses the same confirm sequence as alertToPay with a different message; it clears the
		// activity's own mPreferences, not the static field of this class.
		new AlertDialog.Builder(mActivity)
				.setTitle("提示")
				.setMessage("请登录注册账号")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
                                TCPDataService.getInstance().exit();
                                mActivity.mPreferences.cleanUserInfo();
                                MyApplication.getInstance().intentToLoginActivity(mActivity);
                                mActivity.finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}
}
