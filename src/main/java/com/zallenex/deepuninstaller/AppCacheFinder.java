/*
 * Resolves the package's data directory through the package manager, keeps only the candidate
 * folders that exist, and returns them in a CacheInfo. A package the manager cannot resolve gives
 * null. A resolved package with no existing folders gives a CacheInfo with an empty paths list.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;

/**
 * 找出一个已安装应用的缓存文件夹: 数据目录下的 cache 和存储卡上的 Android/data/<包名>/cache
 */
final class AppCacheFinder {
	private final CleanActivity activity;

	AppCacheFinder(CleanActivity activity) {
		this.activity = activity;
	}

	CacheInfo findCache(String packageName) {
		ApplicationInfo appInfo;
		try {
			appInfo = activity.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
		CacheInfo info = new CacheInfo();
		info.packageName = packageName;
		File[] dirs = { new File(appInfo.dataDir, "cache"),
				new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache") };
		for (File dir : dirs) {
			if (dir.exists()) {
				info.paths.add(dir.getPath());
			}
		}
		return info;
	}
}
