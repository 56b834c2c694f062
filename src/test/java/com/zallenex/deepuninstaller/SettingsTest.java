/*
 * Tests the settings screen and the screens opened from the main menu page under Robolectric. Each
 * test gets a freshly set-up SettingsActivity. Clicks go through click(), which also drains the
 * paused main looper so that posted work has run before the asserts. Root and the update-check
 * address come from the roottools.root and update.url system properties, which tearDown clears
 * between tests. Stored choices are read back through BackupSettings, and background results are
 * polled with TestDevice.waitFor.
 */
package com.zallenex.deepuninstaller;

import static com.zallenex.deepuninstaller.TestDevice.file;
import static com.zallenex.deepuninstaller.TestDevice.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;
import com.zallenex.deepuninstaller.apk.ApkManagerActivity;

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
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application app;
	private SettingsActivity settings;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		settings = Robolectric.setupActivity(SettingsActivity.class);
	}

	@After
	public void tearDown() {
		System.clearProperty("roottools.root");
		System.clearProperty("update.url");
	}

	private void click(int id) {
		settings.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean checked(SettingsActivity a, int row) {
		// Each settings row is a layout holding its own checkBox1, so the row is found first and
		// then the box inside it.
		return ((CheckBox) a.findViewById(row).findViewById(R.id.checkBox1)).isChecked();
	}

	@Test
	public void fiveSwitchesAreStoredSilentNeedsRoot() {
		BackupSettings prefs = new BackupSettings(app);
		// One click each flips the stored default: clear, check-move and tip start on and end off,
		// while shake starts off and ends on.
		click(R.id.clear);
		click(R.id.checkmove);
		click(R.id.shake);
		click(R.id.tip);
		assertFalse(prefs.isCheckClearEnabled());
		assertFalse(prefs.isCheckMoveEnabled());
		assertTrue(prefs.isShakeDetectorEnabled());
		assertFalse(prefs.isShowTipEnabled());
		// Turning tips off also updates the flag held by the DeepUninstallerApp instance, not only
		// the stored preference.
		assertFalse(DeepUninstallerApp.getInstance().tipsEnabled);
		click(R.id.silent); // no root: refused
		assertFalse(checked(settings, R.id.silent));
		assertFalse(prefs.isSilentUninstallEnabled());
		// Once root is reported, the same click is accepted and stored.
		System.setProperty("roottools.root", "true");
		click(R.id.silent);
		assertTrue(prefs.isSilentUninstallEnabled());
		// A new activity reads its checkboxes back from storage, which proves the values were
		// saved and not just shown.
		SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
		assertFalse(checked(again, R.id.clear));
		assertTrue(checked(again, R.id.shake));
		assertTrue(checked(again, R.id.silent));
	}

	@Test
	public void shortcutIsBroadcast() {
		click(R.id.shortcut);
		// The shortcut goes out as the launcher's INSTALL_SHORTCUT broadcast, and its
		// EXTRA_SHORTCUT_INTENT opens the main screen.
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(DeepUninstallerActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(app.getString(R.string.shortcut_done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reloadIsReturnedToMainScreenOnBack() throws Exception {
		// Marks the store as loaded so that the reload can be seen resetting it.
		DeepUninstallerApp.getInstance().getStore().setReady(true);
		click(R.id.reload);
		// The reload clears off the main thread, so cacheCleared is polled until it flips.
		waitFor(() -> settings.cacheCleared);
		assertFalse(DeepUninstallerApp.getInstance().getStore().isReady());
		// Back returns cacheCleared in the result intent so the calling screen can tell that a
		// reload happened.
		click(R.id.backBtn);
		assertTrue(settings.isFinishing());
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("cacheCleared", false));
	}

	@Test
	public void shareWithFriendsOpensChooser() {
		click(R.id.share);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=" + app.getPackageName()));
	}

	@Test
	public void updateNewerIsDownloadedIntoFolder() throws Exception {
		// Both the APK and the update document are local files addressed by file URIs, so the
		// check needs no network.
		File apk = file(new File(app.getCacheDir(), "new.apk"), "new version".getBytes());
		// The document is read as key=value lines; versionCode 2 counts as newer here, while
		// updateLatestAndError shows that 1 counts as current.
		File doc = file(new File(app.getCacheDir(), "update.properties"),
				("versionCode=2\nversionName=2.0\ndescription=Faster\ndownloadUrl=" + apk.toURI() + "\n").getBytes());
		System.setProperty("update.url", doc.toURI().toString());
		click(R.id.update);
		// The check runs off the main thread, so the test polls for the dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Faster", shadowOf(dialog).getMessage().toString());
		// The update row's second text changes to update_detected once a newer version is found.
		TextView badge = settings.findViewById(R.id.update).findViewById(R.id.textView2);
		assertEquals(app.getString(R.string.update_detected), badge.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download goes to the external download folder when storage is mounted and to the
		// cache dir otherwise, with the file named after the package.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), "download") : app.getCacheDir();
		File got = new File(dir, app.getPackageName() + ".apk");
		// Waiting for equal lengths makes sure the copy has finished before its content is
		// compared.
		waitFor(() -> got.length() == apk.length());
		assertEquals("new version", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
	}

	@Test
	public void updateLatestAndError() throws Exception {
		File doc = file(new File(app.getCacheDir(), "update.properties"), "versionCode=1\nversionName=1.0\n".getBytes());
		System.setProperty("update.url", doc.toURI().toString());
		click(R.id.update);
		waitFor(() -> app.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast()));
		// A missing file makes the fetch fail, and that is reported by toast.
		System.setProperty("update.url", new File(app.getCacheDir(), "missing").toURI().toString());
		click(R.id.update);
		waitFor(() -> app.getString(R.string.update_error).equals(ShadowToast.getTextOfLatestToast()));
		// Neither outcome shows a dialog; only a newer version does.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateAndAbout() {
		click(R.id.rate);
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());
		click(R.id.about);
		assertEquals(app.getString(R.string.about_content, app.getString(R.string.app_name)),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void morePageRowsOpenScreensAndRootAnswers() {
		TestDevice.install();
		DeepUninstallerActivity main = Robolectric.setupActivity(DeepUninstallerActivity.class);
		View page = main.moreFuncPage.getView();
		// Each tag is paired by index with the screen it must open.
		Class<?>[] screens = { MoveAppActivity.class, ApkManagerActivity.class, BackupActivity.class, CleanActivity.class,
				LogActivity.class };
		String[] tags = { "banjia", "apk", "revert", "clean", "log" };
		for (int i = 0; i < tags.length; i++) {
			// Drains the activity starts already recorded so that the assert below sees only the
			// one opened by this row.
			while (shadowOf(main).getNextStartedActivity() != null) {
			}
			page.findViewWithTag(tags[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// checkRoot answers with a toast that follows the roottools.root property.
		page.findViewWithTag("checkRoot").performClick();
		assertEquals(app.getString(R.string.root_fail), ShadowToast.getTextOfLatestToast());
		System.setProperty("roottools.root", "true");
		page.findViewWithTag("checkRoot").performClick();
		assertEquals(app.getString(R.string.root_success), ShadowToast.getTextOfLatestToast());
		page.findViewWithTag("whyRoot").performClick();
		assertEquals(app.getString(R.string.dialog_root_why_root, app.getString(R.string.app_name)),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		page.findViewWithTag("howToRoot").performClick();
		// howToRoot opens a link that carries the URL-encoded device model.
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains(Uri.encode(android.os.Build.MODEL)));
	}

	@Test
	public void logNewestFirstAndClearAfterConfirm() throws Exception {
		AppInfo old = new AppInfo("com.example.old");
		old.label = "Old";
		old.versionName = "1.2";
		old.size = 2048;
		DeepUninstallerApp.getInstance().logUninstall(old, true, true);
		// The pause gives the two entries different timestamps, and the newest-first order relies
		// on that.
		Thread.sleep(5);
		AppInfo phone = new AppInfo("com.android.phone");
		phone.label = "Phone";
		phone.isSystem = true;
		// Old is logged with both flags true and Phone with both false; the rows below show the
		// first as backed up and the second as failed.
		DeepUninstallerApp.getInstance().logUninstall(phone, false, false);
		LogActivity log = Robolectric.setupActivity(LogActivity.class);
		// populateItems lays the list out so that its rows exist as child views.
		shadowOf(log.listView).populateItems();
		assertEquals(2, log.listView.getChildCount());
		String first = ((TextView) log.listView.getChildAt(0).findViewById(R.id.name_state)).getText().toString();
		// Phone is the newest entry and comes first; a system app gets btn_system_app in brackets
		// after its label, followed by the failure text.
		assertEquals("Phone(" + app.getString(R.string.btn_system_app) + ") " + app.getString(R.string.uninstall_fail), first);
		View second = log.listView.getChildAt(1);
		assertEquals(app.getString(R.string.file_backuped), ((TextView) second.findViewById(R.id.backup)).getText().toString());
		assertTrue(((TextView) second.findViewById(R.id.other)).getText().toString().contains("1.2"));
		log.findViewById(R.id.right).performClick();
		assertEquals(2, log.listView.getAdapter().getCount()); // asks first
		// Only the confirm button clears the log; idle() lets the adapter refresh.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, log.listView.getAdapter().getCount());
	}

	@Test
	public void apkManagerListsApkAndInstallsOnTap() throws Exception {
		// The APK sits in a subfolder, so the scan has to go into folders, and the text file at
		// the root must be skipped.
		File apk = file(new File(Environment.getExternalStorageDirectory(), "Download/game.apk"), "apk bytes".getBytes());
		file(new File(Environment.getExternalStorageDirectory(), "notes.txt"), "not an apk".getBytes());
		ApkManagerActivity manager = Robolectric.setupActivity(ApkManagerActivity.class);
		// The scan runs in the background, so the count is polled.
		waitFor(() -> manager.getListAdapter().getCount() == 1);
		ListView list = manager.getListView();
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("game.apk", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(Formatter.formatFileSize(app, apk.length()), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		// A tap hands the file to the system installer through ACTION_VIEW with the
		// package-archive type.
		shadowOf(list).performItemClick(0);
		Intent install = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}
}
