/*
 * Shows a paged list of interaction posts for one agent id and lets a registered user post a
 * comment to it. newInstance stores the arguments, and initBundle reads them back. initWidget
 * registers on EventBus and wires the ask-stock button. initData builds the adapter and calls
 * autoRefresh, which reaches onRefresh and so requestData(1). A successful sendCommentMessage
 * posts MessageEventSendComment, and the Event subscriber answers with another auto-refresh, so a
 * new comment appears by reloading page 1. Users whose stored "user_version" is 1 or 2 get a
 * register-or-login prompt instead of these actions.
 */
package com.braririx.ncm.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MessageEvent;
import com.braririx.ncm.Util.MessageEventSendComment;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.bean.SucessSendMessage;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.activity.AskStockActivity;
import com.braririx.ncm.home.adapter.InteractTabAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.been.InteractTabBeen;
import com.braririx.ncm.widget.InputTextMsgDialog;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractTabFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {


    /**
     * Bundle keys shared by newInstance, which writes them, and initBundle, which reads them.
     * Changing one side alone makes the value read back as null or 0.
     */
    private static final String ARG_PARAM = "agentId";
    private static final String ARG_PARAM2 = "agreement";
    private static final String TAG = "InteractTabFragment";

    private String mUserId;
    /**
     * Agreement state from the arguments. A value of 0 sends the send-message click to the
     * agreement dialog instead of the input dialog. Only initBundle assigns it.
     */
    private int mAgree;
    private static final String ARG_PARAM3 = "allowReplay";
    /**
     * Passed unchanged to InteractTabAdapter in initData.
     */
    private int mAllowReplay;
    /**
     * One input dialog, created in initData, is shared by the send button here and by the adapter.
     */
    private InputTextMsgDialog inputTextMsgDialog;
    private RecyclerView mRecyclerView;

    /**
     * Next page for load-more. It is set to the page after the one just loaded whenever a list
     * response's result is "1", so a page-1 refresh resets it to 2.
     */
    private int mPage = 1;
    private InteractTabAdapter mLivingMasterAdapter;
    private TextView tv_send_message;
    /**
     * Last parsed list response. requestData assigns it and injectDataToViewPager reads its list.
     */
    private InteractTabBeen mInteractTabBeen;
    private ImageView iv_ask_stock;
    private RefreshLayout mRefreshLayout;

    public InteractTabFragment() {
    }



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param agentId 用户id.
     * @param agreement 状态.
     * @return A new instance of fragment InteractTabFragment.
     */
    public static InteractTabFragment newInstance(String agentId, int agreement, int allowReplay) {
        // The values travel through the fragment arguments, so initBundle can read them back when
        // the fragment is created.
        InteractTabFragment fragment = new InteractTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, agentId);
        args.putInt(ARG_PARAM2, agreement);
        args.putInt(ARG_PARAM3, allowReplay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interact_tab;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Without arguments, mUserId stays null and both ints stay 0. A registered user's send
        // click then opens the agreement dialog.
        if (getArguments() != null) {
            mUserId = getArguments().getString(ARG_PARAM);
            mAgree = getArguments().getInt(ARG_PARAM2);
            mAllowReplay = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Registration lasts until onDestroy, not until the view is destroyed. While registered,
        // every MessageEventSendComment refreshes this list.
        EventBus.getDefault().register(this);
        mRefreshLayout = (RefreshLayout) root.findViewById(R.id.refreshLayout);
        mRecyclerView =  root.findViewById(R.id.recyclerView);
        tv_send_message = (TextView) root.findViewById(R.id.tv_send_message);
        iv_ask_stock = (ImageView) root.findViewById(R.id.iv_ask_stock);
        iv_ask_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "user_version" defaults to 1, so a user with no stored value is treated as
                // unregistered and gets the prompt.
                if(MPreferences.getInstance(getContext()).getInt("user_version",1)==1||MPreferences.getInstance(getContext()).getInt("user_version",1)==2) {
                    alertToRegist();
                }else {
                    JYBLog.d(TAG, mUserId);
                    AskStockActivity.intentMe(getActivity(), mUserId);
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEventSendComment messageEvent) {
        JYBLog.d(TAG,"sendComment");
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from being called when initWidget never registered this
        // fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void initRefreshLayout(){
        // Load-more is not offered while the loaded rows do not fill the list.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Starts the first load: the refresh layout calls onRefresh, which requests page 1.
        mRefreshLayout.autoRefresh();
    }

    private void alertToRegist() {
        // The positive button opens WXEntryActivity. The negative button only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("请注册或登录手机号访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                        getActivity().startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void initData() {
        super.initData();
        initRefreshLayout();
        // Built here, before the adapter, because the adapter constructor receives it.
        inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog_center);
        mLivingMasterAdapter = new InteractTabAdapter(getContext(), inputTextMsgDialog,mUserId, mAllowReplay);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mLivingMasterAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        tv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the ask-stock button. After it, mAgree decides between the
                // agreement dialog and the input dialog.
                if(MPreferences.getInstance(mContext).getInt("user_version",1)==1||MPreferences.getInstance(mContext).getInt("user_version",1)==2) {
                    alertToRegist();
                }else {
                    if (mAgree == 0) {
                        // sendAgreeConfirm does not change mAgree, so this instance keeps showing
                        // the agreement on each click.
                        alertToLearn();
                    } else {
                        inputTextMsgDialog.show();
                        // The listener is set again on every click, so sending from the shared
                        // dialog through this button always posts to mUserId with an empty
                        // citedpid.
                        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                            @Override
                            public void onTextSend(String msg) {
                                // "user_ID" defaults to 0 when nothing is stored. Both ids are
                                // sent as decimal strings.
                                sendCommentMessage(mUserId + "", MPreferences.getInstance(mContext).getInt("user_ID", 0) + "", "", msg);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * POSTs a form to /Forum/LiveCastInteract with the four fields from getParams. A result of "1"
     * posts MessageEventSendComment, which reloads page 1 through Event. Any other result shows a
     * failure toast, and a network error does nothing.
     */
    private void sendCommentMessage(final String editorid,final String userid,
                                    final String citedpid, final String content){

        UrlBuilder builder = new UrlBuilder();

        final String url = builder
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/LiveCastInteract")
                .build();

        StringRequest getAllDigestRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Gson gson = new Gson();
                SucessSendMessage sucessSendMessage = gson.fromJson(s,SucessSendMessage.class);

                if (sucessSendMessage.getResult().equals("1")){

                    JYBLog.d(TAG,"sendCommentMessage");
                    EventBus.getDefault().post(new MessageEventSendComment());

                }else{
                    Toast.makeText(mContext,"发送失败",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String> params = new HashMap<>();
                params.put("editorid",editorid);
                params.put("userid",userid);
                params.put("citedpid",citedpid);
                params.put("content",content);
                return params;
            }
        };

        JVolley.getVolley(mContext).addToRequestQueue(getAllDigestRequest);
    }

    private void alertToLearn() {
        // The only button is the confirm button. Closing the dialog another way sends nothing.
        new AlertDialog.Builder(mContext)
                .setTitle("爱赢投资论坛协议")
                .setMessage("尊敬的用户，访问或使用股参谋直播间前，请仔细阅读条款中所以内容，尤其是直播间的免责条款对你的权限条款。当您勾选“我同意”后，表示您已完全理解并接受本协议的所以约定，同意并接受股参谋直播间提供的相关服务。\n" +
                        "1、本直播互动仅代表个人观点，不能作为投资买卖股票依据，风险自担，入市需谨慎。\n" +
                        "2、不得散布谣言，不得散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪；不得侮辱或者诽谤他人，侵害他人合法权益；含有法律、行政法规禁止的其他内容，一经发现，平台将限制发布并保留追究法律责任之权利。用户自行承担因此造成的任何后果。\n" +
                        "3、用户在平台发布的内容，本平台有权使用（包括但不限于保存、删除、引用、显示等等）。\n" +
                        "4、我已熟知以上条款，并同意平台授权使用。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendAgreeConfirm();
                    }
                }).create().show();
    }

    /**
     * POSTs the stored "user_ID" to /Forum/Agreement. On result "1" it posts a MessageEvent, which
     * this fragment does not subscribe to.
     */
    private void sendAgreeConfirm() {

        UrlBuilder urlBuilder = new UrlBuilder();

        final String url = urlBuilder
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/Agreement")
                .build();

        StringRequest getAllDigestRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                SucessSendMessage sucessSendMessage = gson.fromJson(s,SucessSendMessage.class);
                if (sucessSendMessage.getResult().equals("1")){
                    EventBus.getDefault().post(new MessageEvent());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String> params = new HashMap<>();
                params.put("userid",MPreferences.getInstance(mContext).getInt("user_ID",0)+"");
                return params;
            }
        };

        JVolley.getVolley(mContext).addToRequestQueue(getAllDigestRequest);
    }

    /**
     * GETs one page for mUserId. Page 1 replaces the list and page > 1 appends to it. mPage moves
     * to page + 1 only when the result is "1", so a failed load-more asks for the same page again.
     * For example, loading page 3 successfully sets mPage to 4.
     */
    public void requestData(final int page){

        JYBLog.d(TAG,"mLivingMasterAdapter");

        UrlBuilder builder = new UrlBuilder();

        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/LiveCastInteract")
                .append("editorid", mUserId)
                .append("page", page)
                .build();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The indicator is stopped before parsing, so it also stops when the result is not
                // "1". A page-1 response clears the adapter even then, leaving the list empty.
                if(page == 1){
                    mLivingMasterAdapter.clear();

                    mRefreshLayout.finishRefresh();
                }else{
                    mRefreshLayout.finishLoadMore();
                }

                Gson gson = new Gson();
                mInteractTabBeen = gson.fromJson(s, InteractTabBeen.class);

                if ("1".equals(mInteractTabBeen.getResult())) {
                    mPage = page + 1;
                    injectDataToViewPager();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the indicator stops; the rows and mPage are left as they
                // were.
                if(page == 1){
                    mRefreshLayout.finishRefresh();
                }else{
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

        JVolley.getVolley(getContext()).addToRequestQueue(request);
    }

    private void injectDataToViewPager(){
        // Appends the rows of the latest response after any rows already in the adapter.
        mLivingMasterAdapter.addAll(mInteractTabBeen.getData().getList());
        mRecyclerView.setAnimation(null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page after the last one that succeeded. After the first refresh this is 2.
        requestData(mPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always restarts from page 1. The response clears the adapter and resets mPage to 2 on
        // success.
        requestData(1);
    }
}
