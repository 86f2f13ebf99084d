package com.meltatia.app.util;

import android.util.Log;

/**
 * log日志
 */

public class MyLog {
	
	public static final String TAG = "LXH";
		public static boolean islog = true;

	/**
	 * 输出日志，级别为INFO
	 *
	 * @param msg
	 */
	public static void i(String msg) {
		if (islog)
			Log.i(TAG, msg);
	}

	/**
	 * 输出日志，级别为INFO
	 *
	 * @param TAG
	 * @param msg
	 */
	public static void i(String TAG, String msg) {
		if (islog)
			Log.i(TAG, msg);
	}

	/**
	 * 输出日志，级别为VERBOSE
	 *
	 * @param msg
	 */
	public static void v(String msg) {
		if (islog)
			Log.v(TAG, msg);
	}

	/**
	 * 输出日志，级别为VERBOSE
	 *
	 * @param TAG
	 * @param msg
	 */
	public static void v(String TAG, String msg) {
		if (islog)
			Log.v(TAG, msg);
	}

	/**
	 * 输出日志，级别为DEBUG
	 *
	 * @param msg
	 */
	public static void d(String msg) {
		if (islog)
			Log.d(TAG, msg);
	}

	/**
	 * 输出日志，级别为DEBUG
	 *
	 * @param TAG
	 * @param msg
	 */
	public static void d(String TAG, String msg) {
		if (islog)
			Log.d(TAG, msg);
	}

	/**
	 * 输出日志，级别为ERROR
	 *
	 * @param msg
	 */
	public static void e(String msg) {
		if (islog)
			Log.e(TAG, msg);
	}

	/**
	 * 输出日志，级别为ERROR
	 *
	 * @param TAG
	 * @param msg
	 */
	public static void e(String TAG, String msg) {
		if (islog)
			Log.e(TAG, msg);
	}

	/**
	 * 输出日志，级别为WARN
	 *
	 * @param msg
	 */
	public static void w(String msg) {
		if (islog)
			Log.w(TAG, msg);
	}

	/**
	 * 输出日志，级别为WARN
	 *
	 * @param TAG
	 * @param msg
	 */
	public static void w(String TAG, String msg) {
		if (islog)
			Log.w(TAG, msg);
	}

}
