/*
 * Shows a confirmation dialog with no title for a new order described by an OrderInfo, and passes
 * the user's decision to an OnOrderListener. The layout is inflated and bound in onCreate. Both
 * buttons dismiss the dialog before calling the listener: cancel for the cancel button, or order
 * with the same OrderInfo for confirm.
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

public class OrderConfirmDialog extends Dialog {

	private TextView mTvStockName;
	private TextView mTvStockCode;
	private TextView mTvPrice;
	private TextView mTvNumber;
	private Button mBtConfirm;
	private Button mBtCancel;
	private OrderInfo mOrderInfo;
	private OnOrderListener mListener;

	public OrderConfirmDialog(Context context, OrderInfo info, OnOrderListener listener) {
		super(context);
		mOrderInfo = info;
		mListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before setContentView, because window features cannot be changed once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = getLayoutInflater().inflate(R.layout.jyb_view_confirm_order_dialog, null);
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
				mListener.cancel();
			}
		});
		mBtConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mListener.order(mOrderInfo);
			}
		});

		mTvStockName.setText(mOrderInfo.stockName);
		mTvStockCode.setText(mOrderInfo.stockCode);
		// Price is a float and number an int, both turned into text by concatenation, so a price
		// of 12.5f shows as "12.5" with no fixed decimals.
		mTvPrice.setText(mOrderInfo.price + "");
		mTvNumber.setText(mOrderInfo.number + "");
	}

	public interface OnOrderListener {
		void order(final OrderInfo orderInfo);
		void cancel();
	}
}
