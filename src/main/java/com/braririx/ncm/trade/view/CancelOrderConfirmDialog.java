/*
 * Shows a confirmation dialog with no title for withdrawing an existing order, filled from a
 * HisOrder given at construction, and reports the user's choice to an OnOrderListener. Views are
 * looked up and filled only in onCreate, so the order and listener must be set before the dialog
 * is shown. Either button first dismisses the dialog and then calls one listener method: quit for
 * the cancel button, or cancelOrder with the same HisOrder for confirm.
 */
package com.braririx.ncm.trade.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.HisOrder;

public class CancelOrderConfirmDialog extends Dialog {

	private TextView mTvStockName;
	private TextView mTvStockCode;
	private TextView mTvPrice;
	private TextView mTvNumber;
	private Button mBtConfirm;
	private Button mBtCancel;
	private HisOrder mOrderInfo;
	private OnOrderListener mListener;

	public CancelOrderConfirmDialog(Context context, HisOrder info, OnOrderListener listener) {
		super(context);
		mOrderInfo = info;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = getLayoutInflater().inflate(R.layout.jyb_view_confirm_cancel_order_dialog, null);
		setContentView(view);

		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mBtConfirm = (Button) findViewById(R.id.bt_confirm);
		mBtCancel = (Button) findViewById(R.id.bt_cancel);

		mBtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mListener.quit();
			}
		});
		mBtConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mListener.cancelOrder(mOrderInfo);
			}
		});

		String stockCode = mOrderInfo.stock_code;
		String stockName = mOrderInfo.stock_name;
		mTvStockName.setText(stockName);
		mTvStockCode.setText(stockCode);
		// Price and quantity become text by string concatenation, so they appear exactly as Java
		// prints them, with no fixed number of decimals.
		mTvPrice.setText(mOrderInfo.order_price + "");
		mTvNumber.setText(mOrderInfo.order_qty + "");
	}

	public interface OnOrderListener {
		void cancelOrder(HisOrder orderInfo);

		void quit();
	}
}
