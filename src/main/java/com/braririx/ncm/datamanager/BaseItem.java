/*
 * Empty class: it declares no fields and no methods.
 */
package com.braririx.ncm.datamanager;

public class BaseItem {
}
