package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;

/**
 * 批量移动按钮: 移动选中的应用
 */
final class BottomClickListener2 implements View.OnClickListener {
	final MoveAppActivity activity;

	BottomClickListener2(MoveAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ArrayList<AppInfo> apps = activity.getSelectedItems();
		activity.confirmMove(apps.size() == 1 ? apps.get(0).label : null, apps);
	}
}
