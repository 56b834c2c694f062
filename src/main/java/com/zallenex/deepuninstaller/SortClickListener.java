/*
 * Exactly one of the two activity fields is set, by whichever constructor ran, and onClick tests
 * activity for null to pick the branch.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 排序对话框: 保存选择的排序方式并重新排序
 */
final class SortClickListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final MoveAppActivity moveActivity;

	SortClickListener(DeepUninstallerActivity activity) {
		this.activity = activity;
		this.moveActivity = null;
	}

	SortClickListener(MoveAppActivity moveActivity) {
		this.activity = null;
		this.moveActivity = moveActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity != null) {
			// The first argument is true only on tab 1, so the tabs of the main screen keep
			// separate sort orders; the move screen always saves with false.
			activity.preferences.setSortOrder(activity.currentTab == 1, which);
			activity.sortLists();
		} else {
			moveActivity.prefs.setSortOrder(false, which);
			// Sorts the adapter in place with a comparator built from the chosen index.
			moveActivity.adapter.sort(AppComparator.create(which));
		}
		dialog.dismiss();
	}
}
