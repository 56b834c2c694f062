/*
 * Background job that moves each listed app in turn and records whether any move failed. It then
 * closes the dialog and asks for a rescan.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Moves each app between phone and SD card and reports progress through handler.
 */
final class MoveRunnable implements Runnable {
	final MoveAppActivity activity;
	private final ArrayList items;

	MoveRunnable(MoveAppActivity activity, ArrayList list) {
		this.activity = activity;
		items = list;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		boolean allDone = true;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AppInfo appInfo = (AppInfo) iterator.next();
			activity.handler.obtainMessage(1, activity.getString(R.string.apk_moving, appInfo.label))
					.sendToTarget();
			// moveApp receives the negated onSdCard flag along with the apk path and package name.
			// On failure, the package's uninstall intent is started instead, and the batch is
			// marked not fully done whether or not starting it throws.
			if (!AppUtils.moveApp(!appInfo.onSdCard, appInfo.apkPath,
					appInfo.packageName)) {
				try {
					activity.startActivity(AppUtils.uninstallIntent(appInfo.packageName));
					allDone = false;
				} catch (Exception exception) {
					allDone = false;
				}
			}
			activity.handler.sendEmptyMessage(2);
		}

		Message.obtain(activity.handler, 0, allDone ? activity.getString(R.string.move_done) : null)
				.sendToTarget();
		// Code 100 is queued after code 0, so the dialog closes before the rescan begins.
		activity.handler.sendEmptyMessage(100);

	}
}
