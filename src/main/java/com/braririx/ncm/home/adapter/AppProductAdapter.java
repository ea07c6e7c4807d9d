/*
 * Keeps a single-choice product list. addItems appends products, refreshProduct records the chosen
 * row and redraws the list, and getView gives only that row the checked icon. getChooseProduct
 * reads the product at the recorded index, so refreshProduct must first be called with a valid
 * position; at the starting -1 the list lookup throws. clear empties the list but keeps
 * chooseIndex, so a later getChooseProduct can point past the end or at a different product.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.been.ProductElement;

import java.util.ArrayList;

public class AppProductAdapter extends BaseAdapter {
	private ArrayList<ProductElement> dataArr = new ArrayList<ProductElement>();
	private LayoutInflater inflater;
	private int chooseIndex = -1;

	public AppProductAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addItems(ArrayList<ProductElement> arr) {
		dataArr.addAll(arr);
		notifyDataSetChanged();
	}

	public void refreshProduct(int index) {
		chooseIndex = index;
		notifyDataSetChanged();
	}

	public ProductElement getChooseProduct() {
		// Throws IndexOutOfBoundsException while chooseIndex is -1 or no longer within the list.
		return dataArr.get(chooseIndex);
	}

	public void clear() {
		dataArr.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataArr.size();
	}

	@Override
	public Object getItem(int position) {
		return dataArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids can't tell products apart.
		return 0;
	}

	private class ViewHolder {
		ImageView itemStatus;
		TextView itemName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_product, null);
			holder.itemStatus = (ImageView) convertView.findViewById(R.id.item_product_status);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_product_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductElement productElement = dataArr.get(position);
		// Name, a space, the price, then a per-year unit, e.g. name "A" and price 980 give "A
		// 980元/年".
		holder.itemName.setText(productElement.mProductName+" " + productElement.mProductPrice+"元/年");
		// Every branch sets the icon, so a reused row never keeps the checked mark of an earlier
		// position.
		if(chooseIndex!=-1){
			if(chooseIndex==position){
				holder.itemStatus.setImageResource(R.mipmap.ic_check_pressed);
			}else{
				holder.itemStatus.setImageResource(R.mipmap.ic_check_normal);
			}
		}else{
			holder.itemStatus.setImageResource(R.mipmap.ic_check_normal);
		}
		return convertView;
	}

}
