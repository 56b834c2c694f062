/*
 * Runnable that backs up one app through DeepUninstallerApp.backupApp, then posts message code 0
 * to the activity's handler.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import com.xiezai.shenduzj.R;

/**
 * 备份一个系统程序
 */
final class SingleBackupTask implements Runnable {
	final DeepUninstallerActivity activity;
	private final AppInfo app;

	SingleBackupTask(DeepUninstallerActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void run() {
		boolean done = DeepUninstallerApp.backupApp(app);
		// On success the message object is the backup_done text; on failure it is null, so the
		// handler gets code 0 with no text.
		Message.obtain(activity.handler, 0, done ? activity.getString(R.string.backup_done) : null).sendToTarget();
	}
}
