package com.braririx.ncm.discovery.bean;

/**
 * An Alipay order (/app/UnifiedOrder); the same answer as the xuangu_discovery bean.
 */
public class OrderAiItems extends com.braririx.ncm.xuangu_discovery.bean.OrderAiItems {
}
