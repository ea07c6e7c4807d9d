/*
 * Names the local watchlist table and its four columns; the helper and cursor wrapper build their
 * SQL and column lookups from these constants.
 */
package com.braririx.ncm.datamanager.database;

import android.provider.BaseColumns;

/**
 * 自选股股票池
 */
public class TbMyStock implements BaseColumns {
    public static final String TABLE_NAME = "table_mystock";
    public static final String MYSTOCK_UID = "uid";
    public static final String MYSTOCK_CODE = "code";
    public static final String MYSTOCK_NAME = "name";
    public static final String MYSTOCK_TYPE = "type";
}
