/*
 * Turns an update-check result code into actions on a SettingsActivity: 0 means an update exists,
 * 1 means the app is current, and 2 or 3 mean the check failed. Any other code is ignored.
 */
package com.zallenex.deepuninstaller;

import com.xiezai.shenduzj.R;

final class UpdateCheckListener implements and.ksgo.vavo.UpdateCheckCallback {

	final SettingsActivity activity;

	UpdateCheckListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public final void onCheckResult(int result) {
		switch (result) {
		case 0:// 有更新
			and.ksgo.vavo.UpdateInfo info = and.ksgo.vavo.UpdateChecker.getInstance(activity).getUpdateInfo();
			if (info != null) {
				// Message 5 hands the update info to the activity's handler. When info is null
				// only this step is skipped; the flag and message 0 still go out.
				activity.handler.obtainMessage(5, info).sendToTarget();
			}

			activity.prefs.putBoolean("tagUpdate", true);
			activity.handler.sendEmptyMessage(0);
			break;
		case 1:
			activity.showMessage(activity.getString(R.string.update_latest));
			break;
		case 2:
			activity.showMessage(activity.getString(R.string.update_error));
			break;
		case 3:
			activity.showMessage(activity.getString(R.string.update_error));
			break;
		}
	}
}
