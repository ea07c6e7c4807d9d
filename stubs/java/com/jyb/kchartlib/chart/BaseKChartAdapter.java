// Stand-in for the K-chart library's BaseKChartAdapter: the bars a KChartView draws, oldest first, with change notification.
package com.jyb.kchartlib.chart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.Date;

public abstract class BaseKChartAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    /** Number of bars. */
    public abstract int getCount();

    /** The bar at {@code position} (0 = oldest, drawn leftmost); must implement IKLine. */
    public abstract Object getItem(int position);

    /** The date shown under the bar at {@code position}. */
    public abstract Date getDate(int position);

    /** Tells the chart to redraw after bars were added, removed or changed. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
