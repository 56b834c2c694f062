/*
 * Launches Welcome under Robolectric on the app fixture from TestDevice, follows the intent
 * Welcome starts to DeepUninstallerActivity, prints the tab titles, counts and rows of both app
 * lists, and renders the whole window to a 480x800 PNG. launch() must run first: it installs the
 * packages before any activity queries the package manager, and it makes AsyncTask work run inline
 * so both lists are filled by the time it returns.
 */
package com.zallenex.deepuninstaller;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches Welcome on the stand-in device as the launcher would, prints what the main
 * screen shows and writes target/main-screen.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Starts the app and returns the main screen with both lists loaded. */
	static DeepUninstallerActivity launch() {
		TestDevice.install();
		// Runnable::run as the executor runs every AsyncTask body on the calling thread, so list
		// loading finishes during setup instead of on a background thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// The intent Welcome passed to startActivity is taken from its shadow, so the main screen
		// is built with whatever extras Welcome put on it.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		DeepUninstallerActivity main = Robolectric.buildActivity(DeepUninstallerActivity.class, next).setup().get();
		// Drains messages still queued on the main looper, so work posted during setup has run
		// before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void start() throws Exception {
		DeepUninstallerActivity main = launch();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabbar);
		// Every tab child is cast to TextView, so a child of any other type throws
		// ClassCastException.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			System.out.println("tab: " + ((TextView) tabs.getChildAt(i)).getText());
		}
		// Both counter views contain a child with id count, so the search starts inside userCount
		// or systemCount to reach the right one of the two.
		System.out.println("user apps: " + ((TextView) main.findViewById(R.id.userCount).findViewById(R.id.count)).getText());
		System.out.println("system apps: " + ((TextView) main.findViewById(R.id.systemCount).findViewById(R.id.count)).getText());
		print("user", main.userListAdapter.getCount(), main.userListAdapter);
		print("system", main.systemListAdapter.getCount(), main.systemListAdapter);

		View root = main.getWindow().getDecorView();
		// Measuring and laying out with EXACTLY specs fixes the view tree at the bitmap's 480x800
		// size before drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target does not exist there,
		// FileOutputStream throws FileNotFoundException.
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/**
	 * count is passed separately from the adapter; every item must be a ListItem whose data is an
	 * AppInfo, or the casts throw ClassCastException.
	 */
	private static void print(String tab, int count, android.widget.Adapter adapter) {
		for (int i = 0; i < count; i++) {
			AppInfo app = (AppInfo) ((ListItem) adapter.getItem(i)).data;
			System.out.println(tab + " row: " + app.label + " (" + app.packageName + ")");
		}
	}
}
