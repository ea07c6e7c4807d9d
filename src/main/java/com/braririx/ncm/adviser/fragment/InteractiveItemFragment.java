/*
 * Shows the interactive tab of a live page: a pull-to-refresh list of posts from the server's
 * /Forum/LiveCastInteract endpoint, plus a chat keyboard for sending new posts. onCreateView reads
 * the arguments and wires the views, the adapter and the listeners; onResume, page selection and
 * pull-down each start a reload of page 1. A reload runs an AsyncTask that only enqueues a Volley
 * JSON request, and the main-thread response callback then replaces mInteractiveDatas, which the
 * adapter shares, and hides the spinner. Sending posts the URL-encoded text and, when the server
 * reports success, clears the list and reloads it.
 */
package com.braririx.ncm.adviser.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralsavik.keyboard.ChatKeyboardLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.adapter.InteractiveItemAdapter;
import com.braririx.ncm.adviser.bean.InteractiveItem;
import com.braririx.ncm.adviser.bean.SucessSendMessage;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.me.activity.LiveActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InteractiveItemFragment extends PageFragment implements ChatKeyboardLayout.OnChatKeyBoardListener {
    private static final String TAG = "InteractiveItemFragment";
    private LiveActivity mActivity;
    private PullToRefreshListView mCvPTR;
    private ListView mLvNews;
    private InteractiveItemAdapter mAdapter;
    private MPreferences mPreferences;

    private int mType;
    private ProgressBar mProgressBar;
    /**
     * Thread id sent with new posts. It is set to 1 in setViews and never changed, and the fetch
     * passes a literal 1, so posting and loading use the same thread.
     */
    private int mTid;
    private String stockcode;
    private String tid;
    private int editorId;

    private InteractiveItem mData;
    /**
     * The adapter holds this same list instance, so changes here must happen on the main thread
     * and be followed by notifyDataSetChanged.
     */
    private List<InteractiveItem.DataBean.ListBean> mInteractiveDatas = new ArrayList<InteractiveItem.DataBean.ListBean>();
    private TextView mTextView;
    private TextView mEtDemo;
    private TextView mEditText;
    private ChatKeyboardLayout keyboardLayout;
    private Button clcik;
    private InteractiveItem mInteractiveItem;
    private String mDecode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a LiveActivity.
        mActivity = (LiveActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // Reloads on every resume. The response handler replaces the list with the first page.
        execReqInteractives(true);

    }

    @Override
    public void onPageSelected() {
        // Views such as mProgressBar and mCvPTR exist only after onCreateView, and a page selected
        // before resume is reloaded by onResume anyway.
        if (isResumed()) {
            execReqInteractives(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.interactive_fragment_item, container, false);
        // Relies on onAttach having set mActivity, which happens before onCreateView.
        mPreferences = mActivity.mPreferences;
        initArgument();
        // setViews must run before setListeners, because the listeners are attached to mCvPTR and
        // keyboardLayout, which it assigns.
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Cleared first so the list shows as empty while the first page reloads.
                mInteractiveDatas.clear();
                mAdapter.notifyDataSetChanged();
                execReqInteractives(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });

        keyboardLayout.setOnChatKeyBoardListener(this);

    }

    private void setViews(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        mEtDemo = (TextView) view.findViewById(R.id.tv_demo);
        mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
        // Only pulling down from the top is enabled, so onPullUpToRefresh is never called.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvNews = mCvPTR.getRefreshableView();

        mLvNews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard, and returning false still lets the
                // list scroll and handle clicks. keyboardLayout is assigned just below, before any
                // touch can arrive.
                keyboardLayout.hideKeyboard();
                return false;
            }
        });

        keyboardLayout = (ChatKeyboardLayout) view.findViewById(R.id.kv_bar);
        // Passes mInteractiveDatas itself, not a copy, so the response handlers update the list
        // the adapter displays.
        mAdapter = new InteractiveItemAdapter(mActivity, mInteractiveDatas, "", keyboardLayout);
        mLvNews.setAdapter(mAdapter);
        mTid = 1;

    }

    private void initArgument() {
        // Reads the Bundle set by newInstance; getArguments() returns null if the fragment was
        // created any other way.
        stockcode = getArguments().getString("stockcode");
        tid = getArguments().getString("tid");
        editorId = getArguments().getInt("editorId");
    }

    /**
     * The values go into the arguments Bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static PageFragment newInstance(String stockcode, String tid, int editorId) {
        JYBLog.i(TAG, "newInstance");
        PageFragment pageFragment = new InteractiveItemFragment();
        Bundle args = new Bundle();
        args.putString("stockcode", stockcode);
        args.putString("tid", tid);
        args.putInt("editorId", editorId);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    public void hideShow(View view) {
        if (keyboardLayout.isLayoutVisible()) {
            keyboardLayout.hideLayout();
        } else {
            keyboardLayout.showLayout();
        }
    }

    public void popBack(View view) {
        if (keyboardLayout.isKeyboardPopped()) {
            keyboardLayout.hideKeyboard();
        } else {
            keyboardLayout.popKeyboard();
        }
    }


    private void execReqInteractives(final boolean isRefresh) {
        AsyncTask<Void, Void, InteractiveItem> mAsyncTask = new AsyncTask<Void, Void, InteractiveItem>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner is shown only over an empty list, so reloading while rows are on
                // screen leaves them visible.
                if (mInteractiveDatas.size() == 0) {
                    showLoading();
                } else {
                    dismissLoading();
                }
            }

            @Override
            protected InteractiveItem doInBackground(Void... params) {
                // This only enqueues a Volley request and returns whatever mData held from the
                // previous response (null on the first call). The list is filled later in the
                // main-thread callback, which also hides the spinner.
                mInteractiveItem = exegetIeteractiveItem(1);
                return mInteractiveItem;
            }

            @Override
            protected void onPostExecute(InteractiveItem interactiveItem) {
            }

            @Override
            protected void onCancelled() {
                mCvPTR.onRefreshComplete();
                dismissLoading();
            }
        };
        // Runs on the thread pool rather than the default serial executor, so this task does not
        // wait behind other AsyncTasks.
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private RequestQueue mRequestQueue;

    /**
     * Builds a GET to /Forum/LiveCastInteract with the given tid and page=1 and adds it to the
     * app-wide queue from MyApplication; sending uses JVolley's queue instead.
     */
    private InteractiveItem exegetIeteractiveItem(int tid) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        // 创建请求地址
        UrlBuilder url = new UrlBuilder();
        String interacturl = url.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/LiveCastInteract")
                .append("tid", tid)
                .append("page", "1")
                .build();

        JYBLog.d(TAG, "InteractiveItem   ======   " + interacturl);
        // A null request body makes JsonObjectRequest use GET, and Volley calls both listeners on
        // the main thread, so they can touch the views directly.
        JsonObjectRequest r = new JsonObjectRequest(interacturl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {

                String jsonEdits = json.toString();
                Gson gson = new Gson();
                mData = gson.fromJson(jsonEdits, InteractiveItem.class);
                // The spinner and the pull animation are stopped before the result check, so they
                // stop both on success and on a server-reported failure.
                dismissLoading();
                mCvPTR.onRefreshComplete();
                // Result "1" means success. The list is replaced with the new entries, and the
                // adapter sees them because it shares mInteractiveDatas.
                if (mData.getResult().equals("1")) {
                    mInteractiveDatas.clear();
                    mInteractiveDatas.addAll(mData.getData().getList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mActivity, "请求数据失败！！！！", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.e(TAG, "InteractiveItem ======   " + error);
                dismissLoading();
                mCvPTR.onRefreshComplete();
            }
        });
        mRequestQueue.add(r);
        // The request has only been queued, so this still returns the previous response, or null
        // before the first one arrives.
        return mData;

    }


    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        mProgressBar.setVisibility(View.GONE);
    }


    private SucessSendMessage mSendMessageData;

    @Override
    public void onKeyboardHeightChanged(int height) {

    }

    @Override
    public void onSendButtonClicked(String content) {
        final String tid = "" + mTid;
        // A user with no stored "user_ID" is sent as "0".
        final String userid = mPreferences.getInt("user_ID", 0) + "";
        JYBLog.d(TAG, content + "  vvx content xvv  ");

        try {
            // URLEncoder turns spaces into "+" and non-ASCII characters into UTF-8 %XX escapes, so
            // "a b" becomes "a+b"; the adapter reverses this with URLDecoder when it shows posts.
            mDecode = URLEncoder.encode(content, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JYBLog.d(TAG + " 互动发帖 ", tid + ",,, " + userid + ",,,,, " + mDecode);
        // Empty input encodes to "", so nothing is sent, but the input box is cleared either way.
        if (!mDecode.equals("")) {
            final String finalContent = mDecode;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendCommentMessage(tid, userid, "", finalContent);
                }
            }).start();
        }
        keyboardLayout.clearInputContent();

    }

    @Override
    public boolean onLeftIconClicked(View clickView) {
        return false;
    }

    @Override
    public boolean onRightIconClicked(View clickView) {
        return false;
    }

    @Override
    public void onRecordingAction(ChatKeyboardLayout.RecordingAction actionType) {

    }

    @Override
    public void onInputTextChanged(String inputText) {
        JYBLog.d(TAG + " 互动xx发帖 ", inputText);
    }

    @Override
    public void onUserDefEmoticonClicked(String emoticonName, String emoticonPath) {

    }

    /**
     * POSTs a form to the same /Forum/LiveCastInteract path with tid, userid, citedpid and
     * content; this fragment always passes an empty citedpid.
     */
    private void sendCommentMessage(final String tid,
                                    final String userid, final String citedpid,
                                    final String content) {
        UrlBuilder url = new UrlBuilder();
        String sendurl = url.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/LiveCastInteract")
                .build();
        JVolley.getVolley(mActivity).addToRequestQueue(new StringRequest(Request.Method.POST, sendurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JYBLog.d(TAG + " 互动发帖 ", response);
                Gson gson = new Gson();
                mSendMessageData = gson.fromJson(response, SucessSendMessage.class);

                if (mSendMessageData.getResult().equals("1")) {
                    // Clearing first makes the reload's onPreExecute find an empty list, so the
                    // spinner is shown while the new page loads.
                    mInteractiveDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    execReqInteractives(true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                JYBLog.d(TAG + " 互动发帖 ", error.toString());

            }
        }) {
            // 添加Post请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body and form-encodes these pairs.
                Map<String, String> params = new HashMap<>();
                params.put("tid", tid);
                params.put("userid", userid);
                params.put("citedpid", citedpid);
                params.put("content", content);
                return params;
            }
        });
    }

    private void initData() {
    }
}
