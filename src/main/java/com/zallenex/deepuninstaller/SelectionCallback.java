/*
 * Two refresh hooks used by batch selection: one for the current list and one for the batch view.
 */
package com.zallenex.deepuninstaller;

/**
 * 批处理列表的刷新
 */
interface SelectionCallback {
	void refreshCurrentList();

	void refreshBatchView();
}
