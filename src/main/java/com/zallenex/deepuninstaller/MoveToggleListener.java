/*
 * Move button for one app: it wraps the app in a one-element list and asks the activity to confirm
 * the move, passing the app's label.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 条目对话框的移动按钮: 移到SD卡或手机
 */
final class MoveToggleListener implements DialogInterface.OnClickListener {
	final MoveAppActivity activity;
	private final AppInfo app;

	MoveToggleListener(MoveAppActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		apps.add(app);
		activity.confirmMove(app.label, apps);
	}
}
