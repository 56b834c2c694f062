/*
 * Robolectric tests of cache cleaning and of leftover-folder cleanup after an uninstall. setUp
 * recreates the app's clearpath2.db by starting ClearActivity with no package, then inserts four
 * pkg, name, path rows whose paths are relative to external storage. tearDown deletes the file and
 * its two parent folders, so the next test copies it afresh. Test files are written under external
 * storage with TestDevice.file, and sizes are compared as Formatter text so they match what the
 * screens show.
 */
package com.zallenex.deepuninstaller;

import static com.zallenex.deepuninstaller.TestDevice.file;
import static com.zallenex.deepuninstaller.TestDevice.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
public class CleanTest {
	private Application app;
	private File sd;
	private File db;

	// clearpath2.db ships without rows: ClearActivity makes the app's copy, the tests add theirs
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sd = Environment.getExternalStorageDirectory();
		db = new File("/data/data/" + app.getPackageName() + "/databases/clearpath2.db");
		// Deleted first so ClearActivity copies a fresh database instead of reopening one that
		// still holds the last test's rows.
		db.delete();
		Robolectric.buildActivity(ClearActivity.class).setup(); // no package: copies the database, then closes
		SQLiteDatabase rows = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Notes has two paths, of which only Notes is ever created in the tests. Clock's path is
		// never created, so nothing is found for it.
		String[][] paths = { { "com.example.notes", "Notes", "Notes" }, { "com.example.notes", "Notes", "Android/data/com.example.notes" },
				{ "com.example.game", "Game Center", "GameCenter" }, { "com.example.clock", "Clock", "Clock/ringtones" } };
		for (String[] row : paths) {
			rows.execSQL("insert into clearpath (pkg, name, path) values (?, ?, ?)", row);
		}
		rows.close();
	}

	@After
	public void tearDown() {
		db.delete();
		db.getParentFile().delete();
		db.getParentFile().getParentFile().delete();
	}

	/**
	 * Formats bytes exactly as the screens do, so size(1000) equals the text a row shows for 1000
	 * bytes.
	 */
	private String size(long bytes) {
		return Formatter.formatFileSize(app, bytes);
	}

	@Test
	public void cleanActivityListsCachesAndCleansSelected() throws Exception {
		TestDevice.install();
		File dataDir = new File(app.getFilesDir().getParentFile().getParentFile(), "com.example.notes-data");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.notes").applicationInfo.dataDir = dataDir.getPath();
		File notes = file(new File(dataDir, "cache/a.tmp"), new byte[1000]);
		File game = file(new File(sd, "Android/data/com.example.game/cache/img/b.tmp"), new byte[2000]);

		CleanActivity activity = Robolectric.setupActivity(CleanActivity.class);
		waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
		ListView list = activity.findViewById(R.id.listview);
		// Lays out the rows so getChildAt can return them.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		String rows = "";
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			rows += ((TextView) row.findViewById(R.id.appname)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.version)).getText() + ";";
		}
		assertTrue(rows, rows.contains("Notes:" + app.getString(R.string.cache_size, size(1000))));
		assertTrue(rows, rows.contains("Game Center:" + app.getString(R.string.cache_size, size(2000))));

		activity.findViewById(R.id.right).performClick(); // select all
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_l).getVisibility());
		activity.findViewById(R.id.bottom).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Cleaning finishes asynchronously; an empty items list marks the end.
		waitFor(() -> activity.items.isEmpty());

		assertFalse(notes.exists());
		assertFalse(game.exists());
		assertEquals(app.getString(R.string.clear_cache_message, size(3000)), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyText).getVisibility());
	}

	private Activity clear(String pkg) {
		Intent intent = new Intent(app, ClearActivity.class).putExtra("pkg", pkg);
		return Robolectric.buildActivity(ClearActivity.class, intent).setup().get();
	}

	@Test
	public void clearActivityOffersLeftoversToMoveService() throws Exception {
		file(new File(sd, "GameCenter/save/1.dat"), new byte[1500]);
		// as the system delivers PACKAGE_REMOVED to the receiver of the manifest
		new PackageIntentReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
		Intent offer = shadowOf(app).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(ClearActivity.class, offer).setup().get();
		assertFalse(activity.isFinishing());
		String message = ((TextView) activity.findViewById(R.id.message)).getText().toString();
		assertTrue(message, message.contains(new File(sd, "GameCenter").getPath()));
		assertTrue(message, message.contains("Game Center") && message.contains(size(1500)));

		activity.findViewById(R.id.positiveText).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MoveService.class.getName(), service.getComponent().getClassName());
		assertEquals(2, service.getIntExtra("action", -1));
		CacheInfo info = (CacheInfo) service.getSerializableExtra("obj");
		assertEquals(1500, info.getSize());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clearActivityClosesWhenNothingFound() {
		assertTrue(clear("com.example.clock").isFinishing()); // listed, but no folder left
		assertTrue(clear("com.unknown.app").isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void cacheFinderKeepsOnlyExistingPathsOfThePackage() throws Exception {
		file(new File(sd, "Notes/n.txt"), new byte[10]);
		CacheInfo info = new CacheFinder(app, app).findByPackage("com.example.notes");
		assertEquals("Notes", info.name);
		assertEquals("com.example.notes", info.packageName);
		assertEquals(1, info.paths.size()); // Android/data/com.example.notes does not exist
		assertEquals(new File(sd, "Notes").getPath(), info.paths.get(0));
		assertNull(new CacheFinder(app, app).findByPackage("com.unknown.app"));
	}

	@Test
	public void cacheInfoSizesAndDeletesAllFilesUnderItsPaths() throws Exception {
		File a = new File(sd, "x"), b = new File(sd, "y.bin");
		file(new File(a, "1"), new byte[100]);
		file(new File(a, "deep/2"), new byte[200]);
		file(b, new byte[50]);
		CacheInfo info = new CacheInfo();
		info.paths.add(a.getPath());
		info.paths.add(b.getPath());
		info.paths.add(new File(sd, "missing").getPath());
		assertEquals(350, info.getSize());
		info.clean();
		assertFalse(a.exists());
		assertFalse(b.exists());
		assertEquals(0, info.getSize());
	}
}
