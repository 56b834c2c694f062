/*
 * Starts a backup of the given apps and passes itself as the completion callback. When run is
 * called, it reuses NoBackupListener, so the backup and no-backup paths end in the same uninstall
 * code.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

/**
 * 卸载前备份: 先备份, 备份完成后 (run) 打开系统卸载界面
 */
final class BackupConfirmListener implements DialogInterface.OnClickListener, Runnable {
	final DeepUninstallerActivity activity;
	final List apps;

	BackupConfirmListener(DeepUninstallerActivity activity, List apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeepUninstallerActivity.backupApps(activity, apps, this);
	}

	@Override
	public final void run() {
		new NoBackupListener(activity, apps).onClick(null, 0);
	}
}
