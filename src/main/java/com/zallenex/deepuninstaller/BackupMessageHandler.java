/*
 * Applies progress messages from background backup work to the activity's progress dialog on the
 * handler's thread. Code 0 closes the dialog and toasts any text, 1 replaces the dialog text, and
 * 3 closes it and opens a recovery-success dialog showing the text.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

import com.xiezai.shenduzj.R;

final class BackupMessageHandler extends Handler {
	final BackupActivity activity;

	BackupMessageHandler(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			// Each branch checks for null first, so the dialog work is skipped when no dialog
			// exists.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (msg.obj != null)
				activity.showToast((String) msg.obj);

		} else if (msg.what == 1) {
			if (activity.progressDialog != null) {
				activity.progressDialog.setMessage((String) msg.obj);
			}

		} else if (msg.what == 2) {
			if (activity.progressDialog != null) {
				// Advances the bar by one step.
				activity.progressDialog.incrementProgress(1);
			}

		} else if (msg.what == 3) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
			dialog.setTitle(R.string.recover_success);
			dialog.setMessage((String) msg.obj);
			dialog.setPositiveButton(R.string.dialog_confirm, null);
			dialog.show();
		}
	}

}
