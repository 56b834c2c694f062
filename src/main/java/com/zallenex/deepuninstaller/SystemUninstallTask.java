/*
 * Runnable that uninstalls the apps in list order and reports to the activity's handler by message
 * code. It sends 1 with a status text before each app, 3 with the package name on success, 2 after
 * each app, and 0 with a summary at the end.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import com.xiezai.shenduzj.R;

import java.util.Iterator;
import java.util.List;

/**
 * 用 root 卸载系统程序 (可先备份), 每个程序写一行卸载日志
 */
class SystemUninstallTask implements Runnable {
	final DeepUninstallerActivity activity;
	private final List apps;
	private final boolean shouldBackup;

	SystemUninstallTask(DeepUninstallerActivity activity, List apps, boolean shouldBackup) {
		this.activity = activity;
		this.apps = apps;
		this.shouldBackup = shouldBackup;
	}

	/**
	 * UserUninstallTask overrides this; the base version uses the static root uninstall.
	 */
	boolean uninstall(AppInfo app) {
		return DeepUninstallerActivity.uninstallAsRoot(app);
	}

	@Override
	public final void run() {
		boolean allDone = true;
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			AppInfo app = (AppInfo) iterator.next();
			activity.handler.obtainMessage(1, activity.getString(R.string.apk_uninstalling, app.label)).sendToTarget();
			if (shouldBackup) {
				// The backup result is not checked, and the uninstall goes ahead either way.
				DeepUninstallerApp.backupApp(app);
			}
			boolean done = uninstall(app);
			DeepUninstallerApp.getInstance().logUninstall(app, done, shouldBackup);
			if (done) {
				activity.handler.obtainMessage(3, app.packageName).sendToTarget();
			}
			// One failure makes the final message the failure text, but the remaining apps are
			// still tried.
			allDone &= done;
			activity.handler.sendEmptyMessage(2);
		}
		Message.obtain(activity.handler, 0, activity.getString(allDone ? R.string.uninstall_success : R.string.uninstall_fail)).sendToTarget();
	}
}
