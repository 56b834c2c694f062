package com.zallenex.deepuninstaller;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 后台备份 intent 里的应用 (extra "app", AppInfo), 完成后经 activity 提示
 */
public class BackupService extends Service {
	DeepUninstallerActivity activity;
	final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final AppInfo app = (AppInfo) intent.getSerializableExtra("app");
		new Thread() {
			@Override
			public void run() {
				DeepUninstallerApp.backupApp(app);
				if (activity != null) {
					handler.post(new BackupDoneRunnable(BackupService.this));
				}
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}
}
