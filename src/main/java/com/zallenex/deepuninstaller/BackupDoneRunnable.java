/*
 * Runnable that has the owning service's activity show the backup-done message.
 */
package com.zallenex.deepuninstaller;

import com.xiezai.shenduzj.R;

final class BackupDoneRunnable implements Runnable {
	final BackupService owner;

	BackupDoneRunnable(BackupService service) {
		owner = service;
	}

	@Override
	public final void run() {
		owner.activity.showMessageRes(R.string.backup_done);
	}
}
