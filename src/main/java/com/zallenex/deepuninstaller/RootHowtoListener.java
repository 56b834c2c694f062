/*
 * Dialog button that has the activity open a web search on how to obtain root access.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * 上网搜索如何获取 root
 */
final class RootHowtoListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;

	RootHowtoListener(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.searchRootHowto();
	}
}
