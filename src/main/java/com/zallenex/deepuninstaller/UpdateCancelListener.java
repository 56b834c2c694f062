/*
 * Closes the update dialog and does nothing else; the stored activity is not read in onClick.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 更新对话框的"取消"
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final Activity activity;

	UpdateCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
