/*
 * Declares a memberless public class, so its instances carry no state.
 */
package com.braririx.ncm.markets.view.data;

public class DignitaryChanges {
}
