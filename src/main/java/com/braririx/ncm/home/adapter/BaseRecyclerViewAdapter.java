package com.braririx.ncm.home.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the plain RecyclerView adapters of this package.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
