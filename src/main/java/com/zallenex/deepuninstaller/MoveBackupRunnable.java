/*
 * Background step that runs before apps are moved. It backs up the given apps in order, then hands
 * control to the follow-up task.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import com.xiezai.shenduzj.R;

import java.util.Iterator;
import java.util.List;

/**
 * Backs up each app before a move, reporting each one as codes 1 and 2 through handler.
 */
final class MoveBackupRunnable implements Runnable {
	final MoveAppActivity activity;
	private final Runnable callback;
	private final List items;

	MoveBackupRunnable(MoveAppActivity activity, List list, Runnable task) {
		this.activity = activity;
		items = list;
		callback = task;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AppInfo appInfo = (AppInfo) iterator.next();
			activity.handler.obtainMessage(1, activity.getString(R.string.apk_backuping, appInfo.label))
					.sendToTarget();
			DeepUninstallerApp.backupApp(appInfo);
			activity.handler.sendEmptyMessage(2);
		}

		// Code 0 with no text closes the dialog without a message. The callback is queued behind
		// it on the same handler, so it starts only after the dialog has closed.
		Message.obtain(activity.handler, 0, null).sendToTarget();
		activity.handler.post(callback);
	}
}
