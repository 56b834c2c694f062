/*
 * Tests the app-moving feature under Robolectric. It covers the list of movable apps, search and
 * batch selection, the per-app dialog, and the warnings for apps that start at boot or offer a
 * widget. It also follows the chain from the install notification through MoveService to
 * MoveActivity and back to the service. Root access is switched on by setting the roottools.root
 * system property, which tearDown clears again. Commands the app would run as root are collected
 * in RootTools.commands, so tests check for the exact pm install strings there.
 */
package com.zallenex.deepuninstaller;

import static com.zallenex.deepuninstaller.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 6: the move screen, and the install notification -> MoveService -> MoveActivity. */
@RunWith(RobolectricTestRunner.class)
public class MoveAppTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Each test starts from the packages TestDevice.install() puts in place; tests that need
		// more apps install them after this call.
		TestDevice.install();
		// Runs AsyncTask work directly on the calling thread, so a task started by a click has
		// already finished when the click returns; results that arrive later are still polled with
		// waitFor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Clears the recorded root commands so that checks such as contains or get(0) only see
		// commands from the current test.
		RootTools.commands.clear();
	}

	@After
	public void tearDown() {
		// System properties outlive the test instance, so without this the root flag set by one
		// test would stay on for the next.
		System.clearProperty("roottools.root");
		RootTools.commands.clear();
	}

	private static void idle() {
		// The main looper is paused, so posted work only runs when idle() drains its queue; UI
		// updates after setup or a click need this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MoveAppActivity open() {
		// setup() takes the activity through create, start and resume, and idle() then runs the
		// list loading it posts.
		MoveAppActivity activity = Robolectric.buildActivity(MoveAppActivity.class).setup().get();
		idle();
		return activity;
	}

	private static List<String> labels(MoveAppActivity activity) {
		List<String> labels = new ArrayList<String>();
		// Walks the filtered items, so the labels follow the current search text; each item's data
		// is an AppInfo.
		for (int i = 0; i < activity.adapter.getCount(); i++)
			labels.add(((AppInfo) activity.adapter.getFilteredItem(i).data).label);
		return labels;
	}

	private static String pmInstall(String pkg) {
		// The exact command the app must record for moving pkg: -r reinstalls over the existing
		// app and -s places it on external storage, with the APK path in single quotes. Any change
		// in spacing or quoting on the app side fails the asserts that use this.
		return "pm install -r -s '" + TestDevice.apk(pkg).getPath() + "'";
	}

	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A user app that starts at boot and/or offers a widget. */
	private void installAutostart(String pkg, boolean boot, boolean widget) {
		// The returned PackageInfo is changed below and then registered again through
		// installPackage, so the package manager serves the boot permission and the receiver; the
		// label equals the package name.
		PackageInfo info = TestDevice.install(pkg, pkg, false);
		if (boot) {
			info.requestedPermissions = new String[] { "android.permission.RECEIVE_BOOT_COMPLETED" };
			// The flags array runs parallel to requestedPermissions, so the grant flag must sit at
			// the same index as its permission.
			info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		}
		ActivityInfo receiver = new ActivityInfo();
		receiver.packageName = pkg;
		receiver.name = pkg + ".Receiver";
		receiver.applicationInfo = info.applicationInfo;
		if (widget) {
			receiver.metaData = new Bundle();
			// A receiver carrying this meta-data key is what marks the app as offering a widget in
			// these tests.
			receiver.metaData.putInt("android.appwidget.provider", 1);
		}
		// The receiver is added even when both flags are false, so the boot and widget states
		// depend only on the permission and the meta-data.
		info.receivers = new ActivityInfo[] { receiver };
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void listsOnlyMovableAppsOnThePhone() {
		// Notes comes from the base device and Mail is added as a non-system user app, which gives
		// the two expected rows.
		TestDevice.install("com.example.mail", "Mail", false);
		MoveAppActivity activity = open();
		// Game Center is on the SD card, Clock is not movable, Phone and Music are system apps.
		assertEquals(2, labels(activity).size());
		assertTrue(labels(activity).contains("Notes"));
		assertTrue(labels(activity).contains("Mail"));
	}

	@Test
	public void searchFiltersTheList() {
		TestDevice.install("com.example.mail", "Mail", false);
		MoveAppActivity activity = open();
		((EditText) activity.findViewById(R.id.keyWord)).setText("mai");
		// "mai" only matches "Mail" if case is ignored; the list view count shows that the
		// filtered adapter reached the view.
		assertEquals(1, activity.adapter.getCount());
		assertEquals(1, activity.listView.getCount());
		assertEquals("Mail", labels(activity).get(0));
	}

	@Test
	public void batchMoveWithRootRunsPmInstallAndRescans() throws Exception {
		System.setProperty("roottools.root", "true");
		TestDevice.install("com.example.mail", "Mail", false);
		MoveAppActivity activity = open();
		// batch switches the list into selection mode, all selects every visible row (Notes and
		// Mail), and bottom asks for confirmation before moving.
		activity.findViewById(R.id.batch).performClick();
		activity.findViewById(R.id.all).performClick();
		assertEquals(2, activity.getSelectedItems().size());
		activity.findViewById(R.id.bottom).performClick();
		assertEquals(app.getString(R.string.move_warning_batch), shadowOf(latestDialog()).getMessage().toString());
		// Installed after the list was read: only the rescan after the move shows it.
		TestDevice.install("com.example.extra", "Extra", false);
		// Confirming runs pm install for each selected app in the background; waitFor polls until
		// the adapter holds three rows.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.adapter.getCount() == 3);
		assertTrue(RootTools.commands.contains(pmInstall("com.example.notes")));
		assertTrue(RootTools.commands.contains(pmInstall("com.example.mail")));
		assertEquals(app.getString(R.string.move_done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moveWithoutRootOpensTheDetailsScreen() {
		MoveAppActivity activity = open();
		// In batch mode a row click toggles selection instead of opening the per-app dialog; row 0
		// is Notes.
		activity.findViewById(R.id.batch).performClick();
		ListView list = activity.listView;
		list.performItemClick(activity.adapter.getView(0, null, list), 0, 0);
		// Without root the move falls back to the system App Info screen for the package, and no
		// root command is recorded.
		activity.findViewById(R.id.bottom).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.notes", details.getDataString());
		assertTrue(RootTools.commands.isEmpty());
	}

	@Test
	public void itemDialogMovesToSdAndOpensDetails() throws Exception {
		MoveAppActivity activity = open();
		// Outside batch mode a row click opens the per-app dialog; item 3 of that dialog opens the
		// App Info screen when there is no root.
		activity.listView.performItemClick(null, 0, 0);
		shadowOf(latestDialog()).clickOnItem(3);
		assertEquals("package:com.example.notes", shadowOf(app).getNextStartedActivity().getDataString());
		// With root the same dialog gets a positive button labelled move_to_sd, and that button
		// runs pm install off the test thread.
		System.setProperty("roottools.root", "true");
		activity.listView.performItemClick(null, 0, 0);
		AlertDialog dialog = latestDialog();
		assertEquals(app.getString(R.string.move_to_sd), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> RootTools.commands.contains(pmInstall("com.example.notes")));
	}

	@Test
	public void installNotificationLeadsToTheMove() throws Exception {
		TestDevice.install("com.example.mail", "Mail", false);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail"));
		NotificationManager manager = (NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE);
		// As the system delivers PACKAGE_ADDED to the receiver of the manifest.
		new BackupSettings(app).putBoolean("checkMove", false);
		new PackageIntentReceiver().onReceive(app, added);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		new BackupSettings(app).putBoolean("checkMove", true);
		new PackageIntentReceiver().onReceive(app, added);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The intent saved in the notification's PendingIntent is fed to a real MoveService start
		// instead of a simulated tap.
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MoveService.class.getName(), tapped.getComponent().getClassName());
		Robolectric.buildService(MoveService.class, tapped).create().startCommand(0, 1);
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(MoveActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("com.example.mail", screen.getStringExtra("pkg"));
		// Mail neither starts at boot nor has a widget: MoveActivity hands it on at once.
		MoveActivity moveActivity = Robolectric.buildActivity(MoveActivity.class, screen).setup().get();
		// Finishing during setup and starting MoveService with action 1 is how MoveActivity hands
		// on an app that needs no warning.
		assertTrue(moveActivity.isFinishing());
		Intent move = shadowOf(app).getNextStartedService();
		assertEquals(1, move.getIntExtra("action", -1));
		System.setProperty("roottools.root", "true");
		// Root is only switched on now, so the pm install from this service start is the first
		// recorded command.
		Robolectric.buildService(MoveService.class, move).create().startCommand(0, 2);
		waitFor(() -> app.getString(R.string.move_done).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(pmInstall("com.example.mail"), RootTools.commands.get(0));
	}

	@Test
	public void moveActivityWarnsForAutostartAndFailsWithoutRoot() throws Exception {
		installAutostart("com.example.boot", true, false);
		Intent screen = new Intent(app, MoveActivity.class).putExtra("pkg", "com.example.boot").putExtra("name", "Boot");
		// The boot app requests RECEIVE_BOOT_COMPLETED, so MoveActivity first shows the self-start
		// warning, formatted with the name extra.
		MoveActivity activity = Robolectric.buildActivity(MoveActivity.class, screen).setup().get();
		assertEquals(app.getString(R.string.move_warning_self_start, "Boot"), shadowOf(latestDialog()).getMessage().toString());
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle() lets the confirm handler finish the activity and start the service.
		idle();
		assertTrue(activity.isFinishing());
		Intent move = shadowOf(app).getNextStartedService();
		assertEquals("com.example.boot", move.getStringExtra("pkg"));
		// Root is never enabled in this test, so the service ends with move_fail.
		Robolectric.buildService(MoveService.class, move).create().startCommand(0, 1);
		waitFor(() -> app.getString(R.string.move_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void autostartStateChoosesTheWarning() {
		installAutostart("com.example.boot", true, false);
		installAutostart("com.example.widget", false, true);
		installAutostart("com.example.both", true, true);
		MoveAppActivity activity = open();
		// Resource ids are kept as strings so that each package and its expected message fit in
		// one array; parseInt turns them back into ids.
		String[][] cases = { { "com.example.boot", "" + R.string.move_warning_self_start },
				{ "com.example.widget", "" + R.string.move_warning_widget }, { "com.example.both", "" + R.string.move_warning_both } };
		for (String[] c : cases) {
			ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
			apps.add(new AppInfo(c[0]));
			// confirmMove picks its warning from the app's boot permission and widget meta-data
			// and formats it with the given name; boot, widget and both each get their own
			// message.
			activity.confirmMove("X", apps);
			assertEquals(app.getString(Integer.parseInt(c[1]), "X"), shadowOf(latestDialog()).getMessage().toString());
		}
		// State 0: no warning, the move starts at once (without root: the details screen).
		AlertDialog last = latestDialog();
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		apps.add(new AppInfo("com.example.notes"));
		activity.confirmMove("Notes", apps);
		// Reference equality proves that no new dialog was created for Notes.
		assertTrue(last == latestDialog());
		assertEquals("package:com.example.notes", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void clearLeftoversDeletesAndToastsTheSize() throws Exception {
		java.io.File dir = new java.io.File(app.getCacheDir(), "left/sub");
		TestDevice.file(new java.io.File(dir, "a.bin"), new byte[2048]);
		CacheInfo info = new CacheInfo();
		// The recorded path is the "left" directory, one level above the file's folder, so
		// deleting it must also remove sub and a.bin.
		info.paths.add(dir.getParent());
		// getSize() is read here, while the 2048-byte file still exists, and the service reports
		// that passed size in its toast.
		Intent intent = new Intent(app, MoveService.class).putExtra("action", 2).putExtra("obj", info).putExtra("size", info.getSize());
		Robolectric.buildService(MoveService.class, intent).create().startCommand(0, 1);
		// Deletion and the toast happen off the test thread, so both are polled.
		waitFor(() -> !dir.getParentFile().exists());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().contains(android.text.format.Formatter.formatFileSize(app, 2048)));
	}
}
