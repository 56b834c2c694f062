/*
 * Deletes every row of log_table, since a null where clause matches all rows. It then requeries
 * the screen's cursor so the list empties at once.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 确认后清空卸载日志
 */
final class ClearLogConfirmListener implements DialogInterface.OnClickListener {
	final LogActivity activity;

	ClearLogConfirmListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeepUninstallerApp.getInstance().getDbHelper().getWritableDatabase().delete("log_table", null, null);
		activity.cursor.requery();
	}
}
