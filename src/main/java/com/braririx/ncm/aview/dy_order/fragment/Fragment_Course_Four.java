/*
 * Shows one editor's paged list of interaction posts in a pull-to-refresh RecyclerView and lets
 * the viewer post comments to that editor. newInstance packs the arguments, initBundle unpacks
 * them, and initData wires the refresh layout, adapter and send button. Every refresh or load-more
 * goes through requestData, whose Volley response either replaces the list (page 1) or appends to
 * it, then advances mPage. Sending is gated twice: a stored user_version of 1 or 2 shows a
 * registration prompt, and mAgree of 0 shows an agreement dialog whose confirmation is posted
 * before input is allowed. A MessageEventSendComment event forces a reload from page 1.
 */
package com.braririx.ncm.aview.dy_order.fragment;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Course_Four extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String ARG_PARAM = "agentId";
    private static final String ARG_PARAM2 = "agreement";
    private static final String ARG_PARAM3 = "allowReplay";
    private static final String TAG = "Fragment_Course_Two";
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tv_send_message;
    private ImageView iv_ask_stock;
    private InputTextMsgDialog inputTextMsgDialog;
    private String mUserId;
    /**
     * Next page that onLoadMore will request. It starts at 1 and is only changed by a successful
     * response, so a failed load-more retries the same page.
     */
    private int mPage = 1;
    private InteractTabAdapter mLivingMasterAdapter;
    /**
     * Last parsed list response, kept so injectDataToViewPager can read its items after
     * requestData stores it.
     */
    private InteractTabBeen mInteractTabBeen;
    /**
     * Agreement flag from the arguments: 0 sends a tap on the send button to alertToLearn, and any
     * other value opens the input dialog. sendAgreeConfirm sets it to 1 once the server accepts.
     */
    private int mAgree;
    /**
     * Not used by this class itself; it is handed to the adapter in initData.
     */
    private int mAllowReplay;

    /**
     * param1 becomes mUserId, the editor id used both as the list filter and as editorid when
     * posting.
     */
    public static Fragment_Course_Four newInstance(String param1, int mAgree,int allowReplay) {
        Fragment_Course_Four fragment = new Fragment_Course_Four();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        args.putInt(ARG_PARAM2, mAgree);
        args.putInt(ARG_PARAM3, allowReplay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Without arguments, mUserId stays null and both ints stay 0, so the agreement dialog
        // would appear on the first send.
        if (getArguments() != null) {
            mUserId = getArguments().getString(ARG_PARAM);
            mAgree = getArguments().getInt(ARG_PARAM2);
            mAllowReplay = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interact_tab;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshLayout = (RefreshLayout) root.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        tv_send_message = (TextView) root.findViewById(R.id.tv_send_message);
        iv_ask_stock = (ImageView) root.findViewById(R.id.iv_ask_stock);
        iv_ask_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unset user_version reads as 1, so a user with nothing stored gets the
                // registration prompt instead of AskStockActivity.
                if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 1 || MPreferences.getInstance(getContext()).getInt("user_version", 1) == 2) {
                    alertToRegist();
                } else {
                    JYBLog.d(TAG, mUserId);
                    AskStockActivity.intentMe(getActivity(), mUserId);
                }
            }
        });
    }

    /**
     * 接收eventbus消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEventSendComment messageEvent) {
        JYBLog.d(TAG, "sendComment");
        // autoRefresh triggers onRefresh, which reloads from page 1 so a newly sent comment shows
        // up.
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 绑定刷新控件
     */
    private void initRefreshLayout() {
        // Keeps load-more off while the list is shorter than the screen, so a short first page
        // doesn't immediately ask for page 2.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Kicks off the first load through onRefresh → requestData(1). It runs before initData
        // creates the adapter, so the adapter must be assigned before that first response is
        // delivered.
        mRefreshLayout.autoRefresh();
    }


    /**
     * 非注册用户提示去注册
     */
    private void alertToRegist() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("请注册或登录手机账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens WXEntryActivity for sign-in. The negative button has an empty
                        // handler, so it just closes the dialog.
                        Intent intent = new Intent(mContext, WXEntryActivity.class);
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected void initData() {
        super.initData();
        initRefreshLayout();
        inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog_center);
        // The same input dialog is shared with the adapter, along with the editor id and the
        // replay flag.
        mLivingMasterAdapter = new InteractTabAdapter(getContext(), inputTextMsgDialog, mUserId,mAllowReplay);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mLivingMasterAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        tv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a user_version of 1 or 2 (or none stored) means
                // registration, then the agreement, and only then input.
                if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 1) {
                    alertToRegist();
                } else if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 2) {
                    alertToRegist();
                } else {
                    if (mAgree == 0) {
                        alertToLearn();
                    } else {
                        inputTextMsgDialog.show();
                        // The listener is set again on every tap. Text sent from here always goes
                        // out with an empty citedpid, with the editor as editorid and the stored
                        // user_ID as userid ("0" when none is stored).
                        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                            @Override
                            public void onTextSend(String msg) {
                                sendCommentMessage("" + mUserId, "" + MPreferences.getInstance(mContext).getInt("user_ID", 0), "", msg);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 发送评论
     */
    private void sendCommentMessage(final String editorid, final String userid, final String citedpid, final String content) {
        // Posts a form to the same path that requestData reads with GET.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/Forum/LiveCastInteract").build();
        JVolley.getVolley(mContext).addToRequestQueue(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        SucessSendMessage sucessSendMessage = new Gson().fromJson(response, SucessSendMessage.class);
                        // A result of "1" only logs. The list is not reloaded here, so new
                        // comments appear on the next refresh or when a MessageEventSendComment
                        // arrives.
                        if (sucessSendMessage.getResult().equals("1")) {
                            JYBLog.d(TAG, "sendCommentMessage");
                        } else {
                            Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }

        ) {
            //Post封装
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form fields of the POST body. citedpid is the empty string
                // for top-level comments sent from this fragment.
                Map<String, String> params = new HashMap<>();
                params.put("editorid", editorid);
                params.put("userid", userid);
                params.put("citedpid", citedpid);
                params.put("content", content);
                return params;
            }
        });
    }

    /**
     * 提示去同意协议
     */

    private void alertToLearn() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("示例财经论坛协议")
                .setMessage("尊敬的用户，访问或使用示例直播间前，请仔细阅读条款中所以内容，尤其是直播间的免责条款对你的权限条款。当您勾选“我同意”后，表示您已完全理解并接受本协议的所以约定，同意并接受示例直播间提供的相关服务。\n" +
                        "1、本直播互动仅代表个人观点，不能作为投资买卖股票依据，风险自担，入市需谨慎。\n" +
                        "2、不得散布谣言，不得散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪；不得侮辱或者诽谤他人，侵害他人合法权益；含有法律、行政法规禁止的其他内容，一经发现，平台将限制发布并保留追究法律责任之权利。用户自行承担因此造成的任何后果。\n" +
                        "3、用户在平台发布的内容，本平台有权使用（包括但不限于保存、删除、引用、显示等等）。\n" +
                        "4、我已熟知以上条款，并同意平台授权使用。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends the acceptance to the server. mAgree is only updated
                        // when the reply arrives, so the input dialog is not opened on this tap;
                        // the user must tap send again.
                        sendAgreeConfirm();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 提交同意协议确认
     */

    private void sendAgreeConfirm() {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/Forum/Agreement").build();
        JVolley.getVolley(mContext).addToRequestQueue(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        SucessSendMessage sucessSendMessage = new Gson().fromJson(response, SucessSendMessage.class);
                        // Any other result, or a network error (ignored below), leaves mAgree at
                        // 0, so the agreement dialog shows again on the next send.
                        if ("1".equals(sucessSendMessage.getResult())) mAgree = 1;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }

        ) {
            //Post封装
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The user is identified only by the stored user_ID, which reads as 0 when none is
                // saved.
                params.put("userid", "" + MPreferences.getInstance(mContext).getInt("user_ID", 0));
                return params;
            }
        });
    }


    /**
     * 发布点评集合
     */
    public void requestData(final int page) {
        JYBLog.d(TAG, "mLivingMasterAdapter");
        //准备接口
        String follow = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/Forum/LiveCastInteract").
                append("editorid", mUserId).
                append("page", page).build();
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                follow,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The finish call has to match the gesture that started the request: page
                        // 1 comes from refresh, and any other page comes from load-more.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        Gson gson = new Gson();
                        mInteractTabBeen = gson.fromJson(response, InteractTabBeen.class);
                        if ("1".equals(mInteractTabBeen.getResult())) {
                            // The list is cleared only after a successful page-1 reply, so a
                            // failed refresh keeps the old items on screen.
                            if (page == 1) mLivingMasterAdapter.clear();
                            // Example: after page 1 succeeds mPage becomes 2, and the next
                            // onLoadMore asks for page 2.
                            mPage = page + 1;
                            injectDataToViewPager();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors only stop the spinner. mPage and the list are left unchanged.
                        if (page == 1) mRefreshLayout.finishRefresh();
                        else mRefreshLayout.finishLoadMore();
                    }
                }
        );
        JVolley.getVolley(getContext()).addToRequestQueue(stringRequest);

    }

    private void injectDataToViewPager() {
        // Appends rather than replaces; requestData has already cleared the adapter when the page
        // was 1.
        mLivingMasterAdapter.addAll(mInteractTabBeen.getData().getList());
        // Removes any view-level animation set on the RecyclerView.
        mRecyclerView.setAnimation(null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page after the last one that loaded successfully.
        requestData(mPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always restarts at page 1, which clears and refills the list on success.
        requestData(1);
    }
}
