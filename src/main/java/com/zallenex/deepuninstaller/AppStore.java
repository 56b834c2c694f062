/*
 * Holds a single flag. It is volatile so a loader thread's write is seen by the UI thread that
 * reads it.
 */
package com.zallenex.deepuninstaller;

/**
 * 应用列表的加载状态
 */
public final class AppStore {
	private volatile boolean ready;

	public final boolean isReady() {
		return ready;
	}

	final void setReady(boolean ready) {
		this.ready = ready;
	}
}
