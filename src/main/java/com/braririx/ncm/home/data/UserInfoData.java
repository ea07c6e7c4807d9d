package com.braririx.ncm.home.data;

/**
 * The user's data as the registration screen holds it (only as a field type).
 */
public class UserInfoData {
}
