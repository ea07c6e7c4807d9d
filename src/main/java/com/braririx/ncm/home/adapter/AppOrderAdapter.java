/*
 * Binds order records into rows of list_item_order, turning each order's status code into a label
 * and deciding which action views a row shows. The list comes either from the first constructor,
 * which keeps the caller's list object together with a click listener, or from addItems, which
 * converts OrderElement objects and appends them. getView reuses rows through a ViewHolder kept as
 * the row's tag. It tags each clickable view with its row position, so the one shared listener can
 * read getTag() to find the tapped order. The second constructor passes a null listener, so its
 * rows get no click handling.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.been.OrderElement;
import com.braririx.ncm.home.been.OrderElementThree;

import java.util.ArrayList;

public class AppOrderAdapter extends BaseAdapter {
	/**
	 * This starting list is always replaced in the first constructor, which both constructors run.
	 * Because the caller's own list is stored, changes the caller makes to it appear here on the
	 * next notifyDataSetChanged.
	 */
	private ArrayList<OrderElementThree> dataArr = new ArrayList<OrderElementThree>();
	private LayoutInflater inflater;
	private View.OnClickListener onClickListenerss;
	private Context mContext;
	private int chooseIndex = -1;

	public AppOrderAdapter(Context context, View.OnClickListener onClickListeners, ArrayList<OrderElementThree> orderArr) {
		inflater = LayoutInflater.from(context);
		this.onClickListenerss = onClickListeners;
		this.dataArr = orderArr;
		this.mContext = context;
	}

	/**
	 * The old order list (OrderFragment): rows without a click listener, filled by addItems.
	 */
	public AppOrderAdapter(Context context) {
		this(context, null, new ArrayList<OrderElementThree>());
	}

	/**
	 * Adds the orders of a Cust/Orders answer; they carry no contract, so no reject state.
	 */
	public void addItems(ArrayList<OrderElement> orders) {
		// Orders are appended after any rows already present, with no check for repeated order
		// ids. Calling this twice with the same answer therefore lists each order twice.
		for (OrderElement o : orders) {
			OrderElementThree t = new OrderElementThree();
			t.mOrderId = o.mOrderId;
			t.msaleprice = o.msaleprice;
			t.mcreateon = o.mcreateon;
			t.mstatus = o.mstatus;
			t.mprd_name = o.mprd_name;
			t.musemonths = o.musemonths;
			t.musedays = o.musedays;
			t.mperiod = o.mperiod;
			// With "0", getView hides the reject line even when such an order has status "4".
			t.rejectstatus = "0";
			dataArr.add(t);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataArr.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position is the only id, so an id names a place in the list, not a particular
		// order.
		return position;
	}
	private class ViewHolder {

		TextView item_order_name;
		TextView item_order_price;
		TextView item_order_time;
		TextView item_order_type;
		TextView item_quxiao_dd;
		TextView ddzt_tv;
		TextView item_tuikuan;
		TextView item_type;
		LinearLayout item_ll;
		LinearLayout all_ll;
		TextView  hetong_tv;
		TextView  item_hetong;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_order, null);
			holder.item_order_name = (TextView) convertView.findViewById(R.id.item_order_name);
			holder.item_order_price = (TextView) convertView.findViewById(R.id.item_order_price);
			holder.item_order_time = (TextView) convertView.findViewById(R.id.item_order_time);
			holder.item_order_type = (TextView) convertView.findViewById(R.id.item_order_type);
			holder.item_quxiao_dd = (TextView) convertView.findViewById(R.id.item_quxiao_dd);
			holder.ddzt_tv = (TextView) convertView.findViewById(R.id.ddzt_tv);
			holder.item_tuikuan = (TextView) convertView.findViewById(R.id.item_tuikuan);
			holder.item_type = (TextView) convertView.findViewById(R.id.item_type);
			holder.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
			holder.all_ll = (LinearLayout) convertView.findViewById(R.id.all_ll);
			holder.hetong_tv = (TextView) convertView.findViewById(R.id.hetong_tv);
			holder.item_hetong = (TextView) convertView.findViewById(R.id.item_hetong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The product name is followed by the order id in brackets, e.g. name "A" and id 17 give
		// "A(17)".
		holder.item_order_name.setText(dataArr.get(position).getMprd_name() + "(" + dataArr.get(position).getmOrderId() + ")");



		// The label is followed by sale price, a slash, then the period value as given, e.g. 1000
		// and a period of "Y" show as the label plus "1000/Y".
		holder.item_order_price.setText("合同价格：" + dataArr.get(position).getMsaleprice() + "/" + dataArr.get(position).getMperiod());

		holder.item_order_time.setText("签约时间：" + dataArr.get(position).getMcreateon());

		// getMstatus() must not be null, since equals is called on it. Codes other than 0 to 6 and
		// -1 fall through to the last label.
		if (dataArr.get(position).getMstatus().equals("0")) {
			holder.item_order_type.setText("已取消");
		} else if (dataArr.get(position).getMstatus().equals("1") || dataArr.get(position).getMstatus().equals("2")) {
			holder.item_order_type.setText("待签合同");
		} else if (dataArr.get(position).getMstatus().equals("3")) {
			holder.item_order_type.setText("待付款");
		} else if (dataArr.get(position).getMstatus().equals("4")) {
			holder.item_order_type.setText("审核中");
		} else if (dataArr.get(position).getMstatus().equals("5")) {
			holder.item_order_type.setText("已签约");
		} else if (dataArr.get(position).getMstatus().equals("6")) {
			holder.item_order_type.setText("退款中");
		} else if (dataArr.get(position).getMstatus().equals("-1")) {
			holder.item_order_type.setText("已退款");
		}else {
			holder.item_order_type.setText("未知");
		}

		// Only status "3" shows the pay label here; every other status, cancelled or refunded
		// included, shows the cancel label.
		if (dataArr.get(position).getMstatus().equals("3")) {
			holder.ddzt_tv.setText("立即支付");
		} else {
			holder.ddzt_tv.setText("取消订单");
		}

		// Tags are set on every bind because a reused row still carries the position it was last
		// bound to, and the listener would otherwise act on the wrong order.
		holder.item_quxiao_dd.setTag(position);
		holder.item_quxiao_dd.setOnClickListener(onClickListenerss);

		holder.all_ll.setTag(position);
		holder.all_ll.setOnClickListener(onClickListenerss);

		holder.hetong_tv.setTag(position);
		holder.hetong_tv.setOnClickListener(onClickListenerss);

		holder.item_tuikuan.setTag(position);
		holder.item_tuikuan.setOnClickListener(onClickListenerss);

		holder.item_hetong.setTag(position);
		holder.item_hetong.setOnClickListener(onClickListenerss);

		// Reject reason is shown only while the order is under review
		if (dataArr.get(position).getMstatus().equals("4")) {
			holder.item_type.setVisibility(View.VISIBLE);

			// getRejectstatus() is read only for status "4" and must be non-null then. Only codes
			// 1, 2, 3 and 5 leave the line visible; 0, 4 and any other code end with it GONE.
			if (dataArr.get(position).getRejectstatus().equals("1")) {
				holder.item_type.setText("签名不通过：请联系业务员处理");
			}else if (dataArr.get(position).getRejectstatus().equals("2")) {
				holder.item_type.setText("自拍照不通过：请联系业务员处理");
			}else if (dataArr.get(position).getRejectstatus().equals("3")) {
				holder.item_type.setText("合同金额不对：请联系业务员处理");
			}else if (dataArr.get(position).getRejectstatus().equals("4")) {
				holder.item_type.setText("留痕不合规：请联系业务员处理");
				holder.item_type.setVisibility(View.GONE);
			}else if (dataArr.get(position).getRejectstatus().equals("5")) {
				holder.item_type.setText("身份认证不通过：请联系业务员处理");
			}else if (dataArr.get(position).getRejectstatus().equals("0") ) {
				holder.item_type.setVisibility(View.GONE);
			}else {
				holder.item_type.setVisibility(View.GONE);
			}



		}else {
			holder.item_type.setVisibility(View.GONE);
		}

		// The contract view appears for exactly the two codes labelled as awaiting a contract. The
		// else branch is needed because reused rows keep their old visibility.
		if (dataArr.get(position).getMstatus().equals("1") || dataArr.get(position).getMstatus().equals("2")) {
			holder.item_hetong.setVisibility(View.VISIBLE);
		}else {
			holder.item_hetong.setVisibility(View.GONE);
		}

		// The refund view shows only for status "6"; hiding it in every other case clears a state
		// left on a reused row.
		if (dataArr.get(position).getMstatus().equals("6")) {
			holder.item_tuikuan.setVisibility(View.VISIBLE);
		}else {
			holder.item_tuikuan.setVisibility(View.GONE);
		}

		return convertView;
	}
}
