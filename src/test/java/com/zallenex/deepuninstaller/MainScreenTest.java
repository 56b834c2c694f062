/*
 * Robolectric tests of the main screen's jobs, each starting from Start.launch() with the root
 * command list emptied and root off unless root() sets the property. The helpers read the newest
 * AlertDialog and click its buttons or items, then idle the main looper so the posted follow-up
 * work runs. They find a tab's ListView inside the pager by its adapter. The device holds three
 * user apps, Clock, Game Center and Notes, and two system apps, Music and Phone. Uninstalls are
 * checked through the started intent, the root command list, or a row in log_table.
 */
package com.zallenex.deepuninstaller;

import static android.content.DialogInterface.*;
import static com.zallenex.deepuninstaller.TestDevice.waitFor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.stericson.RootTools.RootTools;
import com.xiezai.shenduzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 3: the main screen's jobs, each started as the app starts (Welcome -> main screen). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	DeepUninstallerActivity main;

	@Before
	public void start() {
		RootTools.commands.clear();
		main = Start.launch();
	}

	@After
	public void noRoot() {
		System.clearProperty("roottools.root");
	}

	static void root() {
		System.setProperty("roottools.root", "true");
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	/**
	 * Idles after the click, because dialog clicks post their follow-up work, such as the next
	 * dialog, to the main looper.
	 */
	static void button(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	static void item(int i) {
		shadowOf(dialog()).clickOnItem(i);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> labels(Adapter a) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			l.add(((AppInfo) ((ListItem) a.getItem(i)).data).label);
		}
		return l;
	}

	String count(int header) {
		return ((TextView) main.findViewById(header).findViewById(R.id.count)).getText().toString();
	}

	/**
	 * Matches by adapter identity, and fails the test when that tab's list is not a child of the
	 * pager.
	 */
	ListView list(Adapter a) {
		ViewGroup pager = main.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof ListView && ((ListView) pager.getChildAt(i)).getAdapter() == a) {
				return (ListView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("list not shown");
	}

	/** Clicks the row of that label: its item dialog opens. */
	void open(Adapter a, String label) {
		// The position is the label's index in the adapter, so the row is found even after a sort
		// or filter changes the order.
		list(a).performItemClick(null, labels(a).indexOf(label), 0);
		idle();
	}

	Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * True only when exactly one log row has that name and backup flag, where 1 means backed up
	 * and 0 means not.
	 */
	boolean logged(String label, int hasBackup) {
		try (Cursor c = DeepUninstallerApp.getInstance().getDbHelper().getReadableDatabase()
				.rawQuery("SELECT _id FROM log_table WHERE name = ? AND hasBackUp = ?", new String[] { label, "" + hasBackup })) {
			return c.getCount() == 1;
		}
	}

	@Test
	public void startShowsBothListsWithCountsAndFirstRunWarning() {
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.tabbar)).getChildCount());
		assertEquals("[Clock, Game Center, Notes]", labels(main.userListAdapter).toString());
		assertEquals("[Music, Phone]", labels(main.systemListAdapter).toString());
		assertEquals("3", count(R.id.userCount));
		assertEquals("2", count(R.id.systemCount));
		assertEquals(main.getString(R.string.dialog_first_run_warning), title());
		button(BUTTON_POSITIVE);
		assertFalse(main.preferences.isFirstRun());
	}

	@Test
	public void tipsRotateAndClose() {
		TextView tip = main.tipSwitcher.findViewById(R.id.text);
		String first = tip.getText().toString();
		assertTrue(first.startsWith("小贴士"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotEquals(first, tip.getText().toString());
		main.findViewById(R.id.tip_remove).performClick();
		button(BUTTON_NEUTRAL);// for now
		assertEquals(View.GONE, main.tipSwitcher.getVisibility());
		assertTrue(main.preferences.isShowTipEnabled());
		main.findViewById(R.id.tip_remove).performClick();
		button(BUTTON_POSITIVE);// for ever
		assertFalse(main.preferences.isShowTipEnabled());
	}

	@Test
	public void searchFiltersAndHighlightsOnBothTabs() {
		((EditText) main.findViewById(R.id.keyWord)).setText("tes");
		assertEquals("[Notes]", labels(main.userListAdapter).toString());
		assertEquals(1, list(main.userListAdapter).getCount());// the list was told the new count
		TextView name = main.userListAdapter.getView(0, null, list(main.userListAdapter)).findViewById(R.id.appname);
		Spanned s = (Spanned) name.getText();
		assertEquals(2, s.getSpanStart(s.getSpans(0, s.length(), ForegroundColorSpan.class)[0]));
		main.setPage(1);
		((EditText) main.findViewById(R.id.keyWord)).setText("PH");
		assertEquals("[Phone]", labels(main.systemListAdapter).toString());
		assertEquals(1, list(main.systemListAdapter).getCount());
		TextView hint = main.systemListAdapter.getView(0, null, list(main.systemListAdapter)).findViewById(R.id.version);
		assertEquals(main.getString(R.string.recommend_not_uninstall), hint.getText().toString());
	}

	@Test
	public void sortDialogStoresChoiceAndResorts() {
		main.findViewById(R.id.sort).performClick();
		item(1);// by size
		assertEquals(1, main.preferences.getSortOrder(false));
		assertEquals("[Game Center, Notes, Clock]", labels(main.userListAdapter).toString());
	}

	@Test
	public void uninstallFromRowWithoutRootOpensSystemScreenThenRowLeavesAndIsLogged() {
		ListView lv = list(main.userListAdapter);
		main.userListAdapter.getView(2, null, lv).findViewById(R.id.uninstall_l).performClick();
		button(BUTTON_NEGATIVE);// no backup
		Intent i = started();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:com.example.notes", i.getDataString());
		shadowOf(main.getPackageManager()).removePackage("com.example.notes");
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
		idle();
		assertEquals("[Clock, Game Center]", labels(main.userListAdapter).toString());
		assertEquals("2", count(R.id.userCount));
		assertTrue(logged("Notes", 0));
	}

	@Test
	public void backupQuestionBacksUpFirst() throws Exception {
		open(main.userListAdapter, "Notes");
		button(BUTTON_POSITIVE);
		button(BUTTON_POSITIVE);// backup first
		waitFor(() -> !main.progressDialog.isShowing());
		assertEquals(Intent.ACTION_DELETE, started().getAction());
		assertTrue(new File(DeepUninstallerApp.dataDir, "com.example.notes.apk").exists());
	}

	@Test
	public void silentUninstallWithRootConfirmsThenRunsRootCommand() throws Exception {
		root();
		main.preferences.putBoolean("silentUninstall", true);
		open(main.userListAdapter, "Notes");
		button(BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.uninstall_app), title());
		button(BUTTON_POSITIVE);
		waitFor(() -> main.userListAdapter.getCount() == 2);
		assertTrue(RootTools.commands.contains("pm uninstall com.example.notes"));
		assertTrue(logged("Notes", 0));
	}

	@Test
	public void systemUninstallWithRootWithAndWithoutBackup() throws Exception {
		root();
		open(main.systemListAdapter, "Phone");
		button(BUTTON_POSITIVE);
		button(BUTTON_POSITIVE);// with backup
		waitFor(() -> main.systemListAdapter.getCount() == 1);
		assertTrue(RootTools.commands.contains("pm uninstall 'com.android.phone'"));
		assertFalse(RootTools.commands.toString().contains("0777"));// no folder is made world-writable
		assertTrue(new File(DeepUninstallerApp.dataDir, "com.android.phone.systembackup").isDirectory());
		assertTrue(logged("Phone", 1));
		open(main.systemListAdapter, "Music");
		button(BUTTON_POSITIVE);
		button(BUTTON_NEUTRAL);// without backup
		waitFor(() -> main.systemListAdapter.getCount() == 0);
		assertTrue(logged("Music", 0));
		assertEquals("0", count(R.id.systemCount));
	}

	@Test
	public void systemUninstallWithoutRootShowsRootFailDialog() {
		open(main.systemListAdapter, "Phone");
		button(BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.dialog_title_root_fail), title());
		button(BUTTON_POSITIVE);
		assertTrue(started().getDataString().contains("baidu"));
		open(main.systemListAdapter, "Phone");
		button(BUTTON_POSITIVE);
		button(BUTTON_NEUTRAL);// retry
		assertEquals(main.getString(R.string.dialog_title_root_retry), title());
		assertTrue(RootTools.commands.isEmpty());
	}

	@Test
	public void batchModeChecksSelectsAllUninstallsAndBackKeyLeaves() {
		// Clock is an active device admin, so checking it first asks for it to be deactivated
		// through DeviceAdminAdd, yet it still counts as checked.
		shadowOf(main.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName("com.example.clock", "Admin"));
		main.findViewById(R.id.batch).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.batchView).getVisibility());
		ListView batch = main.findViewById(R.id.batchView).findViewById(R.id.listview);
		batch.performItemClick(null, 0, 0);// Clock is a device admin
		assertEquals(main.getString(R.string.device_manager_activated_warning), shadowOf(dialog()).getMessage().toString());
		button(BUTTON_POSITIVE);
		assertEquals("com.android.settings.DeviceAdminAdd", started().getComponent().getClassName());
		assertEquals("1", count(R.id.countView));
		main.findViewById(R.id.all).performClick();
		assertEquals("3", count(R.id.countView));
		// Uninstalling the three checked apps without backup starts one ACTION_DELETE per app. The
		// first back press leaves batch mode; the second asks whether to quit, and positive
		// finishes the activity.
		main.findViewById(R.id.bottom).performClick();
		button(BUTTON_NEGATIVE);// no backup
		for (int n = 0; n < 3; n++) {
			assertEquals(Intent.ACTION_DELETE, started().getAction());
		}
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, main.findViewById(R.id.batchView).getVisibility());
		assertFalse(main.preferences.isBatchMode());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		button(BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void batchMoveWithRoot() throws Exception {
		root();
		main.findViewById(R.id.batch).performClick();
		ListView batch = main.findViewById(R.id.batchView).findViewById(R.id.listview);
		batch.performItemClick(null, 2, 0);// Notes
		main.findViewById(R.id.batchMove).performClick();
		waitFor(() -> RootTools.commands.toString().contains("pm install -r -s '" + TestDevice.apk("com.example.notes")));
		waitFor(() -> main.getString(R.string.move_done).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void userItemActionsReachTheirScreens() throws Exception {
		open(main.userListAdapter, "Clock");
		item(0);
		waitFor(() -> main.getString(R.string.backup_done).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(DeepUninstallerApp.dataDir, "com.example.clock.apk").exists());
		open(main.userListAdapter, "Clock");
		item(2);
		assertEquals(main.getString(R.string.share_title, "Clock"), title());
		open(main.userListAdapter, "Clock");
		item(3);
		assertEquals("package:com.example.clock", started().getDataString());
		open(main.userListAdapter, "Clock");
		item(6);
		assertTrue(started().getDataString().contains("word=Clock"));
		open(main.userListAdapter, "Notes");// movable: move to SD, no root -> details
		item(0);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started().getAction());
	}

	@Test
	public void systemItemActionsReachTheirScreens() throws Exception {
		root();
		open(main.systemListAdapter, "Music");
		item(0);
		waitFor(() -> main.getString(R.string.backup_done).equals(ShadowToast.getTextOfLatestToast()));
		open(main.systemListAdapter, "Music");
		item(2);
		assertEquals("package:com.vendor.music", started().getDataString());
		open(main.systemListAdapter, "Music");
		item(4);
		assertTrue(started().getDataString().contains("word=com.vendor.music"));
	}

	@Test
	public void permissionsDialogListsPermissionsAndUninstalls() {
		PermissionInfo p = new PermissionInfo();
		p.name = "android.permission.CAMERA";
		p.nonLocalizedLabel = "camera";
		p.nonLocalizedDescription = "takes pictures";
		p.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
		shadowOf(main.getPackageManager()).addPermissionInfo(p);
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.example.clock").requestedPermissions = new String[] { p.name };
		main.preferences.putBoolean("autoBackUp", false);
		open(main.userListAdapter, "Clock");
		item(4);
		Object row = dialog().getListView().getAdapter().getItem(0);
		assertEquals("camera", ((PermissionItem) row).label.toString());
		button(BUTTON_POSITIVE);
		assertEquals("package:com.example.clock", started().getDataString());
	}

	@Test
	public void moveToSystemAndRevertWithRootThenRebootPrompt() {
		root();
		open(main.userListAdapter, "Notes");
		item(6);
		button(BUTTON_POSITIVE);
		assertTrue(RootTools.commands.contains("chmod 0644 /system/app/com.example.notes.apk"));
		assertEquals(main.getString(R.string.move_system_done, "Notes"), shadowOf(dialog()).getMessage().toString());
		button(BUTTON_POSITIVE);
		assertTrue(RootTools.commands.contains("reboot"));
		TestDevice.install("com.example.notes", "Notes", true);// after the reboot it is a system app
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		idle();
		open(main.systemListAdapter, "Notes");
		item(4);// revert
		assertTrue(RootTools.commands.toString().contains("pm install -r '" + DeepUninstallerApp.dataDir + "/com.example.notes.systembackup"));
		assertEquals(main.getString(R.string.move_system_done, "Notes"), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void installedPackageAppearsInItsList() {
		TestDevice.install("com.example.new", "New App", false);
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
		idle();
		assertTrue(labels(main.userListAdapter).contains("New App"));
		assertEquals("4", count(R.id.userCount));
	}
}
