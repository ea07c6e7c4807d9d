package com.braririx.ncm.markets.view.data;

/**
 * Element type of the company profile list of the F10 panel; the panel reads the profile
 * (pstk0003) field by field and never fills this list.
 */
public class StockGSJJApi {
}
