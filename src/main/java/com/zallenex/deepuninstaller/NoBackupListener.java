/*
 * Skips the backup and calls uninstallPackage for every app, in list order; an empty list does
 * nothing.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.List;

/**
 * 不备份, 直接打开系统卸载界面
 */
final class NoBackupListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final List apps;

	NoBackupListener(DeepUninstallerActivity activity, List apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			AppUtils.uninstallPackage(activity, ((AppInfo) iterator.next()).packageName);
		}
	}
}
