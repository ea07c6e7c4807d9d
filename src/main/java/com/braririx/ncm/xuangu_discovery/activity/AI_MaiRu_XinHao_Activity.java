/*
 * Fetches a ranked list of GetSymbolsAI_Data rows, 10 to a page, through the static ApiManager and
 * shows it in a ListView under a pull-to-refresh layout. A pull-down resets the page to 1. A
 * pull-up checks whether the last page has arrived and otherwise asks for the next one. SHUXIN
 * sends each request with this activity as listener. onNetwork unwraps the nested JSON, swaps in
 * or appends the rows, then sends message 1; the main-thread handler answers by finishing the
 * indicator and setting a fresh AI_MR_XinHao_Adapter. nums marks whether the pending request is a
 * refresh or a load-more, and onError joins the same path through finishFailedRequest.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.ResHomeData;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.utils.DynamicTimeFormat;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.adapter.AI_MR_XinHao_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AI_MaiRu_XinHao_Activity extends BaseActivity implements NetworkResultListener {
	/**
	 * Static field overwritten in each onCreate, so every instance uses the client of the newest
	 * one.
	 */
	public static ApiManager api;
	private NetworkResultListener listener;
	private RecyclerView mRecycleView;
	/**
	 * 0 while a refresh is pending, 1 while a load-more is. onNetwork, handleMessage and
	 * finishFailedRequest all branch on it.
	 */
	private int nums = 0;
	final private static int REFRESH = 0;
	final private static int LOADMORE = 1;
	/**
	 * Page sent with the latest request, starting at 1. onLoadMore raises it, and
	 * finishFailedRequest takes back a failed load-more's step.
	 */
	private int page = 1;
	private RefreshLayout mRefreshLayout;
	private LinearLayoutManager mLinearLayoutManager;
	private ClassicsHeader mClassicsHeader;
	private Drawable mDrawableProgress;
	private boolean isFirstEnter = true;
	private Handler handler;
	private List<ResHomeData> mMyStockReports = new ArrayList<>();
	private TCPDataService mDataService = TCPDataService.getInstance();
	String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
	private ShuJuUtil mShuJuUtil;
	/**
	 * Rows behind the list view, empty after onCreate. Each reply assigns a new list. A refresh
	 * whose innermost data is missing leaves it null, because Gson turns an empty string into
	 * null.
	 */
	public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
	private AI_MR_XinHao_Adapter mSymBolsAI_Adapter;
	private ListView sym_list;
	private SharedPreferencesTool sharedPreferences;
	private ImageView tetle_back;
	private TextView tetle_text;
	private ShuJuUtil shuJuUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built first in onCreate so that SHUXIN, reached only through the refresh listeners,
		// finds it set.
		api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
		sharedPreferences = new SharedPreferencesTool(this);
		mShuJuUtil = new ShuJuUtil();
		mGetSymbolsAI_Data_list_data = new ArrayList<>();
		shuJuUtil = new ShuJuUtil();
		hideActionBar();
		setContentView(R.layout.ai_mr_xh_activity_intros);
		setViews();
		refreshOrLoadMore();
		Log.e("TAG", "333333333333333333333333333333333333");
		Log.e("TAG", "333333333333333333333333333333333333");
		Log.e("TAG", "333333333333333333333333333333333333");
	}

	public static void intentMe(Activity from, String buy) {
		from.startActivity(new Intent(from, AI_MaiRu_XinHao_Activity.class));
	}

	private void setViews() {
		tetle_back = findViewById(R.id.tetle_back);
		tetle_text = findViewById(R.id.tetle_text);
		tetle_text.setText("关注个股列表");
		sym_list = findViewById(R.id.sym_list);
		mRefreshLayout = findViewById(R.id.refreshLayout);


		//随机设置显示更新时间

		int i = new Random().nextInt(3600000 * 24 * 7);
		(mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader())
				.setLastUpdateTime(new Date(System.currentTimeMillis() - i));
		mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
		mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
		// Stores the progress image's drawable, taking layer 0 when it is a LayerDrawable.
		Drawable drawable = ((ImageView) mClassicsHeader.findViewById(ClassicsHeader.ID_IMAGE_PROGRESS)).getDrawable();
		mDrawableProgress = drawable;
		if (drawable instanceof LayerDrawable) {
			mDrawableProgress = ((LayerDrawable) drawable).getDrawable(0);
		}

		tetle_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// True only on a fresh instance, so autoRefresh is asked for once per activity created.
		if (isFirstEnter) {
			isFirstEnter = false;
			mRefreshLayout.autoRefresh();
		}
		//刷新回调
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 1 is the only message used: onNetwork sends it on success and
				// finishFailedRequest on failure. nums decides whether the refresh header or the
				// load-more footer is closed.
				if (msg.what == 1) {
					if (nums == 0) {
						mRefreshLayout.finishRefresh();
						//重置没有更多数据状态
						mRefreshLayout.resetNoMoreData();
					}
					if (nums == 1) {
						mRefreshLayout.finishLoadMore();
					}
					// A fresh adapter over the current list replaces the old one on every
					// response, so every page loaded so far is shown.
					mSymBolsAI_Adapter = new AI_MR_XinHao_Adapter(AI_MaiRu_XinHao_Activity.this, mGetSymbolsAI_Data_list_data);
					sym_list.setAdapter(mSymBolsAI_Adapter);
				}
			}
		};
	}

	//刷新和加载更多
	private void refreshOrLoadMore() {
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {

				// Resetting to page 1 and mode 0 tells onNetwork to drop the earlier rows rather
				// than append to them.
				page = 1;
				nums = 0;
				SHUXIN(page);
			}
		});
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Fewer than 10 rows per loaded page in the current list means the last page
				// arrived. For example, 14 rows after page 2 shows the toast and marks no more data
				// instead of requesting another page.
				if (mGetSymbolsAI_Data_list_data != null && mGetSymbolsAI_Data_list_data.size() < page * 10) {
					Toast.makeText(AI_MaiRu_XinHao_Activity.this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
					refreshlayout.finishLoadMoreWithNoMoreData();
				} else {
					// Page and mode are set before SHUXIN, so the reply is read as a load-more of
					// this page.
					page++;
					nums = 1;
					SHUXIN(page);
				}
			}
		});

	}


	/**
	 * Uses its page argument, not the field. The reply arrives through onNetwork or onError on
	 * this activity.
	 */
	private void SHUXIN(int page) {
		Log.e("TAG", "页数=========================== ：" + page);
		Log.e("TAG", "页数=========================== ：" + page);
		// Page size 10 has to agree with the < page * 10 test in onLoadMore.
		api.requestGetRankAI(page, 10, 3, this);
	}


	@Override
	public void onNetwork(Response response, RequestTask requestTask) {
//返回数据
		Log.e("TAG", "onNetwork返回数据response：" + response.content);
		ResultStatusResponse c_response = (ResultStatusResponse) response;
		try {
			// Three nested objects are parsed: the top level, its result, and result's data, whose
			// own data holds the row array as a string. A reply of {"result":{"data":{"data":[]}}}
			// yields an empty list.
			JSONObject mJSONObject = new JSONObject(c_response.content);
			String re = mJSONObject.optString("result");
			String er = mJSONObject.optString("error");
			JSONObject mJSONObject_re = new JSONObject(re);
			String dat = mJSONObject_re.optString("data");
			JSONObject mJSONObject_dat = new JSONObject(dat);
			String aaa = mJSONObject_dat.optString("data");
			Gson gson = new Gson();
			List<GetSymbolsAI_Data> pageData = gson.fromJson(aaa, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
			}.getType());
			// Load-more adds the page to the rows from earlier pages; a refresh replaces them.
			if (nums == 1 && mGetSymbolsAI_Data_list_data != null) {
				// A new list is built from a copy. With 10 rows held and 8 arriving for page 2,
				// the field ends up pointing at an 18-row list, and the next pull-up sees 18 < 20
				// and stops.
				List<GetSymbolsAI_Data> merged = new ArrayList<>(mGetSymbolsAI_Data_list_data);
				if (pageData != null) {
					merged.addAll(pageData);
				}
				pageData = merged;
			}
			mGetSymbolsAI_Data_list_data = pageData;

			// The handler belongs to the main thread, where setViews created it, so the list is
			// rebuilt there even though the message leaves from a worker thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}).start();
		} catch (JSONException e) {
			e.printStackTrace();
			finishFailedRequest();
		}

	}

	/**
	 * Logs, then finishes the refresh or load-more indicator for the failed request.
	 */
	@Override
	public void onError(int i, RequestTask requestTask) {

		Log.e("TAG", "onError返回数据requestTask：" + requestTask);
		Log.e("TAG", "onError返回数据requestTask：" + requestTask.getParamBody().toString());
		Log.e("TAG", "onError返回数据错误类型 i：" + i);
		finishFailedRequest();
	}

	// On the handler's thread, puts back the page a failed load-more advanced and finishes the
	// refresh or load-more indicator.
	private void finishFailedRequest() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The page goes back only for a load-more. After page 2 fails, page returns to 1,
				// so pulling up again requests page 2.
				if (nums == 1 && page > 1) {
					page--;
				}
				// Closes the indicator and sets an adapter over the list, which the failed request
				// left unchanged.
				handler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	public boolean checkNetworkState() {
		// No active network gives false; otherwise the active network's isAvailable decides.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return (info == null) ? false : info.isAvailable();
	}

}
