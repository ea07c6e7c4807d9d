package com.braririx.ncm.aview.volley;

/**
 * HTTP helper of the registration screen, which only creates it.
 */
public class Http_Util {
}
