/*
 * Moves all selected apps. A label is passed only when exactly one app is selected; otherwise it
 * is null, which includes the case where nothing is selected.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;

/**
 * 批量移动按钮: 移动选中的应用
 */
final class MoveSelectedClickListener implements View.OnClickListener {
	final MoveAppActivity activity;

	MoveSelectedClickListener(MoveAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ArrayList<AppInfo> apps = activity.getSelectedItems();
		activity.confirmMove(apps.size() == 1 ? apps.get(0).label : null, apps);
	}
}
