/*
 * A LoadingTask with no loading image, so it scans without the rotate animation.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.PackageManager;

/**
 * 重新扫描已安装的程序 (返回主界面或系统程序还原后)
 */
final class ScanTask extends LoadingTask {

	ScanTask(DeepUninstallerActivity activity, PackageManager pm) {
		super(activity, null);
	}
}
