/*
 * Loads the installed packages in the background. doInBackground builds AppInfo rows into private
 * user and system lists and reports progress. On the main thread, onPostExecute then swaps these
 * lists into the activity, updates the counts, sorts, hides the loading view and marks the store
 * ready. Rows are published only after the whole scan, so the visible lists never show a partial
 * result.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取已安装的程序 (本程序除外), 分成用户程序和系统程序两个列表
 */
class LoadingTask extends AsyncTask<Void, Integer, Void> {
	final DeepUninstallerActivity activity;
	private final View loadingImage;
	private final ArrayList users = new ArrayList();
	private final ArrayList systems = new ArrayList();

	LoadingTask(DeepUninstallerActivity activity, View loadingImage) {
		this.activity = activity;
		this.loadingImage = loadingImage;
	}

	@Override
	protected final void onPreExecute() {
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		// ScanTask passes null here, so rescans run without the rotate animation.
		if (loadingImage != null) {
			loadingImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate));
		}
	}

	@Override
	protected final Void doInBackground(Void... params) {
		PackageManager pm = activity.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		// isCancelled is checked on each pass, so the scan stops early; a cancelled AsyncTask gets
		// no onPostExecute, which leaves the activity's lists as they were.
		for (int i = 0; i < packages.size() && !isCancelled(); i++) {
			PackageInfo info = packages.get(i);
			if (!info.packageName.equals(activity.getPackageName())) {
				AppInfo app = AppUtils.createAppInfo(activity.getBaseContext(), pm, info, activity.defaultIcon);
				(app.isSystem ? systems : users).add(new ListItem(app));
			}
			// The count includes this app's own package, which is skipped; for example, the 12th
			// of 80 packages shows as 12/80.
			publishProgress(i + 1, packages.size());
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		activity.loadingProgress.setText(values[0] + "/" + values[1]);
	}

	@Override
	protected final void onPostExecute(Void result) {
		activity.userApps.clear();
		activity.userApps.addAll(users);
		activity.systemApps.clear();
		activity.systemApps.addAll(systems);
		activity.userCountButton.setCount(users.size());
		activity.systemCountButton.setCount(systems.size());
		activity.sortLists();
		if (loadingImage != null) {
			loadingImage.clearAnimation();
		}
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		activity.refreshBatchView();
		// The store is marked ready last, after the lists are filled and sorted.
		DeepUninstallerApp.getInstance().getStore().setReady(true);
	}
}
