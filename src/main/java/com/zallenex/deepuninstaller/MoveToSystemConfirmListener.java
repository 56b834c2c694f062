/*
 * Moves one app into /system/app after keeping a copy of its apk in a per-package backup folder
 * under dataDir.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.c.b;
import com.xiezai.shenduzj.R;

import java.io.File;

/**
 * 移至系统: 在备份目录留一份 apk (还原时用, lib 目录是还原的标记), 再用 root 把 apk 放进 /system/app
 */
final class MoveToSystemConfirmListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final AppInfo app;

	MoveToSystemConfirmListener(DeepUninstallerActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		File dir = new File(DeepUninstallerApp.dataDir, app.packageName + ".systembackup");
		// mkdirs on lib also creates the .systembackup folder, which must exist before the copy
		// below.
		new File(dir, "lib").mkdirs();
		DeepUninstallerApp.copyFile(new File(app.apkPath), new File(dir, app.packageName + ".apk.system.backup"));
		String target = "/system/app/" + app.packageName + ".apk";
		try {
			RootTools.remount("/system", "RW");
			// The command strings write the apk into the target with cat, set mode 0644 and remove
			// the original. Any exception, including a failed remount, shows the no-root message,
			// and the backup copy stays in place.
			RootTools.e().a(new b("cat '" + app.apkPath + "' > " + target, "chmod 0644 " + target, "rm '" + app.apkPath + "'")).b(60000);
			DeepUninstallerActivity.showMoveDoneDialog(activity, app.label);
		} catch (Exception e) {
			activity.showMessage(activity.getString(R.string.apk_fail_no_root, app.label));
		}
	}
}
