/*
 * A plain TextView subclass with only the context constructor.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.widget.TextView;

/**
 * TabBar 里的一个标签 (图标在文字上方)
 */
final class TabButton extends TextView {

	TabButton(Context context) {
		super(context);
	}
}
