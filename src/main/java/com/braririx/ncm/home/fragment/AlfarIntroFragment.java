/*
 * Builds a home page of AI stock-picking content: a horizontal robot list, buy-signal and
 * sell-signal lists, and a monthly income list, each filled from its own Volley JSON request.
 * onCreateView fixes the order: setViews binds the views, starts the robot and signal requests and
 * wires the income RecyclerView; setListeners attaches click handlers; initData creates the buy
 * and sell adapters and requests the first income page. All requests go through the
 * application-wide request queue, and their responses write into lists that the adapters hold.
 * Taps either open other screens or, for robots, first check the stored user level.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.discovery.activity.AI_MaiChu_XinHao_Activity;
import com.braririx.ncm.xuangu_discovery.activity.AI_MaiRu_XinHao_Activity;
import com.braririx.ncm.discovery.activity.GetSymBolsAI_Activity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.home.activity.AlfarIntroActivity;
import com.braririx.ncm.home.activity.RobotoInforActivity;
import com.braririx.ncm.home.adapter.AlfarStockFragmentBuyAdapter;
import com.braririx.ncm.home.adapter.AlfarStockFragmentSellAdapter;
import com.braririx.ncm.home.adapter.AlphaRobotAdapter;
import com.braririx.ncm.home.adapter.RevenueListAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.AlafrIntroItem;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.home.been.RobotoIntroItems;
import com.braririx.ncm.xuangu_discovery.activity.data.Title_Data;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.seldelor.open.sdk.ApiManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hosted by MainTab_twoActivity, which the fragment keeps in mActivity and uses as the context for
 * adapters, dialogs and navigation.
 */
public class AlfarIntroFragment extends PageFragment implements View.OnClickListener
{
	/**
	 * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
	 */
	private MainTab_twoActivity mActivity;
	
	/**
	 * Passed as refreshTag to execGetAlfarList by initData.
	 */
	private static final int REFRESH = 0;
	private static final int LOADMORE = 1;

	
	private ListView mLvNews;
	private TextView mTvBack;
	private TextView mTvTitle;
	
	private Drawable mDrawableProgress;
	private List<GameItem.DATABean> list;
	
	private RecyclerView mRecyclerView;
	private RevenueListAdapter mRevenueListAdapter;
	private ClassicsHeader mClassicsHeader;
	private ListView mLvBuy, mLvSell;
	/**
	 * Buy-signal rows. setViews assigns a list here first, then initData replaces it with the list
	 * the buy adapter is built on. The signal response fills that second list.
	 */
	public List<AlafrIntroItem.ListBean.BuyListBean> mDatas;
	private AlfarStockFragmentBuyAdapter mAdapter;
	/**
	 * Sell-signal rows, built in initData together with mAdapters, which displays them.
	 */
	public List<AlafrStockItem.ListBean> mDatasYPH;
	public List<AlafrIntroItem.ListBean.SellListBean> mDatass;

	private AlfarStockFragmentSellAdapter mAdapters;
	
	private TextView mTvStatusBar;
	private PullToRefreshListView mCvPTR;
	private ProgressBar mPbLoading;
	private TextView mTvBuyName1, mTvBuyName2, mTvBuyName3, mTvBuyStock1, mTvBuyStock2, mTvBuyStock3, mTvBuyClose1, mTvBuyClose2, mTvBuyClose3;
	private TextView mTvSellName1, mTvSellName2, mTvSellName3, mTvSellStock1, mTvSellStock2, mTvSellStock3, mTvSellClose1, mTvSellClose2, mTvSellClose3;
	private TextView mTvRobotRate1, mTvRobotRate2, mTvRobotRate3, mTvRobotName1, mTvRobotName2, mTvRobotName3;
	private Button mBtDetail,mBtOpen;
	private TextView mTvBuyTime, mTvSellTime;
	private SaleItem item;

	private Handler mHandler =new Handler();

	//AlpharRobot推荐
	private RecyclerView recyclerView;
	private AlphaRobotAdapter mAlphaRobotAdapter;
	private RobotoIntroItems.DataBean mRobot1 ,mRobot2 ,mRobot3;
	/**
	 * Filled in the same order as the items given to mAlphaRobotAdapter, so a clicked adapter
	 * position indexes the matching robot here.
	 */
	private List<RobotoIntroItems.DataBean> mRobots = new ArrayList<>();
	private ImageView mIvRobot1,mIvRobot2,mIvRobot3;
   	/**
     * Request queue
     */
    private RequestQueue mRequestQueue;

	private WebView mWvGoods;
	private LinearLayout mLlRobotB1,mLlRobotB2,mLlRobotB3;
	private TextView mTvIncom, mTvSellMore;
	public static ApiManager api;
	private TextView mTvZyxzMore;

	int start = 1;
	private boolean isFirstEnter = true;
	/**
	 * First page number for execGetAlfarList, reset to 1 in initData.
	 */
	private int page = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the hosting activity to be a MainTab_twoActivity. Any other host
		// throws ClassCastException here.
		mActivity = (MainTab_twoActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View contentView = inflater.inflate(R.layout.alfar_activity_service_intro, container, false);

		// setViews fires the network requests before initData has built the buy and sell adapters.
		// This works because Volley delivers responses later on the main thread, after
		// onCreateView has returned.
		setViews(contentView);

		setListeners();

		initData();

		return contentView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The back view empties the buy list and refreshes
		// its adapter. The two "more" views open the buy- and sell-signal screens with "buy" or
		// "sell". The third opens the symbol-picking screen.
		int ids = v.getId();
		if(R.id.tv_back == ids){
			mDatas.clear();
			mAdapter.notifyDataSetChanged();

		}else if (R.id.tv_income_moew == ids){  //AI选股
			AI_MaiRu_XinHao_Activity.intentMe(mActivity,"buy");

		} else if (R.id.tv_buylist_moew == ids){
			AI_MaiChu_XinHao_Activity.intentMe(mActivity,"sell");

		}else if (R.id.tv_income_zyxz_more == ids){
			//自营选股
			GetSymBolsAI_Activity.intentMe(mActivity);
		}

	}

	/**
	 * Shown when a robot is tapped by a user whose stored level is too low. Confirming calls
	 * exit() on the TCP data service, then opens registration. Cancelling only dismisses the
	 * dialog.
	 */
	private void alertToRegist() {
		new AlertDialog.Builder(mActivity)
				.setTitle("提示")
				.setMessage("权限不足，请注册账号再访问")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TCPDataService.getInstance().exit();
						MyApplication.getInstance().intentToRegistActivity(mActivity);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();

	}

	private void setViews(View view) {

		//AlphaRobot推荐机器人
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_robot);
		// This vertical manager is replaced three lines below. The horizontal LinearLayoutManager
		// set last is the one the robot list uses.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		mAlphaRobotAdapter = new AlphaRobotAdapter(getContext());
		recyclerView.setAdapter(mAlphaRobotAdapter);
		mAlphaRobotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos, long id) {
				// Reads "user_version" with default 1, so a user with no stored value counts as
				// level 1 and gets the registration prompt. Level 5 opens the payment screen.
				// Every other level opens the detail screen for mRobots.get(pos).
				if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 1 ||
                        MPreferences.getInstance(getContext()).getInt("user_version", 1) == 2){
                    alertToRegist();
                    return;
				}

				if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 5){
					ServicePayActivity.intentMe(getActivity(),1.0,"dd");
				}else {
					RobotoInforActivity.intentMe((BaseActivity) getActivity(), mRobots.get(pos));
				}
			}
		});

		mTvBack = (TextView) view.findViewById(R.id.tv_back);
		mTvStatusBar = (TextView) view.findViewById(R.id.tv_status_bar);
		mIvRobot1 = (ImageView) view.findViewById(R.id.iv_robot1);
		mIvRobot2 = (ImageView) view.findViewById(R.id.iv_robot2);
		mIvRobot3 = (ImageView) view.findViewById(R.id.iv_robot3);
		//二级界面
		mTvIncom = (TextView) view.findViewById(R.id.tv_income_moew);
		mTvSellMore = (TextView) view.findViewById(R.id.tv_buylist_moew);
		mLlRobotB1 = (LinearLayout) view.findViewById(R.id.ll_robot_b1);
		mLlRobotB2 = (LinearLayout) view.findViewById(R.id.ll_robot_b2);
		mLlRobotB3 = (LinearLayout) view.findViewById(R.id.ll_robot_b3);
		mLvBuy = (ListView) view.findViewById(R.id.lv_buy);
		mLvSell = (ListView) view.findViewById(R.id.lv_sell);
		mTvBuyName1 = (TextView) view.findViewById(R.id.tv_buy_name1);
		mTvBuyName2 = (TextView) view.findViewById(R.id.tv_buy_name2);
		mTvBuyName3 = (TextView) view.findViewById(R.id.tv_buy_name3);
		mTvBuyStock1 = (TextView) view.findViewById(R.id.tv_buy_stock1);
		mTvBuyStock2 = (TextView) view.findViewById(R.id.tv_buy_stock2);
		mTvBuyStock3 = (TextView) view.findViewById(R.id.tv_buy_stock3);
		mTvBuyClose1 = (TextView) view.findViewById(R.id.tv_time4);
		mTvBuyClose2 = (TextView) view.findViewById(R.id.ll_alfar_info1);
		mTvBuyClose3 = (TextView) view.findViewById(R.id.ll_alfar_info4);
		mTvBuyTime = (TextView) view.findViewById(R.id.buy_income);
		mTvSellTime = (TextView) view.findViewById(R.id.buy_list);
		//机器人
		mTvRobotRate1 = (TextView) view.findViewById(R.id.tv_robot1_rate);
		mTvRobotRate2 = (TextView) view.findViewById(R.id.tv_robot2_rate);
		mTvRobotRate3 = (TextView) view.findViewById(R.id.tv_robot3_rate);
		mTvRobotName1 = (TextView) view.findViewById(R.id.tv_robot1_name);
		mTvRobotName2 = (TextView) view.findViewById(R.id.tv_robot2_name);
		mTvRobotName3 = (TextView) view.findViewById(R.id.tv_robot3_name);
		mTvZyxzMore = (TextView) view.findViewById(R.id.tv_income_zyxz_more);


		view.findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				StockSearch_TwoActivity.intentMe(mActivity);
			}
		});
		view.findViewById(R.id.et_stock_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				StockSearch_TwoActivity.intentMe(mActivity);
			}

		});
		// A list is created here because execGetHomeIncomeList and GetAlfarInfoList are started
		// just below. initData later swaps in the list that the buy adapter uses.
		mDatas = new ArrayList<>();
		Calendar instance = Calendar.getInstance();
		instance.get(Calendar.MONTH);
		instance.get(Calendar.DAY_OF_MONTH);
		execGetHomeIncomeList();
		GetAlfarInfoList();
		View vg = view.findViewById(R.id.recyclerView);

		mRevenueListAdapter = new RevenueListAdapter(mActivity);
		// Builds a BaseStockInfo from the tapped income row's code and name and opens that stock's
		// chart screen.
		mRevenueListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, long id) {
				BaseStockInfo info = new BaseStockInfo();
				info.setStockCode(mRevenueListAdapter.getItem(position).getStock_code_type());
				info.setStockName(mRevenueListAdapter.getItem(position).getStock_name());
				IndividualStockActivity.intentMe(getActivity(),info);
			}
		});

		// mRecyclerView is assigned only when the layout view is a RecyclerView, and
		// addItemDecoration below uses that field.
		if (vg instanceof RecyclerView){
			RecyclerView recyclerView = (RecyclerView) vg;
			recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
			recyclerView.setAdapter(mRevenueListAdapter);
			mRecyclerView = recyclerView;
		}

		if (isFirstEnter){
			isFirstEnter = false;
		}

		mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
	}

	/**
	 * Requests the latest buy and sell signals from /Ai/getList with limit 3. The response
	 * replaces both signal lists.
	 */
	private void GetAlfarInfoList() {
		mRequestQueue = MyApplication.getInstance().getRequestQueue();

		UrlBuilder urlBuilder = new UrlBuilder();
		ServerManager serverManager = ServerManager.getInstance();
		// UrlBuilder joins the main server host, the path and the query parameters into one GET
		// URL.
		String url = urlBuilder.setHost(serverManager.getMainServer()).setPath("/Ai/getList")
				.append("limit","3")
				.append("apiversion", "1.0")
				.append("terminaltype", "android")
				.build();

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						String jsonObject = "";
						jsonObject = response.toString();
						Gson gson = new Gson();
						AlafrIntroItem item = gson.fromJson(jsonObject, AlafrIntroItem.class);
						List<AlafrIntroItem.ListBean.BuyListBean> list = new ArrayList<AlafrIntroItem.ListBean.BuyListBean>();                    //买入信号
						List<AlafrIntroItem.ListBean.SellListBean> lists = new ArrayList<AlafrIntroItem.ListBean.SellListBean>();           //卖出信号

						// The lists start empty and are taken from the response only when it has a
						// list section. So a successful reply without one clears both signal
						// lists.
						if(item!=null && item.getList()!=null) {
							list = item.getList().getBuyList();
							lists = item.getList().getSellList();
						}
						JYBLog.d("AlfarIntroActivity", jsonObject);
						// Lists and labels change only when the result field equals "1". Any other
						// value leaves the current rows as they are.
						if (item.getResult().equals("1")){
							mTvBuyTime.setText("AI选股");
							mTvSellTime.setText("AI选股");
							// The list is cleared and refilled in place rather than reassigned,
							// because the adapter holds this same list instance.
							// notifyDataSetChanged then redraws it.
							mDatas.clear();
							mDatas.addAll(list);
							mAdapter.notifyDataSetChanged();

							mDatass.clear();
							JYBLog.d("AlfarStockFragments+", jsonObject);
							mDatass.addAll(lists);
							mAdapters.notifyDataSetChanged();
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged, so the lists keep whatever they last showed.
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mRequestQueue.add(jsonObjectRequest);
	}

	private void setListeners() {
		mTvBack.setOnClickListener(this);
		mTvIncom.setOnClickListener(this);
		mTvSellMore.setOnClickListener(this);
		mLlRobotB1.setOnClickListener(this);
		mLlRobotB2.setOnClickListener(this);
		mLlRobotB3.setOnClickListener(this);
		mTvZyxzMore.setOnClickListener(this);

	}

	/**
	 * Loads an image through the shared Volley ImageLoader and sets its bitmap on the view.
	 * Volley's loader may call onResponse at once with a null bitmap when the image is not cached.
	 * In that case the view is cleared until a second callback brings the decoded bitmap.
	 */
	public void displayImage(final ImageView view, String url){
		JVolley.getVolley(mActivity).getImageLoader().get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

				view.setImageBitmap(response.getBitmap());
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * Creates the two lists the buy and sell adapters are built on and attaches those adapters to
	 * their ListViews. It then requests income page 1.
	 */
	private void initData(){
		mDatas = new ArrayList<AlafrIntroItem.ListBean.BuyListBean>();
		mAdapter = new AlfarStockFragmentBuyAdapter(mActivity, mLvBuy, mDatas);
		mLvBuy.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		mDatass = new ArrayList<AlafrIntroItem.ListBean.SellListBean>();
		mAdapters = new AlfarStockFragmentSellAdapter(mActivity, mLvSell, mDatass);
		mLvSell.setAdapter(mAdapters);
		mAdapter.notifyDataSetChanged();

		page = 1;
		execGetAlfarList(page,REFRESH);
	}

	private void initIntentData(){
	}

	/**
	 * Returns a fragment with no arguments. All content comes from the requests started in
	 * onCreateView.
	 */
	public static AlfarIntroFragment newInstance() {
		AlfarIntroFragment fragment = new AlfarIntroFragment();
		return fragment;
	}
	/**
	 * Opens AlfarIntroActivity with a right-in/left-out slide. overridePendingTransition must
	 * follow startActivity to apply to that transition.
	 */
	public static void intentMe(Activity activity) {
		Intent intent = new Intent(activity, AlfarIntroActivity.class);
		activity.startActivity(intent);

		activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the signals only when mDatas has not yet been created.
		if (mDatas == null) {
			GetAlfarInfoList();
		}
	}
	
	@Override
	public void onPageSelected() {
		
	}

	/**
	 * Fetches one page of the monthly income list from /Ai/getIncomeList, 3 rows per page,
	 * starting at pageIndex. On a result of "1", the rows are appended to mRevenueListAdapter, not
	 * swapped in.
	 */
	private void execGetAlfarList(int pageIndex, final int refreshTag){
		mRequestQueue = MyApplication.getInstance().getRequestQueue();

		UrlBuilder urlBuilder = new UrlBuilder();
		ServerManager serverManager = ServerManager.getInstance();
		String url = urlBuilder.setHost(serverManager.getMainServer()).setPath("/Ai/getIncomeList")
				.append("limit","3")
				.append("start",pageIndex)
				.append("reqtype","month")
				.append("apiversion", "1.0")
				.append("terminaltype", "android")
				.build();

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						String jsonObject = response.toString();
						Gson gson = new Gson();
						// Gson maps the JSON text onto AlafrStockItem by field name. Fields
						// missing from the reply are left null.
						AlafrStockItem item = gson.fromJson(jsonObject, AlafrStockItem.class);
						List<AlafrStockItem.ListBean> lists = item.getList(); //收益列表
						if(item.getResult().equals("1")){
							mRevenueListAdapter.addAll(lists);
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mRequestQueue.add(jsonObjectRequest);
	}
	/**
	 * Fetches the robot list from the robot server. Because a JSON body {"userId":"0"} is passed,
	 * Volley's JsonObjectRequest sends this as a POST.
	 */
	private void execGetHomeIncomeList(){
		mRequestQueue = MyApplication.getInstance().getRequestQueue();

		UrlBuilder urlBuilder = new UrlBuilder();

        String url =urlBuilder.setHost(ServerManager.getInstance().geAlfarRobotServer()).setPath("/api/ai/robot/list.json").build();

		Map map = new HashMap();
		map.put("userId","0");
        JSONObject jsonObject = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				JSONObject response = jsonObject;
				String jsonData = response.toString();
				RobotoIntroItems robotItem =new Gson().fromJson(jsonData,RobotoIntroItems.class);

                // mRobots is cleared and refilled from the same data handed to the adapter,
                // keeping click positions aligned with the robots list. Without data neither list
                // changes.
                if (robotItem.getData() != null) {
                    mRobots.clear();
                    mRobots.addAll(robotItem.getData());
                    // Converts the robot beans to Title_Data, the type the adapter takes, by
                    // serialising them to JSON and parsing that text back. Fields are matched only
                    // by JSON name.
                    mAlphaRobotAdapter.addAll(new Gson().<List<Title_Data>>fromJson(new Gson().toJson(robotItem.getData()), new TypeToken<List<Title_Data>>() {}.getType()));
                }
			}
		},new Response.ErrorListener() {
			// Errors are ignored, so the robot list stays empty or keeps its earlier contents.
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("Accept","application/json");
				param.put("Content-Type","application/json; charset=UTF-8");
				return param;
			}
		};

				mRequestQueue.add(jsonObjectRequest);
    }

	
}
