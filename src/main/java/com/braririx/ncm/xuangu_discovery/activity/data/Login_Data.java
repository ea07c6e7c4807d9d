package com.braririx.ncm.xuangu_discovery.activity.data;

/**
 * A login answer of the product service; MyFragment only holds it as a field type.
 */
public class Login_Data {
}
