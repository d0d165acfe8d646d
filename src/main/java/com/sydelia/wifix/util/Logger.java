/*
 * log and debug both write at debug level. Every method uses the one fixed Log tag, so filtering
 * logcat by the tag argument of the two-argument forms finds nothing; that argument only appears
 * in the message text.
 */
package com.sydelia.wifix.util;

import android.util.Log;

/**
 * Logs through android.util.Log under one tag. The two-argument forms put their first argument
 * before the message.
 */
public class Logger {
	private static final String TAG = "WifiX";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		// The tag and message are joined by one space; for example, ("net", "up") logs "net up".
		Log.d(TAG, tag + " " + msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(TAG, tag + " " + msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(TAG, tag + " " + msg);
	}
}
