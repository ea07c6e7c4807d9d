/*
 * Turns a bottom-anchored popup into a share menu and sends web-page shares to WeChat and QQ
 * through their SDKs. The constructor inflates the menu layout, looks up its five buttons and
 * registers this object as their click handler, and onClick hands each share button to the
 * ShareListener and closes the popup on cancel. The listener decides what to share and can call
 * shareWX or shareQQ, which create their SDK clients on first use and keep them in fields for
 * later calls.
 */
package com.braririx.ncm.news.share;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class NewSharePopWindow implements OnClickListener{


	/**
	 * 分享监听
	 */
	public interface ShareListener {
		void sharePYQ();
		void shareQQ();
		void shareWeiBo();
		void shareWX();
	}

	private BaseActivity context;
	private View contentView,parent;
	private PopupWindow pw;
	private ShareListener mListener;
	private TextView mTvSharePYQ,mTvShareQQ,mTvShareWB,mTvShareWX,mTvCancel;
	/**
	 * Created on the first shareWX call and reused afterwards.
	 */
	private IWXAPI WXApi;
	/**
	 * Created on the first shareQQ call and reused afterwards.
	 */
	private Tencent mTencent;
	public NewSharePopWindow(BaseActivity ctx,View parent,ShareListener listener) {
		this.parent = parent;
		this.context = ctx;
		View view = LayoutInflater.from(ctx).inflate(R.layout.news_view_share, null);
		pw = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);
		pw.setBackgroundDrawable(new PaintDrawable(0));
		pw.setAnimationStyle(R.style.news_share_popwindow_anim);
		// setViews must run before setListeners, because setListeners reads the button fields it
		// fills.
		setViews(view);
		setListeners();
		mListener = listener;
	}


	@Override
	public void onClick(View v) {

		// A share button only calls the listener and leaves the popup open; only cancel dismisses
		// it here.
		int id = v.getId();
		if(R.id.bt_share_pyq == id) {
			mListener.sharePYQ();
		} else if(R.id.bt_share_qq == id) {
			mListener.shareQQ();
		} else if(R.id.bt_share_wb == id) {
			mListener.shareWeiBo();
		} else if(R.id.bt_share_wx == id) {
			mListener.shareWX();
		} else if(R.id.bt_cancel == id) {
			hide();
		}
	}
	public boolean isShowing(){
		return pw.isShowing();
	}
	/**
	 * Skips showAtLocation when the popup is already on screen, so repeated calls are harmless.
	 */
	public void show(){
		if(!isShowing()){
			pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
	public void hide(){
		pw.dismiss();
	}
	/**
	 * Unlike show, this calls showAtLocation without first checking isShowing.
	 */
	public void share(){
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds a web-page message holding only the URL, title and summary, stamps it with a
	 * transaction id and sends it through the cached WeChat client.
	 */
	public void shareWX(int wxOrpyq,String url,String title,String imgurl,String summary){
		if(WXApi == null){
			WXApi = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.weixin_appid),true);
		}
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = url;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
		localWXMediaMessage.title = title;
		localWXMediaMessage.description = summary;
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		// Gives the request an id of "webpage" followed by the current time in milliseconds.
		localReq.transaction = buildTransaction("webpage");
		localReq.message = localWXMediaMessage;
		//1为朋友圈
		localReq.scene = (wxOrpyq == 0 ? 0 : 1);
		WXApi.sendReq(localReq);
	}

	/**
	 * qq分享
	 */
	public void shareQQ(String url,String title,String imgurl,String summary) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(context.getResources().getString(R.string.login_qq_app_id),context.getApplicationContext());
		}
		Bundle params = new Bundle();
		params.putString("targetUrl", url);
		params.putString("title", title);
		params.putString("imageUrl", "");
		params.putString("summary", summary);
		params.putString("appName", context.getResources().getString(R.string.app_name));
		// All three callbacks are empty, so completion, cancel and errors are not reported to the
		// caller.
		mTencent.shareToQQ(context, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
			}
			@Override
			public void onCancel() {
			}
			@Override
			public void onError(UiError uiError) {
			}
		});
	}

	private void setViews(View rootView){
		mTvSharePYQ = (TextView) rootView.findViewById(R.id.bt_share_pyq);
		mTvShareQQ = (TextView) rootView.findViewById(R.id.bt_share_qq);
		mTvShareWB = (TextView) rootView.findViewById(R.id.bt_share_wb);
		mTvShareWX = (TextView) rootView.findViewById(R.id.bt_share_wx);
		mTvCancel = (TextView) rootView.findViewById(R.id.bt_cancel);
	}

	private void setListeners(){
		mTvSharePYQ.setOnClickListener(this);
		mTvShareQQ.setOnClickListener(this);
		mTvShareWB.setOnClickListener(this);
		mTvShareWX.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
	}
	/**
	 * 获取屏幕尺寸
	 */
	public DisplayMetrics getDisplayMetrics() {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		// Fills the metrics from the default display of the activity's window manager.
		this.context.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		return localDisplayMetrics;
	}
	private String buildTransaction(final String type) {
		// A null type gives the time in milliseconds alone; otherwise the time is appended to the
		// type.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
