/*
 * Moves each app in turn to the opposite storage, reports progress to the activity's handler and
 * sends one final result message.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import com.xiezai.shenduzj.R;

import java.util.Iterator;
import java.util.List;

/**
 * 用 root 把程序在手机和SD卡之间搬家
 */
final class MoveTask implements Runnable {
	final DeepUninstallerActivity activity;
	private final List apps;

	MoveTask(DeepUninstallerActivity activity, List apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public final void run() {
		boolean allDone = true;
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			AppInfo app = (AppInfo) iterator.next();
			activity.handler.obtainMessage(1, activity.getString(R.string.apk_moving, app.label)).sendToTarget();
			// The target is the opposite of onSdCard, and the flag is flipped only on success; a
			// single failure makes the final message move_fail, but the loop still handles the
			// remaining apps.
			if (AppUtils.moveApp(!app.onSdCard, app.apkPath, app.packageName)) {
				app.onSdCard = !app.onSdCard;
			} else {
				allDone = false;
			}
			activity.handler.sendEmptyMessage(2);
		}
		Message.obtain(activity.handler, 0, activity.getString(allDone ? R.string.move_done : R.string.move_fail)).sendToTarget();
	}
}
