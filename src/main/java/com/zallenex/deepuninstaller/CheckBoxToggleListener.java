/*
 * Lets a whole settings row act as its checkbox. A tap anywhere calls toggle, which also fires the
 * box's own change listener if one is set.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.CheckBox;

/**
 * 点击设置行时切换它的勾选框
 */
final class CheckBoxToggleListener implements View.OnClickListener {
	final SettingsActivity activity;
	private final CheckBox checkBox;

	CheckBoxToggleListener(SettingsActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		checkBox.toggle();
	}
}
