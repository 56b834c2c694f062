/*
 * Handler that shows the tips of a string array in turn in the activity's tip view, one every five
 * seconds.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

final class TipRotator extends Handler {
	final DeepUninstallerActivity activity;
	int tipIndex;
	String tips[];

	TipRotator(DeepUninstallerActivity activity) {
		super();
		this.activity = activity;
	}

	public final void showTips(int arrayRes) {
		tips = activity.getResources().getStringArray(arrayRes);
		// Drops any pending tick so a repeated call does not start a second loop.
		removeMessages(0);
		sendEmptyMessage(0);
	}

	@Override
	public final void handleMessage(Message msg) {
		// If the app is not in the foreground, no next tick is queued, and the loop stops until
		// showTips is called again.
		if ((msg.what == 0) && (tips != null)
				&& (DeepUninstallerApp.getInstance().isForeground)) {
			if (tipIndex >= tips.length)
				tipIndex = 0;
			((TextView) activity.tipSwitcher.findViewById(R.id.text)).setText(activity.getString(
					R.string.tip, tips[tipIndex]));
			tipIndex++;
			sendEmptyMessageDelayed(0, 5000L);
		}
	}
}
