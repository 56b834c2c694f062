/*
 * Runnable that shows a long toast saying how much cache was cleared, with the byte count
 * formatted into a readable size through the application context.
 */
package com.zallenex.deepuninstaller;

import android.text.format.Formatter;
import android.widget.Toast;

import com.xiezai.shenduzj.R;

final class ShowCacheClearedToastRunnable implements Runnable {
	final MoveService service;
	private final long size;

	ShowCacheClearedToastRunnable(MoveService service, long size) {
		this.service = service;
		this.size = size;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		Toast.makeText(service.getApplicationContext(), service.getString(R.string.clear_cache_message,
				Formatter.formatFileSize(service.getApplicationContext(), size)), Toast.LENGTH_LONG).show();

	}
}
