package com.zallenex.deepuninstaller;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	final LogActivity activity;

	ClearClickListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LogActivity.showClearLogDialog(activity);
	}
}
