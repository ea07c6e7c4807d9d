/*
 * An empty class with no fields or methods; an instance carries only its type.
 */
package com.braririx.ncm.Util;

public class MessageEvent {
}
