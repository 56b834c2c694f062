/*
 * Single-method callback. Callers invoke it without passing the new state.
 */
package com.zallenex.deepuninstaller;

/**
 * 开启或关闭批处理模式 (底部开关, 摇一摇)
 */
interface BatchModeListener {
	void toggleBatchMode();
}
