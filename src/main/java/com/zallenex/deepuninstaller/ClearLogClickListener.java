/*
 * Opens the clear-log confirmation through LogActivity.showClearLogDialog when tapped.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class ClearLogClickListener implements View.OnClickListener {
	final LogActivity activity;

	ClearLogClickListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LogActivity.showClearLogDialog(activity);
	}
}
