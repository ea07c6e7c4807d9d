package com.braririx.ncm.aview.Home.data;

import java.io.Serializable;

/**
 * The author object of a stock-pool entry; no field of it is read.
 */
public class author implements Serializable {
}
