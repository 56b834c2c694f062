/*
 * Closes the activity when the exit confirmation is accepted; the button index is ignored, so
 * finish is always called.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 确认退出
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;

	ExitConfirmListener(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
