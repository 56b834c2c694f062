/*
 * Closes the shortcut dialog without creating a shortcut; the button index is ignored, so any
 * button bound here only dismisses.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 不创建快捷方式
 */
final class ShortcutCancelListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;

	ShortcutCancelListener(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
