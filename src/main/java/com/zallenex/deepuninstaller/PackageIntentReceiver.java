/*
 * Handles package install and removal broadcasts. When the move check is enabled, a newly
 * installed app that can be moved and is not on the SD card yet gets a notification; tapping it
 * starts MoveService with action 0, the app's name and its package. When the clear check is
 * enabled, a removal that is not part of a replacement starts ClearActivity for the removed
 * package.
 */
package com.zallenex.deepuninstaller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import com.xiezai.shenduzj.R;

public class PackageIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			BackupSettings prefs = new BackupSettings(context);
			if (prefs.isCheckMoveEnabled()) {
				Uri uri = intent.getData();
				if (uri != null) {
					// The broadcast data is a package: URI, so its scheme-specific part is the
					// package name.
					String packageName = uri.getEncodedSchemeSpecificPart();
					if (packageName != null) {
						try {
							PackageManager manager = context
									.getPackageManager();
							PackageInfo packageInfo = manager
									.getPackageInfo(packageName, 0);
							AppInfo appInfo = AppUtils.createAppInfo(
									context, manager, packageInfo, null);
							// can move and not moved yet
							if (appInfo.movable && !appInfo.onSdCard) {
								String name = appInfo.label;
								String size = Formatter.formatFileSize(context,
										appInfo.size);
								Notification notification = new Notification(
										R.drawable.move_icon, context
												.getString(R.string.move_alert),
										0);
								// Auto-cancel removes the notification once it is tapped.
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								notification.contentView = new RemoteViews(
										context.getPackageName(),
										R.layout.notifymove);
								Intent moveIntent = new Intent(context,
										MoveService.class);
								moveIntent.putExtra("action", 0);
								moveIntent.putExtra("name", name);
								moveIntent.putExtra("pkg", packageInfo.packageName);
								// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending
								// intent, so a later alert overwrites the name and package extras
								// of an earlier one.
								notification.contentIntent = PendingIntent
										.getService(context, 0, moveIntent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								notification.contentView
										.setTextViewText(
												R.id.text,
												name
														+ context
																.getString(
																		R.string.move_alert_save,
																		size));
								((NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE))
										.notify(R.layout.notifymove,
												notification);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			BackupSettings prefs = new BackupSettings(context);
			if (prefs.isCheckClearEnabled()
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				Uri uri = intent.getData();
				if (uri != null) {
					String packageName = uri.getEncodedSchemeSpecificPart();
					if (packageName != null) {
						Intent clearIntent = new Intent(context,
								ClearActivity.class);
						// NEW_TASK is required to start an activity from a receiver's non-activity
						// context.
						clearIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						clearIntent.putExtra("pkg", packageName);
						context.startActivity(clearIntent);
					}

				}
			}
		}
	}
}
