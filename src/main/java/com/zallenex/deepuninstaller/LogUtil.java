/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.zallenex.deepuninstaller;

import android.util.Log;

final class LogUtil {
	static void log(String msg) {
		Log.d("DeepUninstaller", msg);
	}
}
