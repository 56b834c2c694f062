/*
 * Receives a loaded icon together with the package name read from the apk archive.
 */
package com.zallenex.deepuninstaller;

import android.graphics.drawable.Drawable;

/**
 * 图标加载完成的回调, tag 是图标所属应用的包名
 */
interface IconCallback {
	void onIconLoaded(Drawable drawable, String tag);
}
