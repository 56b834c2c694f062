/*
 * Handles the item dialog for one app: each button index runs one action, and the listener also
 * serves as the Runnable run when the backup finishes.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;

/**
 * 条目对话框: 备份, 打开, 分享, 详情, 百度搜索 (按 MoveAppActivity 里的顺序)
 */
final class ItemActionListener implements DialogInterface.OnClickListener, Runnable {
	final MoveAppActivity activity;
	private final AppInfo app;

	ItemActionListener(MoveAppActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Indexes 0 to 4 are backup, launch, share, details and Baidu search; any other value does
		// nothing.
		switch (which) {
		case 0:
			ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
			apps.add(app);
			// The single app is wrapped in a list, and this object is passed as the completion
			// Runnable.
			MoveAppActivity.backupApps(activity, apps, this);
			break;
		case 1:
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
			// 没有启动界面的应用打不开
			if (intent != null)
				activity.startActivity(intent);
			break;
		case 2:
			MoveAppActivity.showShareDialog(activity, app);
			break;
		case 3:
			activity.startActivity(AppUtils.getDetailsIntent(app.packageName));
			break;
		case 4:
			activity.openSearch(SearchEngine.baidu, app.label);
			break;
		default:
			break;
		}
	}

	// 备份完成
	@Override
	public final void run() {
		activity.showMessageRes(R.string.backup_done);
	}
}
