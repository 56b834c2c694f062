/*
 * Sends the panel's selected apps to checkMoveToSystem with a null first argument, or shows a
 * no-selection message when the list is empty. Nothing happens while the panel has no adapter.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;

final class BatchMoveClickListener implements View.OnClickListener {
    final BatchPanel panel;

    BatchMoveClickListener(BatchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.listAdapter != null) {
            ArrayList selectedItems = panel.listAdapter.getSelectedItems();
            if (selectedItems.size() > 0) {
                panel.activity.checkMoveToSystem(null, selectedItems);
            } else {
                panel.activity.showMessageRes(R.string.no_selected_app);
            }
        }
    }
}
