package com.braririx.ncm.widget.kchart.data;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The refresh timer of the stock pages.
 */
public class RxInterval {
    private static final long PERIOD_SECONDS = 5;

    /** Ticks every 5 s on the main thread, the first tick 5 s after subscribing. */
    public static Observable<Long> doInterval() {
        return Observable.interval(PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
