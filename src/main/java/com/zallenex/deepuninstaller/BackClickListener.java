/*
 * Finishes the log screen when the attached view is tapped, which returns to the screen below it
 * in the task.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final LogActivity activity;

	BackClickListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
