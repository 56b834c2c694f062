/*
 * Confirming the move passes the app list given at construction to the activity's moveApps.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 确认搬家
 */
final class MoveConfirmListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final ArrayList apps;

	MoveConfirmListener(DeepUninstallerActivity activity, ArrayList apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.moveApps(apps);
	}
}
