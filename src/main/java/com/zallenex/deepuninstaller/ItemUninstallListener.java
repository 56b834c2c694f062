/*
 * Uninstall button for one app: it requests uninstalling a one-element list and passes along
 * whether the app is a system app.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.Collections;

/**
 * 条目对话框的卸载按钮
 */
final class ItemUninstallListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final AppInfo app;

	ItemUninstallListener(DeepUninstallerActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.requestUninstall(Collections.singletonList(app), app.isSystem);
	}
}
