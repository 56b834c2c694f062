/*
 * Cancelling the clean progress dialog, for example with the back key, finishes the clean in
 * CleanActivity.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 取消进度对话框即停止清理
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	private final CleanActivity activity;

	ProgressCancelListener(CleanActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		CleanActivity.finishClean(activity);
	}
}
