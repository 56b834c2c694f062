/*
 * Wraps the private preferences file named settings with typed accessors for each option. Each
 * getter supplies its own default, so a fresh install behaves as if every option held that value.
 * Writes use commit, which finishes before the call returns, so any later read sees the new value.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的设置, 保存在 SharedPreferences 里
 */
public final class BackupSettings {
	private final SharedPreferences prefs;
	private final String packageName;

	public BackupSettings(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		packageName = context.getPackageName();
	}

	public final boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public final void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Reads true until something stores false under the firstRun key.
	 */
	public final boolean isFirstRun() {
		return getBoolean("firstRun", true);
	}

	public final boolean isBatchMode() {
		return getBoolean("batchMode", false);
	}

	public final void setBatchMode(boolean batchMode) {
		putBoolean("batchMode", batchMode);
	}

	public final boolean isBatchEnabled() {
		return getBoolean("batchEnabled", true);
	}

	/**
	 * 排序方式: 系统应用和用户应用各存一个
	 */
	public final int getSortOrder(boolean system) {
		// For example, getSortOrder(true) reads sortSystem and getSortOrder(false) reads sortApp.
		// Both default to 0, which is name order in AppComparator.
		return prefs.getInt(system ? "sortSystem" : "sortApp", 0);
	}

	public final void setSortOrder(boolean system, int order) {
		prefs.edit().putInt(system ? "sortSystem" : "sortApp", order).commit();
	}

	// 卸载用户应用前询问是否备份
	public final boolean shouldAskBackup() {
		// The value is stored under autoBackUp. Changing that key would drop users' saved choices.
		return getBoolean("autoBackUp", true);
	}

	public final boolean isCheckClearEnabled() {
		return getBoolean("checkClear", true);
	}

	public final boolean isCheckMoveEnabled() {
		return getBoolean("checkMove", true);
	}

	public final boolean isShakeDetectorEnabled() {
		return getBoolean("openShakeDetector", false);
	}

	public final boolean isSilentUninstallEnabled() {
		return getBoolean("silentUninstall", false);
	}

	public final boolean isShowTipEnabled() {
		return getBoolean("showTip", true);
	}

	public final String getShareLink() {
		// When no shareLink has been saved, the default is built from this app's own package name.
		return prefs.getString("shareLink", "market://details?id=" + packageName);
	}
}
