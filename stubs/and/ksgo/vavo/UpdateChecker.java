// Stand-in for the and.ksgo.vavo update service (its "h"): a small working replacement. The
// update document (properties: versionCode, versionName, description, downloadUrl) is read from
// the URL in system property "update.url" (a file: URL or http://127.0.0.1), compared with the
// app's own versionCode; the result (0 newer, 1 latest, 2 error) is called back on the main thread.
package and.ksgo.vavo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public final class UpdateChecker {

	private static UpdateChecker instance;

	private volatile UpdateInfo updateInfo;

	private UpdateChecker() {
	}

	public static synchronized UpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void check(final Context context, final UpdateCheckCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final int result = fetch(context);
				main.post(new Runnable() {
					public void run() {
						callback.onCheckResult(result);
					}
				});
			}
		}).start();
	}

	private int fetch(Context context) {
		try {
			String url = System.getProperty("update.url");
			if (url == null) {
				return 2;
			}
			Properties p = new Properties();
			InputStream in = new URL(url).openStream();
			try {
				p.load(in);
			} finally {
				in.close();
			}
			UpdateInfo info = new UpdateInfo();
			info.versionCode = Integer.parseInt(p.getProperty("versionCode", "").trim());
			info.versionName = p.getProperty("versionName");
			info.description = p.getProperty("description");
			info.downloadUrl = p.getProperty("downloadUrl");
			int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if (info.versionCode > own) {
				updateInfo = info;
				return 0;
			}
			return 1;
		} catch (Exception e) {
			return 2;
		}
	}
}
