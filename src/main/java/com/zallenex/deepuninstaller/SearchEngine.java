/*
 * Search targets that the activities choose from when opening a web search.
 */
package com.zallenex.deepuninstaller;

/**
 * 网页搜索引擎
 */
enum SearchEngine {
	baidu, google, market, easou, soso
}
