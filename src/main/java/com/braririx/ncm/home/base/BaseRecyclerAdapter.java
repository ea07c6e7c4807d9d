/*
 * Shared base for list adapters. It owns the item list and its mutators, each ending with
 * notifyDataSetChanged, and maps adapter positions to items with an optional header slot in front.
 * Subclasses supply only the normal holders and their binding; the header holder comes from the
 * header callback when one is set, else wraps the header view. Item clicks are wired once per
 * created holder and report the adapter position.
 */
package com.braririx.ncm.home.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter. In mode 1 a header view, once set, takes position 0 and the items follow it;
 * in mode 0 the positions are the item indexes.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_NORMAL = 0;
    /**
     * Negative, so it cannot clash with the 0 of normal rows; getItemViewType returns only this or
     * 0, so onCreateDefaultViewHolder only ever sees type 0.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int MODE_HEADER = 1;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mItems = new ArrayList<T>();
    protected View mHeaderView;

    private int mMode;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadingHeaderCallBack mOnLoadingHeaderCallBack;

    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMode = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    private int getHeaderCount() {
        // The header counts only in mode 1 and only once a header view is set; e.g. mode 1 with a
        // header and 3 items gives 4 rows, while mode 0 gives 3 even with a header.
        return mMode == MODE_HEADER && mHeaderView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? VIEW_TYPE_HEADER : VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            if (mOnLoadingHeaderCallBack != null) {
                // When the callback is set it builds the header holder and mHeaderView is not
                // used.
                return mOnLoadingHeaderCallBack.onCreateHeaderHolder(parent);
            }
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at creation, since a recycled holder
                // moves between positions; NO_POSITION during a pending layout is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The position passed includes the header, so in mode 1 with a header, item i
                    // arrives as i + 1.
                    mOnItemClickListener.onItemClick(position, holder.getItemId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_HEADER) {
            if (mOnLoadingHeaderCallBack != null) {
                mOnLoadingHeaderCallBack.onBindHeaderHolder(holder, position);
            }
            return;
        }
        // Subtracting the header count turns a row position into an item index: with a header, row
        // 1 binds item 0, while the row position itself is still passed on.
        onBindDefaultViewHolder(holder, mItems.get(position - getHeaderCount()), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size() + getHeaderCount();
    }

    public int getCount() {
        return mItems.size();
    }

    /**
     * Takes an item index, not an adapter position, so with a header a clicked position must be
     * reduced by one first.
     */
    public T getItem(int position) {
        return mItems.get(position);
    }

    public List<T> getItems() {
        // Returns the live list; changes made through it do not call notifyDataSetChanged.
        return mItems;
    }

    public void addAll(List<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        mItems.add(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        mItems.remove(item);
        notifyDataSetChanged();
    }

    public void resetItem(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLoadingHeaderCallBack(OnLoadingHeaderCallBack callBack) {
        mOnLoadingHeaderCallBack = callBack;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnLoadingHeaderCallBack {
        RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent);

        void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position);
    }
}
