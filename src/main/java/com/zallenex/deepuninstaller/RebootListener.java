/*
 * Tries to reboot the device through root; if an exception is thrown, a root failure message is
 * shown instead.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.c.b;
import com.xiezai.shenduzj.R;

/**
 * 立即重启
 */
final class RebootListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;

	RebootListener(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			RootTools.e().a(new b("reboot"));
		} catch (Exception e) {
			activity.showMessageRes(R.string.root_fail);
		}
	}
}
