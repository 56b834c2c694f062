/*
 * Fills the batch backup activity's adapter with one AppInfo per installed package on a background
 * thread, skipping this app's own package. onPreExecute clears the adapter and starts a rotating
 * animation on the progress view. doInBackground writes a percentage into the activity's shared
 * progressCount and publishes each item. onProgressUpdate adds the item on the UI thread and shows
 * the percentage, and onPostExecute refreshes, sorts by name and hides the loading view. The
 * activity's adapter, defaultIcon and loadingText must exist before execute is called.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.xiezai.shenduzj.R;

import java.util.List;

/**
 * 加载已安装应用的列表
 */
final class AppLoadTask extends AsyncTask {
    /**
     * 读取每个包名，并且逐个发布应用信息
     * @param params
     * @return
     */
	@Override
	protected final Object doInBackground(Object... params) {
        // get apps 
        final List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        // i counts every package, including the skipped own package, so the percentage follows the
        // position in the full list: with 250 packages, the 125th gives 125 * 100 / 250 = 50.
        int i = 0;
        for (PackageInfo pkgInfo : packages) {
            i++;
            if (!pkgInfo.packageName.equals(activity.getPackageName())) {
                activity.progressCount = i * 100 / packages.size();
                if (activity.progressCount >= 100) {
                    activity.progressCount = 100;
                }
                // Each item is wrapped in a one-element array, and onProgressUpdate reads only
                // index 0.
                publishProgress(new AppInfo[]{AppUtils.createAppInfo(activity.getBaseContext(), 
                                            activity.getPackageManager(), 
                                            pkgInfo, 
                                            activity.defaultIcon)});
            }
        }
        return true;
	}
	
    /**
     * 加载完毕后排序并隐藏加载提示
     * @param result
     */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean)result);
		// The adds made during loading did not notify the list because of
		// setNotifyOnChange(false). ArrayAdapter.notifyDataSetChanged shows them all at once and
		// turns automatic notification back on, so the sort that follows refreshes the list again.
		activity.adapter.notifyDataSetChanged();
		activity.adapter.sort(BatchBackupActivity.nameComparator);
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
        progressView.clearAnimation();
	}
	
	private final View progressView;
	final BatchBackupActivity activity;

    AppLoadTask(BatchBackupActivity activity, View progressView) {
    	super();
    	this.activity = activity;
    	this.progressView = progressView;
    }

    /**
     * 加载之前， 显示转动的图标
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // With notification off, clear and each add in onProgressUpdate do not redraw the list one
        // by one; onPostExecute refreshes it once at the end.
        activity.adapter.setNotifyOnChange(false);
        activity.adapter.clear();
        activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        Animation aniRota = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        aniRota.setInterpolator(new LinearInterpolator());
        progressView.startAnimation(aniRota);
    }
    
    /**
     * 添加一个应用并更新进度
     */
    @Override
    protected final void onProgressUpdate(Object... values) {
    	super.onProgressUpdate((AppInfo[])values);
         final AppInfo item = ((AppInfo[])values)[0];
            activity.adapter.add(item);
            // progressCount is written by the background thread and read here later, so the text
            // can show a newer percentage than the one for this item.
            activity.loadingText.setText(activity.getString(R.string.dialog_loading_app_progress,
                    activity.progressCount + "%"));
    }

}
