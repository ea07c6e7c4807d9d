/*
 * Reads a RecyclerView's content without layout: row binds a fresh holder from the list's own
 * adapter, percents turns one column of every row into numbers, and sorted checks their order.
 */
package com.braririx.ncm.markets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows a screen's own adapter binds, read back as the user sees them. */
public final class Rows {
    private Rows() {
    }

    /**
     * Creates and binds a new holder on each call, so two calls for the same position return two
     * separate views.
     */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The percentages a column shows, "+1.23%" read as 1.23. */
    public static List<Double> percents(RecyclerView list, int id) {
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String s = ((TextView) row(list, i).findViewById(id)).getText().toString();
            // For example, "-0.85%" becomes -0.85 and "+1.23%" becomes 1.23.
            out.add(Double.parseDouble(s.replace("%", "").replace("+", "")));
        }
        return out;
    }

    /**
     * Compares neighbours: in descending mode any rise returns false, otherwise any fall does, and
     * equal neighbours pass. Lists with zero or one value return false, so a wait on sorted keeps
     * polling until at least two rows exist. Example: [3.1, 2.0, 2.0] checked as descending gives
     * true.
     */
    public static boolean sorted(List<Double> values, boolean descending) {
        for (int i = 1; i < values.size(); i++) {
            double d = values.get(i) - values.get(i - 1);
            if (descending ? d > 0 : d < 0) return false;
        }
        return values.size() > 1;
    }
}
