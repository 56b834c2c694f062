/*
 * Mutable record of one backup row. For every listed item backupApkPath is non-null, while
 * extraApkPath stays null unless a system folder held an extra file.
 */
package com.zallenex.deepuninstaller;

import android.graphics.drawable.Drawable;

/**
 * 备份目录里的一个备份 (BackupActivity.loadBackups 读出)
 */
final class BackupItem {
	String packageName;
	String label;
	String versionName;
	long size;// 备份 apk 大小
	Drawable icon;
	boolean tagged;// 选中
	boolean isSystem;
	boolean onSdCard;
	String backupApkPath;
	String extraApkPath;// 系统应用的 odex
	String dataBackupPath;// 数据包 <包名>.tar.gz
}
