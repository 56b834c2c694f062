/*
 * Runs the action chosen from a system app's item menu, using static helpers on
 * DeepUninstallerActivity or platform intents. Case 4 turns the app back into a user app through
 * root shell commands.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.c.b;
import com.xiezai.shenduzj.R;

import java.io.File;

/**
 * 系统程序条目菜单: 备份, 打开, 详情, 权限, [还原为用户程序], 按包名搜索, 按名称搜索
 */
final class SystemItemMenuListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final AppInfo app;
	final boolean hasBackup;

	SystemItemMenuListener(DeepUninstallerActivity activity, AppInfo app, boolean hasBackup) {
		this.activity = activity;
		this.app = app;
		this.hasBackup = hasBackup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Without a backup the revert entry is missing, so later indices move up by one. For
		// example, 4 becomes 5 (search by package name) and 5 becomes 6.
		if (!hasBackup && which >= 4) {
			which++;
		}
		switch (which) {
		case 0:
			DeepUninstallerActivity.backupSystemApp(activity, app);
			break;
		case 1:
			// getLaunchIntentForPackage returns null for a package with no launcher activity, and
			// then nothing is started.
			Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
			if (launch != null) {
				activity.startActivity(launch);
			}
			break;
		case 2:
			activity.startActivity(AppUtils.getDetailsIntent(app.packageName));
			break;
		case 3:
			DeepUninstallerActivity.showPermissionDialog(activity, app);
			break;
		case 4:// 还原: 删掉系统分区里的 apk, 重新安装移至系统时留下的副本
			// The backup folder sits in DeepUninstallerApp.dataDir, named after the package with a
			// .systembackup suffix.
			File dir = new File(DeepUninstallerApp.dataDir, app.packageName + ".systembackup");
			try {
				// /system is remounted read-write before the commands run, so the installed APK
				// there can be removed.
				RootTools.remount("/system", "RW");
				// The commands run in order: remove the APK at apkPath, reinstall the kept copy
				// with pm install -r, then delete the backup folder. The paths are single-quoted
				// so that spaces survive.
				RootTools.e().a(new b("rm '" + app.apkPath + "'", "pm install -r '" + new File(dir, app.packageName + ".apk.system.backup") + "'",
						"rm -r '" + dir + "'")).b(60000);
				// Reached only if nothing above threw; any exception skips the broadcast and the
				// done dialog and shows the no-root message instead.
				activity.sendBroadcast(new Intent("reinstallSystemApp", Uri.parse("package:" + app.packageName)));
				DeepUninstallerActivity.showRevertDoneDialog(activity, app.label);
			} catch (Exception e) {
				activity.showMessage(activity.getString(R.string.apk_fail_no_root, app.label));
			}
			break;
		case 5:
			activity.openSearch(SearchEngine.baidu, app.packageName);
			break;
		case 6:
			activity.openSearch(SearchEngine.baidu, app.label);
			break;
		}
	}
}
