/*
 * Creates the single local my-stock table on first open and rebuilds it empty whenever the schema
 * version rises.
 */
package com.braririx.ncm.datamanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: holds the my-stock table that TbMyStockHelper reads and writes.
 */
public class MyDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mystock.db";
    /**
     * Raising this runs onUpgrade, which drops every saved row.
     */
    private static final int DB_VERSION = 1;

    public MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four data columns are TEXT, and SQLite assigns _ID.
        db.execSQL("CREATE TABLE " + TbMyStock.TABLE_NAME + " ("
                + TbMyStock._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TbMyStock.MYSTOCK_UID + " TEXT, "
                + TbMyStock.MYSTOCK_CODE + " TEXT, "
                + TbMyStock.MYSTOCK_NAME + " TEXT, "
                + TbMyStock.MYSTOCK_TYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the table is dropped and recreated, so stored stocks are lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TbMyStock.TABLE_NAME);
        onCreate(db);
    }
}
