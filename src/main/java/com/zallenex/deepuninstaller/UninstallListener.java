/*
 * Starts the uninstall task for the captured apps with backup off, passing isSystem through
 * unchanged; the button index is ignored.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

/**
 * 用 root 卸载, 不备份
 */
final class UninstallListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final List apps;
	final boolean isSystem;

	UninstallListener(DeepUninstallerActivity activity, List apps, boolean isSystem) {
		this.activity = activity;
		this.apps = apps;
		this.isSystem = isSystem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeepUninstallerActivity.startUninstallTask(activity, apps, isSystem, false);
	}
}
