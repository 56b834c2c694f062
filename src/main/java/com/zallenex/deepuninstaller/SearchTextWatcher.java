/*
 * Applies the search box text as a filter after each change. The constructor used sets one of the
 * two activity fields and leaves the other null, which selects the branch.
 */
package com.zallenex.deepuninstaller;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框文字变化时过滤列表 (主界面的两个列表, 或搬家界面的列表)
 */
final class SearchTextWatcher implements TextWatcher {
	final DeepUninstallerActivity activity;
	final MoveAppActivity moveActivity;

	SearchTextWatcher(DeepUninstallerActivity activity) {
		this.activity = activity;
		this.moveActivity = null;
	}

	SearchTextWatcher(MoveAppActivity moveActivity) {
		this.activity = null;
		this.moveActivity = moveActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// On the main screen the same text filters both the user list and the system list, so
		// switching tabs shows matching results.
		if (activity != null) {
			activity.userListAdapter.setFilter(s.toString());
			activity.systemListAdapter.setFilter(s.toString());
		} else {
			moveActivity.adapter.setFilter(s.toString());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
