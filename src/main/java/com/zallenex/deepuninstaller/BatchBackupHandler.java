/*
 * Turns worker messages into UI changes for the batch backup screen. Message 0 dismisses the
 * progress dialog and toasts its string if one is present. Message 1 replaces the dialog text.
 * Message 2 advances progress by one. Message 3 clears selection, hides the bottom bar, zeroes the
 * count and reports completion. The dialog steps are skipped when no dialog exists.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

import com.xiezai.shenduzj.R;

final class BatchBackupHandler extends Handler {
	final BatchBackupActivity activity;
    
    BatchBackupHandler(BatchBackupActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}

			if (msg.obj != null) {
				this.activity.showToast((String) msg.obj);
			}
		} else if (msg.what == 1) {
			if (this.activity.progressDialog != null) {
				String label = (String) msg.obj;
				this.activity.progressDialog.setMessage(label);
			}
		} else if (msg.what == 2) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.incrementProgress(1);
			}
		} else if (msg.what == 3) {

			// Only indices below getCount are cleared, and they are read through the adapter's
			// filtered view of its items.
			int count = this.activity.adapter.getCount();
            for (int i = 0; i < count; i++) {
                this.activity.adapter.getFilteredItem(i).checked = false;
            }

			this.activity.adapter.notifyDataSetChanged();
			this.activity.hideBottomBar();
			this.activity.countBar.setCount(0);
			this.activity.showToast(this.activity.getString(R.string.backup_done));
		}
	}
}
