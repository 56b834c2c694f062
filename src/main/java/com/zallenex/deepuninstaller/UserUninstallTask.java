/*
 * Reuses the loop, progress messages and logging of SystemUninstallTask with backup off, and
 * replaces only how one app is removed.
 */
package com.zallenex.deepuninstaller;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.c.b;

import java.util.List;

/**
 * 静默卸载用户程序 (root 下 pm uninstall)
 */
final class UserUninstallTask extends SystemUninstallTask {

	UserUninstallTask(DeepUninstallerActivity activity, List apps) {
		super(activity, apps, false);
	}

	@Override
	final boolean uninstall(AppInfo app) {
		try {
			// A true result means only that no exception was thrown; any exception counts as a
			// failure.
			RootTools.e().a(new b("pm uninstall " + app.packageName)).b(30000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
