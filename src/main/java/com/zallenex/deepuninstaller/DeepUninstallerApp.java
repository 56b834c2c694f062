/*
 * Process-wide singleton set in onCreate, before any activity runs. It holds the backup folder
 * path, the uninstall log database helper and the load-state store. backupApp writes the apk copy,
 * the data archive and the .info file, which BackupActivity.loadBackups reads back under the same
 * names, so the naming in both places must change together. Static members are valid only after
 * onCreate has run.
 */
package com.zallenex.deepuninstaller;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用全局状态: 备份目录, 卸载日志数据库, 应用列表是否加载完
 */
public class DeepUninstallerApp extends Application {
	private static DeepUninstallerApp instance;
	/**
	 * Set in onCreate to the DeepUninstaller folder on external storage. It is null before that.
	 */
	public static String dataDir;// 备份目录
	public boolean tipsEnabled = true;// 是否显示底部 tips
	public boolean isForeground;// 主界面是否在前台
	private SQLiteOpenHelper dbHelper;
	private final AppStore store = new AppStore();

	public static DeepUninstallerApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dataDir = new File(Environment.getExternalStorageDirectory(), "DeepUninstaller").getPath();
		dbHelper = new LogDbHelper(this);
	}

	public final SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	public final AppStore getStore() {
		return store;
	}

	/**
	 * 卸载日志里写一行
	 */
	public final void logUninstall(AppInfo app, boolean success, boolean hasBackup) {
		ContentValues values = new ContentValues();
		values.put("name", app.label);
		values.put("system", app.isSystem ? 1 : 0);
		values.put("state", success ? 1 : 0);
		// Stored as milliseconds since the epoch.
		values.put("date", System.currentTimeMillis());
		values.put("hasBackUp", hasBackup ? 1 : 0);
		// The apk size in bytes, as computed by createAppInfo.
		values.put("size", app.size);
		values.put("verName", app.versionName);
		dbHelper.getWritableDatabase().insert("log_table", null, values);
	}

	/**
	 * 备份应用到备份目录: 用户应用 <包名>.apk, 系统应用 <包名>.systembackup/<apk名>.system.backup (和 odex);
	 * 数据经 root 打包成 <包名>.tar.gz; 名称和版本写进 <包名>.info, 备份列表读它
	 */
	public static boolean backupApp(AppInfo app) {
		// apkPath must be non-null, because the File constructor throws on null.
		File apk = new File(app.apkPath);
		File dir = new File(dataDir);
		boolean done;
		if (app.isSystem) {
			File sysDir = new File(dir, app.packageName + ".systembackup");
			// mkdirs also creates the backup folder itself if it is missing.
			sysDir.mkdirs();
			// For example, /system/app/Foo.apk is stored as
			// com.foo.systembackup/Foo.apk.system.backup, and loadBackups finds it by that suffix.
			done = copyFile(apk, new File(sysDir, apk.getName() + ".system.backup"));
			// The odex candidate replaces .apk in the path, for example /system/app/Foo.odex. Its
			// copy result does not change done.
			File odex = new File(app.apkPath.replace(".apk", ".odex"));
			if (odex.exists()) {
				copyFile(odex, new File(sysDir, odex.getName()));
			}
		} else {
			dir.mkdirs();
			done = copyFile(apk, new File(dir, app.packageName + ".apk"));
		}
		try {
			// Both paths in the archive command are wrapped in single quotes. Any exception is
			// swallowed, so the return value reflects only the apk copy.
			com.stericson.RootTools.RootTools.e().a(new com.stericson.RootTools.c.b("tar czf '" + new File(dir, app.packageName + ".tar.gz") + "' '/data/data/" + app.packageName + "'")).b(60000);
		} catch (Exception e) {
		}
		// String.valueOf writes a null field as the text null instead of leaving the key out.
		java.util.Properties info = new java.util.Properties();
		info.setProperty("label", String.valueOf(app.label));
		info.setProperty("versionName", String.valueOf(app.versionName));
		info.setProperty("onSdCard", String.valueOf(app.onSdCard));
		try {
			OutputStream out = new FileOutputStream(new File(dir, app.packageName + ".info"));
			info.store(out, null);
			out.close();
		} catch (Exception e) {
		}
		return done;
	}

	static boolean copyFile(File from, File to) {
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			// Copies in 8 KB chunks. read returns -1 at the end of the stream, which the > 0 test
			// also stops on.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 卸载日志表
	 */
	static final class LogDbHelper extends SQLiteOpenHelper {
		LogDbHelper(Context context) {
			// Database file uninstall_log.db at schema version 1.
			super(context, "uninstall_log.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Column names must match the keys logUninstall puts. The table name must match the
			// one ClearLogConfirmListener deletes from.
			db.execSQL("CREATE TABLE log_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, system INTEGER, state INTEGER, "
					+ "date INTEGER, hasBackUp INTEGER, size INTEGER, verName TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
