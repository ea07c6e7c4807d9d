/*
 * Lists a user's stock subscriptions as heading, footer, subscribed and history rows chosen by
 * each item's type, and moves items between the subscribed and history states through two POST
 * requests. On a successful cancel, the item becomes a history row at the end of the list, and its
 * local record moves from the list keyed by the user id plus "1" to the list keyed by the plain
 * user id. Re-subscribing reverses both moves and puts the item back at index 1. Deleting a
 * history row changes only the local store and the list.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.DialogHelper;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.SubscrimeItem;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SubscrimeSockAdapter extends BaseRecyclerAdapter<SubscrimeItem.ListBean> {
    private static final String TAG = "SubscrimeSockAdapter";
    /**
     * Types 1 and 3 both build a TopViewHolder on the same heading layout, so they look the same;
     * type 2 is a history row and type 4 a footer showing the stock name.
     */
    private static final int VIEW_TYPE_MID = 1;     //头部布局
    private static final int VIEW_TYPE_HISTORY = 2;     //历史布局
    private static final int VIEW_TYPE_TOP = 3;
    private static final int VIEW_TYPE_BOTTOM = 4;
    private Context mContext;
    /**
     * Read once when the adapter is built, unlike the request bodies, which read the id again on
     * every send; a missing id gives 0. Local lists are keyed by string concatenation, e.g. uid 42
     * gives "42" for one list and "421" for the other.
     */
    int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);
    /**
     * Local store for the user's stock lists, shared by both server callbacks and the history
     * delete button.
     */
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(MyApplication.getInstance());

    public SubscrimeSockAdapter(Context context) {
        super(context, 0);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {

        // Item types 1 to 4 are returned as the view type; anything else falls through to the base
        // adapter.
        if (mItems.get(position).getType() == VIEW_TYPE_TOP) {
            return VIEW_TYPE_TOP;
        }
        if (mItems.get(position).getType() == VIEW_TYPE_BOTTOM) {
            return VIEW_TYPE_BOTTOM;
        }
        if (mItems.get(position).getType() == VIEW_TYPE_MID) {
            return VIEW_TYPE_MID;
        }
        if (mItems.get(position).getType() == VIEW_TYPE_HISTORY) {
            return VIEW_TYPE_HISTORY;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TOP) {
            return new SubscrimeSockAdapter.TopViewHolder(mInflater.inflate(R.layout.item_top_history_destail,null));

        }  if (viewType == VIEW_TYPE_BOTTOM) {
            return new SubscrimeSockAdapter.BottomViewHolder(mInflater.inflate(R.layout.item_list_clear_search,null));

        } if (viewType == VIEW_TYPE_MID) {
            return new SubscrimeSockAdapter.TopViewHolder(mInflater.inflate(R.layout.item_top_history_destail,null));

        }

        if (viewType == VIEW_TYPE_HISTORY) {
            return new SubscrimeSockAdapter.HistoryBottomViewHolder(mInflater.inflate(R.layout.list_item_history_subscrime,null));
        }

        return new SubscrimeSockAdapter.SubscrimeViewHolder(mInflater.inflate(R.layout.list_item_subscrime, null));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, SubscrimeItem.ListBean item, int position) {

        if(holder.getItemViewType()== VIEW_TYPE_TOP){
            TopViewHolder topViewHolder =(TopViewHolder)holder;
            topViewHolder.bind(item);
        }
        if(holder.getItemViewType()== VIEW_TYPE_BOTTOM){
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            bottomViewHolder.bind(item);

        }
        if(holder.getItemViewType()== VIEW_TYPE_MID){
            TopViewHolder topViewHolder =(TopViewHolder)holder;
            topViewHolder.bind(item);
        }
        if(holder.getItemViewType()== VIEW_TYPE_HISTORY){
            HistoryBottomViewHolder bottomViewHolder = (HistoryBottomViewHolder) holder;
            bottomViewHolder.bind(item);
        }
        // Only view type 0 gets a subscribed row bound; a fallback type other than 0 would be
        // created but left blank.
        if (holder.getItemViewType() == 0) {
            SubscrimeViewHolder searchViewHolder = (SubscrimeViewHolder) holder;
            searchViewHolder.bind(item);

        }
    }


    /**
     * 取消订阅
     */
    public void requestData(final SubscrimeItem.ListBean listBean) {
        // The host is looked up from ServerManager each time this runs.
        String path = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath(
                "/Ai/deleteSubscribe").build();
        StringRequest request = new StringRequest(Request.Method.POST, path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is only logged, not checked, so any response Volley
                        // delivers as a success is treated as a completed cancellation.
                        JYBLog.e(TAG,    "onResponse" + response);
                        // Type 2 turns the row into a history row. Removing it and re-adding it at
                        // getCount() moves it to the end, because getCount() is read after the
                        // removal.
                        listBean.setType(2);
                        removeItem(listBean);
                        addItem(getCount(),listBean);


                        // Copies code and name into a stock record tagged with uid "-6", the same
                        // tag used by the other two local writes here.
                        BaseStockInfo baseStockInfo = new BaseStockInfo();

                        baseStockInfo.setStockCode(listBean.getStock_code());
                        baseStockInfo.setStockName(listBean.getStock_name());
                        baseStockInfo.setUid("-6");
                        // Deleting from the uid+"1" list and inserting into the uid list mirrors
                        // requestAddData, which does the opposite.
                        mMyStockService.deleteMyStocks(uid+"1",baseStockInfo);
                        mMyStockService.insertSingleMyStock(uid+"", baseStockInfo);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the row stays as it was and the user sees no change.
                JYBLog.e(TAG,    "onErrorResponse" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields userid and stockcode; the user id is reread from preferences
                // here, defaulting to 0.
                int userId = MPreferences.getInstance(mContext).getInt("user_ID", 0);

                Map<String, String> map = new HashMap<>();
                map.put("userid", userId + "");
                map.put("stockcode", listBean.getStock_code());
                return map;
            }
        };
        JVolley.getVolley(mContext).addToRequestQueue(request);
    }

    /**
     * 添加订阅
     */
    public void requestAddData(final SubscrimeItem.ListBean listBean) {
        String path = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath(
                "/Ai/addSubscribe").build();
        StringRequest request = new StringRequest(Request.Method.POST, path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.e(TAG,    "onResponse" + response);

                        BaseStockInfo baseStockInfo = new BaseStockInfo();

                        baseStockInfo.setStockCode(listBean.getStock_code());
                        baseStockInfo.setStockName(listBean.getStock_name());
                        baseStockInfo.setUid("-6");
                        // The reverse of requestData: the record goes back into the uid+"1" list
                        // and leaves the uid list.
                        mMyStockService.insertSingleMyStock(uid+"1", baseStockInfo);
                        mMyStockService.deleteMyStocks(uid+"", baseStockInfo);


                          // Type 0 makes the row a subscribed row again. It is reinserted at index
                          // 1, directly after whatever occupies index 0, and not at its old place.
                          listBean.setType(0);
                          removeItem(listBean);
                          addItem(1,listBean);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.e(TAG,    "onErrorResponse" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                int userId = MPreferences.getInstance(mContext).getInt("user_ID", 0);

                Map<String, String> map = new HashMap<>();
                map.put("userid", userId + "");
                map.put("stockcode", listBean.getStock_code());
                return map;
            }
        };
        JVolley.getVolley(mContext).addToRequestQueue(request);
    }

    private class BottomViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextBottom;


        private SubscrimeItem.ListBean mListBean;


        BottomViewHolder(View itemView) {
            super(itemView);
            mTextBottom = (TextView) itemView.findViewById(R.id.bottom_tv);

        }

        public void bind(SubscrimeItem.ListBean listBean) {
            mListBean = listBean;
            // The footer shows the item's stock name as its text.
            mTextBottom.setText(listBean.getStock_name());

        }
    }
    private class TopViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextTitle;
        private SubscrimeItem.ListBean mListBean;


        TopViewHolder(View itemView) {
            super(itemView);

            mTextTitle = (TextView) itemView.findViewById(R.id.history_name_tv);


        }

        public void bind(SubscrimeItem.ListBean listBean) {
            mListBean = listBean;
            mTextTitle.setText(listBean.getStock_name());
        }
    }
    private class SubscrimeViewHolder extends RecyclerView.ViewHolder {
        private SubscrimeItem.ListBean mListBean;
        private TextView mTextTitle;
        private TextView mCodeText;
        private Button mButton;



        SubscrimeViewHolder(View itemView) {
            super(itemView);

            mTextTitle = (TextView) itemView.findViewById(R.id.sock_code_tv);
            mCodeText = (TextView) itemView.findViewById(R.id.sock_name_tv);
            mButton = (Button)itemView.findViewById(R.id.subscrime_bt);



        }

        public void bind(SubscrimeItem.ListBean listBean) {
            mListBean = listBean;
            mTextTitle.setText(listBean.getStock_name());
            // Shows the code without its first character, e.g. "X123" as "123"; an empty code
            // skips setting the text.
            if (!"".equals(mListBean.getStock_code())) {
                mCodeText.setText(StringUtils.substring(mListBean.getStock_code(), 1, mListBean.getStock_code().length()));
            }

            // The listener reads mListBean, which each bind reassigns, so a recycled holder acts
            // on the item it shows now. The cancel request is sent from the confirm dialog's click
            // callback.
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.getConfirmDialog(mContext, "提示",
                            "取消订阅这只股票吗？",
                            "确认", "取消", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestData(mListBean);

                                }
                            }).show();

                }
            });
        }
    }


    private class HistoryBottomViewHolder extends RecyclerView.ViewHolder {
        private SubscrimeItem.ListBean mListBean;
        private TextView mTextTitle;
        private ImageButton mImageButton;
        private Button mButton;
        private TextView mCodeText;


        HistoryBottomViewHolder(View itemView) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.sock_code_tv);
            mCodeText = (TextView) itemView.findViewById(R.id.sock_name_tv);
            mButton = (Button)itemView.findViewById(R.id.subscrime_bt);
            mImageButton = (ImageButton)itemView.findViewById(R.id.delete_ib);
        }

        /**
         * Same name and code display as the subscribed row. Its button re-subscribes at once with
         * no dialog, while the delete icon asks for confirmation first.
         */
        public void bind(SubscrimeItem.ListBean listBean) {
            mListBean = listBean;
            mTextTitle.setText(listBean.getStock_name());
            if (!"".equals(mListBean.getStock_code())) {
                mCodeText.setText(StringUtils.substring(mListBean.getStock_code(), 1, mListBean.getStock_code().length()));
            }

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAddData(mListBean);

                }
            });
            mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.getConfirmDialog(mContext, "提示",
                            "确定删除此条订阅记录？",
                            "确认", "取消", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion is local only and makes no server call: the record
                                    // is removed from the plain-uid list, where requestData placed
                                    // it, and the row leaves the list.
                                    BaseStockInfo baseStockInfo = new BaseStockInfo();

                                    baseStockInfo.setStockCode(mListBean.getStock_code());
                                    baseStockInfo.setStockName(mListBean.getStock_name());
                                    baseStockInfo.setUid("-6");

                                    mMyStockService.deleteMyStocks(uid+"", baseStockInfo);
                                    removeItem(mListBean);


                                }
                            }).show();

                }
            });
        }
    }
}
