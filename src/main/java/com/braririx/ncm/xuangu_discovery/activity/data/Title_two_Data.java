package com.braririx.ncm.xuangu_discovery.activity.data;

import java.io.Serializable;

/**
 * One holding in a robot's "logs" list of the robot list (cloud 1060). Nothing reads its fields;
 * it is Serializable because Title_Data travels in an Intent.
 */
public class Title_two_Data implements Serializable {
}
