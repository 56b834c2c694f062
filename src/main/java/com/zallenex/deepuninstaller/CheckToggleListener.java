/*
 * Flips one AppInfo's checked flag when its check area is clicked. It updates the check image and
 * tag text in place, without notifyDataSetChanged, then recounts through the activity to show or
 * hide the bottom bar and set countBar. The clicked view must carry the AppInfo as its tag, as
 * BatchAppAdapter.getView sets it.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

/**
 * 切换单个条目的选中状态
 */
final class CheckToggleListener implements View.OnClickListener {
    final BatchAppAdapter adapter;
    
    CheckToggleListener(BatchAppAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        AppInfo info = (AppInfo)v.getTag();
        info.checked = !info.checked;
        // Both views are looked up inside the clicked check area, not the whole row, so the layout
        // must place them inside it.
        ImageView uninstallIcon = (ImageView)v.findViewById(R.id.uninstall);
        if (info.checked) {
            uninstallIcon.setImageResource(R.drawable.check_on);
        } else {
            uninstallIcon.setImageResource(R.drawable.check_off);
        }
        TextView mark = (TextView) v.findViewById(R.id.textView2);
        mark.setText(info.checked ? R.string.tagged : R.string.untagged);
        // The count comes from the activity rather than from this item, so it also covers items
        // the current filter hides.
        int count = adapter.activity.countChecked();
        if (count > 0) {
            adapter.activity.showBottomBar();
        } else {
            adapter.activity.hideBottomBar();
        }
        adapter.activity.countBar.setCount(count);
    }
}
