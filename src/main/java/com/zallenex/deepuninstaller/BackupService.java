/*
 * Has no methods. The activity field stays null until something assigns it.
 */
package com.zallenex.deepuninstaller;

/**
 * The service whose activity BackupDoneRunnable shows the backup-done message through. Nothing
 * starts it: each backup of the main screen runs and reports through BackupTask or
 * SingleBackupTask.
 */
public class BackupService {
	DeepUninstallerActivity activity;
}
