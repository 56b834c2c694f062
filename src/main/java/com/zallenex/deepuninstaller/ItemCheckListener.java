/*
 * Flips one cache entry's checked flag when the check area of its row is clicked, and updates that
 * area's image and tag text. It then syncs the activity's bottom bar and header count with the
 * selected count.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

final class ItemCheckListener implements View.OnClickListener {

	private final ListItem item;
    final CleanAdapter adapter;

    ItemCheckListener(final CleanAdapter adapter,final ListItem item) {
        this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		item.checked = !item.checked;
        ImageView uninstallIcon = (ImageView) view
            .findViewById(R.id.uninstall);
		TextView mark = (TextView) view.findViewById(R.id.textView2);
		if (item.checked) {
            uninstallIcon.setImageResource(R.drawable.check_on);
			mark.setText(R.string.tagged);

		} else {
            uninstallIcon.setImageResource(R.drawable.check_off);
			mark.setText(R.string.untagged);

			// Only unchecking resets the all-selected state.
			CleanActivity.resetAllSelected(adapter.activity);
		}
        // The bar shows while anything is selected and hides when the count is zero.
        if (adapter.activity.getSelectedCount() > 0) {
            adapter.activity.showBottomBar();
        } else {
            adapter.activity.hideBottomBar();
        }
        adapter.activity.countView.setCount(adapter.activity.getSelectedCount());
	}
}
