/*
 * Sets the system tab's count button to activity.systemApps.size() whenever the adapter it
 * observes reports a change.
 */
package com.zallenex.deepuninstaller;

import android.database.DataSetObserver;

/**
 * 系统程序列表变化时更新计数
 */
final class SystemListObserver extends DataSetObserver {
	final DeepUninstallerActivity activity;

	SystemListObserver(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		activity.systemCountButton.setCount(activity.systemApps.size());
	}
}
