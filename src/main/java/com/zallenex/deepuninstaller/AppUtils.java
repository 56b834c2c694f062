/*
 * Stateless static helpers that turn package-manager data into AppInfo records and build the
 * intents other screens fire: details, uninstall, launcher shortcut and share chooser. The details
 * and uninstall intents carry FLAG_ACTIVITY_NEW_TASK, so they can be started from a context that
 * is not an activity.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.c.b;

import java.io.File;

/**
 * 应用信息, 卸载, 移动, 快捷方式和分享的工具方法
 */
public final class AppUtils {

	/**
	 * 从 PackageInfo 读出列表要显示的应用信息
	 */
	public static AppInfo createAppInfo(Context context, PackageManager pm, PackageInfo packageInfo, Drawable defaultIcon) {
		ApplicationInfo ai = packageInfo.applicationInfo;
		AppInfo app = new AppInfo(packageInfo.packageName);
		// With no ApplicationInfo, the package name stands in as the label, and size, paths and
		// flags keep their defaults (0, null, false).
		app.label = ai == null ? packageInfo.packageName : String.valueOf(ai.loadLabel(pm));
		app.versionName = packageInfo.versionName;
		app.installTime = packageInfo.firstInstallTime;
		if (ai != null) {
			app.apkPath = ai.sourceDir;
			app.iconPath = ai.sourceDir;
			// Size is the length of the apk file alone, in bytes. A missing file gives 0 from
			// File.length.
			app.size = ai.sourceDir == null ? 0 : new File(ai.sourceDir).length();
			app.isSystem = isSystemApp(pm, ai);
			app.onSdCard = (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
		}
		// locked simply mirrors isSystem. The movable test below also needs installLocation AUTO
		// or PREFER_EXTERNAL, so a user app that declares INTERNAL_ONLY or no location stays
		// unmovable.
		app.locked = app.isSystem;
		// 只有声明了可装到SD卡的用户应用才能移动
		app.movable = !app.isSystem && (packageInfo.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
				|| packageInfo.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL);
		return app;
	}

	public static boolean isSystemApp(PackageManager pm, ApplicationInfo ai) {
		// Only FLAG_SYSTEM is tested, so an updated system app, which keeps that flag, still
		// counts as system.
		return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * 系统的应用详情界面
	 */
	public static Intent getDetailsIntent(String packageName) {
		// The package scheme with the package name as the scheme-specific part is the form the
		// settings details screen expects.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent uninstallIntent(String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 打开系统卸载界面
	 */
	public static void uninstallPackage(Context context, String packageName) {
		context.startActivity(uninstallIntent(packageName));
	}

	/**
	 * 用 root 把应用移到SD卡 (toSd) 或手机
	 */
	public static boolean moveApp(boolean toSd, String apkPath, String packageName) {
		try {
			// Builds pm install -r, adding -s for the SD card or -f for the phone. The apk path is
			// wrapped in single quotes, and each embedded quote becomes '\'', so a path like
			// a'b.apk stays one argument. A null apkPath throws inside the try and returns false.
			RootTools.e().a(new b("pm install -r " + (toSd ? "-s " : "-f ") + "'" + apkPath.replace("'", "'\\''") + "'")).b(60000);
			// True means only that none of the chained calls threw. Nothing here reads the
			// command's output.
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void addShortcut(Context context, Intent intent, String name) {
		// Uses the launcher install-shortcut broadcast. Launchers that honour it add an icon that
		// fires the given intent, and duplicate set to false asks them not to add a second copy.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}

	public static void shareText(Context context, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// The chooser title reuses the subject text.
		context.startActivity(Intent.createChooser(intent, subject));
	}
}
