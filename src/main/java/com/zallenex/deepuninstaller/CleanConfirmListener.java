/*
 * Hands the captured list to CleanActivity.startClean when the dialog button is pressed. The which
 * argument is not read, so any button wired to this listener starts the clean.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

/**
 * 确认清理
 */
final class CleanConfirmListener implements DialogInterface.OnClickListener {
	private final CleanActivity activity;
	private final List list;

	CleanConfirmListener(CleanActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	public void onClick(DialogInterface dialog, int which) {
		CleanActivity.startClean(activity, list);
	}
}
