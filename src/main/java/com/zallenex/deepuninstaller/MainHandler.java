/*
 * Applies progress and list updates on the handler's thread for background work. MoveTask, for
 * example, sends 1 for each app, 2 after each app and 0 once at the end.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

/**
 * 主界面的消息: 0 完成 (obj 为提示), 1 进度文字, 2 进度加一, 3 卸载了 obj 包, 201 显示 new 标记
 */
final class MainHandler extends Handler {
	final DeepUninstallerActivity activity;

	MainHandler(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (msg.obj != null) {
				activity.showMessage((String) msg.obj);
			}
			activity.userListAdapter.notifyDataSetChanged();
			break;
		case 1:
			// Cases 1 and 2 need progressDialog to be set, unlike case 0, which checks it for
			// null.
			activity.progressDialog.setMessage((String) msg.obj);
			break;
		case 2:
			activity.progressDialog.incrementProgress(1);
			break;
		case 3:
			DeepUninstallerActivity.removePackage(activity, (String) msg.obj);
			break;
		case DeepUninstallerActivity.MSG_SHOW_BADGE:
			activity.updateNewPointBadge();
			break;
		}
	}
}
