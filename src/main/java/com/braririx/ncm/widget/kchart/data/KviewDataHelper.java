/*
 * Copies each bar's prices and volume into a new RKDataItem, lets DataHelper.calculate fill in the
 * indicators across the whole list, then copies the results back into the bars. The bars are
 * changed in place and nothing is returned. Results are matched by index, which works because
 * items is built in the same order as data.
 */
package com.braririx.ncm.widget.kchart.data;

import com.braririx.ncm.markets.view.kline.DataHelper;
import com.braririx.ncm.markets.view.kline.RKDataItem;
import com.braririx.ncm.widget.kchart.chart.KLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the indicators of the K-line chart (MA, MACD, BOLL, RSI, KDJ, EXPMA, WR, BIAS, CCI, DMI,
 * VR) from the bars, oldest first, with the same formulas as the self-drawn chart's DataHelper.
 */
public class KviewDataHelper {

    public static void calculate(List<KLineEntity> data) {
        // Only open, high, low, close and volume (as share) are copied, so DataHelper sees nothing
        // else of a bar.
        List<RKDataItem> items = new ArrayList<>(data.size());
        for (KLineEntity e : data) {
            RKDataItem item = new RKDataItem();
            item.open = e.Open;
            item.high = e.High;
            item.low = e.Low;
            item.close = e.Close;
            item.share = e.Volume;
            items.add(item);
        }
        // Runs once over all items, so every bar's values are ready before any of them is copied
        // back.
        DataHelper.calculate(items);
        for (int i = 0; i < data.size(); i++) {
            KLineEntity e = data.get(i);
            RKDataItem item = items.get(i);
            e.MA5Price = item.MA5Price;
            e.MA10Price = item.MA10Price;
            e.MA20Price = item.MA20Price;
            e.dif = item.dif;
            e.dea = item.dea;
            e.macd = item.macd;
            e.up = item.up;
            e.mb = item.mb;
            e.dn = item.dn;
            e.rsi1 = item.rsi1;
            e.rsi2 = item.rsi2;
            e.rsi3 = item.rsi3;
            e.k = item.k;
            e.d = item.d;
            e.j = item.j;
            e.ema12 = item.ema12;
            e.ema50 = item.ema50;
            e.wr1 = item.wr1;
            e.wr2 = item.wr2;
            e.bias1 = item.bias1;
            e.bias2 = item.bias2;
            e.bias3 = item.bias3;
            e.cci = item.cci;
            // The helper's zDi14 and fDi14 are stored under the names pdi and mdi.
            e.pdi = item.zDi14;
            e.mdi = item.fDi14;
            e.adx = item.adx;
            e.adxr = item.adxr;
            e.vr = item.vr;
            e.mavr = item.mavr;
        }
    }
}
