/*
 * Dispatches settings screen messages on the handler's thread; message codes without a case are
 * ignored.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

/**
 * 设置界面的消息: 0 刷新更新标记, 1 应用已重新加载, 5 显示更新对话框
 */
final class SettingsHandler extends Handler {
	final SettingsActivity activity;

	SettingsHandler(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshUpdateBadge();
			break;
		case 1:
			SettingsActivity.markCacheCleared(activity);
			break;
		case 5:
			// Message 5 must carry an UpdateInfo in obj.
			SettingsActivity.showUpdateDialog(activity, (and.ksgo.vavo.UpdateInfo) msg.obj);
			break;
		}
	}
}
