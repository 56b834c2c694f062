/*
 * Receives the cleaning task's messages on the thread whose looper it was created on, and turns
 * message codes into dialog and list updates. Each dialog step first checks progressDialog for
 * null.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xiezai.shenduzj.R;

final class CleanHandler extends Handler {

	final CleanActivity activity;

	CleanHandler(final CleanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// The codes are: 0 closes the dialog and shows an optional toast; 1 sets new dialog text;
		// 2 adds one step of progress; 3 drops the cleaned entries and refreshes.
		if (msg.what == 0) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			if (msg.obj != null) {
				this.activity.showToast((String) msg.obj);
			}
		} else if (msg.what == 1) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.setMessage((String) msg.obj);
			}
		} else if (msg.what == 2) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.incrementProgress(1);
			}
		} else if (msg.what == 3) {
			try {
				// Walks backward so removing an entry does not shift the ones still to be checked;
				// any failure empties the whole list instead.
				for (int n = this.activity.items.size() - 1; n >= 0; --n) {
					final ListItem item = (ListItem) this.activity.items
							.get(n);
					if (CleanActivity.containsPackage(this.activity.pendingItems,
							item)) {
						this.activity.items.remove(item);
					}
				}
			} catch (Throwable e) {
				this.activity.items.clear();
			}
			this.activity.adapter.notifyDataSetChanged();
			this.activity.hideBottomBar();
            this.activity.countView.setCount(0);
            this.activity.showToast((String)msg.obj);
            // A list left empty reveals the empty-state text.
            if (this.activity.items.size() == 0) {
                this.activity.findViewById(R.id.emptyText).setVisibility(View.VISIBLE);
            }
		}
	}
}
