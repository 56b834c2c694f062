/*
 * Robolectric tests of three rules behind the main screen: the sort orders of the lists, that root
 * alone does not skip the system uninstall screen, and that a shake toggles batch mode only when
 * the shake setting is on. The After hook clears the root property so it cannot reach other tests.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.stericson.RootTools.RootTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

	@After
	public void noRoot() {
		System.clearProperty("roottools.root");
	}

	/**
	 * Builds a list row from a bare AppInfo whose package is the lowercase label. The sort tests
	 * need only the label, size and install time.
	 */
	static ListItem app(String label, long size, long time) {
		AppInfo a = new AppInfo(label.toLowerCase());
		a.label = label;
		a.size = size;
		a.installTime = time;
		return new ListItem(a);
	}

	@Test
	public void comparatorOrdersByNameAndInstallTime() {
		List<ListItem> l = new ArrayList<>(Arrays.asList(app("Beta", 1, 30), app("Alpha", 3, 10), app("Gamma", 2, 20)));
		// Order 0 sorts by name, so Alpha comes first. Order 2 puts Beta first, the row with the
		// latest install time, 30.
		Collections.sort(l, AppComparator.create(0));
		assertEquals("Alpha", ((AppInfo) l.get(0).data).label);
		Collections.sort(l, AppComparator.create(2));
		assertEquals("Beta", ((AppInfo) l.get(0).data).label);
	}

	@Test
	public void rootWithoutSilentSettingStillAsksAndUsesSystemScreen() {
		System.setProperty("roottools.root", "true");
		DeepUninstallerActivity main = Start.launch();
		main.preferences.putBoolean("autoBackUp", false);
		main.requestUninstall(Collections.singletonList(((ListItem) main.userListAdapter.getItem(0)).data), false);
		assertEquals("package:com.example.clock", shadowOf(main).getNextStartedActivity().getDataString());
		assertFalse(RootTools.commands.toString().contains("pm uninstall"));
	}

	@Test
	public void shakeTogglesBatchModeOnlyWhenEnabled() {
		DeepUninstallerActivity main = Start.launch();
		SensorManager sm = main.getSystemService(SensorManager.class);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		// Pause and resume are repeated after each setting change, so the screen picks the setting
		// up on resume. With the setting off, the first shake leaves batch mode off.
		main.onPause();
		main.onResume();
		shake(sm, acc);
		assertFalse(main.preferences.isBatchMode());
		main.preferences.putBoolean("openShakeDetector", true);
		main.onPause();
		main.onResume();
		shake(sm, acc);
		assertTrue(main.preferences.isBatchMode());
	}

	static void shake(SensorManager sm, Sensor acc) {
		// Sends one accelerometer reading, 30 on x plus about gravity on z, as the shake.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 30, 0, 9.8f }).build());
	}
}
