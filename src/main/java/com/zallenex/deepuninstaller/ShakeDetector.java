/*
 * Turns accelerometer readings into batch mode toggles while registered. resume registers only
 * when the sensor exists and the setting is on, and pause always unregisters.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇: 设置 "openShakeDetector" 打开时, 摇动手机切换批处理模式
 */
final class ShakeDetector implements SensorEventListener {
	/**
	 * 2.5 times 9.80665 is about 24.5 m/s², which squared is about 601.
	 */
	private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
	final DeepUninstallerActivity activity;
	private final SensorManager sensorManager;
	private BatchModeListener listener;
	private long lastShake;

	ShakeDetector(DeepUninstallerActivity activity) {
		this.activity = activity;
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Must be called before resume registers the sensor, because onSensorChanged calls the
	 * listener without a null check.
	 */
	final void setListener(BatchModeListener listener) {
		this.listener = listener;
	}

	final void resume() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null && activity.preferences.isShakeDetectorEnabled()) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	final void pause() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// The squared magnitude is compared so no square root is needed: readings of 20, 15 and 0
		// give 625, which is above 601, while a phone at rest gives about 96.
		float x = event.values[0], y = event.values[1], z = event.values[2];
		long now = System.currentTimeMillis();
		// 加速度超过 2.5g 算一次摇动, 一秒内只算一次
		if (x * x + y * y + z * z > SHAKE_THRESHOLD * SHAKE_THRESHOLD && now - lastShake > 1000) {
			lastShake = now;
			listener.toggleBatchMode();
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
