/*
 * Plain serializable record of one installed app. AppUtils.createAppInfo fills it from
 * PackageInfo, and it is carried through list rows, sorting, backup and the uninstall log.
 */
package com.zallenex.deepuninstaller;

import java.io.Serializable;

/**
 * 一个已安装应用的信息
 */
public final class AppInfo implements Serializable {
	public String packageName;
	public String label;
	public String versionName;
	public long size;// apk 大小
	public String apkPath;
	public String iconPath;// 图标所在的 apk
	public long installTime;
	public boolean isSystem;
	public boolean movable;// 可以在手机和SD卡之间移动
	public boolean onSdCard;
	public boolean locked;// 系统应用, 只显示卸载建议
	public boolean checked;

	public AppInfo() {
	}

	public AppInfo(String packageName) {
		this.packageName = packageName;
	}
}
