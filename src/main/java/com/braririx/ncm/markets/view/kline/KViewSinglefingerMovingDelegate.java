/*
 * Callbacks for single-finger movement: reports the FSDataItem or RKDataItem reached, then end or
 * cancel.
 */
package com.braririx.ncm.markets.view.kline;

public interface KViewSinglefingerMovingDelegate {
        void movingFS(FSDataItem entity);

        void movingRKZKYK(RKDataItem entity);

        void touchesEnded();

        void touchesCancelled();
    }
