/*
 * Holds six private String fields, with no constructor or accessors.
 */
package com.braririx.ncm.xuangu_discovery.activity.data;

public class NameValuePair {

	private String appid;
	private String partnerid;
	private String prepayId;
	private String packageValue;
	private String noncestr;
	private String timeStamp;

}
