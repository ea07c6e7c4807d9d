/*
 * Shows one notice. intentMe packs its title, time, attachment name and attachment address into
 * the intent, and onCreate fills the title bar, header texts and attachment label from those
 * extras. When an address is present the web view loads it; without one the view is hidden.
 */
package com.braririx.ncm.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

/**
 * 公告详情页面: the notice's title and time, and its attachment (atta is its name, atta_url its
 * address) loaded into a WebView.
 */
public class NoticeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView tetle_back;
    private TextView tetle_text;
    private TextView title_name;
    private TextView time_tv;
    private TextView tv_atta;
    private WebView wv_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.news_activity_notice_details);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        title_name = (TextView) findViewById(R.id.title_name);
        time_tv = (TextView) findViewById(R.id.time_tv);
        tv_atta = (TextView) findViewById(R.id.tv_atta);
        wv_notice = (WebView) findViewById(R.id.wv_notice);
        tetle_text.setText("公告详情");
        tetle_back.setOnClickListener(this);

        // The extras are read as strings, so a missing title or time shows as empty text.
        Intent intent = getIntent();
        title_name.setText(intent.getStringExtra("title"));
        time_tv.setText(intent.getStringExtra("time"));
        String attaUrl = intent.getStringExtra("atta_url");
        // A notice without an attachment address shows the hint only; the page stays empty.
        if (TextUtils.isEmpty(attaUrl)) {
            tv_atta.setText("暂无附件");
            wv_notice.setVisibility(View.GONE);
        } else {
            String atta = intent.getStringExtra("atta");
            // The label falls back to the address itself when no name was passed; for example,
            // atta null and atta_url "a.pdf" shows "附件：a.pdf".
            tv_atta.setText("附件：" + (TextUtils.isEmpty(atta) ? attaUrl : atta));
            // A plain WebViewClient keeps pages that the attachment links to inside this view.
            wv_notice.setWebViewClient(new WebViewClient());
            wv_notice.loadUrl(attaUrl);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tetle_back) {
            finish();
        }
    }

    /**
     * Each argument becomes an extra under the key onCreate reads back, so renaming one side
     * breaks the other.
     */
    public static void intentMe(Context context, String atta, String atta_url, String title, String time) {
        Intent intent = new Intent(context, NoticeDetailsActivity.class);
        intent.putExtra("atta", atta);
        intent.putExtra("atta_url", atta_url);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }
}
