/*
 * Loads icons from apk files off the main thread. load queues a request keyed by list position, a
 * single worker thread takes requests in queue order, and each icon is posted back through the
 * main-looper Handler. All queue state is guarded by the object's lock. pause makes the worker
 * stop after its current request, resume starts it again, and loadRange drops requests that have
 * left the visible rows.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 在后台线程从 apk 读图标, 回到主线程交给 IconCallback; 列表滚动时暂停, 停下后只加载可见的行
 */
final class IconLoader {
	private final PackageManager pm;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// position -> 请求, 按加入的顺序处理
	private final Map<Integer, Object[]> pending = new LinkedHashMap<Integer, Object[]>();
	private boolean paused;
	private Thread worker;

	IconLoader(Context context) {
		pm = context.getPackageManager();
	}

	/**
	 * 请求加载 iconPath (apk 路径) 的图标, 回调的 tag 是 apk 的包名
	 */
	public final synchronized void load(int position, String iconPath, IconCallback callback) {
		if (iconPath == null) {
			return;
		}
		// Requesting the same position again replaces its path and callback but keeps its original
		// place, because LinkedHashMap order ignores re-insertion of an existing key.
		pending.put(position, new Object[] { iconPath, callback });
		start();
	}

	/**
	 * 丢掉可见范围 [start, end] 以外的请求
	 */
	public final synchronized void loadRange(int start, int end) {
		// Both ends are inclusive; for example, with pending positions 3, 7 and 9, loadRange(5,
		// 10) removes 3 and keeps 7 and 9.
		for (Iterator<Integer> it = pending.keySet().iterator(); it.hasNext();) {
			int position = it.next();
			if (position < start || position > end) {
				it.remove();
			}
		}
	}

	public final synchronized void pause() {
		paused = true;
	}

	public final synchronized void resume() {
		paused = false;
		start();
	}

	private void start() {
		// At most one worker runs at a time; next clears worker under the same lock when it
		// returns null, so a later load or resume starts a fresh thread.
		if (!paused && !pending.isEmpty() && worker == null) {
			worker = new Thread(new Runnable() {
				public void run() {
					Object[] request;
					while ((request = next()) != null) {
						String path = (String) request[0];
						final IconCallback callback = (IconCallback) request[1];
						PackageInfo info = pm.getPackageArchiveInfo(path, 0);
						if (info != null && info.applicationInfo != null) {
							// Pointing both source directories at the archive lets loadIcon read
							// the icon resources from that file.
							info.applicationInfo.sourceDir = path;
							info.applicationInfo.publicSourceDir = path;
							final Drawable icon = info.applicationInfo.loadIcon(pm);
							final String tag = info.packageName;
							mainHandler.post(new Runnable() {
								public void run() {
									callback.onIconLoaded(icon, tag);
								}
							});
						}
					}
				}
			});
			worker.start();
		}
	}

	private synchronized Object[] next() {
		if (paused || pending.isEmpty()) {
			worker = null;
			return null;
		}
		Iterator<Object[]> it = pending.values().iterator();
		Object[] request = it.next();
		it.remove();
		return request;
	}
}
