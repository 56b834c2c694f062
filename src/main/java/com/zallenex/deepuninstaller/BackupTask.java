/*
 * For each app, code 1 carries the progress text, then the backup runs, then code 2 follows. After
 * the loop come code 0 and the callback, and the handler's first-in, first-out queue keeps them in
 * that order.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import com.xiezai.shenduzj.R;

import java.util.Iterator;
import java.util.List;

/**
 * Backs up each app on a worker thread and reports each one to the activity's handler as codes 1
 * and 2.
 */
final class BackupTask implements Runnable {
	final DeepUninstallerActivity activity;
	private final Runnable callback;
	private final List items;

	BackupTask(DeepUninstallerActivity activity, List items, Runnable callback) {
		this.activity = activity;
		this.items = items;
		this.callback = callback;
	}

	@Override
	public final void run() {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AppInfo appInfo = (AppInfo) iterator.next();
			activity.handler.obtainMessage(1, activity.getString(R.string.apk_backuping, appInfo.label))
					.sendToTarget();
			// Runs on the worker thread, so the activity is reached only through its handler.
			DeepUninstallerApp.backupApp(appInfo);
			activity.handler.sendEmptyMessage(2);
		}

		// Sending a null obj finishes without a toast. The callback is posted after it to the same
		// queue, so it runs after the dialog is dismissed.
		Message.obtain(activity.handler, 0, null).sendToTarget();
		activity.handler.post(callback);
	}
}
