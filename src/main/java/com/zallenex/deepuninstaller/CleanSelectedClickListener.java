/*
 * Collects the data of each checked row from activity.items, in list order, and passes it to
 * requestClean. An empty list is passed on too, so requestClean handles that case.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部按钮: 清理选中的缓存
 */
final class CleanSelectedClickListener implements View.OnClickListener {
	private final CleanActivity activity;

	CleanSelectedClickListener(CleanActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		List list = new ArrayList();
		for (Object o : activity.items) {
			ListItem item = (ListItem) o;
			if (item.checked) {
				list.add(item.data);
			}
		}
		CleanActivity.requestClean(activity, list);
	}
}
