package com.braririx.ncm.markets;

/**
 * 行情页排行列表的适配器（MarketsFragment 只声明了它）
 */
public class RanListFragmentAdapter {
}
