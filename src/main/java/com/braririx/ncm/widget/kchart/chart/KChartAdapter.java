package com.braririx.ncm.widget.kchart.chart;

import com.jyb.kchartlib.chart.BaseKChartAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The bars of the K-line chart, oldest first.
 */
public class KChartAdapter extends BaseKChartAdapter {
    private final List<KLineEntity> datas = new ArrayList<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public Date getDate(int position) {
        try {
            return dateFormat.parse(datas.get(position).Date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Older bars (a "load more" page, itself oldest first) go in front of the ones shown. */
    public void addFooterData(List<KLineEntity> data) {
        datas.addAll(0, data);
        notifyDataSetChanged();
    }

    /** Replaces all bars with the newest page. */
    public void clearAndAddData(List<KLineEntity> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }
}
