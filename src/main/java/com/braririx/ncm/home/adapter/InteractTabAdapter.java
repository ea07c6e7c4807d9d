/*
 * Renders the interaction posts of a live cast as rows, each with time, avatar, author name, an
 * author marker and the message text. A post that cites another shows its own text plus the cited
 * text after the prefix (回复). Contents arrive URL-encoded and are decoded as UTF-8 before display.
 * A reply trigger is visible only on posts that allow replies, and only when the user_ID stored in
 * MPreferences equals the editor id. Tapping the trigger either prompts visitors to register or
 * opens the shared InputTextMsgDialog, whose sent text is posted by sendCommentMessage. A
 * successful post is announced on EventBus rather than changing the list here.
 */
package com.braririx.ncm.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.InteractTabBeen;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.widget.InputTextMsgDialog;
import com.braririx.ncm.widget.RoundTextView;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InteractTabAdapter extends BaseRecyclerAdapter<InteractTabBeen.DataBean.ListBean> {
    /**
     * Input dialog supplied by the owning screen; each reply tap shows it and sets a send listener
     * bound to the tapped row.
     */
    private InputTextMsgDialog mInputTextMsgDialog;
    private Context mContext;
    /**
     * Editor id kept as a decimal string and parsed with Integer.valueOf on every bind, so a
     * non-numeric value throws NumberFormatException there.
     */
    String mEditorId;
    private static final String TAG = "InteractTabAdapter";
    private int allowReplay;

    public InteractTabAdapter(Context context) {
        super(context, 0);
    }

    public InteractTabAdapter(Context context, InputTextMsgDialog inputTextMsgDialog, String editorId, int allowreplay) {
        super(context, 0);
        mInputTextMsgDialog = inputTextMsgDialog;
        mContext = context;
        mEditorId = editorId;
        allowReplay = allowreplay;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new InteractTabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.interact_tab_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final InteractTabBeen.DataBean.ListBean item, final int position) {

        final InteractTabHolder viewHolder = (InteractTabHolder) holder;

        //绑定数据
        viewHolder.tv_time.setText(item.getPostdate());
        viewHolder.avatar_anchorman.setup(ServerManager.getInstance().getMainServer() + item.getUsericon());
        viewHolder.tv_author_name.setText(item.getAuthor());
        // Rows with usertype 0 are checked against the editor. When the author id matches, the
        // author marker shows and tv_reply is enabled; otherwise the marker is hidden and tv_reply
        // is disabled.
        if (item.getUsertype() == 0) {
            if (item.getAuthorid() == (Integer.valueOf(mEditorId))) {
                viewHolder.tv_is_author.setVisibility(View.VISIBLE);
                viewHolder.tv_reply.setEnabled(true);
            } else {
                viewHolder.tv_is_author.setVisibility(View.GONE);
                viewHolder.tv_reply.setEnabled(false);
            }
        } else {
            viewHolder.tv_is_author.setVisibility(View.GONE);
        }
        JYBLog.d(TAG, Integer.valueOf(mEditorId) + "---" + MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0));

        // The reply trigger needs two conditions: allowreply is 1, and the editor id equals
        // user_ID from preferences, which defaults to 0 when nothing is stored. For example, with
        // editor 42 a viewer whose user_ID is 42 sees the trigger and one with user_ID 7 does not.
        if (item.getAllowreply() == 1) {
            if ((Integer.valueOf(mEditorId)) == MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0)) {
                viewHolder.tv_replay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_replay.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_replay.setVisibility(View.GONE);
        }
        // A nonzero citedpid marks a reply to an earlier post. tv_comment then carries the author
        // and this post's content, and tv_reply shows the cited post's content after the prefix.
        // With citedpid 0, tv_reply shows this post's own content and tv_comment is hidden.
        if (item.getCitedpid() != 0) {

            viewHolder.tv_comment.setVisibility(View.VISIBLE);
            try {
                // URLDecoder turns %XX sequences and '+' into characters, so stored text a%20b
                // displays as "a b". The caught exception cannot arise for UTF-8, which every Java
                // platform supports.
                viewHolder.tv_comment.setText(item.getAuthor() + " : " + URLDecoder.decode(item.getContent(), "UTF-8"));
                viewHolder.tv_reply.setText("(回复)" + URLDecoder.decode(item.getCitedpost().getContent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                viewHolder.tv_reply.setText(URLDecoder.decode(item.getContent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            viewHolder.tv_comment.setVisibility(View.GONE);
        }

        // A new click listener is attached on every bind so that it captures this row's item,
        // since holders are reused across rows.
        viewHolder.tv_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user_version values 1 and 2 get the register-or-login prompt instead of the
                // input dialog; this includes the default 1 when nothing is stored.
                if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 1 || MPreferences.getInstance(mContext).getInt("user_version", 1) == 2) {
                    alertToRegist();
                } else {
                    mInputTextMsgDialog.show();
                    mInputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            JYBLog.d(TAG, mEditorId + "----" + MPreferences.getInstance(mContext).getInt("user_ID", 0) + "---" + item.getCitedpid());
                            // This row's pid is sent as citedpid, which ties the new message to
                            // the tapped post; editor id and current user id go along as strings.
                            sendCommentMessage(mEditorId + "", MPreferences.getInstance(mContext).getInt("user_ID", 0) + "", item.getPid() + "", msg);
                        }
                    });
                }
            }
        });

    }

    /**
     * Posts the reply as form fields to /Forum/LiveCastInteract. A result of "1" posts
     * MessageEventSendComment on EventBus for subscribers to react to. Network errors show a toast.
     */
    private void sendCommentMessage(final String editorid, final String userid, final String citedpid, final String content) {
        UrlBuilder urlBuilder = new UrlBuilder();
        String url = urlBuilder.setHost(ServerManager.getInstance().getMainServer()).setPath("/Forum/LiveCastInteract").build();
        // The request is queued on the JVolley queue, so the listeners below run after the network
        // call completes, not before this method returns.
        JVolley.getVolley(mContext).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SucessSendMessage sucess = new Gson().fromJson(s, SucessSendMessage.class);
                // Any result other than "1" is dropped without feedback; only a Volley error
                // reaches the toast below.
                if (sucess.getResult().equals("1")) {
                    JYBLog.d(TAG, "sendCommentMessage");
                    EventBus.getDefault().post(new MessageEventSendComment());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(mContext, "发送失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("editorid", editorid);
                map.put("userid", userid);
                map.put("citedpid", citedpid);
                map.put("content", content);
                return map;
            }
        });
    }


    /**
     * Shows the register-or-login prompt. Confirming starts WXEntryActivity from mContext, and
     * cancelling only closes the dialog.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("请注册或登录手机号访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(mContext, WXEntryActivity.class);
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create().show();
    }

    /**
     * Holds the row views: tv_reply carries message text, while tv_replay is the tappable trigger
     * that opens the input dialog.
     */
    private class InteractTabHolder extends RecyclerView.ViewHolder {
        TextView tv_author_name, tv_time, tv_comment, tv_reply, tv_replay;
        RoundTextView tv_is_author;
        PortraitView avatar_anchorman;


        public InteractTabHolder(View itemView) {
            super(itemView);
            tv_author_name = itemView.findViewById(R.id.tv_author_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            tv_is_author = itemView.findViewById(R.id.tv_is_author);
            avatar_anchorman = itemView.findViewById(R.id.avatar_anchorman);
            tv_replay = itemView.findViewById(R.id.tv_replay);
        }
    }
}
