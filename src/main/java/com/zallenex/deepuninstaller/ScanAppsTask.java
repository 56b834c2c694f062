/*
 * Rebuilds the movable-app list in the background. onPreExecute clears the adapter with change
 * notifications off and starts a spinning animation. doInBackground walks the installed packages,
 * stores the percent done in the activity's progressCount and publishes each qualifying app.
 * onProgressUpdate adds each app and shows that percent. onPostExecute refreshes and sorts the
 * list, hides the loading view and may show the no-SD warning.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.xiezai.shenduzj.R;

import java.util.List;

final class ScanAppsTask extends AsyncTask {
	final MoveAppActivity activity;
	private final View view;

	ScanAppsTask(MoveAppActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		List<PackageInfo> list = activity.getPackageManager().getInstalledPackages(
				0);
		int j = 0;
		for (PackageInfo packageInfo : list) {
			j++;
			// This app's own package is counted in j but never listed.
			if (!packageInfo.packageName.equals(activity.getPackageName())) {
				// An integer percent of the packages seen so far; for example, the 3rd of 8 gives
				// 3*100/8 = 37. The value is written here and read on the UI thread in
				// onProgressUpdate.
				activity.progressCount = j * 100 / list.size();
				if (activity.progressCount >= 100)
					activity.progressCount = 100;
				AppInfo appInfo = AppUtils.createAppInfo(activity
						.getBaseContext(), activity.getPackageManager(),
						packageInfo, activity.defaultIcon);
				// only apps that can be moved and still sit in phone storage are listed
				if (appInfo.movable && !appInfo.onSdCard) {
					// Each app is sent in its own one-element array, which onProgressUpdate reads
					// at index 0.
					AppInfo found[] = new AppInfo[1];
					found[0] = appInfo;
					publishProgress(found);
				}
			}
		}
		return Boolean.valueOf(true);
	}

	/**
	 * @see android.os.AsyncTask#onPostExecute(Result)
	 */
	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute((Boolean) obj);
		activity.adapter.notifyDataSetChanged();
		activity.adapter.sort(AppComparator.create(activity.prefs
				.getSortOrder(false)));
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		view.clearAnimation();
		// Without an SD card the no-SD warning comes up, until "no more alert" is chosen. The
		// destroyed check avoids touching an activity that has already finished.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !activity.moveTipShown && !activity.isDestroyed()) {
			MoveAppActivity.showNoSdWarning(activity);
		}
	}

	/**
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Notifications stay off during the scan, so adding items does not refresh the list each
		// time; onPostExecute calls notifyDataSetChanged once.
		activity.adapter.setNotifyOnChange(false);
		activity.adapter.clear();
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.rotate);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
	}

	/**
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate((AppInfo[]) values);
		AppInfo appInfo = ((AppInfo[]) values)[0];
		activity.adapter.add(new ListItem(appInfo));
		activity.loadingText.setText(activity.getString(
				R.string.dialog_loading_app_progress, activity.progressCount + "%"));
	}
}
