/*
 * Callback that receives the index of the page to show when a tab is selected.
 */
package com.zallenex.deepuninstaller;

/**
 * 选中 tab 时切换页面
 */
interface PageSelectListener {
	void setPage(int page);
}
