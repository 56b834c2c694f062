// Stand-in for the APK downloader of the and.ksgo.vavo update service: a small working
// replacement that copies the URL's bytes into dir/<packageName>.apk on a thread, then runs onDone.
package and.ksgo.vavo.appff;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class ApkDownloader {

	private static ApkDownloader instance;

	private ApkDownloader() {
	}

	public static synchronized ApkDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ApkDownloader();
		}
		return instance;
	}

	/** The int arguments (ids, flags) and the title are the SDK's notification options; unused here. */
	public void download(Context context, int a, int b, int c, final String url, String title,
			final String packageName, final File dir, int flags, final Runnable onDone) {
		new Thread(new Runnable() {
			public void run() {
				try {
					dir.mkdirs();
					InputStream in = new URL(url).openStream();
					try {
						Files.copy(in, new File(dir, packageName + ".apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					return;
				}
				if (onDone != null) {
					onDone.run();
				}
			}
		}).start();
	}
}
