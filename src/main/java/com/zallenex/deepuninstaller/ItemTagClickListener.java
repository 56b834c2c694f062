package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

final class ItemTagClickListener implements View.OnClickListener {
    final BackupItemAdapter adapter;
    
    ItemTagClickListener(BackupItemAdapter backupItemAdapter) {
        this.adapter = backupItemAdapter;
    }
    
    /**
     * Flips the item's tagged flag and updates this row in place without notifying the adapter.
     * Select mode stays on while at least one item is selected.
     */
    @Override
    public final void onClick(View view) {
        BackupItem item = (BackupItem) view.getTag();
        item.tagged = !item.tagged;
        ImageView imageView = (ImageView) view.findViewById(R.id.uninstall);
        if (item.tagged) {
            imageView.setImageResource(R.drawable.check_on);
        } else {
            imageView.setImageResource(R.drawable.check_off);
        }
        TextView textView = (TextView) view.findViewById(R.id.textView2);
        int textId = item.tagged ? R.string.tagged : R.string.untagged;
        textView.setText(textId);
        int selectedCount = this.adapter.activity.countSelected();
        if (selectedCount > 0) {
            this.adapter.activity.enterSelectMode();
        } else {
            this.adapter.activity.exitSelectMode();
        }
        this.adapter.activity.countBar.setCount(selectedCount);
    }
}
