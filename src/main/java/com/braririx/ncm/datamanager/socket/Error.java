/*
 * Static lookups that turn numeric result codes from login, password change and registration into
 * Chinese user messages. Each method switches on the code and returns the matching text.
 */
package com.braririx.ncm.datamanager.socket;

public class Error {

	/**
	 * Codes with no case here, such as -8, match nothing and, with no default, return the empty
	 * string; both -111 and -112 are handled alongside the rest.
	 */
	public static String getLoginError(int error) {

		String mess = "";
		switch (error) {
		case -112:
			mess = "无法连接服务器";
			break;
		case -111:
			mess = "请求超时";
			break;

		case 0:
			mess = "登录成功";
			break;
		case -1:
			mess = "错误的版本类型";
			break;
		case -2:
			mess = "错误的用户账号";
			break;
		case -3:
			mess = "错误的用户密码";
			break;
		case -5:
			mess = "认证服务器不可用";
			break;
		case -6:
			mess = "不能连接服务器";
			break;
		case -7:
			mess = "账号过期";
			break;
		case -4:
			mess = "登录失败";
			break;
		}
		return mess;
	}

	/**
	 * Unlike login, any unlisted code gets a generic other-error message, so the result is never
	 * empty; -111 maps to the same timeout text as login.
	 */
	public static String getChangePwdError(int error) {
		String mess = "";
		switch (error) {
		case -111:
			mess = "请求超时";
			break;
		case 0:
			mess = "密码修改成功";
			break;
		case -1:
			mess = "认证服务器不可用";
			break;
		case -2:
			mess = "用户没有此权限修改此账户密码";
			break;

		case -3:
			mess = "密码错误";
			break;
		default:
			mess = "其它错误";
			break;
		}

		return mess;

	}

	/**
	 * -9 means the account was registered but the login that follows failed; any code outside 0,
	 * -1, -2, -8 and -9 gets the plain failure text.
	 */
	public static String getRegistError(int error) {
		String mess = "";
		switch (error) {
		case 0:
			mess = "账号注册成功";
			break;

		case -9:
			mess = "注册成功但登陆失败";
			break;
		case -1:
			mess = "该账号已注册";
			break;
		case -8:
			mess = "查无此账户";
			break;
		case -2:
			mess = "其它原因注册失败";
			break;
		default:
			mess = "注册失败";
		}
		return mess;
	}

}
