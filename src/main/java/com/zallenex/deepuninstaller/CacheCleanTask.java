/*
 * Cleans each CacheInfo in turn and reports through the activity's handler. Message 1 carries the
 * current item's text, 2 advances the progress, 0 marks the end, and 3 carries the summary of
 * bytes freed.
 */
package com.zallenex.deepuninstaller;

import android.text.format.Formatter;

import com.xiezai.shenduzj.R;

import java.util.List;

final class CacheCleanTask implements Runnable {

	private final List items;
	final CleanActivity activity;

	CacheCleanTask(final CleanActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
	}

	public final void run() {
		long releasedSize = 0;
		for (Object obj : this.items) {
			final CacheInfo info = (CacheInfo) obj;
			// Checked before each item, so setting cleanFinished stops the loop; a stopped run
			// still sends 0 but no summary.
			if (this.activity.cleanFinished) {
				break;
			}
			activity.handler
					.obtainMessage(1,
                            activity.getString(R.string.cache_clean_doing, info.name))
					.sendToTarget();
			// The size is added before clean() is called on the item.
			releasedSize += info.getSize();
			info.clean();
			this.activity.handler.sendEmptyMessage(2);
		}
		this.activity.handler.sendEmptyMessage(0);
		if (!this.activity.cleanFinished) {
			String message = null;
			// More than one item gets a total; a single item gets a message naming it.
			if (this.items.size() > 1) {
                message = activity.getString(R.string.clear_cache_message,
						Formatter.formatFileSize(activity
								.getApplicationContext(), releasedSize));
			} else {
                message = activity.getString(R.string.clear_cache_message_single, ((CacheInfo) this.items.get(0)).name, Formatter.formatFileSize(activity.getApplicationContext(), releasedSize));
			}
            this.activity.handler.obtainMessage(3, message).sendToTarget();
		}
	}
}
