/*
 * Reads the AppInfo from the clicked view's tag and asks the adapter's activity to uninstall just
 * that app, passing the app's own isSystem flag.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.Collections;

/**
 * 用户程序列表行里的卸载按钮; 按钮的 tag 是这一行的 ListItem
 */
final class UserUninstallClickListener implements View.OnClickListener {
	final UserAppListAdapter adapter;

	UserUninstallClickListener(UserAppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		AppInfo app = (AppInfo) ((ListItem) v.getTag()).data;
		adapter.activity.requestUninstall(Collections.singletonList(app), app.isSystem);
	}
}
