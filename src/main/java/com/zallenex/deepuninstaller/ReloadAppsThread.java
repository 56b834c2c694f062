/*
 * On a background thread, marks the stored app list as not ready, then sends message 1 to the
 * settings handler.
 */
package com.zallenex.deepuninstaller;

/**
 * 重新加载应用: 标记应用列表需要重新读取, 返回主界面时主界面重新启动并加载
 */
final class ReloadAppsThread extends Thread {
	final SettingsActivity activity;

	ReloadAppsThread(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DeepUninstallerApp.getInstance().getStore().setReady(false);
		activity.handler.sendEmptyMessage(1);
	}
}
