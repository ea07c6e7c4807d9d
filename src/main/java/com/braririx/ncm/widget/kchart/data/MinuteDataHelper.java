package com.braririx.ncm.widget.kchart.data;

import com.braririx.ncm.widget.kchart.chart.MinuteLineEntity;

import java.util.List;

/**
 * The average line of the minute chart.
 */
public class MinuteDataHelper {

    /**
     * Each point's avg is the volume-weighted mean price from the open up to that minute (the
     * plain mean while no volume has traded).
     */
    public static void calculateMinuteAvg(List<MinuteLineEntity> data) {
        double amount = 0;
        double volume = 0;
        double sum = 0;
        for (int i = 0; i < data.size(); i++) {
            MinuteLineEntity e = data.get(i);
            amount += (double) e.price * e.volume;
            volume += e.volume;
            sum += e.price;
            e.avg = (float) (volume > 0 ? amount / volume : sum / (i + 1));
        }
    }
}
