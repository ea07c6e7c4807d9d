package com.braririx.ncm.me.activity.data;

/**
 * A payment entry; the screens that list it only hold it as an element type.
 */
public class PayData {
}
