/*
 * Builds the package fixture that the tests and Start run against. Each install writes an APK of
 * zero bytes of the given size to disk and registers a matching PackageInfo with Robolectric's
 * shadow package manager, so the app's package queries and file reads both see it. waitFor polls a
 * condition while idling the main looper, for code that works on real threads, and file writes a
 * file after creating its parent folders.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The stand-in device of the tests and the start: a few installed apps, user and system ones, each
 * with an APK file on disk; and the waits and files of the tests.
 */
public final class TestDevice {

	public static void install() {
		// Three user apps, with Game Center flagged as on external storage, and two system apps
		// whose prefixes also place their APKs under system-app; sizes are 3, 5, 2, 4 and 1 KiB.
		install("com.example.notes", "Notes", false, PackageInfo.INSTALL_LOCATION_AUTO, false, 3 * 1024);
		install("com.example.game", "Game Center", false, PackageInfo.INSTALL_LOCATION_AUTO, true, 5 * 1024);
		install("com.example.clock", "Clock", false, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, false, 2 * 1024);
		install("com.android.phone", "Phone", true, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, false, 4 * 1024);
		install("com.vendor.music", "Music", true, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, false, 1024);
	}

	public static PackageInfo install(String pkg, String label, boolean system) {
		// The system flag and the APK folder are chosen separately: a package flagged system whose
		// name does not start with com.android. or com.vendor. still gets its APK under app.
		return install(pkg, label, system, PackageInfo.INSTALL_LOCATION_AUTO, false, 1024);
	}

	public static File apk(String pkg) {
		// For example, com.android.phone maps to <filesDir
		// parent>/system-app/com.android.phone.apk and com.example.notes to <filesDir
		// parent>/app/com.example.notes.apk.
		return new File(new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), system(pkg) ? "system-app" : "app"),
				pkg + ".apk");
	}

	private static boolean system(String pkg) {
		return pkg.startsWith("com.android.") || pkg.startsWith("com.vendor.");
	}

	private static PackageInfo install(String pkg, String label, boolean system, int location, boolean onSd, int size) {
		File apk = file(apk(pkg), new byte[size]);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.versionCode = 1;
		info.installLocation = location;
		// A larger size gives an earlier time: Game Center is set 5120 ms before now and Clock
		// 2048 ms before now, so install times follow size.
		info.firstInstallTime = System.currentTimeMillis() - size;
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = pkg;
		ai.nonLocalizedLabel = label;
		ai.sourceDir = apk.getPath();
		ai.publicSourceDir = apk.getPath();
		// Two levels up from the APK is the files dir's parent, so this is <filesDir
		// parent>/data/<pkg>; only the path is set and no folder is created.
		ai.dataDir = new File(apk.getParentFile().getParentFile(), "data/" + pkg).getPath();
		ai.flags = (system ? ApplicationInfo.FLAG_SYSTEM : 0) | (onSd ? ApplicationInfo.FLAG_EXTERNAL_STORAGE : 0);
		info.applicationInfo = ai;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	/** Runs the main looper until the worker threads have done what is awaited. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs at most 500 rounds of idle plus a 10 ms sleep, about five seconds, before giving
		// up.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checks once more, so a condition met in the last round still passes; otherwise this
		// throws AssertionError.
		assertTrue(done.getAsBoolean());
	}

	public static File file(File f, byte[] data) {
		// The result of mkdirs is ignored; if the folder cannot be made, opening the stream fails
		// and the IOException is rethrown as a RuntimeException.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return f;
	}
}
