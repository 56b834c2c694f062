/*
 * Hides the tip switcher and turns off tips for this process through the shared app flag. It also
 * stores showTip as false, so isShowTipEnabled reads false on later launches.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ViewSwitcher;

/**
 * 永久关闭底部 tips
 */
final class CloseTipPermanentListener implements DialogInterface.OnClickListener {
	final ViewSwitcher switcher;
	final DeepUninstallerActivity activity;

	CloseTipPermanentListener(ViewSwitcher switcher, DeepUninstallerActivity activity) {
		this.switcher = switcher;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switcher.setVisibility(View.GONE);
		DeepUninstallerApp.getInstance().tipsEnabled = false;
		activity.preferences.putBoolean("showTip", false);
	}
}
