/*
 * Backs up the given apps one after another, meant to run off the UI thread, and reports to the
 * activity's uiHandler by message code: 1 with a status text before each app, 2 after each app, 0
 * when the loop ends, and 3 only when the run was not cancelled. activity.cancelled is checked
 * only before each app, so an app whose backup has started is always finished.
 */
package com.zallenex.deepuninstaller;

import com.xiezai.shenduzj.R;

import java.util.List;

/**
 * 逐个备份选中的应用
 */
final class BackupRunnable implements Runnable {
    private final List appList;
    final BatchBackupActivity activity;    

    BackupRunnable(BatchBackupActivity activity, List appList) {
        this.activity = activity;
    	this.appList = appList;
    }
    
    @Override
    public final void run() {
        for (AppInfo app : (List<AppInfo>)appList) {
            if (activity.cancelled) {
                break;
            }
            // 1: backup of one app begins
            activity.uiHandler.obtainMessage(1, activity.getString(R.string.apk_backuping, app.label)).sendToTarget();
            
            DeepUninstallerApp.backupApp(app);
            
            // 2: one app done
            activity.uiHandler.sendEmptyMessage(2);
        }

        // 0: all done
        activity.uiHandler.sendEmptyMessage(0);
        
        // Message 0 is sent on both paths. Message 3 follows only when no cancel happened, so the
        // handler can tell a full run from a stopped one.
        if (!activity.cancelled) {
            // 3: finished without cancel
            activity.uiHandler.sendEmptyMessage(3);
        }
    }
}
