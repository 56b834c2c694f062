/*
 * Scans every installed package in the background and asks AppCacheFinder for each one's cache.
 * Results are handed one at a time to the UI thread, which adds entries with a non-zero size to
 * the activity's items list. onPreExecute starts a rotating animation on the loading view.
 * onPostExecute hides the loading area, stops the animation, refreshes the adapter and shows the
 * empty text when nothing was found.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.xiezai.shenduzj.R;

import java.util.Iterator;
import java.util.List;

final class LoadAppsTask extends AsyncTask {

	final CleanActivity activity;
	private final AppCacheFinder cacheFinder;
	private final View loadingView;

	LoadAppsTask(final CleanActivity activity,
			final AppCacheFinder cacheFinder, final View loadingView) {
		this.activity = activity;
		this.cacheFinder = cacheFinder;
		this.loadingView = loadingView;
	}

	protected final Object doInBackground(Object... params) {
		final List list = this.activity.getPackageManager()
				.getInstalledPackages(0);
		final int total = list.size();
		int i = 0;
		final Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			final PackageInfo info = (PackageInfo) iterator.next();
			// The counter advances for every package, this app's own included, so the percentage
			// still reaches 100.
			++i;
			if (!info.packageName.equals(this.activity.getPackageName())) {
				// The integer percentage of packages seen so far; for example, the 3rd of 40 gives
				// 300 / 40 = 7.
				this.activity.progressCount = i * 100 / total;
				if (this.activity.progressCount >= 100) {
					this.activity.progressCount = 100;
				}
				final CacheInfo cacheInfo = this.cacheFinder
						.findCache(info.packageName);
				// Name, icon path and package are filled in only for a cache with a size. Other
				// results, null included, are still published so the percentage text refreshes,
				// and onProgressUpdate skips them.
				if (cacheInfo != null && cacheInfo.getSize() > 0) {
					final AppInfo appInfo = AppUtils.createAppInfo(activity
							.getBaseContext(), this.activity.getPackageManager(),
							info, this.activity.defaultIcon);
                    cacheInfo.name = appInfo.label;
                    cacheInfo.iconPath = appInfo.iconPath;
                    cacheInfo.packageName = info.packageName;
				}
				publishProgress(new CacheInfo[] { cacheInfo });
			}
		}
		return true;
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
			this.activity.findViewById(R.id.loading).setVisibility(View.GONE);
			this.loadingView.clearAnimation();
			this.activity.adapter.notifyDataSetChanged();
            if (activity.items.size()==0) {
                this.activity.findViewById(R.id.emptyText).setVisibility(View.VISIBLE);
            }
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		Animation rotateAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.rotate);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		rotateAnim.setInterpolator(linearInterpolator);
		this.loadingView.startAnimation(rotateAnim);
	}

	protected final void onProgressUpdate(Object... values) {
		// publishProgress was given a CacheInfo array as its varargs, so values is that array.
		CacheInfo[] list = (CacheInfo[]) values;
		super.onProgressUpdate(list);
		if (list != null && list.length > 0) {
			final CacheInfo item = list[0];
			if (item != null && item.getSize() > 0) {
				ListItem listItem = new ListItem(item);
				this.activity.items.add(listItem);
			}
		}
		// Shows the percentage stored by the background loop, which may be ahead of the item just
		// added.
		this.activity.loadingProgressView.setText(this.activity.progressCount + "%");
	}
}
