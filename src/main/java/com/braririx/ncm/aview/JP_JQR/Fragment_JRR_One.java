/*
 * Shows the first item of a live-cast list in a WebView for the user id passed to newInstance.
 * initWidget sets up the WebView and calls requestData, which fetches page 1 from /Forum/LiveCast
 * on the main server. When the result is "1" and the list is non-empty, the first item's subject
 * and content URL go into tiless_str and tiless_url and initData loads that page; otherwise the
 * empty-state layout tuxing_kong is shown. The more link opens MoreJActivity with the same user
 * id.
 */
package com.braririx.ncm.aview.JP_JQR;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.aview.MoreJActivity;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.been.LivingListBean;
import com.braririx.ncm.markets.activity.TouGuWebViewActivity;
import com.braririx.ncm.news.Util.ShuJuUtil;

public class Fragment_JRR_One extends BaseFragment implements View.OnClickListener {
    private LivingListBean mLivingListBean;
    public static final String TAG = TouGuWebViewActivity.class.getSimpleName();
    private WebView mWbF10;
    private ShapeLoadingDialog shapeLoadingDialog;
    private TextView title_name;
    private RelativeLayout tuxing_kong;

    /**
     * Besides the initial values, these are set only in onResponse just before initData runs, so
     * the page and title shown come from the first list item.
     */
    private String tiless_str = "";
    private String tiless_url = "";

    private static final String ARG_USERID = "userId";

    private String mUserId;
    private TextView more_tv;
    private ShuJuUtil mShuJuUtil;

    /**
     * The id goes into the arguments bundle, which the framework keeps across fragment recreation,
     * and initBundle reads it back.
     */
    public static Fragment_JRR_One newInstance(String userId) {
        Fragment_JRR_One fragment = new Fragment_JRR_One();
        Bundle args = new Bundle();
        args.putString(ARG_USERID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (getArguments() != null) {
            mUserId = getArguments().getString(ARG_USERID);
        }
        // Built here so it exists before the WebViewClient callbacks in initData show and cancel
        // it.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("加载中...").build();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jqr_one;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        tuxing_kong = (RelativeLayout) root.findViewById(R.id.tuxing_kong);
        title_name = (TextView) root.findViewById(R.id.title_name);
        more_tv = (TextView) root.findViewById(R.id.more_tv);

        mWbF10 = (WebView) root.findViewById(R.id.wb_f10);
        mWbF10.setWebChromeClient(new WebChromeClient());
        // This plain client keeps links inside the WebView until initData replaces it with one
        // that also toggles the loading dialog.
        mWbF10.setWebViewClient(new WebViewClient());
        mWbF10.getSettings().setJavaScriptEnabled(true);

        more_tv.setOnClickListener(this);
        // The request is sent once the views exist, since its response writes to tuxing_kong and
        // the WebView.
        requestData();

    }

    @Override
    protected void initData() {
        mWbF10.loadUrl(tiless_url);
        title_name.setText("主题：" + tiless_str);
        // 0 is fully transparent ARGB, so the layout behind shows through.
        mWbF10.setBackgroundColor(0);
        Log.e("TAG", "这里事webview页面url====================:" + tiless_url);
        Log.e("TAG", "这里事webview页面title====================:" + tiless_str);
        // While a page loads, the WebView is hidden and the dialog shown; onPageFinished reverses
        // both.
        mWbF10.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                shapeLoadingDialog.cancel();
                mWbF10.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                shapeLoadingDialog.show();
                mWbF10.setVisibility(View.INVISIBLE);

            }
        });
    }

    public void requestData() {
        Log.e("TAG", "直播页面UserId====================:" + mUserId);
        UrlBuilder builder = new UrlBuilder();
        ServerManager.getInstance();
        // For a user id u, the URL carries authorid=u and page=1 on the main server's
        // /Forum/LiveCast path; only the first page is ever requested.
        String url = builder
                .setHost(ServerManager.getMainServer())
                .setPath("/Forum/LiveCast")
                .append("authorid", mUserId)
                .append("page", 1)
                .build();
        Log.e("TAG", "直播页面url====================:" + url);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                mLivingListBean = gson.fromJson(response, LivingListBean.class);

                // This check only guards the size log; the branch below does its own test.
                if (mLivingListBean.getData() != null && mLivingListBean.getData().getList() != null) {
                    Log.e("TAG", "直播页面mLivingListBean.getData().getList().size()====================:" + mLivingListBean.getData().getList().size());
                }
                // Comparing via "1".equals tolerates a null result, and getData().getList() is
                // reached only when result is "1".
                if ("1".equals(mLivingListBean.getResult()) && mLivingListBean.getData().getList().size() > 0) {
                    tuxing_kong.setVisibility(View.GONE);
                    tiless_str = mLivingListBean.getData().getList().get(0).getSubject();
                    ServerManager.getInstance();
                    // Joined by plain concatenation, so contenturl is taken as a path on the main
                    // server.
                    tiless_url = ServerManager.getMainServer() + mLivingListBean.getData().getList().get(0)
                            .getContenturl();
                    initData();
                } else {
                    tuxing_kong.setVisibility(View.VISIBLE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });


        JVolley.getVolley(getContext()).addToRequestQueue(request);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.more_tv) {
            // Passes the same user id on under the extra name mUserId.
            Intent intent = new Intent(getActivity(), MoreJActivity.class);
            intent.putExtra("mUserId", mUserId);
            getActivity().startActivity(intent);

        }
    }
}
