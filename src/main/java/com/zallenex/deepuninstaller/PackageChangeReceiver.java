/*
 * Keeps the app lists in step with package broadcasts: restoring a system app triggers a full
 * rescan, an install adds the package, and a removal writes a log line and drops the row.
 */
package com.zallenex.deepuninstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 安装的程序加入列表; 卸载的程序移出列表并写一行卸载日志; 系统程序还原后重新扫描
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	final DeepUninstallerActivity activity;

	PackageChangeReceiver(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Every intent handled here, including reinstallSystemApp, must carry data, because the
		// package name is read before the action is checked.
		String packageName = intent.getData().getSchemeSpecificPart();
		if ("reinstallSystemApp".equals(intent.getAction())) {
			new ScanTask(activity, activity.getPackageManager()).execute();
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			DeepUninstallerActivity.removePackage(activity, packageName);// 覆盖安装时去掉旧的一项
			DeepUninstallerActivity.addPackage(activity, packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			// This branch runs only for a real removal; when EXTRA_REPLACING is set, the matching
			// ADDED broadcast replaces the row instead.
			ListItem item = new ListItem(new AppInfo(packageName));
			int index = activity.userApps.indexOf(item);
			ListItem found = index >= 0 ? (ListItem) activity.userApps.get(index) : null;
			// A match in the system list takes priority over a match in the user list.
			index = activity.systemApps.indexOf(item);
			if (index >= 0) {
				found = (ListItem) activity.systemApps.get(index);
			}
			if (found != null) {// 静默卸载时任务已经移出列表并写过日志
				DeepUninstallerApp.getInstance().logUninstall((AppInfo) found.data, true,
						new File(DeepUninstallerApp.dataDir, packageName + ".apk").exists());
			}
			DeepUninstallerActivity.removePackage(activity, packageName);
		}
	}
}
