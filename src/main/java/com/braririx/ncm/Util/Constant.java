/*
 * Shared constants: quotes host and port, refresh versus load-more mode codes, and extra key
 * strings.
 */
package com.braririx.ncm.Util;

public class Constant
{
	public static final String IP = "quotes.example";
	public static final int PORT = 6010;
	public static final int REFRESH = 0;
	public static final int LOADMOER = 1;
	public static final String REFRESH_TYPE = "refesh_type";
	public static final String SERIALIZABLE = "serializable";

}
