/*
 * Callback interface that receives the index of a tapped list row.
 */
package com.braririx.ncm.markets.adapter;

public interface OnItemClickListener {

    void onItemClick(int position);
}
