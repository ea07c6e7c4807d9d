package com.braririx.ncm.datamanager;

/**
 * An adviser entry of the app settings; no field of it is read yet.
 */
public class AppIAItem {
}
