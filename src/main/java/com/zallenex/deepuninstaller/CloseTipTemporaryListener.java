/*
 * Hides the switcher and clears only the in-memory tipsEnabled flag. Nothing is saved, so the flag
 * starts as true again in a new process.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ViewSwitcher;

/**
 * 暂时关闭底部 tips (到下次启动)
 */
final class CloseTipTemporaryListener implements DialogInterface.OnClickListener {
	final ViewSwitcher switcher;

	CloseTipTemporaryListener(ViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switcher.setVisibility(View.GONE);
		DeepUninstallerApp.getInstance().tipsEnabled = false;
	}
}
