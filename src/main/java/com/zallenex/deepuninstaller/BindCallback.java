/*
 * The order is fixed: showBindPage always runs first. showFirstRunWarning follows only when
 * refreshList is false, so one callback type serves both cases.
 */
package com.zallenex.deepuninstaller;

import and.ksgo.vavo.BindCheckCallback;

/**
 * 绑定检查完成: 显示绑定页; 首次启动 (refreshList 为 false) 时显示使用前警告
 */
final class BindCallback implements BindCheckCallback {
	final DeepUninstallerActivity activity;
	final boolean refreshList;

	BindCallback(DeepUninstallerActivity activity, boolean refreshList) {
		this.activity = activity;
		this.refreshList = refreshList;
	}

	@Override
	public final void onChecked() {
		DeepUninstallerActivity.showBindPage(activity);
		if (!refreshList) {
			DeepUninstallerActivity.showFirstRunWarning(activity);
		}
	}
}
