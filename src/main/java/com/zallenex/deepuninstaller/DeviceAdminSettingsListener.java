/*
 * Dialog button handler that sends the user to the device administrator settings for the component
 * given at construction, so that component can be deactivated there.
 */
package com.zallenex.deepuninstaller;

import android.content.ComponentName;
import android.content.DialogInterface;

/**
 * 去设置里取消设备管理器
 */
final class DeviceAdminSettingsListener implements DialogInterface.OnClickListener {
	final DeepUninstallerActivity activity;
	final ComponentName component;

	DeviceAdminSettingsListener(DeepUninstallerActivity activity, ComponentName component) {
		this.activity = activity;
		this.component = component;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog and the button index are ignored, so every button this listener is attached
		// to does the same thing.
		DeepUninstallerActivity.openDeviceAdminSettings(activity, component);
	}
}
