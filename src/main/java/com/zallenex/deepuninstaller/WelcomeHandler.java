/*
 * A Handler subclass holding the Welcome activity; it overrides nothing, so messages get the
 * default handling.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;

/**
 * 启动页的 Handler (启动页直接进入主界面, 没有要处理的消息)
 */
final class WelcomeHandler extends Handler {
	final Welcome activity;

	WelcomeHandler(Welcome activity) {
		this.activity = activity;
	}
}
