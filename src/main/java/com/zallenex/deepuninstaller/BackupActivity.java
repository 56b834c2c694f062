/*
 * Lists the backups found in DeepUninstallerApp.dataDir and lets the user tag rows, rereading the
 * folder on every resume. The bottom button then either deletes the tagged backups or restores
 * them on RestoreThread behind a progress dialog, depending on the switch. The tag lives in each
 * BackupItem, and countSelected recounts it on demand. After every reload or delete,
 * exitSelectMode hides the bottom bar and zeroes the count. Worker threads report back through
 * uiHandler and showToast.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.xiezai.shenduzj.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * 备份与恢复: 列出备份目录里的备份, 选中后恢复或删除 (开关切换底部按钮)
 */
public class BackupActivity extends Activity implements View.OnClickListener {
	/**
	 * Assigned only when a restore starts. It is null before the first restore.
	 */
	LoadingDialog progressDialog;
	final Handler uiHandler = new BackupMessageHandler(this);
	HeaderHolder countBar;
	BackupItemAdapter adapter;
	private CompoundButton deleteSwitch;
	/**
	 * Every listed backup shows this generic icon. Nothing here reads an icon out of the backed-up
	 * apk.
	 */
	private Drawable defaultIcon;

	static void start(Context context) {
		context.startActivity(new Intent(context, BackupActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		findViewById(R.id.bottom).setOnClickListener(this);
		defaultIcon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);
		adapter = new BackupItemAdapter(this, this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.emptyText));
		listView.setAdapter(adapter);
		countBar = new HeaderHolder(findViewById(R.id.countView));
		countBar.setTitle(R.string.btn_batch_recover);
		deleteSwitch = (CompoundButton) findViewById(R.id.deleteSwitch);
		deleteSwitch.setOnCheckedChangeListener(new BackupCheckListener(this));
	}

	// 从批量备份或安装界面回来时重读
	@Override
	protected void onResume() {
		super.onResume();
		loadBackups();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		} else if (v.getId() == R.id.right) {
			startActivity(new Intent(this, BatchBackupActivity.class));
		} else {
			// Tagged rows are collected in adapter order. An empty selection still proceeds, which
			// deletes nothing or starts a restore with a maximum of 0.
			ArrayList selected = new ArrayList();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (((BackupItem) adapter.getItem(i)).tagged) {
					selected.add(adapter.getItem(i));
				}
			}
			// The switch is read at tap time, so flipping it after tagging changes what the same
			// button does.
			if (deleteSwitch.isChecked()) {
				deleteBackups(selected);
			} else {
				ProgressDialogBuilder builder = new ProgressDialogBuilder(this);
				builder.setTitle(getString(R.string.backup_recover));
				builder.setMessage(getString(R.string.dialog_title_wait));
				builder.setMax(selected.size());
				// The dialog is assigned before the thread starts, so it is already in place when
				// the thread runs.
				progressDialog = builder.build();
				new RestoreThread(this, selected).start();
			}
		}
	}

	/**
	 * 用户应用的备份是 <包名>.apk, 系统应用的是 <包名>.systembackup/ 里的 *.system.backup (其他文件为 odex);
	 * 名称和版本读 <包名>.info, 没有时显示包名
	 */
	final void loadBackups() {
		// Clearing first keeps a resume from duplicating rows. Old tags are dropped because fresh
		// BackupItem objects replace the old ones.
		adapter.clear();
		File[] files = new File(DeepUninstallerApp.dataDir).listFiles();
		// listFiles gives null when the folder is missing or unreadable, and that case is treated
		// as no backups.
		if (files == null) {
			files = new File[0];
		}
		// Files are sorted by path name, so rows follow package-name order.
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			BackupItem item = new BackupItem();
			// For example, com.foo.apk gives package com.foo. The folder com.foo.systembackup
			// gives com.foo marked as a system backup.
			if (file.isFile() && name.endsWith(".apk")) {
				item.packageName = name.substring(0, name.length() - ".apk".length());
				item.backupApkPath = file.getPath();
			} else if (file.isDirectory() && name.endsWith(".systembackup")) {
				item.packageName = name.substring(0, name.length() - ".systembackup".length());
				item.isSystem = true;
				// Inside a system folder, the last .system.backup file seen becomes the apk and
				// the last other regular file becomes extraApkPath. Subdirectories are skipped.
				for (File f : file.listFiles()) {
					if (f.getName().endsWith(".system.backup")) {
						item.backupApkPath = f.getPath();
					} else if (f.isFile()) {
						item.extraApkPath = f.getPath();
					}
				}
			}
			// Entries that match neither pattern are skipped here, such as .info and .tar.gz
			// files, or a system folder without a .system.backup file.
			if (item.backupApkPath == null) {
				continue;
			}
			Properties info = new Properties();
			// A missing or unreadable .info file is ignored. The defaults below then show the
			// package name and an empty version, and parseBoolean of a missing key gives onSdCard
			// false.
			try {
				InputStream in = new FileInputStream(new File(DeepUninstallerApp.dataDir, item.packageName + ".info"));
				info.load(in);
				in.close();
			} catch (Exception e) {
			}
			item.label = info.getProperty("label", item.packageName);
			item.versionName = info.getProperty("versionName", "");
			item.onSdCard = Boolean.parseBoolean(info.getProperty("onSdCard"));
			// The shown size counts only the backed-up apk, not the data archive or the extra
			// file.
			item.size = new File(item.backupApkPath).length();
			// This path is set even when no archive exists. Deleting a missing file just returns
			// false, so deleteBackups can delete it unconditionally.
			item.dataBackupPath = new File(DeepUninstallerApp.dataDir, item.packageName + ".tar.gz").getPath();
			item.icon = defaultIcon;
			adapter.add(item);
		}
		exitSelectMode();
	}

	// 删除选中的备份文件和它们的行 (系统备份目录里别人放的文件, 如 lib, 保留)
	private void deleteBackups(ArrayList selected) {
		// The .systembackup folder is deleted after its known files. File.delete removes a
		// directory only when it is empty, which is how any other files inside it survive.
		for (Object o : selected) {
			BackupItem item = (BackupItem) o;
			new File(item.backupApkPath).delete();
			if (item.extraApkPath != null) {
				new File(item.extraApkPath).delete();
			}
			new File(item.dataBackupPath).delete();
			new File(DeepUninstallerApp.dataDir, item.packageName + ".info").delete();
			new File(DeepUninstallerApp.dataDir, item.packageName + ".systembackup").delete();
			// Removing the row directly avoids rereading the folder.
			adapter.remove(item);
		}
		exitSelectMode();
	}

	/**
	 * Recounts by walking every adapter row. No running total is kept, so the count stays correct
	 * after rows are removed.
	 */
	final int countSelected() {
		int count = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((BackupItem) adapter.getItem(i)).tagged) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Only shows the bottom bar. The count bar is updated separately.
	 */
	final void enterSelectMode() {
		findViewById(R.id.bottom_l).setVisibility(View.VISIBLE);
	}

	final void exitSelectMode() {
		findViewById(R.id.bottom_l).setVisibility(View.GONE);
		countBar.setCount(0);
	}

	/**
	 * Flag 0 requests no extra package data. Only NameNotFoundException means not installed, and
	 * other exceptions propagate.
	 */
	final boolean isPackageInstalled(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// RestoreThread 在工作线程里调用
	final void showToast(final String message) {
		// Posting through runOnUiThread lets a worker thread call this method. The message is
		// captured as final for the Runnable.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BackupActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
