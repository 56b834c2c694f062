package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class UninstallCancelListener implements DialogInterface.OnClickListener {
	final MoveActivity activity;

	UninstallCancelListener(MoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
