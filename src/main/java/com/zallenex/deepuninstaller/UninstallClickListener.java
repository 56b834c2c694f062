/*
 * The constructor used sets exactly one adapter field. onClick uses that field to choose between
 * the activity's requestUninstall for one app and AppUtils.uninstallPackage on the move screen.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.Collections;

/**
 * 行里的卸载按钮 (系统程序列表, 或搬家列表); 按钮的 tag 是这一行的 ListItem
 */
final class UninstallClickListener implements View.OnClickListener {
	final SystemAppListAdapter adapter;
	final MovableAppAdapter movableAdapter;

	UninstallClickListener(SystemAppListAdapter adapter) {
		this.adapter = adapter;
		this.movableAdapter = null;
	}

	UninstallClickListener(MovableAppAdapter movableAdapter) {
		this.adapter = null;
		this.movableAdapter = movableAdapter;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be a ListItem whose data is an AppInfo, as the adapters set it; any other
		// tag throws ClassCastException.
		AppInfo app = (AppInfo) ((ListItem) v.getTag()).data;
		if (adapter != null) {
			adapter.activity.requestUninstall(Collections.singletonList(app), app.isSystem);
		} else {
			AppUtils.uninstallPackage(movableAdapter.activity, app.packageName);
		}
	}
}
