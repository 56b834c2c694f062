/*
 * Maps an index from a user app's item menu to its action. The same object is passed to backupApps
 * as the completion callback, and its run shows backup_done.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;

/**
 * 用户程序条目菜单: 备份, 打开, 分享, 详情, 权限, 移至系统, 网上搜索; 备份完成后 (run) 提示
 */
final class UserItemMenuListener implements DialogInterface.OnClickListener, Runnable {
	final DeepUninstallerActivity activity;
	final AppInfo app;

	UserItemMenuListener(DeepUninstallerActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// The single app is wrapped in a list because backupApps takes a list, and this
			// listener is passed along to report completion.
			ArrayList apps = new ArrayList();
			apps.add(app);
			DeepUninstallerActivity.backupApps(activity, apps, this);
			break;
		case 1:
			Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
			// An app with no launch intent is skipped without a message.
			if (launch != null) {
				activity.startActivity(launch);
			}
			break;
		case 2:
			DeepUninstallerActivity.showShareDialog(activity, app);
			break;
		case 3:
			activity.startActivity(AppUtils.getDetailsIntent(app.packageName));
			break;
		case 4:
			DeepUninstallerActivity.showPermissionDialog(activity, app);
			break;
		case 5:
			DeepUninstallerActivity.confirmMoveToSystem(activity, app);
			break;
		case 6:
			// Searches by label only; this menu has no entry for searching by package name.
			activity.openSearch(SearchEngine.baidu, app.label);
			break;
		}
	}

	@Override
	public final void run() {
		activity.showMessageRes(R.string.backup_done);
	}
}
