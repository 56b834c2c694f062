/*
 * Accepting the warning starts MoveService with action 1 and the package name, then closes the
 * activity; the move itself runs in the service.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * MoveActivity 的警告框: 确定后由 MoveService 移动
 */
final class MoveWarningConfirmListener implements DialogInterface.OnClickListener {
	final MoveActivity activity;
	private final String pkg;

	MoveWarningConfirmListener(MoveActivity activity, String pkg) {
		this.activity = activity;
		this.pkg = pkg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.getApplicationContext(), MoveService.class);
		intent.putExtra("action", 1);
		intent.putExtra("pkg", pkg);
		activity.startService(intent);
		activity.finish();
	}
}
