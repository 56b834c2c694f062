/*
 * Sets the user tab's count button to activity.userApps.size() whenever the adapter it observes
 * reports a change.
 */
package com.zallenex.deepuninstaller;

import android.database.DataSetObserver;

/**
 * 用户程序列表变化时更新计数
 */
final class UserListObserver extends DataSetObserver {
	final DeepUninstallerActivity activity;

	UserListObserver(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		activity.userCountButton.setCount(activity.userApps.size());
	}
}
