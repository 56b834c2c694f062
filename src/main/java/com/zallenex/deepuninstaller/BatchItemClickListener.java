/*
 * Maps a tapped list position straight to toggleItem on the panel's adapter. The position must
 * index the adapter's rows directly, with no header offset.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.AdapterView;

/**
 * 批处理列表: 点击一行切换选中
 */
final class BatchItemClickListener implements AdapterView.OnItemClickListener {
	final BatchPanel panel;

	BatchItemClickListener(BatchPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		panel.listAdapter.toggleItem(position);
	}
}
