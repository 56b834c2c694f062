/*
 * Handler that holds the SettingsMenu; handleMessage is not overridden, so messages are ignored.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;

/**
 * "更多"页的 Handler; 目前没有消息
 */
final class SettingsMenuHandler extends Handler {
	final SettingsMenu menu;

	SettingsMenuHandler(SettingsMenu menu) {
		this.menu = menu;
	}
}
