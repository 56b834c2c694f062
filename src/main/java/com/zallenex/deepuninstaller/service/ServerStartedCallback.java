/*
 * Main-thread notice from ShareServer once its listening socket is bound.
 */
package com.zallenex.deepuninstaller.service;

/**
 * ShareServer 开始监听端口后回调(主线程)
 */
public interface ServerStartedCallback {
	void onServerStarted();
}
