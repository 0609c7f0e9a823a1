/*
 * Writes a debug message to the log under the tag allaza.
 */
package com.allaza.utils;

import android.util.Log;

public class MyUtil {

	public static void log(String msg) {
		Log.d("allaza", msg);
	}
}
