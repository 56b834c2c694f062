/*
 * Reaches the Wi-Fi hotspot methods of WifiManager by name through reflection, so every call falls
 * back to a default instead of throwing when a method is missing or refused. invoke returns null
 * on any failure, and each public wrapper maps that null: false for the boolean calls, a blank
 * WifiConfiguration for the configuration, and WIFI_AP_STATE_FAILED for the state. The static
 * helpers build a manager from a Context for one-off calls.
 */
package com.zallenex.deepuninstaller.service;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * 通过反射调用 WifiManager 的热点方法; 设备不支持时返回失败
 */
public class WifiApManager {
	// WifiManager.WIFI_AP_STATE_FAILED
	private static final int WIFI_AP_STATE_FAILED = 14;

	private final WifiManager wifiManager;

	public WifiApManager(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public WifiApManager(Context context) {
		this((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
	}

	/**
	 * Catches Throwable, so a missing method, a security error or an exception thrown inside the
	 * target all end as null. A null returned by the method itself looks the same.
	 */
	private Object invoke(String name, Class<?>[] types, Object... args) {
		try {
			return WifiManager.class.getMethod(name, types).invoke(wifiManager, args);
		} catch (Throwable e) {
			return null;
		}
	}

	public WifiConfiguration getWifiApConfiguration() {
		WifiConfiguration config = (WifiConfiguration) invoke("getWifiApConfiguration", new Class<?>[0]);
		return config != null ? config : new WifiConfiguration();
	}

	public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		// Boolean.TRUE.equals turns both a false result and a failed call into false.
		return Boolean.TRUE.equals(invoke("setWifiApEnabled", new Class<?>[] { WifiConfiguration.class, boolean.class },
				config, enabled));
	}

	public boolean applyConfiguration(WifiConfiguration config) {
		return Boolean.TRUE.equals(invoke("setWifiApConfiguration", new Class<?>[] { WifiConfiguration.class }, config));
	}

	public int getWifiApState() {
		Object state = invoke("getWifiApState", new Class<?>[0]);
		// Any non-Integer result, including null from a failed call, reports the failed state.
		return state instanceof Integer ? (Integer) state : WIFI_AP_STATE_FAILED;
	}

	public int getWifiApState(WifiConfiguration config) {
		return getWifiApState();
	}

	public static boolean isWifiApEnabled(Context context) {
		return Boolean.TRUE.equals(new WifiApManager(context).invoke("isWifiApEnabled", new Class<?>[0]));
	}

	public static boolean toggleWifiAp(Context context, boolean enabled) {
		WifiApManager manager = new WifiApManager(context);
		// Enabling reuses the stored hotspot configuration, or an empty one when it cannot be
		// read.
		return manager.setWifiApEnabled(manager.getWifiApConfiguration(), enabled);
	}

	public static boolean isWifiEnabled(Context context) {
		return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}
}
