/*
 * Service with no binding support: onBind returns null, so it can only be started, not bound.
 */
package com.zallenex.deepuninstaller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主界面启动的本地服务, 让程序进程留在后台
 */
public final class LocalService extends Service {

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
}
