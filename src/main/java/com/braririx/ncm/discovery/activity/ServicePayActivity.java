package com.braririx.ncm.discovery.activity;

/**
 * The paid-function purchase screen of the discovery pages: the same screen as the xuangu_discovery
 * one (its static intentMe methods start that one).
 */
public class ServicePayActivity extends com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity {
}
