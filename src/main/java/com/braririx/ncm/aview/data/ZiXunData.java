package com.braririx.ncm.aview.data;

/**
 * 资讯 list element type named by fields that are never filled.
 */
public class ZiXunData {
}
