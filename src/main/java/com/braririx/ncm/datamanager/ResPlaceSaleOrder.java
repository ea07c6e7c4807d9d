/*
 * Order response; order starts as an empty PlaceSaleOrder, which parsePlaceSaleOrder replaces when
 * data is present.
 */
package com.braririx.ncm.datamanager;

import com.braririx.ncm.datamanager.trade.PlaceSaleOrder;

public class ResPlaceSaleOrder extends BaseRepond {
	public PlaceSaleOrder order = new PlaceSaleOrder();
}
