/*
 * Handles taps on a backup row's check area. It flips the BackupItem stored in the tapped view's
 * tag and redraws that row's check image and tag text. It then asks the activity for the new
 * selected total, which switches selection mode on or off and updates the count bar.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

final class ItemTagClickListener implements View.OnClickListener {
    final BackupItemAdapter adapter;
    
    ItemTagClickListener(BackupItemAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View view) {
        BackupItem item = (BackupItem) view.getTag();
        item.tagged = !item.tagged;
        ImageView uninstallIcon = (ImageView) view.findViewById(R.id.uninstall);
        if (item.tagged) {
            uninstallIcon.setImageResource(R.drawable.check_on);
        } else {
            uninstallIcon.setImageResource(R.drawable.check_off);
        }
        TextView mark = (TextView) view.findViewById(R.id.textView2);
        mark.setText(item.tagged ? R.string.tagged : R.string.untagged);
        int selectedCount = this.adapter.activity.countSelected();
        // Any positive count keeps select mode on and only zero leaves it, so untagging one of
        // several items stays in select mode.
        if (selectedCount > 0) {
            this.adapter.activity.enterSelectMode();
        } else {
            this.adapter.activity.exitSelectMode();
        }
        this.adapter.activity.countBar.setCount(selectedCount);
    }
}
