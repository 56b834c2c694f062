package com.zallenex.deepuninstaller;

import android.widget.Toast;

import com.xiezai.shenduzj.R;

/**
 * Shows a long toast. The application context is used, so the toast does not depend
 * on an activity.
 */
final class ShowMovingToastRunnable implements Runnable {
	final MoveService service;

	ShowMovingToastRunnable(MoveService service) {
		this.service = service;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		Toast.makeText(service.getApplicationContext(),
				R.string.dialog_moving_app, Toast.LENGTH_LONG).show();
	}
}
