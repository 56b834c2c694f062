/*
 * Started service that acts on the action extra. Action 0 opens MoveActivity with the pkg and name
 * extras. Action 1 moves an app on a worker thread, with toasts before and after. Action 2 cleans
 * a CacheInfo on a worker thread and reports the freed size.
 */
package com.zallenex.deepuninstaller;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 安装通知和残留清理的后台服务. extra "action": 0 通知被点击 -> MoveActivity, 1 把 "pkg" 移到SD卡,
 * 2 删除 "obj" (CacheInfo) 的残留并提示释放的 "size"
 */
public class MoveService extends Service {
	final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// A null intent or a missing extra becomes -1, which only stops this start.
		int action = intent == null ? -1 : intent.getIntExtra("action", -1);
		if (action == 0) {
			Intent move = new Intent(this, MoveActivity.class);
			move.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			move.putExtra("pkg", intent.getStringExtra("pkg"));
			move.putExtra("name", intent.getStringExtra("name"));
			startActivity(move);
			// Each branch stops only with its own startId, so the service keeps running while a
			// newer start command is still being handled.
			stopSelf(startId);
		} else if (action == 1) {
			new Thread() {
				@Override
				public void run() {
					handler.post(new ShowMovingToastRunnable(MoveService.this));
					boolean done;
					try {
						String pkg = intent.getStringExtra("pkg");
						// Any exception, such as the package no longer being installed, counts as
						// a failed move.
						done = AppUtils.moveApp(true, getPackageManager().getApplicationInfo(pkg, 0).sourceDir, pkg);
					} catch (Exception e) {
						done = false;
					}
					handler.post(done ? new ShowMoveDoneToastRunnable(MoveService.this)
							: new ShowMoveFailToastRunnable(MoveService.this));
					stopSelf(startId);
				}
			}.start();
		} else if (action == 2) {
			final CacheInfo info = (CacheInfo) intent.getSerializableExtra("obj");
			final long size = intent.getLongExtra("size", 0);
			new Thread() {
				@Override
				public void run() {
					info.clean();
					handler.post(new ShowCacheClearedToastRunnable(MoveService.this, size));
					stopSelf(startId);
				}
			}.start();
		} else {
			stopSelf(startId);
		}
		// Not sticky: if the process is killed, the service is not restarted with a null intent.
		return START_NOT_STICKY;
	}
}
