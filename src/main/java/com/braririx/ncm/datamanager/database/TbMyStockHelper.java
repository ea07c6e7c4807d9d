/*
 * Reads and writes a user's watchlist in the local SQLite table, each row holding a user id plus a
 * stock's code, name and type. Most public methods open a database from MyDbHelper, do their work
 * and close it in a finally block, so callers hold no connection between calls. saveMyStock
 * replaces a user's rows wholesale, insertMyStock appends, insertSingleMyStock adds one stock only
 * if that user doesn't already have its code, and the deleteMyStocks overloads remove by code
 * list, single stock or whole user. Exceptions inside the try blocks are caught; only the insert
 * methods report them, by returning false.
 */
package com.braririx.ncm.datamanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braririx.ncm.datamanager.BaseStockInfo;

import java.util.ArrayList;

/**
 * 股票池
 *  本地数据库读写帮助类
 *
 */
public class TbMyStockHelper {

    /**
     * Source of every database handle this class opens.
     */
    private MyDbHelper dbHelper;

    public TbMyStockHelper(Context context) {
        dbHelper = new MyDbHelper(context);
    }

    public ArrayList<BaseStockInfo> getMyStock(String userid) {
        ArrayList<BaseStockInfo> myStock = new ArrayList<BaseStockInfo>();

        SQLiteDatabase database = null;
        Cursor userCursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // userid is bound as a parameter; the table and column names come from the TbMyStock
            // constants.
            String sql = "select " +
                    TbMyStock.MYSTOCK_UID + "," +
                    TbMyStock.MYSTOCK_CODE + "," +
                    TbMyStock.MYSTOCK_NAME + "," +
                    TbMyStock.MYSTOCK_TYPE +
                    " from " + TbMyStock.TABLE_NAME +
                    " where " + TbMyStock.MYSTOCK_UID + "=?";
            userCursor = database.rawQuery(sql, new String[]{userid});
            while (userCursor.moveToNext()) {
                BaseStockInfo stockInfo = new BaseStockInfo();
                // Columns are read by position in the select list (0 uid, 1 code, 2 name, 3 type);
                // uid is not copied into the result.
                stockInfo.mStockCode = userCursor.getString(1);
                stockInfo.mStockName = userCursor.getString(2);
                stockInfo.mStockType = userCursor.getString(3);
                myStock.add(stockInfo);
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
            if (userCursor != null) {
                userCursor.close();
            }
        }

        // On an exception the list holds the rows read before the failure, possibly none.
        return myStock;
    }


    public void saveMyStock(String userid, ArrayList<BaseStockInfo> myStock) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Deleting the user's rows first makes this a full replacement: an empty list leaves
            // the user with no stocks.
            db.delete(TbMyStock.TABLE_NAME, TbMyStock.MYSTOCK_UID + "=?", new String[]{userid});

            for (BaseStockInfo item : myStock) {
                ContentValues values = new ContentValues();
                values.put(TbMyStock.MYSTOCK_UID, userid);
                values.put(TbMyStock.MYSTOCK_CODE, item.mStockCode);
                values.put(TbMyStock.MYSTOCK_NAME, item.mStockName);
                values.put(TbMyStock.MYSTOCK_TYPE, item.mStockType);
                db.insert(TbMyStock.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            // No transaction wraps the delete and inserts, so on failure the rows changed so far
            // stay as they are.
            if (db != null) {
                db.close();
                db = null;
            }
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    public boolean insertMyStock(String userid, ArrayList<BaseStockInfo> myStock) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            // Rows are appended without checking for existing codes, so calling this twice with
            // the same list stores every stock twice unless the table's schema rejects duplicates.
            for (BaseStockInfo item : myStock) {
                ContentValues values = new ContentValues();
                values.put(TbMyStock.MYSTOCK_UID, userid);
                values.put(TbMyStock.MYSTOCK_CODE, item.mStockCode);
                values.put(TbMyStock.MYSTOCK_NAME, item.mStockName);
                values.put(TbMyStock.MYSTOCK_TYPE, item.mStockType);
                db.insert(TbMyStock.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            // The finally block still runs after this return, so the database is closed before
            // false reaches the caller.
            return false;
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }

        }
        return true;
    }

    public boolean insertSingleMyStock(String userid, BaseStockInfo item) {
        boolean isContained = true; //判断是否存在数据库中

        // Looks up rows for this user and this stock code; only a zero-row result counts as
        // absent.
        StockInfoCursorWrapper cursor = queryStock(TbMyStock.MYSTOCK_UID + " = ? AND " + TbMyStock.MYSTOCK_CODE + " = ?",
                new String[]{userid, item.getStockCode()});

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (cursor != null && cursor.getCount() == 0) {
            isContained = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Returns true only after an insert attempt that raised no exception; false means either
        // the code was already stored for this user or the insert threw.
        if (!isContained) {
            try {
                ContentValues values = new ContentValues();
                values.put(TbMyStock.MYSTOCK_UID, userid);
                values.put(TbMyStock.MYSTOCK_CODE, item.mStockCode);
                values.put(TbMyStock.MYSTOCK_NAME, item.mStockName);
                values.put(TbMyStock.MYSTOCK_TYPE, item.mStockType);
                db.insert(TbMyStock.TABLE_NAME, null, values);
            } catch (Exception e) {
                return false;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            return true;
        }
        return false;
    }

    public void deleteMyStocks(String userid, ArrayList<String> code) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            // Each code is deleted by its own statement; codes the user does not hold delete
            // nothing.
            for (String item : code) {
                db.delete(TbMyStock.TABLE_NAME, TbMyStock.MYSTOCK_UID + "=? AND " + TbMyStock.MYSTOCK_CODE + "=?", new String[]{userid, item});
            }

        } catch (Exception e) {
            if (db != null) {
                db.close();
                db = null;
            }
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    public void deleteMyStocks(String userid, BaseStockInfo code) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Matches on user and stock code only, so any such row is removed whatever its name or
            // type.
            db.delete(TbMyStock.TABLE_NAME, TbMyStock.MYSTOCK_UID + "=? AND " + TbMyStock.MYSTOCK_CODE + "=?", new String[]{userid, code.getStockCode()});

        } catch (Exception e) {
            if (db != null) {
                db.close();
                db = null;
            }
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    public void deleteMyStocks(String userid) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            // Removes every stock of this user, the same delete saveMyStock starts with.
            db.delete(TbMyStock.TABLE_NAME, TbMyStock.MYSTOCK_UID + "=?", new String[]{userid});

        } catch (Exception e) {
            if (db != null) {
                db.close();
                db = null;
            }
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    /**
     * Returns a wrapper over all columns of the matching rows; the caller closes the cursor.
     */
    private StockInfoCursorWrapper queryStock(String whereClause, String[] whereArgs) {
        SQLiteDatabase dbb = dbHelper.getWritableDatabase();
        Cursor cursor = dbb.query(TbMyStock.TABLE_NAME,
                null,    // 用null表示查询所有列
                whereClause,
                whereArgs,
                null,    // groupBy，SQL的GROUP BY字句
                null,    // having, SQL的HAVING字句
                null);
        return new StockInfoCursorWrapper(cursor);

    }

}
