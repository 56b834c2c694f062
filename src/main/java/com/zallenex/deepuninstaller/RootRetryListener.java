/*
 * Dialog button that opens the activity's dialog explaining how to try getting root access again.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 重新获取 root 的说明
 */
final class RootRetryListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;

	RootRetryListener(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeepUninstallerActivity.showRootRetryDialog(activity);
	}
}
