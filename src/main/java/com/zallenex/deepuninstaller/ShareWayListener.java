/*
 * Acts on the choice made in the share-method dialog for one app's APK. Index 0 goes to the
 * Bluetooth helper of the owning activity. Index 1 opens ZeroSendActivity with the APK path and
 * label as extras. Any other index offers the APK through the system chooser.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.xiezai.shenduzj.R;

import java.io.File;

/**
 * 分享方式(R.array.share_ways): 0 蓝牙, 1 零流量发送, 2 其他应用
 */
final class ShareWayListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final AppInfo app;

	ShareWayListener(DeepUninstallerActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	ShareWayListener(MoveAppActivity activity, AppInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// The field is typed Activity, so the constructor that ran decides which static
			// Bluetooth helper applies, and the cast matches it.
			if (activity instanceof MoveAppActivity) {
				MoveAppActivity.sendByBluetooth((MoveAppActivity) activity, app.apkPath);
			} else {
				DeepUninstallerActivity.sendViaBluetooth((DeepUninstallerActivity) activity, app.apkPath);
			}
		} else if (which == 1) {
			Intent intent = new Intent(activity, ZeroSendActivity.class);
			intent.putExtra("source", app.apkPath);
			intent.putExtra("name", app.label);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("application/vnd.android.package-archive");
			// The APK goes out as a file-scheme URI built from apkPath, and the chooser title is
			// share_title formatted with the app label.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(app.apkPath)));
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title, app.label)));
		}
	}
}
