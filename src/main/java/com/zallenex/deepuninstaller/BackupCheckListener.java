/*
 * Switches the backup screen's count-bar title between a batch-delete and a batch-recover label
 * whenever the watched compound button changes checked state.
 */
package com.zallenex.deepuninstaller;

import android.widget.CompoundButton;

import com.xiezai.shenduzj.R;

final class BackupCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final BackupActivity activity;
    
    BackupCheckListener(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Checked picks the delete label and unchecked the recover label, so the title always
        // follows the latest state.
        int labelId = isChecked ? R.string.btn_batch_delete
                : R.string.btn_batch_recover;
        this.activity.countBar.setTitle(labelId);
    }
}
