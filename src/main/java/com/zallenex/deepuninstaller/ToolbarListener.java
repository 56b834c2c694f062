/*
 * Callbacks for the bottom toolbar, adding sort, batch mode and select-all to BatchModeListener.
 */
package com.zallenex.deepuninstaller;

/**
 * 底部工具栏的按钮事件
 */
interface ToolbarListener extends BatchModeListener {
	void showSortDialog();

	void enterBatchMode();

	void exitBatchMode();

	void toggleSelectAll();
}
