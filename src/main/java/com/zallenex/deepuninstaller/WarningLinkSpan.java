/*
 * Starts BatchBackupActivity with an explicit intent from the stored activity; the tapped widget
 * is not used.
 */
package com.zallenex.deepuninstaller;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 首次启动警告里的 "备份程序" 链接: 打开批量备份
 */
final class WarningLinkSpan extends ClickableSpan {
	final DeepUninstallerActivity activity;

	WarningLinkSpan(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View widget) {
		activity.startActivity(new Intent(activity, BatchBackupActivity.class));
	}
}
