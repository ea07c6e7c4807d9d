package com.braririx.ncm.xuangu_discovery.activity.adapter;

/**
 * Declared as a field of the F10 panel (StockInfoView_twoHolder), which never creates one.
 */
public class StructureDetails_List_Adapter {
}
