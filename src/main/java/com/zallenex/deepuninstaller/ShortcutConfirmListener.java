/*
 * Calls the activity's createShortcut for any button bound to it, and does not call dismiss
 * itself.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 创建桌面快捷方式
 */
final class ShortcutConfirmListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;

	ShortcutConfirmListener(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.createShortcut();
	}
}
