/*
 * Shows the user agreement page from PROTOCOL_URL in a web view, under a title bar whose back
 * arrow closes the screen.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

/**
 * The user agreement that RegistActivity's protocol link opens.
 */
public class UserProtocolActicty extends BaseActivity {
	public static final String PROTOCOL_URL = "http://www.vendor.example/product/jzx/agreement.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_user_protocol);
		((TextView) findViewById(R.id.tetle_text)).setText("用户协议");
		((ImageView) findViewById(R.id.tetle_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wv_protocol);
		// With a WebViewClient set, links followed inside the page load in this view instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(PROTOCOL_URL);
	}

	/**
	 * Callers start the screen through this method, which passes no extras.
	 */
	public static void intentMe(Activity activity) {
		activity.startActivity(new Intent(activity, UserProtocolActicty.class));
	}
}
