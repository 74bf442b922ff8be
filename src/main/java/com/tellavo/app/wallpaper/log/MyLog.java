/*
 * Debug logging that reaches android.util.Log only while Configure.LOG_ON is true; otherwise each
 * call does nothing.
 */
package com.tellavo.app.wallpaper.log;

import android.util.Log;

import com.tellavo.app.wallpaper.util.Configure;

public class MyLog {

	public static void d(String tag, String msg) {
		if (Configure.LOG_ON)
			Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (Configure.LOG_ON)
			Log.d(tag, msg, tr);
	}
}
