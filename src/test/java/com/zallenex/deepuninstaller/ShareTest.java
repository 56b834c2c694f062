/*
 * Tests the share dialog on the main and move screens, and ZeroSendActivity, which serves an APK
 * over HTTP on port 9988. share() calls either screen's static showShareDialog and returns the
 * activity started by the picked entry: 0 targets Bluetooth, 1 opens ZeroSendActivity and 2 a
 * system chooser. ZeroSendActivity tests wait until the screen reports the hotspot state. The
 * HotspotOn shadow makes the hotspot look already on; without it this device refuses the hotspot.
 * Destroying the activity must stop the server.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xiezai.shenduzj.R;
import com.zallenex.deepuninstaller.service.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	// picks share way i in the dialog of the given screen
	private static Intent share(Activity a, int way, AppInfo app) {
		// Empties the queue of started activities first, so the returned intent is the one caused
		// by this pick.
		while (next(a) != null) {
		}
		if (a instanceof MoveAppActivity) {
			MoveAppActivity.showShareDialog((MoveAppActivity) a, app);
		} else {
			DeepUninstallerActivity.showShareDialog((DeepUninstallerActivity) a, app);
		}
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
		return next(a);
	}

	@Test
	public void shareDialogWays() throws Exception {
		TestDevice.install();
		DeepUninstallerActivity main = Robolectric.setupActivity(DeepUninstallerActivity.class);
		// The AppInfo is built the way the app builds it, from the installed PackageInfo, so its
		// APK path matches TestDevice.apk.
		AppInfo notes = AppUtils.createAppInfo(main, main.getPackageManager(),
				main.getPackageManager().getPackageInfo("com.example.notes", 0), null);
		Uri apk = Uri.fromFile(TestDevice.apk("com.example.notes"));

		Intent bluetooth = share(main, 0, notes);
		// The Bluetooth share targets the com.android.bluetooth package directly, with the APK as
		// EXTRA_STREAM.
		assertEquals("com.android.bluetooth", bluetooth.getComponent().getPackageName());
		assertEquals(apk, bluetooth.getParcelableExtra(Intent.EXTRA_STREAM));

		Intent zero = share(main, 1, notes);
		assertEquals(ZeroSendActivity.class.getName(), zero.getComponent().getClassName());
		// ZeroSendActivity receives the APK path and the label as plain string extras.
		assertEquals(apk.getPath(), zero.getStringExtra("source"));
		assertEquals("Notes", zero.getStringExtra("name"));

		Intent chooser = share(main, 2, notes);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(apk, send.getParcelableExtra(Intent.EXTRA_STREAM));

		// The move screen offers the same first two ways, with the same intents.
		MoveAppActivity move = Robolectric.setupActivity(MoveAppActivity.class);
		assertEquals(apk, share(move, 0, notes).getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(apk.getPath(), share(move, 1, notes).getStringExtra("source"));
	}

	/** A device whose hotspot is already on. */
	@Implements(WifiManager.class)
	public static class HotspotOn extends ShadowWifiManager {
		@Implementation
		protected boolean isWifiApEnabled() {
			return true;
		}
	}

	private static ActivityController<ZeroSendActivity> zeroSend(File apk, int message) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZeroSendActivity.class)
				.putExtra("source", apk.getPath()).putExtra("name", "Notes");
		// setup() starts the server and the hotspot attempt; the controller is returned so that
		// tests can destroy the screen.
		ActivityController<ZeroSendActivity> controller = Robolectric.buildActivity(ZeroSendActivity.class, intent).setup();
		ZeroSendActivity a = controller.get();
		// the server is up, and the screen tells how the hotspot went
		TestDevice.waitFor(() -> a.getString(message).equals(a.progressMessage.getText().toString()));
		return controller;
	}

	@Test
	@Config(shadows = HotspotOn.class)
	public void serverReturnsApkBytesWithHotspotOnUntilScreenIsLeft() throws Exception {
		TestDevice.install();
		File apk = TestDevice.apk("com.example.notes");
		// the hotspot is on: the screen waits for it to go down, and the server has the APK
		ActivityController<ZeroSendActivity> controller = zeroSend(apk, R.string.dialog_title_wait);
		// A plain HTTP GET on the root path must return the whole APK with the package-archive
		// content type.
		HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:9988/").openConnection();
		assertEquals(200, get.getResponseCode());
		assertEquals("application/vnd.android.package-archive", get.getContentType());
		assertArrayEquals(Files.readAllBytes(apk.toPath()), get.getInputStream().readAllBytes());
		controller.destroy();
		assertFalse(controller.get().handler.hasMessages(2));// the wait ends with the screen
		// Connecting after destroy must fail, which proves the listening socket was closed.
		try {
			new Socket("127.0.0.1", 9988).close();
			fail("server still listening");
		} catch (IOException expected) {
		}
	}

	@Test
	public void qrCodeDecodesToTheLink() throws Exception {
		String address = ShareUtils.getLocalIpAddress();
		// Without a local address there is no link to encode, so the test is skipped instead of
		// failed.
		assumeNotNull(address);
		TestDevice.install();
		ActivityController<ZeroSendActivity> controller = zeroSend(TestDevice.apk("com.example.notes"), R.string.wifi_open_fail); // this device refuses the hotspot
		ZeroSendActivity a = controller.get();
		ZeroSendActivity.showShareLink(a);
		String link = ((TextView) a.findViewById(R.id.link)).getText().toString();
		assertEquals(address + ":9988", link);
		// The QR image is read back as ARGB pixels and decoded with ZXing through a luminance
		// source and a hybrid binarizer, so the real encoded content is checked.
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
				.getText();
		assertEquals("http://" + link, text);
		controller.destroy();
	}
}
