/*
 * This button records that the missing SD card tip was shown, so the tip is not shown again.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 没有SD卡的提示: 不再提示
 */
final class NoMoreAlertListener implements DialogInterface.OnClickListener {
	final MoveAppActivity activity;

	NoMoreAlertListener(MoveAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MoveAppActivity.markMoveTipShown(activity);
	}
}
