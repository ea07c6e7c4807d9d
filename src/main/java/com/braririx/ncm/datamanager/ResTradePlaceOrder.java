/*
 * Response carrying the id of a placed trade order, which is an empty string by default.
 */
package com.braririx.ncm.datamanager;

public class ResTradePlaceOrder extends BaseRepond {
	public String order_id = "";
}
