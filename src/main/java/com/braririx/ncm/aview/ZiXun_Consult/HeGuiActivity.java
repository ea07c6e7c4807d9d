/*
 * Shows one document in a WebView under a title bar. It reads two intent extras: "title_name"
 * becomes the title text and "glxw_url" is the content. The content is loaded as a page address
 * when it begins with an http or https scheme, and is rendered as inline HTML otherwise. The back
 * arrow closes the screen.
 */
package com.braririx.ncm.aview.ZiXun_Consult;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

/**
 * A compliance or contract document: the extra "glxw_url" is either the document's address or,
 * for a service agreement, its HTML text; "title_name" is shown as the title.
 */
public class HeGuiActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar because the layout draws its own title row with a back arrow.
        hideActionBar();
        setContentView(R.layout.fragment_user_agreement);

        ImageView tetle_back = (ImageView) findViewById(R.id.tetle_back);
        TextView tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText(getIntent().getStringExtra("title_name"));
        tetle_back.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient makes links open inside this WebView instead of being handed off
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        String doc = getIntent().getStringExtra("glxw_url");
        // A missing extra becomes an empty string, so the trim below cannot throw and the screen
        // shows an empty page.
        if (doc == null) {
            doc = "";
        }
        String head = doc.trim().toLowerCase();
        if (head.startsWith("http://") || head.startsWith("https://")) {
            webView.loadUrl(doc.trim());
        } else {
            // The base URL is null, so relative links and images inside the HTML have no address
            // to resolve against.
            webView.loadDataWithBaseURL(null, doc, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tetle_back) {
            finish();
        }
    }
}
