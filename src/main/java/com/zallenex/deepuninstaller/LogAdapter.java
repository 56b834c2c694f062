/*
 * Fills uninstall-log rows from a cursor. CursorAdapter calls newView to inflate a fresh log_item
 * row and bindView to fill it from the cursor's current position. bindView looks up the columns
 * name, system, state, date, hasBackUp, size and verName by name, so the cursor must contain each
 * of them.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LogAdapter extends CursorAdapter {
	final LogActivity activity;

	public LogAdapter(LogActivity activity, Context context, Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
	}

	/**
	 * @see android.widget.CursorAdapter#bindView(android.view.View,
	 *      Context, android.database.Cursor)
	 */
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		TextView nameView = (TextView) view.findViewById(R.id.name_state);
		TextView dateView = (TextView) view.findViewById(R.id.date);
		TextView backupView = (TextView) view.findViewById(R.id.backup);
		TextView otherView = (TextView) view.findViewById(R.id.other);
		String appName = cursor.getString(cursor.getColumnIndex("name"));
		// Flag columns are stored as integers, and only the value 1 counts as true; any other
		// value reads as false.
		boolean isSystemApp = cursor.getInt(cursor.getColumnIndex("system")) == 1;
		boolean uninstallSuccess = cursor.getInt(cursor.getColumnIndex("state")) == 1;
		// Milliseconds since the epoch, as the Date constructor expects.
		long uninstallTime = cursor.getLong(cursor.getColumnIndex("date"));
		boolean isBackupDone = cursor.getInt(cursor.getColumnIndex("hasBackUp")) == 1;
		int apkFileSize = cursor.getInt(cursor.getColumnIndex("size"));
		String versionName = cursor.getString(cursor.getColumnIndex("verName"));
		StringBuilder sb = new StringBuilder(appName);
		// Produces text such as the name, the system or personal tag in parentheses, a space, then
		// the success or failure text.
		sb.append(isSystemApp ? ("(" + activity.getString(R.string.btn_system_app) + ")") : ("(" + activity
				.getString(R.string.btn_personal_app) + ")")).append(" ");
		sb.append(activity.getString(uninstallSuccess ? R.string.uninstall_success : R.string.uninstall_fail));
		nameView.setText(sb);
		// A TextView must be selected for marquee scrolling if its layout enables it.
		nameView.setSelected(true);
		// A new formatter is made on each bind, using the default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date date = new Date(uninstallTime);
		dateView.setText(activity.getString(R.string.apk_uninstall_date,
				dateFormat.format(date)));
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append(activity.getString(R.string.apk_size,
				Formatter.formatFileSize(context, apkFileSize)));
		stringbuilder.append(" ").append(activity.getString(R.string.apk_version, versionName));
		otherView.setText(stringbuilder);
		// The label, its color and the yes or no icon on the left all follow the same hasBackUp
		// flag.
		backupView.setText(isBackupDone ? R.string.file_backuped : R.string.file_not_backuped);
		backupView.setTextColor(Color.parseColor(isBackupDone ? "#1FBBA6" : "#F27935"));
		backupView.setCompoundDrawablesWithIntrinsicBounds(isBackupDone ? R.drawable.yes : R.drawable.no,
				0, 0, 0);

	}

	/**
	 * @see android.widget.CursorAdapter#newView(android.content.Context,
	 *      android.database.Cursor, android.view.ViewGroup)
	 */
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		// The row is inflated without a parent, and bindView fills it afterwards.
		return View.inflate(context, R.layout.log_item, null);
	}
}
