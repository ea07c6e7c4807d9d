/*
 * Shows page 1 (20 rows) of the list rows for the department name held by the host
 * YebDetailActivity, in a pull-to-refresh HVListView. onCreateView finds the views, then initData
 * creates mDatas and the adapter and shows the name in the header. On every resume the spinner
 * appears, and 200 ms later a search by department replaces the rows. onDetach nulls mActivity,
 * and the delayed runnable checks for that before it requests. newInstance stores the code, date
 * and transcode as arguments read by initArgument.
 */
package com.braririx.ncm.me.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.HVListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshHVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.simulationtraders.GeGuItemDetailHoldin;
import com.braririx.ncm.datamanager.simulationtraders.SimulationtradersHolding;
import com.braririx.ncm.datamanager.simulationtraders.SimulationtradersHolding.ListBean;
import com.braririx.ncm.me.activity.YebDetailActivity;
import com.braririx.ncm.me.adapter.SimulationTradersHoldingAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YeBItemDetailsFragmet extends Fragment {

	//控件
	private YebDetailActivity mActivity;
	private PullToRefreshHVListView mCvPTR;
	private HVListView mHlvStockHolding;
	private SimulationTradersHoldingAdapter mLohbdDatlHoldingAdapter; //自定义适配器
	private ProgressBar mPbLoading;
	private TextView mSname;
	private TextView mSpj;
	private TextView mCjl;
	private TextView mZdf;
	private TextView mCje;
	private TextView mCtypedes;
	//数据
	private RequestQueue mRequestQueue;
	private static final String TAG = "GeGuItemDetailsFragmet";
	/**
	 * Created with the fragment on the main thread, so posted runnables run on that thread.
	 */
	private Handler mHandler = new Handler();
	private GeGuItemDetailHoldin.StockinfoBean mStockinfo;
	private List<ListBean> mDatas;
	private String mScode;
	private String mTradedate;
	private Double mTRANSCODE;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException under any other host activity.
		mActivity = (YebDetailActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		JYBLog.i(TAG, "onDetach");
		// The delayed request in onResume checks this null and does nothing after detach.
		mActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		JYBLog.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.me_fragment_yybjymx, container, false);
		setViews(view);
		setListeners();
		// Must follow setViews, because initData sets the adapter on mHlvStockHolding and text on
		// mSname.
		initData();
		return view;
	}

	//读取传入的参数
	private void initArgument() {
		// getArguments() returns null unless the fragment was built by newInstance or given
		// arguments.
		mScode = getArguments().getString("SCODE");
		mTradedate = getArguments().getString("TRADEDATE");
		// getDouble yields 0.0 when the key is missing.
		mTRANSCODE = getArguments().getDouble("TRANSCODE");
		JYBLog.d("mScode",mScode);
		JYBLog.d("mTradedate",mTradedate);
		JYBLog.d("mTRANSCODE",mTRANSCODE + "");
	}

	@Override
	public void onResume() {
		JYBLog.i(TAG, "onResume");
		super.onResume();
		mPbLoading.setVisibility(View.VISIBLE);
		// Each resume fetches page 1 again, 200 ms after the spinner is shown.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mActivity == null) {
					return;
				}
				JYBLog.d(TAG,mActivity.mDepartmentName);
				initGuItemDetailData(mActivity.mDepartmentName);
			}
		}, 200);
	}

	/**
	 * 按营业部搜索龙虎榜数据
	 */
	private void initGuItemDetailData(String depart) {
		// 创建请求队列
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		try {
			// URLEncoder encodes spaces as '+', and these are turned into %20, so "A B" becomes
			// "A%20B". If encoding failed, the raw name would be used.
			depart = URLEncoder.encode(depart, "utf-8").replaceAll("\\+","%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		UrlBuilder builder = new UrlBuilder();
		String url = builder.setHost(ServerManager.getInstance().getMainServer())
				.setPath("/getSearchLHBList")
				.append("searchtype","depart").append("searchname","" +depart.trim())
				.append("start", "1").append("limit", "20")
				.build();
		JYBLog.d(TAG,url + " ************666***********");
		// Method 0 is Volley's GET. The cast picks the JSONObject-body constructor over the
		// String-body one.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, url, (JSONObject)null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				String responseStr = arg0.toString();
				Gson gson = new Gson();
				// No result code is checked here; whatever list the response holds replaces the
				// rows.
				SimulationtradersHolding data = gson.fromJson(responseStr,SimulationtradersHolding.class);
				List<ListBean> list =  data.getList();
				// The list is cleared before the rows of page 1 are added to mDatas.
				mDatas.clear();
				mDatas.addAll(list);
				mLohbdDatlHoldingAdapter.notifyDataSetChanged();
				mCvPTR.onRefreshComplete();
				mPbLoading.setVisibility(View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				// Errors are logged under the literal tag "TAG", and the refresh indicator and
				// spinner are cleared.
				Log.e("TAG", volleyerror.getMessage(), volleyerror);
				mCvPTR.onRefreshComplete();
				mPbLoading.setVisibility(View.GONE);
			}
		});
		mRequestQueue.add(jsonObjectRequest);
	}

	private void setListeners() {
	}

	private void setViews(View view) {
		mCvPTR = (PullToRefreshHVListView) view.findViewById(R.id.cv_ptrs);
		mCvPTR.setMode(Mode.BOTH);

		mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
		// Hidden until onResume shows it for the request.
		mPbLoading.setVisibility(View.GONE);

		final View headers = mActivity.getLayoutInflater().inflate(R.layout.fragment_longhbd_ggxq, null);
		LinearLayout mListHead = (LinearLayout) headers.findViewById(R.id.ll_table_head);
		mHlvStockHolding = mCvPTR.getRefreshableView();
		//设置headerView到Listview中
		mHlvStockHolding.addHeaderView(headers);
		//设置竖向listview
		mHlvStockHolding.mListHead = mListHead;
		//headers中的ScrollView的ID
		mHlvStockHolding.mScrollViewId = R.id.ll_table_content;
		mHlvStockHolding.setScrollOffset(180);

		mSname = (TextView) view.findViewById(R.id.longhbdmx_tv_sname);
		mSpj = (TextView) view.findViewById(R.id.longhbdmx_tv_spj);
		mCjl = (TextView) view.findViewById(R.id.longhbdmx_tv_cjl);
		mZdf = (TextView) view.findViewById(R.id.longhbdmx_tv_zdf);
		mCje = (TextView) view.findViewById(R.id.longhbdmx_tv_cje);
		mCtypedes = (TextView) view.findViewById(R.id.longhbdmx_tv_ctypedes);
	}

	private void initData() {
		// The header shows the activity's department name, the same value used as the search term.
		mSname.setText(mActivity.mDepartmentName);
		mDatas = new ArrayList<ListBean>();
		mLohbdDatlHoldingAdapter = new SimulationTradersHoldingAdapter(mActivity, mHlvStockHolding, mDatas);
		mHlvStockHolding.setAdapter(mLohbdDatlHoldingAdapter);
	}

	/**
	 * Packs the code, date and transcode into the arguments Bundle under the keys initArgument
	 * reads.
	 */
	public static YeBItemDetailsFragmet newInstance(String scode, String data, double transcode) {
		JYBLog.i(TAG, "newInstance");
		YeBItemDetailsFragmet fragment = new YeBItemDetailsFragmet();
		Bundle args = new Bundle();
		args.putString("SCODE", scode);
		args.putString("TRADEDATE", data);
		args.putDouble("TRANSCODE", transcode);
		fragment.setArguments(args);
		return fragment;
	}

}
