/*
 * Robolectric tests of the backup screens. They cover listing backups, selecting rows with the
 * batch counter, restoring with and without root, deleting, and batch backup from
 * BatchBackupActivity. Most tests first create backups with DeepUninstallerApp.backupApp in
 * DeepUninstallerApp.dataDir, so those files are what BackupActivity reads when it starts. Root is
 * turned on through the roottools.root system property, and the tests check the shell commands
 * collected in RootTools.commands, which setUp empties.
 */
package com.zallenex.deepuninstaller;

import static com.zallenex.deepuninstaller.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.stericson.RootTools.RootTools;
import com.xiezai.shenduzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	/**
	 * Backup folder; the expected paths are built from it, for example dir plus
	 * /com.example.notes.apk.
	 */
	private String dir;
	private boolean hadSystem;// the root stand-in's copy to /system/app is real: remove what the test made

	@Before
	public void setUp() {
		dir = DeepUninstallerApp.dataDir;
		TestDevice.install();
		RootTools.commands.clear();
		hadSystem = new File("/system").exists();
	}

	@After
	public void tearDown() {
		// Cleared after every test so a root test cannot leave root switched on for later tests in
		// the same JVM.
		System.clearProperty("roottools.root");
		if (!hadSystem) {
			new File("/system/app/com.vendor.music.apk").delete();
			new File("/system/app").delete();
			new File("/system").delete();
		}
	}

	/**
	 * Builds the AppInfo the way the app does, from the installed package data, so backupApp sees
	 * real labels and versions.
	 */
	private static AppInfo app(String pkg) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		return AppUtils.createAppInfo(RuntimeEnvironment.getApplication(), pm, pm.getPackageInfo(pkg, 0), null);
	}

	/**
	 * Inflates a fresh row through the adapter, so the test needs no layout pass of the ListView.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void backupScreenListsChecksCountsAndSwitchesButton() throws Exception {
		DeepUninstallerApp.backupApp(app("com.example.notes"));
		DeepUninstallerApp.backupApp(app("com.vendor.music"));
		BackupActivity a = Robolectric.setupActivity(BackupActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Notes", text(first, R.id.appname));
		// Only the prefix is fixed: the formatted version and a space, with other details allowed
		// after it.
		assertTrue(text(first, R.id.version).startsWith(a.getString(R.string.apk_version, "1.0") + " "));
		assertEquals("Music", text(row(list, 1), R.id.appname));

		first.findViewById(R.id.uninstall_l).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_l).getVisibility());
		assertEquals("1", text(a.findViewById(R.id.countView), R.id.count));
		assertEquals(a.getString(R.string.btn_batch_recover), text(a.findViewById(R.id.countView), R.id.title));
		a.findViewById(R.id.deleteSwitch).performClick();
		assertEquals(a.getString(R.string.btn_batch_delete), text(a.findViewById(R.id.countView), R.id.title));
		first.findViewById(R.id.uninstall_l).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.bottom_l).getVisibility());
	}

	@Test
	public void restoreWithoutRootOpensInstallerAndFailsSystemApp() throws Exception {
		DeepUninstallerApp.backupApp(app("com.example.notes"));
		DeepUninstallerApp.backupApp(app("com.vendor.music"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.notes");
		final BackupActivity a = Robolectric.setupActivity(BackupActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview);
		row(list, 0).findViewById(R.id.uninstall_l).performClick();
		row(list, 1).findViewById(R.id.uninstall_l).performClick();
		a.findViewById(R.id.bottom).performClick();
		// Restore finishes asynchronously; waiting until the progress dialog closes keeps the
		// intent and toast checks from running before it ends.
		waitFor(() -> !a.progressDialog.isShowing());

		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(dir, "com.example.notes.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(a.getString(R.string.apk_recover_fail, "Music"), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void restoreWithRootRunsShellCommandsAndShowsDoneDialog() throws Exception {
		System.setProperty("roottools.root", "true");
		DeepUninstallerApp.backupApp(app("com.example.notes"));
		DeepUninstallerApp.backupApp(app("com.vendor.music"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.notes");
		// Emptied after the backups so the list holds only the commands issued by the restore.
		RootTools.commands.clear();
		final BackupActivity a = Robolectric.setupActivity(BackupActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview);
		row(list, 0).findViewById(R.id.uninstall_l).performClick();
		row(list, 1).findViewById(R.id.uninstall_l).performClick();
		a.findViewById(R.id.bottom).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// user app: pm install of the copy; system app: copied back to /system/app, then its data
		assertTrue(RootTools.commands.contains("pm install -r -f '" + dir + "/com.example.notes.apk'"));
		assertTrue(RootTools.commands.contains("cp " + dir + "/com.vendor.music.systembackup/com.vendor.music.apk.system.backup"
				+ " /system/app/com.vendor.music.apk"));
		assertTrue(RootTools.commands.contains("chmod 644 '/system/app/com.vendor.music.apk'"));
		// The tar extraction must sit fourth from the end, which means exactly three commands
		// follow it.
		assertTrue(RootTools.commands.get(RootTools.commands.size() - 4).startsWith("tar xzf '" + dir + "/com.vendor.music.tar.gz'"));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.apk_recover_done), shadowOf(done).getMessage().toString());
		assertFalse(a.progressDialog.isShowing());
	}

	@Test
	public void deleteRemovesFilesAndRowsButKeepsOthersFiles() throws Exception {
		DeepUninstallerApp.backupApp(app("com.example.notes"));
		DeepUninstallerApp.backupApp(app("com.vendor.music"));
		File lib = new File(dir, "com.vendor.music.systembackup/lib");
		lib.mkdirs();
		BackupActivity a = Robolectric.setupActivity(BackupActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview);
		row(list, 0).findViewById(R.id.uninstall_l).performClick();
		row(list, 1).findViewById(R.id.uninstall_l).performClick();
		a.findViewById(R.id.deleteSwitch).performClick();
		a.findViewById(R.id.bottom).performClick();

		assertEquals(0, list.getAdapter().getCount());
		assertFalse(new File(dir, "com.example.notes.apk").exists());
		assertFalse(new File(dir, "com.example.notes.info").exists());
		assertFalse(new File(dir, "com.vendor.music.systembackup/com.vendor.music.apk.system.backup").exists());
		assertTrue(lib.exists());
	}

	@Test
	public void backupEntriesAreUserApkCopiesAndSystemBackupFolders() throws Exception {
		File sys = new File(dir, "b.pkg.systembackup");
		new File(sys, "lib").mkdirs();
		new File(sys, "B.apk.system.backup").createNewFile();
		new File(sys, "B.odex").createNewFile();
		new File(dir, "c.pkg.systembackup/lib").mkdirs();// revert data only
		new File(dir, "a.pkg.apk").createNewFile();
		new File(dir, "a.pkg.tar.gz").createNewFile();
		new File(dir, "notes.txt").createNewFile();
		BackupActivity a = Robolectric.setupActivity(BackupActivity.class);

		assertEquals(2, a.adapter.getCount());
		BackupItem user = (BackupItem) a.adapter.getItem(0);
		assertEquals("a.pkg", user.label);
		assertFalse(user.isSystem);
		BackupItem system = (BackupItem) a.adapter.getItem(1);
		assertTrue(system.isSystem);
		assertEquals(new File(sys, "B.apk.system.backup").getPath(), system.backupApkPath);
		assertEquals(new File(sys, "B.odex").getPath(), system.extraApkPath);
	}

	@Test
	public void batchBackupListsSearchesSelectsAllAndBacksUp() throws Exception {
		BackupActivity backup = Robolectric.setupActivity(BackupActivity.class);
		backup.findViewById(R.id.right).performClick();
		Intent open = shadowOf(backup).getNextStartedActivity();
		final BatchBackupActivity a = Robolectric.buildActivity(BatchBackupActivity.class, open).setup().get();
		waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(5, a.adapter.getCount());
		assertEquals("Clock", a.adapter.getFilteredItem(0).label);

		EditText search = (EditText) a.findViewById(R.id.keyWord);
		search.setText("not");
		assertEquals(1, a.adapter.getCount());
		assertEquals(1, a.listView.getCount());
		assertEquals("Notes", a.adapter.getFilteredItem(0).label);
		search.setText("");

		a.findViewById(R.id.right).performClick();
		assertEquals(5, a.countChecked());
		assertEquals("5", text(a.findViewById(R.id.countView), R.id.count));
		a.findViewById(R.id.bottom).performClick();
		waitFor(() -> a.countChecked() == 0);

		assertFalse(a.progressDialog.isShowing());
		assertEquals(a.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.bottom_l).getVisibility());
		assertTrue(new File(dir, "com.example.game.apk").exists());
		assertTrue(new File(dir, "com.android.phone.systembackup/com.android.phone.apk.system.backup").exists());
	}
}
