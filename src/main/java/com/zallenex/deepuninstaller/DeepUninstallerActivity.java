/*
 * Main screen of a package manager: it lists installed user and system packages on a three-page
 * pager (user list, system list, more-functions page) and lets the user inspect, back up, move,
 * share and uninstall them. onCreate wires the list adapters, tab bar, tip switcher and batch
 * panel, registers a package broadcast receiver and starts LoadingTask. Add and remove broadcasts
 * come back through addPackage and removePackage, which keep both adapters and the batch panel in
 * step. Long jobs (backup, uninstall, move) first build a progress dialog, stored in
 * progressDialog, and then run a task on a new Thread. Paths that need root branch on
 * RootTools.f(), usually after prepareRootAccess. needsRefresh, set when another screen is
 * launched, makes onResume start a new ScanTask.
 */
package com.zallenex.deepuninstaller;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.a.a.a_2;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.c.b;
import com.xiezai.shenduzj.R;

import and.ksgo.vavo.BindInfo;
import and.ksgo.vavo.BindManager;
import and.ksgo.vavo.UpdateInfo;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeepUninstallerActivity extends Activity implements OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory, SelectionCallback, PageSelectListener, ToolbarListener {
	public static boolean sNeedsReboot;
	/**
	 * Holds the dialog built by the most recent createProgressDialog call; each call overwrites
	 * it, so only one progress dialog is tracked at a time.
	 */
	LoadingDialog progressDialog;// 进度条对话框

	/**
	 * Extra key read from a cancelled result in onActivityResult; which key is used depends on
	 * whether the platform API level is at least 9.
	 */
	private static String SYSTEM_CHANGED_ACTION = Build.VERSION.SDK_INT >= 9 ? "chg" : "com.android.settings.changed";
	private Vibrator vibrator;// 震动
	private ListView systemListView;// 系统列表
	private ListView userListView;// 用户列表
	private PackageChangeReceiver packageReceiver;// 包变化广播
	private ShakeDetector shakeDetector;
	private ViewPager viewPager;
	private TabBar tabBar;
	private EditText keyWordEdit;
	private BatchToolbar bottomBar;// 底部工具栏
	private TipRotator tipsController;
	/**
	 * Index of the selected pager page: 0 is the user list, 1 the system list and 2 the
	 * more-functions page. onPageSelected sets it, and the batch, sort and toolbar code read it.
	 */
	int currentTab;// 当前tab
	public Drawable defaultIcon;
	private View tabBarLayout;
	UserAppListAdapter userListAdapter; // 用户包列表
	SystemAppListAdapter systemListAdapter;// 系统包列表
	HeaderHolder userCountButton; // 用户包计数
	HeaderHolder systemCountButton;// 系统包计数
	private ScanTask scanTask;
	/**
	 * These lists are handed to the adapters in onCreate; addPackage reads their size for the
	 * header counts after adding through the adapter.
	 */
	ArrayList systemApps;// 系统包列表
	ArrayList userApps;// 用户包列表
	BatchPanel batchView;// 批处理弹出框
	public ViewSwitcher tipSwitcher;// 底部tips栏
	TextView loadingProgress;
	/**
	 * Reused buffer, cleared and refilled with the active device admin components on every
	 * warnIfDeviceAdmin call.
	 */
	final ArrayList adminList = new ArrayList();
	BackupSettings preferences;
	private View newPointView;
	SettingsMenu moreFuncPage;// 更多功能页

	/**
	 * Seeded from the "bindShowed" preference in onCreate; once true, showBindPage no longer swaps
	 * in the bind layout.
	 */
	boolean bindShown = false;// 绑定页面是否显示过
	protected SharedPreferences prefs = null;
	/**
	 * Set after the first prepareRootAccess call whatever that call did, so the remount and chmod
	 * are tried at most once per activity instance.
	 */
	private boolean rootPromptShown = false;// 是否已准备过root权限
	/**
	 * onResume consumes this flag: it clears it and starts a new ScanTask. moveApps sets it when
	 * it falls back to the system details screen.
	 */
	boolean needsRefresh = false;// 返回界面时是否重新扫描
	int pendingRequests = 0;
	/**
	 * onCreate posts MSG_SHOW_BADGE to this handler with a 2000 ms delay.
	 */
	Handler handler = new MainHandler(this);
	static final int MSG_SHOW_BADGE = 201;// 显示newPoint

	/**
	 * 获取应用自启动状态: 0 无, 1 自启动, 2 桌面插件, 3 两者都有
	 */
	public static int getAutoStartState(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		int state = 0;
		try {
			// Both receivers and their meta-data are requested; without GET_META_DATA every
			// ai.metaData would be null and no widget would be found.
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
			boolean hasPermission = pm.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, packageName) == PackageManager.PERMISSION_GRANTED;
			boolean hasWidget = false;
			ActivityInfo[] receivers = pi.receivers;
			if (receivers != null) {
				for (ActivityInfo ai : receivers) {
					// One receiver that declares android.appwidget.provider meta-data is enough to
					// set the widget flag, so the loop stops there.
					if (ai.metaData != null && ai.metaData.containsKey("android.appwidget.provider")) {
						hasWidget = true;
						break;
					}
				}
			}
			// The two flags combine into one code: permission plus widget gives 3, permission
			// alone gives 1, widget alone gives 2, and neither leaves the initial 0.
			if (hasPermission && hasWidget) {
				state = 3;
			} else if (hasPermission) {
				state = 1;
			} else if (hasWidget) {
				state = 2;
			}

		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package reports 0, which checkMoveToSystem treats as needing no warning.
			state = 0;
		}
		return state;
	}

	static LoadingDialog openProgressDialog(DeepUninstallerActivity activity, String title, String content) {
		// Static bridge to the private indeterminate builder; the result is also kept in
		// progressDialog.
		return activity.createProgressDialog(title, content);
	}

	/**
	 * 创建进度条
	 */
	private LoadingDialog createProgressDialog(String title, String content) {
		// Indeterminate variant for single-item work such as backupSystemApp and single-app
		// uninstalls.
		ProgressDialogBuilder alert = new ProgressDialogBuilder(this);

		alert.setTitle(title);
		alert.setMessage(content);
		alert.setIndeterminate();
		return (progressDialog = alert.build());
	}

	/**
	 * Determinate horizontal variant; callers pass the item count as max, e.g. three apps selected
	 * in a batch uninstall give a bar of 3 steps.
	 */
	private LoadingDialog createProgressDialog(String title, String content, int max) {
		ProgressDialogBuilder alert = new ProgressDialogBuilder(this);
		alert.setTitle(title);
		alert.setMessage(content);
		alert.setMax(max);
		alert.setHorizontal();
		return (progressDialog = alert.build());
	}

	static void showUpdateDialog(DeepUninstallerActivity activity, UpdateInfo info) {
		AlertDialogBuilder alert = new AlertDialogBuilder(activity);
		// The title is formatted with info.versionName; the positive button hands the same
		// UpdateInfo to UpdateDownloadListener.
		alert.setTitle(activity.getString(R.string.dialog_title_update, info.versionName));
		alert.setMessage(info.description);
		alert.setNegativeButton(R.string.dialog_cancel, new UpdateCancelListener(activity));
		alert.setPositiveButton(R.string.dialog_update, new UpdateDownloadListener(activity, info));
		alert.show();
	}

	/**
	 * 打开设备管理器设置
	 */
	static void openDeviceAdminSettings(DeepUninstallerActivity activity, ComponentName component) {
		// The settings screen that adds one admin is tried first, with the component as the
		// DEVICE_ADMIN extra. If it is missing, the admin list screen is tried, and if both are
		// missing nothing happens.
		try {
			Intent intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.DeviceAdminAdd");
			intent.putExtra("android.app.extra.DEVICE_ADMIN", component);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.android.settings", "com.android.settings.DeviceAdminSettings");
				intent.putExtra("android.app.extra.DEVICE_ADMIN", component);
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
			}
		}
	}

	/**
	 * 显示应用权限
	 */
	static void showPermissionDialog(DeepUninstallerActivity activity, AppInfo app) {
		PackageManager pm = activity.getPackageManager();
		try {
			// A package that no longer exists, or one that requests no permissions, ends the
			// method without any dialog.
			String[] requestedPermissions = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (requestedPermissions != null) {
				AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
				dialog.setTitle(app.label);
				List permissions = new ArrayList();
				dialog.setItems(requestedPermissions, null);
				for (String permission : requestedPermissions) {
					try {
						// Each permission is looked up on its own; one that cannot be resolved
						// throws into the inner catch and is skipped, so one bad entry doesn't
						// drop the rest.
						PermissionInfo info = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
						PermissionItem item = new PermissionItem(activity);
						item.description = info.loadDescription(pm);
						// Permissions with an empty or missing description are left out of the
						// dialog altogether.
						if (!TextUtils.isEmpty(item.description)) {
							item.label = info.loadLabel(pm);
							// Masking with PROTECTION_MASK_BASE strips the flag bits, so a
							// dangerous permission that also carries extra protection flags still
							// counts as dangerous.
							item.isDangerous = (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
							permissions.add(item);
						}
					} catch (Exception e) {
					}
				}
				// Items are ordered by PermissionItem's own natural ordering before they reach the
				// adapter.
				Collections.sort(permissions);
				dialog.setAdapter(new PermissionAdapter(activity, permissions));
				// The dialog's positive button uninstalls the same app through
				// ItemUninstallListener.
				dialog.setPositiveButton(R.string.dialog_unintall, new ItemUninstallListener(activity, app));
				dialog.setNegativeButton(R.string.dialog_back, null);
				dialog.show();
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * 从列表中移除已卸载的包
	 */
	static void removePackage(DeepUninstallerActivity activity, String packageName) {
		// The probe item carries only the package name, so it finds the listed entry only if
		// ListItem equality is decided by that name.
		ListItem item = new ListItem(new AppInfo(packageName));
		// Both adapters and the batch panel are tried, because only a package name arrives and it
		// is not known which list held it.
		if (activity.systemListAdapter != null) {
			activity.systemListAdapter.setNotifyOnChange(true);
			activity.systemListAdapter.remove(item);
		}
		if (activity.userListAdapter != null) {
			activity.userListAdapter.setNotifyOnChange(true);
			activity.userListAdapter.remove(item);
		}
		if (activity.batchView != null) {
			activity.batchView.removeApp(item);
		}
	}

	static void backupApps(DeepUninstallerActivity activity, List _apps, Runnable onFinish) {
		// The horizontal dialog is sized to the number of apps, then BackupTask runs off the UI
		// thread and is handed onFinish.
		activity.createProgressDialog(activity.getString(R.string.dialog_title_backup_progress),
				activity.getString(R.string.dialog_title_wait), _apps.size());
		new Thread(new BackupTask(activity, _apps, onFinish)).start();
	}

	static void startUninstallTask(DeepUninstallerActivity activity, List _apps, boolean _isSystemPkg, boolean shouldBackup) {
		// An empty list does nothing, not even the root preparation.
		if (_apps.size() != 0) {
			activity.prepareRootAccess();
			if (_isSystemPkg) {
				// One app gets an indeterminate dialog that names it; several get a horizontal bar
				// sized to the count. The user-app branch below makes the same choice.
				if (_apps.size() == 1) {
					activity.createProgressDialog(activity.getString(R.string.dialog_title_wait),
							activity.getString(R.string.apk_uninstalling, ((AppInfo) _apps.get(0)).label));
				} else {
					activity.createProgressDialog(activity.getString(R.string.dialog_title_uninstall_progress),
							activity.getString(R.string.dialog_title_wait), _apps.size());
				}
				// System packages go to SystemUninstallTask, which also receives the backup
				// choice; user packages go to UserUninstallTask without one.
				new Thread(new SystemUninstallTask(activity, _apps, shouldBackup)).start();
			} else {
				if (_apps.size() == 1) {
					activity.createProgressDialog(activity.getString(R.string.dialog_title_wait),
							activity.getString(R.string.apk_uninstalling, ((AppInfo) _apps.get(0)).label));
				} else {
					activity.createProgressDialog(activity.getString(R.string.dialog_title_uninstall_progress),
							activity.getString(R.string.dialog_title_wait), _apps.size());
				}
				new Thread(new UserUninstallTask(activity, _apps)).start();
			}
		}
	}

	/**
	 * 确认卸载对话框
	 */
	private void confirmUninstall(List _apps) {
		// Builds a comma-separated list of quoted labels, e.g. apps A and B give "A","B", for the
		// warning text.
		StringBuilder builder = new StringBuilder();

		int size = 0;
		for (Iterator iterator = _apps.iterator(); iterator.hasNext();) {
			AppInfo app = (AppInfo) iterator.next();
			if (size != 0)
				builder.append(",");

			size++;
			builder.append("\"");
			builder.append(app.label);
			builder.append("\"");
		}

		if (size == 0) {
			for (Iterator iterator1 = _apps.iterator(); iterator1.hasNext();) {
				AppInfo app = (AppInfo) iterator1.next();
				AppUtils.uninstallPackage(this, app.packageName);
			}

		} else {
			AlertDialogBuilder alert = new AlertDialogBuilder(this);
			alert.setTitle(R.string.dialog_title_warn);
			alert.setMessage(getString(R.string.dialog_uninstall_warning, builder.toString()));
			// Positive means back up first (BackupConfirmListener); negative uninstalls without
			// backup (NoBackupListener); both get the same list.
			alert.setPositiveButton(R.string.dialog_backup, new BackupConfirmListener(this, _apps));
			alert.setNegativeButton(R.string.dialog_nobackup, new NoBackupListener(this, _apps));
			alert.show();
		}
	}

	private void uninstallApps(List _apps, boolean _isSystemPkg, boolean shouldBackup) {
		if (_isSystemPkg) {
			AppInfo app;
			// The for-update clause calls AppUtils.uninstallPackage after each loop body, so every
			// app is optionally backed up and has its files deleted before its uninstall request.
			for (Iterator iterator1 = _apps.iterator(); iterator1.hasNext(); AppUtils.uninstallPackage(this, app.packageName)) {
				app = (AppInfo) iterator1.next();
				if (shouldBackup) {
					// The backup runs before the apk is deleted, while the file still exists.
					DeepUninstallerApp.backupApp(app);
				}
				File odexFile = new File(app.apkPath.replace("apk", "odex"));
				File apkFile = new File(app.apkPath);
				// The odex file is deleted only if present; the result of the apk delete is not
				// checked.
				if (odexFile.exists()) {
					odexFile.delete();
				}
				apkFile.delete();
			}

		} else {
			// When shouldAskBackup is off, every user package goes straight to
			// AppUtils.uninstallPackage; otherwise confirmUninstall asks once for the whole batch.
			if (!preferences.shouldAskBackup()) {
				AppInfo app;
				for (Iterator iterator = _apps.iterator(); iterator.hasNext(); AppUtils.uninstallPackage(this, app.packageName))
					app = (AppInfo) iterator.next();
			} else {
				confirmUninstall(_apps);
			}
		}
	}

	private void checkBindStatus(boolean refreshList) {
		BindManager bindHelper = BindManager.getInstance(this);
		// BindCallback receives refreshList; onCreate passes false on first run and true
		// otherwise, and recheckBindStatus always passes true.
		bindHelper.checkBind(this, new BindCallback(this, refreshList));
	}

	/**
	 * 显示绑定页面
	 */
	static void showBindPage(DeepUninstallerActivity activity) {
		// The bind page replaces the main layout only when binding is enabled, the bind info has a
		// non-empty message and the page hasn't been shown yet.
		if (BindManager.getInstance(activity).isBindEnabled()) {
			BindInfo info = BindManager.getInstance(activity).getBindInfo();
			if (info != null && info.message != null && info.message.length() > 0 && !activity.bindShown) {
				activity.findViewById(R.id.main).setVisibility(View.GONE);
				activity.findViewById(R.id.bindlayout).setVisibility(View.VISIBLE);
				((TextView) activity.findViewById(R.id.bingMsg)).setText(info.message);
				activity.findViewById(R.id.bindBtn).setOnClickListener(new BindClickListener(activity, info));
			}
		}
	}

	static void backupSystemApp(DeepUninstallerActivity activity, AppInfo app) {
		// When RootTools.f() is false, only the apk_fail_no_root toast is shown; otherwise an
		// indeterminate dialog opens and SingleBackupTask runs on its own thread.
		if (!RootTools.f()) {
			activity.showMessage(activity.getString(R.string.apk_fail_no_root, app.label));
		} else {
			activity.createProgressDialog(activity.getString(R.string.dialog_title_backup_progress),
					activity.getString(R.string.dialog_title_wait));
			new Thread(new SingleBackupTask(activity, app)).start();
		}
	}

	/**
	 * 新安装的包加入列表
	 */
	static void addPackage(DeepUninstallerActivity activity, String packageName) {
		try {
			// If the package is gone by the time the broadcast is handled, NameNotFoundException
			// is swallowed and the lists stay as they were.
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
			AppInfo app = AppUtils.createAppInfo(activity.getBaseContext(), activity.getPackageManager(), packageInfo, activity.defaultIcon);
			ListItem item = new ListItem(app);
			// The isSystem flag from AppUtils.createAppInfo picks the adapter, and the matching
			// header count is refreshed from its backing list.
			if (((AppInfo) item.data).isSystem) {
				activity.systemListAdapter.add(item);
				activity.systemCountButton.setCount(activity.systemApps.size());
			} else {
				activity.userListAdapter.add(item);
				activity.userCountButton.setCount(activity.userApps.size());
			}
			// Both lists are re-sorted after the insert so the new entry lands in its sorted
			// position, then both adapters are told their data changed.
			activity.sortLists();
			activity.userListAdapter.notifyDataSetChanged();
			activity.systemListAdapter.notifyDataSetChanged();
			if (activity.batchView != null) {
				activity.batchView.refresh();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	static void performUninstall(DeepUninstallerActivity activity, List _apps, boolean _isSystemPkg, boolean shouldBackup) {
		// Static bridge to the private uninstallApps so code outside the instance can start the
		// same flow.
		activity.uninstallApps(_apps, _isSystemPkg, shouldBackup);
	}

	static void confirmMoveToSystem(DeepUninstallerActivity activity, AppInfo app) {
		// Without RootTools.f() only a toast appears; otherwise the confirmation hands the app to
		// MoveToSystemConfirmListener.
		if (!RootTools.f()) {
			activity.showMessage(activity.getString(R.string.apk_fail_no_root, app.label));
		} else {
			AlertDialogBuilder alert = new AlertDialogBuilder(activity);
			alert.setTitle(R.string.dialog_title_info);
			alert.setMessage(activity.getString(R.string.move_to_system_alert, app.label));
			alert.setPositiveButton(R.string.dialog_confirm, new MoveToSystemConfirmListener(activity, app));
			alert.setNegativeButton(R.string.dialog_cancel, null);
			alert.show();
		}
	}

	static void showMoveDoneDialog(DeepUninstallerActivity activity, String label) {
		AlertDialogBuilder alert = new AlertDialogBuilder(activity);
		alert.setTitle(R.string.dialog_title_info);
		alert.setMessage(activity.getString(R.string.move_system_done, label));
		// Offers an immediate reboot through RebootListener; "later" just closes the dialog.
		alert.setPositiveButton(R.string.dialog_reboot_now, new RebootListener(activity));
		alert.setNegativeButton(R.string.dialog_reboot_later, null);
		alert.show();
	}

	/**
	 * 获取root权限卸载
	 */
	static boolean uninstallAsRoot(AppInfo app) {
		// Starts as true and turns false only when an exception is thrown; files that remain after
		// the commands don't change the result.
		boolean success = true;
		try {
			// The $ anchor limits the change to a trailing "apk", e.g. /system/app/Foo.apk becomes
			// /system/app/Foo.odex.
			File odexFile = new File(app.apkPath.replaceAll("apk$", "odex"));
			File apkFile = new File(app.apkPath);
			if (odexFile.exists()) {
				odexFile.delete();
			}
			// The process first tries to delete the files with its own permissions; the commands
			// that follow handle what it could not remove.
			apkFile.delete();
			// Every package name and path goes through shellQuote before it is put into a command
			// string.
			RootTools.e().a(new b(new String[] { "pm uninstall " + shellQuote(app.packageName), "chmod 0771 /data/app" }))
					.b(30000);
			// The apk and odex files are checked again after the uninstall command and removed
			// with rm -f only if they still exist.
			if (apkFile.exists()) {
				RootTools.e().a(new b(new String[] { "rm -f " + shellQuote(app.apkPath) })).b(10000);
			}
			if (odexFile.exists()) {
				RootTools.e().a(new b(new String[] { "rm -f " + shellQuote(odexFile.getPath()) })).b(10000);
			}
			RootTools.e().a(
					new b(new String[] {
							"rm -r " + shellQuote("/data/data/" + app.packageName),
							"rm -r " + shellQuote("/data/dalvik-cache/system@app@" + apkFile.getName() + "@classes.dex") }))
					.b(10000);
		} catch (Exception e) {
			// Any exception from a step leaves the earlier steps in place and only reports
			// failure.
			success = false;
		}
		return success;
	}

	/**
	 * 将参数用单引号括起,作为一个 shell 参数传递
	 */
	private static String shellQuote(String arg) {
		// Each embedded single quote becomes '\'' (close the quote, an escaped quote, reopen the
		// quote), e.g. it's becomes 'it'\''s', so the shell sees one argument.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	static void showShareDialog(DeepUninstallerActivity activity, AppInfo app) {
		AlertDialogBuilder alert = new AlertDialogBuilder(activity);
		alert.setTitle(activity.getString(R.string.share_title, app.label));
		// The choices come from the share_ways array; ShareWayListener acts on the chosen index.
		alert.setItems(activity.getResources().getStringArray(R.array.share_ways), new ShareWayListener(activity, app));
		alert.show();
	}

	static void showRevertDoneDialog(DeepUninstallerActivity activity, String label) {
		AlertDialogBuilder alert = new AlertDialogBuilder(activity);
		alert.setTitle(R.string.dialog_title_info);
		alert.setMessage(activity.getString(R.string.move_system_done, label));
		alert.setPositiveButton(R.string.dialog_reboot_now, new RebootListener(activity));
		alert.setNegativeButton(R.string.dialog_reboot_later, null);
		alert.show();
	}

	/**
	 * 通过蓝牙发送文件,依次尝试不同厂商的蓝牙界面
	 */
	static void sendViaBluetooth(DeepUninstallerActivity activity, String path) {
		// The hint toast shows before any attempt. Three explicit Bluetooth send activities are
		// then tried in turn, and any exception moves on to the next one.
		activity.showMessageRes(R.string.bt_send_hint);
		Uri uri = Uri.fromFile(new File(path));
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.setClassName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("*/*");
				intent.setClassName("com.android.bluetooth", "com.broadcom.bt.app.opp.OppLauncherActivity");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				activity.startActivity(intent);
			} catch (Exception e2) {
				e2.printStackTrace();
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("*/*");
					intent.setClassName("com.mediatek.bluetooth", "com.mediatek.bluetooth.BluetoothShareGatewayActivity");
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					activity.startActivity(intent);
				} catch (Exception e3) {
					e3.printStackTrace();
					// The failure toast appears only after all three targets have thrown.
					activity.showMessageRes(R.string.bt_send_fail);
				}
			}
		}
	}

	static void showFirstRunWarning(DeepUninstallerActivity activity) {
		AlertDialogBuilder alert = new AlertDialogBuilder(activity);
		SpannableStringBuilder title = new SpannableStringBuilder(activity.getString(R.string.dialog_first_run_warning));
		// The title span covers the whole warning string.
		title.setSpan(new WarningTitleSpan(activity), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		alert.setTitle(title);
		SpannableStringBuilder message = new SpannableStringBuilder(activity.getString(R.string.dialog_first_run_warning2));
		// The start offset is recorded before the append, so WarningLinkSpan covers only the
		// warning3 text and not the surrounding warning2 and warning4 text.
		int spanStart = message.length();
		message.append(activity.getString(R.string.dialog_first_run_warning3));
		message.setSpan(new WarningLinkSpan(activity), spanStart, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		message.append(activity.getString(R.string.dialog_first_run_warning4));
		alert.setMessage(message);
		// LinkMovementMethod is set on the message view of the dialog returned by show(); without
		// it the spans in that text receive no clicks.
		alert.setPositiveButton(R.string.dialog_confirm_continue, new FirstRunConfirmListener(activity));
		((TextView) alert.show().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 排序
	 */
	final void sortLists() {
		// Each list uses its own stored order: getSortOrder(false) for user apps and
		// getSortOrder(true) for system apps.
		userListAdapter.sort(AppComparator.create(preferences.getSortOrder(false)));
		systemListAdapter.sort(AppComparator.create(preferences.getSortOrder(true)));
	}

	static void showShortcutDialog(DeepUninstallerActivity activity) {
		AlertDialogBuilder alert = new AlertDialogBuilder(activity);
		alert.setTitle(R.string.dialog_title_info);
		alert.setMessage(R.string.shortcut_warning);
		// Confirm and cancel go to separate listeners; the shortcut itself is made by
		// createShortcut.
		alert.setPositiveButton(R.string.dialog_confirm, new ShortcutConfirmListener(activity));
		alert.setNegativeButton(R.string.dialog_cancel, new ShortcutCancelListener(activity));
		alert.show();
	}

	/**
	 * 获取root权限
	 */
	final void prepareRootAccess() {
		// Acts only on the first call, only when RootTools.f() is true and only when /system/app
		// is not writable; /system is then remounted read-write and /system/app is set to 0755.
		if (!rootPromptShown && RootTools.f() && !new File("/system/app").canWrite()) {
			RootTools.remount("/system", "RW");
			try {
				// A failing chmod is ignored; the flag below is set anyway.
				RootTools.e().a(new b("chmod 0755 /system/app"));
			} catch (Exception e) {
			}
		}
		// Set unconditionally, so later calls skip the block even if the first call did nothing.
		rootPromptShown = true;
	}

	static void markNeedsRefresh(DeepUninstallerActivity activity) {
		// Forces a rescan the next time onResume runs.
		activity.needsRefresh = true;
	}

	static void showRootRetryDialog(DeepUninstallerActivity activity) {
		AlertDialogBuilder alert = new AlertDialogBuilder(activity);
		alert.setTitle(R.string.dialog_title_root_retry);
		alert.setMessage(R.string.dialog_root_retry_desc);
		alert.setPositiveButton(R.string.dialog_ack, null);
		alert.show();
	}

	static void markBindShown(DeepUninstallerActivity activity) {
		activity.bindShown = true;
	}

	static void recheckBindStatus(DeepUninstallerActivity activity) {
		// Rechecks binding with list refresh enabled.
		activity.checkBindStatus(true);
	}

	@Override
	public final void showSortDialog() {
		AlertDialogBuilder sortDialog = new AlertDialogBuilder(this);
		sortDialog.setTitle(R.string.dialog_title_sort_way);
		// Tab 1 uses the system sort labels and the system order as the checked item; any other
		// tab, including page 2, uses the user ones.
		sortDialog.setSingleChoiceItems(getResources().getTextArray(currentTab == 1 ? R.array.sort_array_system : R.array.sort_array_app), preferences
				.getSortOrder(currentTab == 1), new SortClickListener(this));
		sortDialog.show();
	}

	@Override
	public final void setPage(int page) {
		viewPager.setCurrentItem(page);
	}

	final void openSearch(SearchEngine engine, String keyword) {
		StringBuilder url = new StringBuilder();
		// Each engine builds its own URL prefix followed by the keyword. Non-breaking spaces are
		// stripped for the first two engines. The market branch appends the keyword unencoded,
		// since it is a package id.
		if (engine == SearchEngine.baidu) {
			url.append("http://m.baidu.com/s?from=1588a&word=");
			url.append(URLEncoder.encode(keyword.replaceAll("\u00a0", "")));
		} else if (engine == SearchEngine.google) {
			url.append("http://www.google.com.hk/search?q=");
			url.append(URLEncoder.encode(keyword.replaceAll("\u00a0", "")));
		} else if (engine == SearchEngine.market) {
			url.append("market://details?id=");
			url.append(keyword);
		} else if (engine == SearchEngine.easou) {
			url.append("http://wap.easou.com/?q=");
			url.append(URLEncoder.encode(keyword));
		} else if (engine == SearchEngine.soso) {
			url.append("http://fwd.3g.qq.com:8080/forward.jsp?bid=735&cd_f=72061&key=");
			url.append(URLEncoder.encode(keyword));
		}
		// If no activity can open the URI, the exception is swallowed and the following a_2.a call
		// is skipped.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url.toString()));
			startActivity(intent);
			a_2.a(this, "search", "type_" + engine);
		} catch (Exception e) {
		}
	}

	final void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public final void checkMoveToSystem(String title, ArrayList _apps) {
		CharSequence content;

		// An empty or null title falls back to the generic app string before it is formatted into
		// the warning.
		if (TextUtils.isEmpty(title))
			title = getString(R.string.app);

		// A single app is checked with getAutoStartState: state 0 moves at once with no dialog,
		// and 1, 2 and 3 pick the self-start, widget or combined warning. Batches get one generic
		// warning and are not checked.
		if (_apps.size() == 1) {
			int state = getAutoStartState(this, ((AppInfo) _apps.get(0)).packageName);
			if (state == 0) {
				moveApps(_apps);
				return;
			}
			if (state == 1) {
				content = getString(R.string.move_warning_self_start, title);
			} else if (state == 2)
				content = getString(R.string.move_warning_widget, title);
			else
				content = getString(R.string.move_warning_both, title);

		} else {
			content = getString(R.string.move_warning_batch);
		}

		AlertDialogBuilder alert = new AlertDialogBuilder(this);
		alert.setTitle(R.string.dialog_title_info);
		alert.setMessage(content);
		alert.setPositiveButton(R.string.dialog_confirm, new MoveConfirmListener(this, _apps));
		alert.setNegativeButton(R.string.dialog_cancel, null);
		alert.show();
	}

	public final void moveApps(ArrayList _apps) {
		// A null or empty list is ignored.
		if (_apps != null && _apps.size() > 0) {
			prepareRootAccess();
			// When RootTools.f() is false, each app's details screen is opened instead and
			// needsRefresh is set, so the lists are rescanned on return. Otherwise MoveTask runs
			// behind a bar sized to the count.
			if (!RootTools.f()) {
				for (Iterator iterator = _apps.iterator(); iterator.hasNext();) {
					AppInfo app = (AppInfo) iterator.next();
					try {
						startActivity(AppUtils.getDetailsIntent(app.packageName));
						needsRefresh = true;
					} catch (Exception e) {
					}
				}
			} else {
				createProgressDialog(getString(R.string.dialog_title_move_progress), getString(R.string.dialog_title_wait), _apps.size());
				new Thread(new MoveTask(this, _apps)).start();
			}
		}
	}

	public final void requestUninstall(List _apps, boolean isSystemApp) {
		// An empty list returns before anything else, including root preparation.
		if (_apps.size() != 0) {
			prepareRootAccess();
			// System apps need RootTools.f() to be true; otherwise a dialog offers a root how-to
			// search and a retry (RootRetryListener).
			if (isSystemApp) {
				if (RootTools.f()) {
					AlertDialogBuilder d = new AlertDialogBuilder(this);
					UninstallListener uninstallListener = new UninstallListener(this, _apps, isSystemApp);
					UninstallWithBackupListener backupListener = new UninstallWithBackupListener(this, _apps, isSystemApp);

					SpannableStringBuilder text;
					// Several apps list their count and comma-joined labels; a single app gets the
					// single-confirm text.
					if (_apps.size() != 1) {
						d.setTitle(R.string.batch_uninstall_app);
						StringBuffer sb = new StringBuffer();
						boolean first = true;
						for (Iterator iterator = _apps.iterator(); iterator.hasNext();) {
							AppInfo app = (AppInfo) iterator.next();
							if (!first)
								sb.append(",");
							sb.append(app.label);
							first = false;
						}

						text = new SpannableStringBuilder(getString(R.string.chosen_to_uninstall, String.valueOf(_apps.size()), sb.toString()));
					} else {
						d.setTitle(R.string.uninstall_app);
						text = new SpannableStringBuilder(getString(R.string.confirm_uninstall, ((AppInfo) _apps.get(0)).label));
					}

					// The system-app warning is appended after the main text and coloured red from
					// the recorded offset to the end.
					int spanStart = text.length();
					text.append(getString(R.string.uninstall_system_app_warning));
					text.setSpan(new ForegroundColorSpan(Color.RED), spanStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					d.setMessage(text);
					// The positive button uninstalls with backup; plain uninstall is attached
					// through setOnConfirmListener.
					d.setPositiveButton(R.string.dialog_uninstall_with_backup, backupListener);
					d.setOnConfirmListener(uninstallListener);
					d.setNegativeButton(R.string.dialog_cancel, null);
					d.show();
				} else {
					AlertDialogBuilder d = new AlertDialogBuilder(this);
					d.setTitle(R.string.dialog_title_root_fail);
					d.setMessage(R.string.dialog_root_fail_desc);
					d.setPositiveButton(R.string.dialog_root_howto, new RootHowtoListener(this));
					d.setNeutralButton(getString(R.string.dialog_root_retry), new RootRetryListener(this));
					d.setNegativeButton(R.string.dialog_cancel, null);
					d.show();
				}
			} else if (RootTools.f() && preferences.isSilentUninstallEnabled()) {
				AlertDialogBuilder d = new AlertDialogBuilder(this);

				UninstallListener uninstallListener = new UninstallListener(this, _apps, isSystemApp);

				CharSequence text;
				if (_apps.size() != 1) {
					d.setTitle(R.string.batch_uninstall_app);
					StringBuffer sb = new StringBuffer();
					boolean first = true;
					for (Iterator iterator1 = _apps.iterator(); iterator1.hasNext();) {
						AppInfo app = (AppInfo) iterator1.next();
						if (!first)
							sb.append(",");
						sb.append(app.label);
						first = false;
					}

					text = getString(R.string.chosen_to_uninstall, _apps.size(), sb.toString());
				} else {
					d.setTitle(R.string.uninstall_app);
					text = getString(R.string.confirm_uninstall, ((AppInfo) _apps.get(0)).label);
				}

				d.setMessage(text);
				d.setPositiveButton(R.string.dialog_confirm, uninstallListener);
				d.setNegativeButton(R.string.dialog_cancel, null);
				d.show();
			} else {
				// Otherwise the request goes to uninstallApps with backup false, where
				// shouldAskBackup decides whether confirmUninstall asks.
				uninstallApps(_apps, isSystemApp, false);
			}
		}
	}

	public final boolean warnIfDeviceAdmin(AppInfo app) {
		boolean result = false;
		String packageName = app.packageName;

		ComponentName component = null;
		// The list is rebuilt on every call, so it reflects the admins active right now.
		adminList.clear();
		DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		List adminRes = dpm.getActiveAdmins();
		// getActiveAdmins can return null when no admin is active, hence the check.
		if (adminRes != null) {
			for (int i = 0; i < adminRes.size(); i++)
				adminList.add(adminRes.get(i));
		}
		ComponentName cn;
		// The first active admin component owned by the package is the one sent to the settings
		// screen.
		for (Iterator iterator = adminList.iterator(); iterator.hasNext();)
			if ((cn = (ComponentName) iterator.next()).getPackageName().equals(packageName)) {
				component = cn;
				break;
			}

		// Returns true only when a matching admin was found and the warning dialog was shown;
		// otherwise false with no UI.
		if (component != null) {
			AlertDialogBuilder dialog = new AlertDialogBuilder(this);
			dialog.setTitle(R.string.dialog_title_info);
			dialog.setMessage(R.string.device_manager_activated_warning);
			dialog.setPositiveButton(R.string.dialog_go_setting, new DeviceAdminSettingsListener(this, component));
			dialog.setNegativeButton(R.string.dialog_cancel, null);
			dialog.show();
			result = true;
		}
		return result;
	}

	@Override
	public final void enterBatchMode() {
		// The batch state is saved in preferences; toggleBatchMode, onKeyDown and onPageSelected
		// read it back.
		preferences.setBatchMode(true);
		userCountButton.setVisible(false);// 用户包显示条
		systemCountButton.setVisible(false);// 系统包显示条
		batchView.show();// 显示batchview
		bottomBar.setSelectAllVisible(false);// 全选按钮不显示
		// Select-all is shown only on the user tab. On page 2 neither list is handed to the batch
		// panel.
		if (currentTab == 0) {// 在用户包
			batchView.setApps(userApps);
			bottomBar.setSelectAllVisible(true);// 全选按钮显示
		} else if (currentTab == 1) {// 在系统包
			batchView.setApps(systemApps);
		}
		viewPager.setVisibility(View.GONE);// 隐藏viewpager
		tabBar.setVisibility(View.GONE);// tab不显示
		tabBarLayout.setVisibility(View.GONE);// tabbarLayout
		tipSwitcher.setVisibility(View.GONE);// tip不显示
		keyWordEdit.setVisibility(View.GONE);// 搜索框不显示
		newPointView.setVisibility(View.GONE);// 不显示new badge
	}

	final void showMessageRes(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void exitBatchMode() {
		preferences.setBatchMode(false);// 退出批处理模式
		batchView.hide();// 批处理view隐藏
		viewPager.setVisibility(View.VISIBLE);// viewpager显示
		tabBar.setVisibility(View.VISIBLE);// tab显示
		tabBarLayout.setVisibility(View.VISIBLE);// tab layout
		// Tips and search come back only on tabs 0 and 1, each with its own tip array and count
		// header.
		if (currentTab == 0) {// 用户包
			// tips显示,搜索显示,buton显示
			tipsController.showTips(R.array.user_tips_array);// tips显示
			keyWordEdit.setVisibility(View.VISIBLE);
			userCountButton.setVisible(true);
		} else if (currentTab == 1) {// 系统包
			tipsController.showTips(R.array.system_tips_array);// 底部tips显示
			keyWordEdit.setVisibility(View.VISIBLE);
			systemCountButton.setVisible(true);
		}
		BatchToolbar.reset();// 底部按钮
		updateSecondBadge();// 显示更多badge
		// 显示tips
		if (DeepUninstallerApp.getInstance().tipsEnabled) {// tip可见
			tipSwitcher.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void refreshCurrentList() {
		// The batch panel is rebound to the list of the current tab, with both count headers kept
		// hidden.
		userCountButton.setVisible(false);
		if (currentTab == 0) {
			batchView.setApps(userApps);
			userCountButton.setVisible(false); // don't show count
		} else if (currentTab == 1) {
			batchView.setApps(systemApps);
			systemCountButton.setVisible(false); // don't show count
		}
	}

	@Override
	public final void toggleSelectAll() {
		// Delegates to the batch panel's resetSelection.
		batchView.resetSelection();
	}

	@Override
	public final void refreshBatchView() {
		batchView.refresh();
	}

	public final void updateNewPointBadge() {
		// The "tagUpdate" preference drives both this badge and the one in updateSecondBadge.
		boolean shouldShow = preferences.getBoolean("tagUpdate", false);
		if (shouldShow)
			findViewById(R.id.newpoint).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.newpoint).setVisibility(View.GONE);
	}

	@Override
	public final void toggleBatchMode() {// 开启,关闭批处理模式
		// Ignored on page 2 and when batch mode is disabled in settings; otherwise there is a 50
		// ms vibration and the mode flips.
		if (currentTab == 2) // 如果是第三页,舍弃
			return;
		if (!preferences.isBatchEnabled())// 批处理不可用,返回
			return;
		vibrator.vibrate(50);
		if (preferences.isBatchMode()) {// 是批处理模式
			exitBatchMode();// 退出批处理
			bottomBar.setBatchMode(false);// 退出
		} else {
			enterBatchMode();// 进入批处理模式
			bottomBar.setBatchMode(true);// 进入
		}
	}

	public final void updateSecondBadge() {
		boolean shouldShow = preferences.getBoolean("tagUpdate", false);
		if (shouldShow)
			newPointView.setVisibility(View.VISIBLE);
		else
			newPointView.setVisibility(View.GONE);
	}

	public final void showRootReason() {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setTitle(R.string.dialog_title_why_root);
		// The app name is formatted into the explanation text.
		dialog.setMessage(getString(R.string.dialog_root_why_root, getString(R.string.app_name)));
		dialog.setPositiveButton(R.string.dialog_ack, null);
		dialog.show();
	}

	public final void searchRootHowto() {
		// The search query is the device model followed by the how-to label.
		openSearch(SearchEngine.baidu, Build.MODEL + " " + getString(R.string.dialog_root_howto));
	}

	public final void checkRootResult() {
		// prepareRootAccess acts only once, so this retry mainly re-reads RootTools.f() and toasts
		// the result.
		prepareRootAccess();
		if (!RootTools.f()) {
			showMessageRes(R.string.root_fail);
		} else {
			showMessageRes(R.string.root_success);
		}
	}

	public final void createShortcut() {
		// The shortcut intent targets this activity with ACTION_MAIN.
		Intent shortcutIntent = new Intent(this, DeepUninstallerActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		AppUtils.addShortcut(this, shortcutIntent, getString(R.string.short_name2));
		showMessageRes(R.string.shortcut_done);
	}

	/* (non-Javadoc)
	 * 创建tip的view并设置监听
	 * @see android.widget.ViewSwitcher.ViewFactory#makeView()
	 */
	@Override
	public View makeView() {
		// Every view the switcher creates gets its tip_remove button wired to this activity's
		// onClick.
		RelativeLayout rl = (RelativeLayout) View.inflate(this, R.layout.tip_view, null);// 用的相对布局
		rl.findViewById(R.id.tip_remove).setOnClickListener(this);// 设置remove
		return rl;// 返回Rl
	}

	/* (non-Javadoc)
	 * 返回的结果
	 * @see android.app.Activity#onActivityResult(int, int, Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result that carries data only logs its flag.
		if (resultCode == Activity.RESULT_CANCELED && (data != null)) {
			boolean changed = data.getBooleanExtra(SYSTEM_CHANGED_ACTION, false);
			LogUtil.log("onActivityResult changed:" + changed);// 日志记录
		}
		// 返回的ok
		if (resultCode == RESULT_OK && requestCode == 100) {
			if (data.getBooleanExtra("cacheCleared", false)) {
				Intent i = getIntent();
				finish();
				startActivity(i);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {// 点击事件
		// The tip close dialog offers permanent closing (CloseTipPermanentListener, which also
		// gets this activity), closing for now, or cancel.
		if (v.getId() == R.id.tip_remove) {
			final ViewSwitcher switcher = tipSwitcher;
			AlertDialogBuilder alert = new AlertDialogBuilder(this);
			alert.setTitle(R.string.dialog_title_info);
			alert.setMessage(R.string.dialog_close_tip_warning);
			alert.setPositiveButton(R.string.dialog_close_tip_permanent, new CloseTipPermanentListener(switcher, this));
			alert.setNeutralButton(getString(R.string.dialog_close_tip), new CloseTipTemporaryListener(switcher));
			alert.setNegativeButton(R.string.dialog_cancel, null);
			alert.show();
		} else if (v.getId() == R.id.set) {// 设置
			Intent i = new Intent(this, SettingsActivity.class);
			// Uses request code 100, which onActivityResult checks for the cacheCleared reply.
			startActivityForResult(i, 100);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);// 界面
		prefs = getSharedPreferences("qidong", Context.MODE_PRIVATE);
		// Writes the fixed value 2 under "jie" on every launch, before bindShown is read from the
		// same preferences.
		prefs.edit().putInt("jie", 2).commit();
		bindShown = prefs.getBoolean("bindShowed", false);

		a_2.c(this);
		defaultIcon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);// 默认应用图标
		preferences = new BackupSettings(this);
		// preferences must exist before this line because tipsEnabled is copied from it, and the
		// tip bar below depends on it.
		DeepUninstallerApp.getInstance().tipsEnabled = preferences.isShowTipEnabled();
		shakeDetector = new ShakeDetector(this); // 摇一摇
		shakeDetector.setListener(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);// 震动
		userApps = new ArrayList();// 用户程序
		systemApps = new ArrayList();// 系统程序
		tipsController = new TipRotator(this);
		currentTab = 0;// 当前tab
		userCountButton = new HeaderHolder(findViewById(R.id.userCount));// 用户包条
		userCountButton.setTitle(R.string.btn_personal_app);// 程序名
		systemCountButton = new HeaderHolder(findViewById(R.id.systemCount));// 系统包条
		systemCountButton.setTitle(R.string.btn_system_app);// 系统程序名
		// Tab 0 is selected at start, so only the user header is shown.
		systemCountButton.setVisible(false);

		bottomBar = new BatchToolbar(findViewById(R.id.buttonLayout));// 批处理栏
		// The toolbar starts in the batch state saved from the last run.
		bottomBar.setBatchMode(preferences.isBatchMode());// 当前批处理模式
		bottomBar.setListener(this);
		tipSwitcher = (ViewSwitcher) findViewById(R.id.tipSwitcher);// 底部tip
		tipSwitcher.setFactory(this);
		tipSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
		tipSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
		tipsController.showTips(R.array.user_tips_array);// 展示底部内容
		if (!DeepUninstallerApp.getInstance().tipsEnabled) {// tip未开启
			tipSwitcher.setVisibility(View.GONE);// 不显示
		}
		/* 用户Adapter */
		userListView = (ListView) View.inflate(this, R.layout.listview_layout, null);
		userListView.setOnItemClickListener(this);
		// Each list view gets its own adapter and that adapter also acts as its scroll listener;
		// observers react to data changes.
		userListAdapter = new UserAppListAdapter(this, userListView, userApps);
		userListView.setOnScrollListener(userListAdapter);
		userListAdapter.registerDataSetObserver(new UserListObserver(this));// listAdaper
																			// 回调
		/* 系统Adapter */
		systemListView = (ListView) View.inflate(this, R.layout.listview_layout, null);
		systemListView.setOnItemClickListener(this);
		systemListAdapter = new SystemAppListAdapter(this, systemListView, systemApps);
		systemListView.setOnScrollListener(systemListAdapter);
		systemListAdapter.registerDataSetObserver(new SystemListObserver(this));
		/* 设置 */
		moreFuncPage = new SettingsMenu(this);
		moreFuncPage.build();

		viewPager = (ViewPager) findViewById(R.id.viewpager);// 主ViewPager
		// Page order here fixes the meaning of currentTab: 0 user list, 1 system list, 2
		// more-functions page.
		List views = new ArrayList();// 放入Viewpager
		views.add(userListView);// 用户listView
		views.add(systemListView);// 系统list
		views.add(moreFuncPage.settingsView);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);// 数据
		viewPager.setAdapter(pagerAdapter);// 配置
		viewPager.setOnPageChangeListener(this);// viewpager监听

		batchView = new BatchPanel(this, findViewById(R.id.batchView));// 批处理view
		tabBarLayout = findViewById(R.id.tabbarLayout);// tabLayout
		tabBar = (TabBar) findViewById(R.id.tabbar);
		tabBar.setTabs(getResources().getTextArray(R.array.tabs), new int[] { R.drawable.user, R.drawable.user_s, R.drawable.system, R.drawable.system_s,
				R.drawable.morefunc, R.drawable.morefunc_s });
		tabBar.setOnTabSelectedListener(this);
		keyWordEdit = (EditText) findViewById(R.id.keyWord);
		keyWordEdit.addTextChangedListener(new SearchTextWatcher(this));// 搜索
		userListView.setAdapter(userListAdapter);// 用户list
		systemListView.setAdapter(systemListAdapter);// 系统list
		loadingProgress = (TextView) findViewById(R.id.loadingprogress);// 进度
		// The loading text shows only while the app-wide store is not ready.
		if (!DeepUninstallerApp.getInstance().getStore().isReady()) {// 如果是加载程序的时候,显示加载程序
			findViewById(R.id.loadingtxt).setVisibility(View.VISIBLE);
		}
		View loadingImage = findViewById(R.id.loadingimg);
		new LoadingTask(this, loadingImage).execute();
		packageReceiver = new PackageChangeReceiver(this);// 包广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);// 安装
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);// 卸载
		// Because the filter declares the package data scheme, the reinstallSystemApp action
		// matches only broadcasts that carry a package data URI.
		filter.addDataScheme("package");// 包名
		filter.addAction("reinstallSystemApp");// 重新安装系统应用
		registerReceiver(packageReceiver, filter);// 注册广播

		// On first run binding is checked without a list refresh and root preparation is skipped;
		// later runs prepare root first and refresh.
		if (preferences.isFirstRun()) {// 是第一次启动
			checkBindStatus(false);// 检查绑定
		} else {// 不是第一次启动
			prepareRootAccess();// root
			checkBindStatus(true);// 检查绑定
		}

		startService(new Intent(this, LocalService.class));// 启动本地service
		findViewById(R.id.set).setOnClickListener(this);// 更多
		newPointView = findViewById(R.id.newpoint2);// new tip
		updateSecondBadge();
		// The badge message is posted 2000 ms after creation.
		handler.sendEmptyMessageDelayed(MSG_SHOW_BADGE, 2000);
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and a running scan is cancelled so neither outlives the
		// activity.
		if (packageReceiver != null) {// 包的广播存在时,注销掉
			unregisterReceiver(packageReceiver);
		}
		if (scanTask != null && !scanTask.isCancelled()) {// 任务未取消时,取消异步任务
			scanTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * list点击监听
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ListItem item = (ListItem) parent.getItemAtPosition(position);// listItem
		final AppInfo app = (AppInfo) item.data;// 当前点击的应用得到
		final AlertDialogBuilder dialog = new AlertDialogBuilder(this);// 弹框

		// 弹框title修改
		View titleLayout = View.inflate(this, R.layout.custom_title_view, null);
		// Install time is shown as yyyy-MM-dd HH:mm, e.g. a time at 9:05 in the evening becomes "…
		// 21:05".
		String dateStr = getString(R.string.install_date, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date(app.installTime)));
		TextView dateText = (TextView) titleLayout.findViewById(R.id.date);
		dateText.setSelected(true);
		dateText.setText(dateStr);
		String pkgNameStr = getString(R.string.apk_pkg_name, app.packageName);
		TextView pkgText = (TextView) titleLayout.findViewById(R.id.pkgName);
		pkgText.setSelected(true);
		pkgText.setText(pkgNameStr);
		dialog.setCustomTitle(titleLayout);
		if (app.isSystem) {// 是否是系统应用程序
			// A lib folder under dataDir/<package>.systembackup marks an existing backup.
			boolean hasBackup = new File(DeepUninstallerApp.dataDir + File.separator + app.packageName + ".systembackup"
					+ File.separator + "lib").exists();
			String items[];
			// With a backup, a revert entry is inserted at index 4 and shifts the later entries,
			// so SystemItemMenuListener receives hasBackup to map positions.
			if (hasBackup) {// 备份了
				items = (new String[] { getString(R.string.backup_app), getString(R.string.open_app), getString(R.string.detail_app),
						getString(R.string.permission_app), getString(R.string.move_to_system_revert), getString(R.string.baidu_app_package),
						getString(R.string.baidu_app, app.label) });
			} else {// 没有备份
				items = (new String[] { getString(R.string.backup_app), getString(R.string.open_app), getString(R.string.detail_app),
						getString(R.string.permission_app), getString(R.string.baidu_app_package), getString(R.string.baidu_app, app.label) });
			}

			dialog.setItems(items, new SystemItemMenuListener(this, app, hasBackup));
		} else {// 不是系统应用程序
			// Non-movable user apps use the fixed array; movable ones get a first entry that reads
			// move-to-phone or move-to-SD depending on onSdCard.
			if (!app.movable) {// 不可以移动
				dialog.setItems(getResources().getTextArray(R.array.user_item_click_array), new UserItemMenuListener(this, app));
			} else {
				dialog.setItems(new String[] { app.onSdCard ? getString(R.string.move_to_phone) : getString(R.string.move_to_sd),
						getString(R.string.backup_app), getString(R.string.open_app), getString(R.string.share_app), getString(R.string.detail_app),
						getString(R.string.permission_app), getString(R.string.move_to_system), getString(R.string.baidu_app, app.label) },
						new MovableItemMenuListener(this, app));
			}
		}

		// Every variant of the menu gets the same uninstall and back buttons.
		dialog.setPositiveButton(R.string.dialog_unintall, new ItemUninstallListener(this, app));
		dialog.setNegativeButton(R.string.dialog_back, null);
		dialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		// 回退按钮

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (preferences.isBatchMode()) {// 退出批处理模式
				exitBatchMode();
				bottomBar.setBatchMode(false);
			} else {
				AlertDialogBuilder alert = new AlertDialogBuilder(this);
				alert.setTitle(R.string.dialog_title_info);
				alert.setMessage(R.string.dialog_exit_confirm);
				alert.setPositiveButton(R.string.dialog_confirm, new ExitConfirmListener(this));
				alert.setNegativeButton(R.string.dialog_cancel, null);
				alert.show();
			}
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 切换页面,第三页不显示搜索框
	 */
	@Override
	public void onPageSelected(int position) {
		// currentTab is updated before the switch, so enter and exit batch mode act on the newly
		// selected list.
		currentTab = position;
		tabBar.selectTab(position);// 当前的tab
		switch (currentTab) {
		case 0: // 第一个页
			findViewById(R.id.set).setVisibility(View.GONE);// 不显示更多
			bottomBar.setRootVisible(true);// 底部栏root可见
			userCountButton.setVisible(true);// 用户包可见
			systemCountButton.setVisible(false);// 系统包不可见
			// Pages 0 and 1 reapply the saved batch state each time, rebinding the batch panel to
			// that page's list.
			if (preferences.isBatchMode()) {// 批量模式
				enterBatchMode();
				bottomBar.setBatchMode(true);// 批处理显示
			} else {
				exitBatchMode();
				bottomBar.setBatchMode(false);// 批处理不显示
			}
			if (DeepUninstallerApp.getInstance().tipsEnabled) {// tips是否开启
				tipSwitcher.setVisibility(View.VISIBLE);// 显示tips
				tipsController.showTips(R.array.user_tips_array);// 展示
			} else {
				tipSwitcher.setVisibility(View.GONE);// 不显示
			}
			keyWordEdit.setVisibility(View.VISIBLE);// 显示搜索
			// Only the user list refreshes its visible icons on selection.
			userListAdapter.refreshVisibleIcons();// 刷新图标
			break;
		case 1: // 第二页
			findViewById(R.id.set).setVisibility(View.GONE);// 右上角设置
			bottomBar.setRootVisible(true);// root
			userCountButton.setVisible(false);// 用户包
			systemCountButton.setVisible(true);// 系统包
			if (preferences.isBatchMode()) {
				enterBatchMode();
				bottomBar.setBatchMode(true);
			} else {
				exitBatchMode();
				bottomBar.setBatchMode(false);
			}// end批处理
			if (DeepUninstallerApp.getInstance().tipsEnabled) {
				tipSwitcher.setVisibility(View.VISIBLE);
				tipsController.showTips(R.array.system_tips_array);
			} else {
				tipSwitcher.setVisibility(View.GONE);
			}
			keyWordEdit.setVisibility(View.VISIBLE);
			break;
		case 2: // 第3页
			// Page 2 shows the settings button and hides the list controls; batch state is left
			// unchanged.
			findViewById(R.id.set).setVisibility(View.VISIBLE);// 显示右上角的设置
			userCountButton.setVisible(false);// 用户不可见
			systemCountButton.setVisible(false);// 系统不可见
			tipSwitcher.setVisibility(View.GONE);// tip不显示
			keyWordEdit.setVisibility(View.GONE);// 搜索不显示
			bottomBar.setRootVisible(false);// root不显示
			moreFuncPage.activity.updateNewPointBadge();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The foreground flag is cleared and shake detection paused while the activity is hidden.
		DeepUninstallerApp.getInstance().isForeground = false;
		shakeDetector.pause();
		a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DeepUninstallerApp.getInstance().isForeground = true;
		shakeDetector.resume();
		a_2.b(this);
		// A pending refresh is consumed once; any running scan is cancelled before a new ScanTask
		// starts.
		if (needsRefresh) {// 刷新
			needsRefresh = false;
			if (scanTask != null) {// 正在采集的时候,停止
				scanTask.cancel(true);
			}
			scanTask = new ScanTask(this, getPackageManager());// 进行扫描
			scanTask.execute();
		}
		// The badge is re-read on every resume, since settings may have changed the tagUpdate
		// flag.
		moreFuncPage.activity.updateNewPointBadge();
	}

}
