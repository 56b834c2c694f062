/*
 * Dialog button listener that starts downloading the update package from updateInfo's URL. The
 * file goes to a download folder on external storage when that storage is mounted, and to the
 * app's cache directory otherwise.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.xiezai.shenduzj.R;

import java.io.File;

final class UpdateDownloadListener implements DialogInterface.OnClickListener {

	final Activity activity;
	private final and.ksgo.vavo.UpdateInfo updateInfo;

	UpdateDownloadListener(Activity activity, and.ksgo.vavo.UpdateInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// Shown before the storage check, so the toast appears whichever location is used.
		Toast.makeText(activity, R.string.downloaing_update_pkg, Toast.LENGTH_LONG).show();
		// For example, with external storage unmounted or removed, the state differs from
		// MEDIA_MOUNTED and the else branch saves to getCacheDir().
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			and.ksgo.vavo.appff.ApkDownloader.getInstance(activity).download(activity, 0, 0, 0, updateInfo.downloadUrl, "",
					activity.getPackageName(), new File(Environment.getExternalStorageDirectory(), "download"), 0, null);
		} else {
			and.ksgo.vavo.appff.ApkDownloader.getInstance(activity).download(activity, 0, 0, 0, updateInfo.downloadUrl, "",
					activity.getPackageName(), activity.getCacheDir(), 0, null);
		}
	}
}
