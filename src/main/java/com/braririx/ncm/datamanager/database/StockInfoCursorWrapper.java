/*
 * Wraps a cursor over the watchlist table and turns the current row into a BaseStockInfo, looking
 * up the uid, code, name and type columns by name so the query may select columns in any order.
 */
package com.braririx.ncm.datamanager.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.braririx.ncm.datamanager.BaseStockInfo;

public class StockInfoCursorWrapper extends CursorWrapper {

    public StockInfoCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads only the row the cursor is on, so the caller must position it first.
     */
    public BaseStockInfo getStockInfo () {
        String uid = getString(getColumnIndex(TbMyStock.MYSTOCK_UID));
        String code = getString(getColumnIndex(TbMyStock.MYSTOCK_CODE));
        String name = getString(getColumnIndex(TbMyStock.MYSTOCK_NAME));
        String type = getString(getColumnIndex(TbMyStock.MYSTOCK_TYPE));

        BaseStockInfo stockInfo = new BaseStockInfo();
        stockInfo.setUid(uid);
        stockInfo.setStockName(name);
        stockInfo.setStockCode(code);
        stockInfo.setStockType(type);
        return stockInfo;
    }

}
