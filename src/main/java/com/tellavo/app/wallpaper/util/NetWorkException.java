/*
 * A checked exception for network failures that keeps the underlying cause.
 */
package com.tellavo.app.wallpaper.util;

public class NetWorkException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetWorkException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
