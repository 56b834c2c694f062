/*
 * Bottom-bar click handler for the batch panel. It collects the adapter's selected items and asks
 * the activity to uninstall them, or shows a no-selection message when nothing is selected. It
 * does nothing while the panel has no adapter.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;

final class BatchUninstallClickListener implements View.OnClickListener {
    final BatchPanel panel;
    
    BatchUninstallClickListener(BatchPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onClick(View v) {
        if (panel.listAdapter != null) {
            ArrayList selectedItems = panel.listAdapter.getSelectedItems();
            
        	if (selectedItems.size() > 0) {
                // The system flag is taken from the first selected item only and used for the
                // whole batch.
                panel.activity.requestUninstall(selectedItems, ((AppInfo)selectedItems.get(0)).isSystem);
            } else {
                panel.activity.showMessageRes(R.string.no_selected_app);
            }
        }
    }
}
