/*
 * Turns progress messages from background move work into updates of the move activity's progress
 * dialog, on the handler's thread. Codes 1, 2 and 6 update the text or advance the bar, 0 and 3
 * close the dialog and show a message, and 100 starts a rescan.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

import com.xiezai.shenduzj.R;

final class MoveMessageHandler extends Handler {
	final MoveAppActivity activity;

	MoveMessageHandler(MoveAppActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see android.os.Handler#handleMessage(Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// Code 0 carries null after MoveRunnable has had a failure and at the end of
			// MoveBackupRunnable, so no message appears in those cases.
			if (msg.obj != null) {
				activity.showMessage((String) msg.obj);
			}
		} else if (msg.what == 1) {
			if (activity.progressDialog != null) {
				activity.progressDialog.setMessage((String) msg.obj);
			}
		} else if (msg.what == 2) {
			if (activity.progressDialog != null) {
				activity.progressDialog.incrementProgress(1);
			}
		} else if (msg.what == 3) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.showMessageRes(R.string.move_done);
		} else if (msg.what == 6) {
			if (activity.progressDialog != null) {
				// Advances the bar by five steps.
				activity.progressDialog.incrementProgress(5);
			}
		} else if (msg.what == 100) {
			// Sent after code 0 once a move batch completes: the list is scanned again.
			activity.startScan();
		}
	}
}
