package com.braririx.ncm.discovery.bean;

/**
 * The paid functions (/App/Functions); the same answer as the xuangu_discovery bean.
 */
public class MyInvestementItem extends com.braririx.ncm.xuangu_discovery.bean.MyInvestementItem {
}
