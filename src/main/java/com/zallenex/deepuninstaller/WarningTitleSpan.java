/*
 * A fixed red foreground span; the stored activity does not affect the colour.
 */
package com.zallenex.deepuninstaller;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * 首次启动警告的标题用红色
 */
final class WarningTitleSpan extends ForegroundColorSpan {
	final DeepUninstallerActivity activity;

	WarningTitleSpan(DeepUninstallerActivity activity) {
		super(Color.RED);
		this.activity = activity;
	}
}
