/*
 * Keeps the apps chosen before the warning dialog and passes them unchanged to moveApps. The
 * reported button index is not checked.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 移动前的警告框: 确定后开始移动
 */
final class ConfirmMoveListener implements DialogInterface.OnClickListener {
	final MoveAppActivity activity;
	private final ArrayList<AppInfo> apps;

	ConfirmMoveListener(MoveAppActivity activity, ArrayList<AppInfo> apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.moveApps(apps);
	}
}
