/*
 * Order-entry screen for a simulated trading account, used for buying or selling depending on the
 * "direct" argument. A stock is chosen either from the holdings list or from a search view. That
 * choice starts a quote lookup through TCPDataService on a background thread and a price-limit
 * request to the trade server over Volley. Each price edit then asks the server for the maximum
 * tradable quantity. Placing an order goes through checkOrderCondition, a confirm dialog and
 * execOrder, which clears the form on success. The callbacks share mStockInfo, used to drop
 * replies for a stock no longer selected, and mTradePower, where -1 means the quantity is not yet
 * known.
 */
package com.braririx.ncm.trade.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.ButtonUtil;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.ResStockHolding;
import com.braririx.ncm.datamanager.ResStockLimit;
import com.braririx.ncm.datamanager.ResTradePlaceOrder;
import com.braririx.ncm.datamanager.ResTradePower;
import com.braririx.ncm.datamanager.StockHoldingItem;
import com.braririx.ncm.datamanager.TradePower;
import com.braririx.ncm.datamanager.TradeProtocolParser;
import com.braririx.ncm.datamanager.socket.ResStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.view.StockBaoJiaViewHolder;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.trade.adapter.JYB_StockHoldingAdapter;
import com.braririx.ncm.trade.view.OrderConfirmDialog;
import com.braririx.ncm.trade.view.OrderInfo;
import com.braririx.ncm.trade.view.StockSearchViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 模拟交易买入，卖出界面
 */
public class JYB_OrderFragment extends PageFragment implements View.OnClickListener {
    private static final String TAG = "JYB_OrderFragment";
    /* stock view */
    private LinearLayout mLlOrder;
    private TextView mTvStockSearch;

    private ImageButton mIbAddPrice;
    private ImageButton mIbSubPrice;

    private EditText mEtPrice;
    private EditText mEtNumber;
    private Spinner mSpSeekNumber;

    private TextView mTvMaxPrice;
    private TextView mTvMinPrice;
    private TextView mTvLot;
    private TextView mTvMaxPower;
    private TextView mTvTradePowerTitle;

    private Button mBtOrder;
    private RelativeLayout mRlSearch;

    private ListView mLvStockHolding;


    /* util */
    private int mTradePower = -1;//当前最大可买或可卖数量
    /**
     * Set once from the "direct" argument. Value 1 makes power replies use max_buy and the quote
     * fill in the first buy price; any other value uses max_sell and the first sell price. Value 2
     * switches the button and title labels to selling.
     */
    private int mDirect;//买入？还是卖出？
    /**
     * Currently selected stock, or null when none is chosen. Replaced by a holding selection or a
     * search result, and reset to null by execClear. A null value blocks ordering in
     * checkOrderCondition, and every reply callback checks it before touching the form.
     */
    private BaseStockInfo mStockInfo;
    private StockBaoJiaViewHolder mBaoJiaViewHolder;
    private StockSearchViewHolder mStockSearchViewHolder;
    /**
     * Singleton shared with the rest of the app; only called from doInBackground in
     * execGetStockReport, so quote lookups never block the UI thread.
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    private ProgressBar mPbLoading;
    private JYB_StockHoldingAdapter mStockHoldingAdapter;
    /**
     * Bundle key under which newInstance stores the account id that initArgument later reads back.
     */
    public static final String ACC_ID = "acc_id";
    private String accId;//这个东西实际是处理模拟资金账户的
    /**
     * Set by the cast in onAttach, so attaching to any other Activity type throws
     * ClassCastException. It is null after onDetach, while Volley or AsyncTask callbacks may still
     * pass it to MToast.
     */
    private JYB_MainTradeActivity mActivity;
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (JYB_MainTradeActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        // initArgument must run before setViews, because setViews reads mDirect to pick the button
        // and title labels. setViews must in turn run before setListeners, which needs the found
        // views.
        View view = inflater.inflate(R.layout.jyb_fragment_order, container, false);
        initArgument();
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    /**
     * Loads the account's holdings into the list and runs on every onResume. The account id is
     * sent twice: as a URL query parameter and as a POST form field from getParams. The progress
     * bar stays up until either the success or the error listener runs.
     */
    public void execGetStockHolding() {
        mPbLoading.setVisibility(View.VISIBLE);
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer()).setPath("/Trade/Holding")
                .append("account_id", accId).build();
        JYBLog.e(TAG, url + " 获取股票持仓 ");
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mPbLoading.setVisibility(View.GONE);
                try {
                    JYBLog.e(TAG, " 获取股票持仓 1");
                    ResStockHolding resTradePower = TradeProtocolParser.parseStockHolding(s);
                    JYBLog.e(TAG, " 获取股票持仓 3" + JYB_OrderFragment.this.isResumed());
                    JYBLog.e(TAG, " 获取股票持仓 4" + resTradePower.result);
                    // Results arriving while the fragment is paused or hidden are dropped, as are
                    // replies whose result code is not 1; in both cases the list keeps its old
                    // rows.
                    if (JYB_OrderFragment.this.isResumed() && resTradePower.result == 1) {
                        mStockHoldingAdapter.updateData(resTradePower.mDatas);
                        mStockHoldingAdapter.updateData(resTradePower.mDatas);
                    }
                } catch (JSONException e) {
                    JYBLog.e(TAG, " 获取股票持仓 JSONException " + e.getMessage());
                    // Only a JSONException from parsing reaches this toast; network failures go to
                    // the error listener below.
                    MToast.toast(mActivity, "获取持仓失败:" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPbLoading.setVisibility(View.GONE);
                JYBLog.e(TAG, " 获取股票持仓 2");
                MToast.toast(mActivity, volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("account_id", accId);
                return map;
            }
        };
        JVolley.getVolley(mActivity).addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.tv_stock_search == i) {
            // Opening the search hides the order panel; both search callbacks in initKeyBoard make
            // it visible again. A new search view holder is obtained on every tap.
            mLlOrder.setVisibility(View.GONE);
            initKeyBoard();
            mStockSearchViewHolder.showSearchView();
        } else if (R.id.ib_add_price == i) {
            // The price steps by one cent. performAddOrSubPrice rewrites the field, which in turn
            // fires the price watcher and a new power request.
            performAddOrSubPrice(0.01f);
        } else if (R.id.ib_sub_price == i) {
            performAddOrSubPrice(-0.01f);
        } else if (R.id.bt_order == i) {
            // The form is validated before the click-rate check, so an invalid form always shows
            // its message. The order proceeds only when ButtonUtil.isFastClick returns true;
            // otherwise the time is logged and the tap ignored.
            if (!checkOrderCondition()) {
                return;
            }
            if (!ButtonUtil.isFastClick()) {
                JYBLog.d(TAG, System.currentTimeMillis() + "");
                return;
            }
            // The order is built from the form text at tap time, with 0 passed as the default for
            // price and quantity. The stock code loses its market prefix, the same form the trade
            // server requests use.
            final OrderInfo orderInfo = new OrderInfo(mStockInfo.mStockName,
                    MarketUtil.getStockCodeNoPrefix(mStockInfo.mStockCode),
                    NumberUtil.getFloat(mEtPrice.getText().toString(), 0f),
                    NumberUtil.getInt(mEtNumber.getText().toString(), 0),
                    mDirect);
            // Only the dialog's order callback sends anything to the server. Cancel leaves the
            // form and the selected stock untouched.
            OrderConfirmDialog orderDialog = new OrderConfirmDialog(mActivity, orderInfo, new OrderConfirmDialog.OnOrderListener() {
                @Override
                public void order(OrderInfo orderInfo) {
                    execOrder(orderInfo);
                }

                @Override
                public void cancel() {
                }
            });
            orderDialog.show();
        }
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // Holdings are refetched on every resume, so the list reflects orders filled while the
        // screen was away.
        execGetStockHolding();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void initArgument() {
        // Both values come from the bundle written by newInstance; a fragment created without it
        // has null arguments, and this throws a NullPointerException.
        mDirect = getArguments().getInt("direct");
        accId = getArguments().getString(ACC_ID);
    }

    private void setViews(View view) {
        mLlOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        mTvStockSearch = (TextView) view.findViewById(R.id.tv_stock_search);
        mIbAddPrice = (ImageButton) view.findViewById(R.id.ib_add_price);
        mIbSubPrice = (ImageButton) view.findViewById(R.id.ib_sub_price);
        mEtPrice = (EditText) view.findViewById(R.id.et_price);
        mEtNumber = (EditText) view.findViewById(R.id.et_number);
        mTvMaxPrice = (TextView) view.findViewById(R.id.tv_max_price);
        mTvMinPrice = (TextView) view.findViewById(R.id.tv_min_price);
        mTvLot = (TextView) view.findViewById(R.id.tv_lot);
        mTvMaxPower = (TextView) view.findViewById(R.id.tv_power);
        mTvTradePowerTitle = (TextView) view.findViewById(R.id.tv_power_title);
        mSpSeekNumber = (Spinner) view.findViewById(R.id.sp_number_picker);
        mBtOrder = (Button) view.findViewById(R.id.bt_order);
        mRlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        View baojiaView = view.findViewById(R.id.cv_baojia);
        // Tapping a price level in the quote panel writes it with two decimals. Through the price
        // watcher this also refreshes the maximum tradable quantity.
        mBaoJiaViewHolder = new StockBaoJiaViewHolder(mActivity, baojiaView, new StockBaoJiaViewHolder.OnSelectPriceListener() {
            @Override
            public void onSelectPrice(float price) {
                mEtPrice.setText(NumberUtil.formatFloat(price, "0.00"));
            }
        });
        mLvStockHolding = (ListView) view.findViewById(R.id.lv_stockholding);
        // A holding row becomes the selected stock with an empty type. The code is kept as the
        // holding reports it; the quote request gets it whole, while the limit request gets it
        // with the prefix stripped.
        mStockHoldingAdapter = new JYB_StockHoldingAdapter(mActivity, new ArrayList<StockHoldingItem>(), new JYB_StockHoldingAdapter.OnSelectItemListener() {
            @Override
            public void onSelect(StockHoldingItem stock) {
                mStockInfo = new BaseStockInfo();
                mStockInfo.mStockCode = stock.stock_code;
                JYBLog.d(TAG, mStockInfo.mStockCode + "  模拟交易选中股票代码");
                JYBLog.d(TAG, mStockInfo.mStockName + ", " + mStockInfo.mStockCode);
                mStockInfo.mStockName = stock.stock_name;
                mStockInfo.mStockType = "";
                // The quantity and power are reset before new requests go out. A power reply for
                // the previous stock is then filtered by the code check in execGetBuyPower and
                // cannot repopulate the fields.
                clearHisStockInfo();
                mTvStockSearch.setText(mStockInfo.mStockName + "(" + MarketUtil.getStockCodeNoPrefix(mStockInfo.mStockCode) + ")");
                execGetStockReport(mStockInfo.mStockCode);
                execGetPriceLimit(MarketUtil.getStockCodeNoPrefix(mStockInfo.mStockCode));
            }
        });
        mLvStockHolding.setAdapter(mStockHoldingAdapter);
        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        // Only value 2 gets the sell labels; every other direction value shows the buy labels.
        if (mDirect == 2) {
            mBtOrder.setText("卖出");
            mTvTradePowerTitle.setText("可卖数量");
        } else {
            mBtOrder.setText("买入");
            mTvTradePowerTitle.setText("可买数量");
        }
    }

    private void setListeners() {
        mTvStockSearch.setOnClickListener(this);
        mIbAddPrice.setOnClickListener(this);
        mIbSubPrice.setOnClickListener(this);
        mBtOrder.setOnClickListener(this);

        // Every change to the price field triggers a power request once a stock is selected,
        // whether typed, stepped, picked from the quote or set by execGetStockReport. No request
        // is sent while mStockInfo is null.
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mStockInfo != null) {
                    execGetBuyPower();
                }
            }
        });

        mSpSeekNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Until a power reply arrives (mTradePower == -1), choosing a fraction does
                // nothing and the quantity field keeps its text.
                if (mTradePower == -1) {
                    return;
                }
                // The power is converted to whole lots of 100 with integer division, then each
                // fraction is taken in lots. For example, mTradePower 1250 gives 12 lots;
                // positions 1 to 4 then give 300, 400, 600 and 1200. Position 0 always gives one
                // lot of 100, whatever the power.
                int power = mTradePower / 100;
                switch (position) {
                    case 0:
                        mEtNumber.setText("100");
                        break;
                    case 1:
                        mEtNumber.setText(power / 4 * 100 + "");
                        break;
                    case 2:
                        mEtNumber.setText(power / 3 * 100 + "");
                        break;
                    case 3:
                        mEtNumber.setText(power / 2 * 100 + "");
                        break;
                    case 4:
                        mEtNumber.setText(power * 100 + "");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void editStockNumber() {

    }


    private void initData() {
    }


    public void initKeyBoard() {
        // The search view lives in mRlSearch. A pick adopts the search result as the selected
        // stock, resets quantity and power, restores the order panel and starts the quote and
        // limit requests, just as a holding selection does.
        mStockSearchViewHolder = StockSearchViewHolder.getStockSearchViewHolder(mActivity, mRlSearch, new StockSearchViewHolder.StockSerchCallback() {
            @Override
            public void onSelectItem(BaseStockInfo stockInfo) {
                mStockInfo = stockInfo;
                clearHisStockInfo();
                mStockSearchViewHolder.hideSearchView();
                mLlOrder.setVisibility(View.VISIBLE);
                JYBLog.d(TAG + "手动搜索", stockInfo.mStockName + ", " + stockInfo.mStockCode);
                mTvStockSearch.setText(stockInfo.mStockName + "(" + MarketUtil.getStockCodeNoPrefix(stockInfo.mStockCode) + ")");
                execGetStockReport(mStockInfo.mStockCode);
                execGetPriceLimit(MarketUtil.getStockCodeNoPrefix(mStockInfo.mStockCode));
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the search and restores the panel; the previous selection
                // and form values remain.
                mStockSearchViewHolder.hideSearchView();
                mLlOrder.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Adds b to the current price, never going below 0. Empty or non-numeric text makes parseFloat
     * throw, and the catch swallows it, so the step buttons do nothing until a price is present.
     * Example: "10.00" plus 0.01 becomes "10.01"; any float rounding is absorbed by the "0.00"
     * format.
     */
    private void performAddOrSubPrice(float b) {
        try {
            float price = Float.parseFloat(mEtPrice.getText().toString());
            price += b;
            if (price < 0) {
                price = 0;
            }
            mEtPrice.setText(NumberUtil.formatFloat(price, "0.00"));
            // Keeps the cursor at the end of the rewritten text so further typing appends.
            mEtPrice.setSelection(mEtPrice.getText().length());
        } catch (Exception e) {

        }
    }


    /**
     * Sends the order confirmed in the dialog as a form POST. Result code 1 shows success and
     * clears the form through execClear; any other code shows the server's message. Unlike the
     * holdings request, the reply is applied whether or not the fragment is resumed.
     */
    public void execOrder(final OrderInfo info) {
        mPbLoading.setVisibility(View.VISIBLE);
        final String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer()).setPath("/Trade/PlaceOrder").build();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mPbLoading.setVisibility(View.GONE);
                JYBLog.e(TAG, url + "--->" + s);
                try {
                    ResTradePlaceOrder orderResult = TradeProtocolParser.parsePlaceOrder(s);
                    if (orderResult.result == 1) {
                        MToast.toast(mActivity, "下单成功");
                        execClear();
                    } else {
                        JYBLog.e(TAG, "下单失败0--->" + orderResult.msg);
                        MToast.toast(mActivity, "下单失败：" + orderResult.msg);
                    }
                } catch (JSONException e) {
                    JYBLog.e(TAG, "下单失败JSONException--->" + e.getMessage());
                    MToast.toast(mActivity, "下单失败:" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPbLoading.setVisibility(View.GONE);
                JYBLog.e(TAG, "W下单失败error--->" + volleyError.getMessage());
                MToast.toast(mActivity, "下单失败：" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("account_id", accId);
                map.put("stock_code", info.stockCode);
                // The direction is sent as its decimal string, for example "1". The price type is
                // the fixed value "SL", and price and number come from String.valueOf of the
                // dialog's values.
                map.put("direct", info.dir + "");
                map.put("price_type", "SL");
                map.put("price", String.valueOf(info.price));
                map.put("number", String.valueOf(info.number));
                return map;
            }
        };
        JVolley.getVolley(mActivity).addToRequestQueue(request);
    }


    /**
     * Fetches the daily up and down limits for a code given without its market prefix. Network
     * errors are ignored and leave the limit fields as they were, "--" after execClear.
     */
    public void execGetPriceLimit(final String stockCode) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer()).setPath("/Trade/StockLimit").build();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResStockLimit resStockLimit = TradeProtocolParser.parseStockLimit(s);
                // The limit reply is applied only if it names the stock that is still selected,
                // compared without the market prefix, because several lookups can be in flight at
                // once. A reply after the form was cleared is dropped.
                if (resStockLimit.result == 1 && mStockInfo != null && resStockLimit.mData.stock_code.equals(MarketUtil.getStockCodeNoPrefix(mStockInfo.mStockCode))) {
                    mTvMaxPrice.setText(NumberUtil.formatFloat(resStockLimit.mData.uplimit, "0.00"));
                    mTvMinPrice.setText(NumberUtil.formatFloat(resStockLimit.mData.downlimit, "0.00"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("stock_code", stockCode);
                return map;
            }
        };
        JVolley.getVolley(mActivity).addToRequestQueue(request);
    }

    /**
     * Resets the form after a successful order. The selected stock and power go back to their
     * empty states, so later quote, limit or power replies for the old stock fail their stock
     * checks and are not applied. Emptying the price also fires the price watcher while mStockInfo
     * is still set.
     */
    public void execClear() {
        mTvStockSearch.setText("");
        mEtNumber.setText("");
        mEtPrice.setText("");
        mTvMaxPrice.setText("--");
        mTvMinPrice.setText("--");
        mTvMaxPower.setText("--");
        mStockInfo = null;
        mTradePower = -1;//置空
    }

    /**
     * Checks only that a stock is chosen and that price and quantity are non-empty. Numeric
     * ranges, lot size and the maximum quantity are left to the server's order reply.
     */
    public boolean checkOrderCondition() {
        if (mStockInfo == null) {
            MToast.toast(mActivity, "请选择一只股票");
            return false;
        }
        if ("".equals(mEtPrice.getText().toString())) {
            MToast.toast(mActivity, "价格不能为空");
            return false;
        }
        if ("".equals(mEtNumber.getText().toString())) {
            MToast.toast(mActivity, "数量不能为空");
            return false;
        }
        return true;
    }


    /**
     * Requests the maximum quantity that can be traded at the current price. It relies on
     * mStockInfo being non-null, which the price watcher ensures before calling. It returns
     * without a request when the price text parses to zero or less.
     */
    public void execGetBuyPower() {
        if ("".equals(mEtPrice.getText())) {
            return;
        }
        if (NumberUtil.getFloat(mEtPrice.getText().toString(), 0f) <= 0) {
            return;
        }
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer()).setPath("/Trade/TradePower").build();
        // The code and price are captured at send time; getParams sends these copies, and the
        // reply handler compares the code against the stock selected when the reply arrives.
        final String code = MarketUtil.getStockCodeNoPrefix(mStockInfo.mStockCode);
        final String price = mEtPrice.getText().toString();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResTradePower resTrade = TradeProtocolParser.parseTradePower(s);
                if (resTrade.result == 1 && resTrade.mDatas.size() > 0) {
                    TradePower tradePower = resTrade.mDatas.get(0);
                    // The code was captured when the request was sent. A late reply for a stock
                    // that has since been replaced is dropped, so the shown power always belongs
                    // to the selected stock; none once a placed order cleared the form.
                    if (mStockInfo != null && code.equals(MarketUtil.getStockCodeNoPrefix(mStockInfo.mStockCode))) {
                        if (mDirect == 1) {
                            mTradePower = tradePower.max_buy;
                            mTvMaxPower.setText(tradePower.max_buy + "");
                        } else {
                            mTradePower = tradePower.max_sell;
                            mTvMaxPower.setText(tradePower.max_sell + "");
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("account_id", accId);
                map.put("stock_code", code);
                map.put("price", price);
                return map;
            }
        };
        JVolley.getVolley(mActivity).addToRequestQueue(request);
    }

    /**
     * Loads the stock's quote on the thread pool, so several lookups can run at once after quick
     * reselection. Replies are applied only while resumed and only if the returned code equals the
     * requested one; otherwise a busy message is shown. Here success is mResult == 0, unlike the
     * server replies, which use result == 1.
     */
    public void execGetStockReport(final String stockCode) {
        new AsyncTask<Void, Void, ResStockReportInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected ResStockReportInfo doInBackground(Void... voids) {
                return mDataService.getStockReportInfo(stockCode);
            }

            @Override
            protected void onPostExecute(ResStockReportInfo res) {
                super.onPostExecute(res);
                mPbLoading.setVisibility(View.GONE);
                JYBLog.d(TAG, res.mReport.mStockCode + "请求返回的股票代码");
                if (isResumed()) {
                    if (!res.mReport.mStockCode.equals(stockCode)) {
                        MToast.toast(mActivity, "网络繁忙");
                        return;
                    }
                    if (res.mResult == 0) {
                        mBaoJiaViewHolder.updateData(res.mReport);
                        // A successful quote sets the quantity to one lot. It prices the order at
                        // the top bid for direction 1 and at the top ask otherwise, and that price
                        // change starts a power request through the watcher.
                        mEtNumber.setText("100");
                        mEtNumber.setSelection(mEtNumber.getText().length());
                        if (mDirect == 1) {
                            mEtPrice.setText(NumberUtil.formatFloat(res.mReport.mBuyPrice[0], "0.00"));
                        } else {
                            mEtPrice.setText(NumberUtil.formatFloat(res.mReport.mSellPrice[0], "0.00"));
                        }
                        mEtPrice.setSelection(mEtPrice.getText().length());
                    } else {
                        MToast.toast(mActivity, "获取数据失败");
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called whenever a new stock is chosen. It resets the quantity to one lot and the power to
     * unknown. The price and limits stay until the new quote and limit replies replace them.
     */
    private void clearHisStockInfo() {
        mEtNumber.setText("100");
        mTvMaxPower.setText("--");
        mTradePower = -1;
    }

    /**
     * Factory that stores direction and account id as arguments; initArgument reads them back in
     * onCreateView, and Android keeps arguments when it recreates the fragment.
     */
    public static JYB_OrderFragment newInstance(int direct, String accId) {
        JYBLog.i(TAG, "newInstance");
        JYB_OrderFragment orderFragment = new JYB_OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("direct", direct);
        bundle.putString(ACC_ID, accId);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }
}
