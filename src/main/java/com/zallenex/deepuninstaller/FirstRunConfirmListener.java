/*
 * Accepting the first-run warning clears the firstRun preference, prepares root access and then
 * rechecks the bind status.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 首次启动警告: 确认后不再提示
 */
final class FirstRunConfirmListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;

	FirstRunConfirmListener(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The flag is stored before the root step, so it is already saved even if that step
		// throws.
		activity.preferences.putBoolean("firstRun", false);
		activity.prepareRootAccess();
		DeepUninstallerActivity.recheckBindStatus(activity);
	}
}
