/*
 * An empty class that declares no fields, methods or interfaces.
 */
package com.braririx.ncm.me.auth;

public class AuthListenerWeixin {

}
