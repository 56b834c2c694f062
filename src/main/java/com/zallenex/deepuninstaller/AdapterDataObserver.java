/*
 * Whenever the batch list adapter reports a data change, this recounts the checked rows and writes
 * that number into the panel's counter.
 */
package com.zallenex.deepuninstaller;

import android.database.DataSetObserver;

/**
 * 批处理列表变化时刷新已选数量
 */
final class AdapterDataObserver extends DataSetObserver {
	final BatchPanel panel;

	AdapterDataObserver(BatchPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onChanged() {
		panel.setCount(panel.countChecked());
	}
}
