/*
 * Payment signature response; data starts as an empty PaySign, which parsePaySign replaces when
 * data is present.
 */
package com.braririx.ncm.datamanager;

public class ResPaySign extends BaseRepond {
	public PaySign data = new PaySign();
}
