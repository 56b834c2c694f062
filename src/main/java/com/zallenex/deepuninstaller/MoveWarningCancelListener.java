/*
 * Declining the move warning only closes MoveActivity; no move is started.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class MoveWarningCancelListener implements DialogInterface.OnClickListener {
	final MoveActivity activity;

	MoveWarningCancelListener(MoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
