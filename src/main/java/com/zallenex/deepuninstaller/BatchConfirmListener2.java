package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

/**
 * 静默卸载确认
 */
final class BatchConfirmListener2 implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final List apps;
	final boolean isSystem;

	BatchConfirmListener2(DeepUninstallerActivity activity, List apps, boolean isSystem) {
		this.activity = activity;
		this.apps = apps;
		this.isSystem = isSystem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeepUninstallerActivity.startUninstallTask(activity, apps, isSystem, false);
	}
}
