/*
 * Finds every .apk file under external storage and lists it with its name and formatted size;
 * tapping a row hands that file to the system package installer. onCreate first attaches an empty
 * adapter. A background thread then walks the storage tree with findApks and posts the collected
 * list back to the UI thread, where a single addAll fills the list. Clicks read the File straight
 * from that same adapter.
 */
package com.zallenex.deepuninstaller.apk;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 安装包管理: 列出外部存储上的 apk 文件(名称, 大小), 点击安装
 */
public class ApkManagerActivity extends ListActivity {
	ArrayAdapter<File> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rows use the two-line platform layout, and the base getView binds text1 from toString.
		// Both lines are therefore overwritten here: one with the file name, the other with its
		// byte length formatted for the current locale.
		adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				File file = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(file.getName());
				((TextView) view.findViewById(android.R.id.text2)).setText(Formatter.formatFileSize(getContext(), file.length()));
				return view;
			}
		};
		setListAdapter(adapter);
		// 在线程里查找, 找完回到主线程显示
		new Thread() {
			public void run() {
				final List<File> apks = new ArrayList<File>();
				findApks(Environment.getExternalStorageDirectory(), apks);
				runOnUiThread(new Runnable() {
					public void run() {
						// The adapter is changed only here on the main thread, because adapter
						// changes notify the ListView and must happen on the UI thread.
						adapter.addAll(apks);
					}
				});
			}
		}.start();
	}

	/**
	 * Depth-first walk that appends matching files to apks. listFiles returns null for unreadable
	 * entries, which ends that branch quietly. The suffix check ignores case, so Game.APK also
	 * matches.
	 */
	static void findApks(File dir, List<File> apks) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findApks(file, apks);
			} else if (file.getName().toLowerCase().endsWith(".apk")) {
				apks.add(file);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the file URI to the installer.
		intent.setDataAndType(Uri.fromFile(adapter.getItem(position)), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
