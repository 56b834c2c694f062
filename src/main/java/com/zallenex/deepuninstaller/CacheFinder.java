/*
 * Opens the database read-only for each lookup and reads every name and path row for one package.
 * Each path is resolved under external storage, and only folders that exist are kept. When a
 * package has several rows, the last row's name becomes the CacheInfo name.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * 在 ClearActivity 复制出的 clearpath2.db 中查找已卸载应用留在存储卡上的文件夹
 */
final class CacheFinder {
	private final Context context;

	CacheFinder(Context context, Context activity) {
		this.context = context;
	}

	// 返回该包仍存在的残留文件夹, 没有则返回 null
	CacheInfo findByPackage(String pkg) {
		CacheInfo info = new CacheInfo();
		info.packageName = pkg;
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + context.getPackageName() + "/databases/clearpath2.db", null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery("select name, path from clearpath where pkg = ?", new String[] { pkg });
			while (cursor.moveToNext()) {
				info.name = cursor.getString(0);
				File file = new File(Environment.getExternalStorageDirectory(), cursor.getString(1));
				if (file.exists()) {
					info.paths.add(file.getPath());
				}
			}
			cursor.close();
		} finally {
			db.close();
		}
		// Returns null when no folder survives, so callers can drop packages with nothing left.
		// For example, two rows with one existing folder give one path.
		return info.paths.isEmpty() ? null : info;
	}
}
