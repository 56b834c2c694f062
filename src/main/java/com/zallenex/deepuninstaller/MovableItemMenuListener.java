/*
 * Menu for a movable user app: item 0 starts the move check for this app, and every later item is
 * passed to UserItemMenuListener.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 可搬家的用户程序条目菜单: 第一项搬到SD卡/手机, 其余同 UserItemMenuListener
 */
final class MovableItemMenuListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final AppInfo app;

	MovableItemMenuListener(DeepUninstallerActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ArrayList apps = new ArrayList();
			apps.add(app);
			activity.checkMoveToSystem(app.label, apps);
		} else {
			// Indexes shift down by one, so item 2 here becomes item 1 there.
			new UserItemMenuListener(activity, app).onClick(dialog, which - 1);
		}
	}
}
