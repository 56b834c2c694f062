/*
 * Fields filled for a row in getView: appName or name holds the label, and version holds the
 * second line.
 */
package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 应用列表一行里的控件
 */
final class ViewHolder {
	ImageView icon;
	TextView appName;
	TextView name;
	TextView version;
	TextView hint;
}
