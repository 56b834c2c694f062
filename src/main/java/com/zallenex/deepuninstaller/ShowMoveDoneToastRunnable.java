package com.zallenex.deepuninstaller;

import android.widget.Toast;

import com.xiezai.shenduzj.R;

/**
 * Shows a long toast with the service's application context.
 */
final class ShowMoveDoneToastRunnable implements Runnable {
	final MoveService service;

	ShowMoveDoneToastRunnable(MoveService service) {
		this.service = service;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		Toast.makeText(service.getApplicationContext(), R.string.move_done, Toast.LENGTH_LONG)
				.show();
	}
}
