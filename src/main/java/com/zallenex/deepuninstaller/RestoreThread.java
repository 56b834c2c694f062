/*
 * Restores backed-up apps on a worker thread and reports to the backup activity's uiHandler as it
 * goes. For each item it posts a status text. A system APK is put back under /system/app, while a
 * user APK is reinstalled with pm, falling back to the system installer screen. It then unpacks
 * the saved data archive and fixes its ownership, and posts one progress step. After the loop it
 * sends message 3 if any system app was recovered, otherwise message 0.
 */
package com.zallenex.deepuninstaller;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.c.b;
import com.xiezai.shenduzj.R;

import java.io.File;
import java.util.ArrayList;

final class RestoreThread extends Thread {
    final BackupActivity activity;
    private final ArrayList items;
    
    /**
     * Wraps s in single quotes for the shell and turns each embedded quote into '\'' (close,
     * escaped quote, reopen). For example, it's becomes 'it'\''s', and null becomes 'null' through
     * String.valueOf.
     */
    private static String shellQuote(String s) {
        return "'" + String.valueOf(s).replace("'", "'\\''") + "'";
    }

    RestoreThread(BackupActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public final void run() {
        // Set only when a system-app restore ends without an exception; user reinstalls never set
        // it, and it decides the final message.
        boolean hasRecovered = false;

        ArrayList<BackupItem> recoverItems = this.items;
        for (BackupItem item : recoverItems) {
            // Stays true on every path except the two installer-screen fallbacks, so
            // already-installed and system items also get their data archive unpacked.
            boolean needDataRecover = true;
            Message m = this.activity.uiHandler.obtainMessage(1,
                    this.activity.getString(R.string.apk_recoving, item.label));
            m.sendToTarget();

            if (item.isSystem) {
                try {
                    // Stripping the suffix gives the target name; for example,
                    // Foo.apk.system.backup becomes /system/app/Foo.apk.
                    String apkFileName = new File(item.backupApkPath).getName()
                            .replace(".system.backup", "");
                    String systemApkPath = "/system/app/" + apkFileName;
                    // 恢复apk文件
                    RootTools.a(item.backupApkPath,
                            systemApkPath, true);
                    // chmod on a read-only /system would fail, so the mount is switched to
                    // read-write first.
                    RootTools.remount("/system/", "RW");
                    // 赋予读写权限
                    RootTools
                            .e()
                            .a(new b(
                                    "chmod 644 " + shellQuote("/system/app/" + apkFileName)))
                            .b(10000);
                    // 恢复其他apk文件
                    if (!TextUtils.isEmpty(item.extraApkPath)) {
                        // The extra APK keeps its own file name and goes beside the main one in
                        // /system/app.
                        String extraApkFileName = new File(item.extraApkPath)
                                .getName();
                        RootTools.remount("/system/", "RW");
                        RootTools
                                .e()
                                .a(
                                        new b("chmod 644 "
                                                + shellQuote(item.extraApkPath)))
                                .b(10000);
                        RootTools.a(item.extraApkPath,
                                "/system/app/" + extraApkFileName, false);
                    }

                    this.activity.showToast(this.activity.getString(
                            R.string.apk_recover_success, item.label));

                    hasRecovered = true;
                } catch (Exception e) {

                    // Any exception in this branch only yields a failure toast. The loop
                    // continues, and the data step below still runs for this item.
                    this.activity.showToast(this.activity.getString(
                            R.string.apk_recover_fail, item.label));
                }
            } else {

                // Only packages missing from the device are reinstalled; an installed one just
                // gets a toast and then has its data restored.
                if (!this.activity.isPackageInstalled(item.packageName)) {
                    try {
                        // Leftover data and native-library directories are wiped so the install
                        // starts clean. The trailing * sits outside the quotes, so the shell still
                        // expands it to any directory whose name starts with the package name.
                        RootTools
                                .e()
                                .a(new b(
                                        "rm -rf "
                                                + shellQuote("/data/data/" + item.packageName),
                                        "rm -rf "
                                                + shellQuote("/data/app-lib/" + item.packageName) + "*"))
                                .b(20000);
                    } catch (Exception e) {
                    }
                    // Cleanup failures are ignored above, so installation is still attempted.
                    try {

                        // In pm install, -r allows replacing, -s asks for external storage when
                        // the backup came from the SD card, and -f asks for internal storage
                        // otherwise.
                        b command = new b("pm install -r "
                                + (item.onSdCard ? "-s " : "-f ")
                                + shellQuote(item.backupApkPath));

                        RootTools.e().a(command)
                                .b(60000);
                        // Success is judged by querying the package manager again, not by the
                        // command's output.
                        if (!this.activity.isPackageInstalled(item.packageName)) {
                            Uri apkUri = Uri.fromFile(new File(
                                    item.backupApkPath));
                            Intent installIntent = new Intent(
                                    Intent.ACTION_VIEW);
                            installIntent.setDataAndType(apkUri,
                                    "application/vnd.android.package-archive");
                            this.activity.startActivity(installIntent);
                            // The installer screen has not installed it yet, so its data is not restored.
                            needDataRecover = false;
                        } else {
                            this.activity.showToast(this.activity.getString(
                                    R.string.apk_recover_success, item.label));
                        }
                    } catch (Exception e) {
                        Uri apkUri = Uri.fromFile(new File(
                                item.backupApkPath));
                        Intent installIntent = new Intent(
                                Intent.ACTION_VIEW);
                        installIntent.setDataAndType(apkUri,
                                "application/vnd.android.package-archive");
                        this.activity.startActivity(installIntent);
                        needDataRecover = false;
                    }
                } else {
                    this.activity.showToast(
                            this.activity.getString(
                                    R.string.apk_recover_already_installed,
                                    item.label));
                }
            }

            Message m2 = this.activity.uiHandler.obtainMessage(
                    1,
                    this.activity.getString(R.string.apk_recover_progress,
                            item.label));
            m2.sendToTarget();
            if (needDataRecover) {
                try {
                    // The installed package supplies the uid for chown. If the package is missing,
                    // this throws and the whole data step is skipped silently.
                    final ApplicationInfo info = this.activity
                            .getPackageManager().getApplicationInfo(
                                    item.packageName,
                                    PackageManager.GET_ACTIVITIES);
                    // Extracts the archive at / while excluding lib entries in both the plain and
                    // ./ spellings. It then makes the tree owner-writable, hands it to the app's
                    // uid.uid and relabels it with restorecon.
                    RootTools
                            .e()
                            .a(new b("tar xzf " + shellQuote(item.dataBackupPath)
                                    + " -C \"/\" -x --exclude "
                                    + shellQuote("data/data/" + item.packageName
                                    + "/lib") + " --exclude "
                                    + shellQuote("data/data/" + item.packageName
                                    + "/./lib"), "chmod -R u+rwx "
                                    + shellQuote("/data/data/"
                                    + item.packageName), "find "
                                    + shellQuote("/data/data/" + item.packageName)
                                    + " -exec chown " + info.uid + "." + info.uid
                                    + " {} \\;",
                                    "restorecon -R "
                                            + shellQuote("/data/data/"
                                            + item.packageName)))
                            .b(30000);
                } catch (Exception e) {
                }
            }

            // One progress step is sent per item whatever the outcome, so N items give N steps.
            this.activity.uiHandler.sendEmptyMessage(2);
        }

        if (hasRecovered) {
            Message m3 = Message.obtain(
                    this.activity.uiHandler,
                    3,
                    this.activity.getString(R.string.apk_recover_done));
            m3.sendToTarget();
        } else {
            Message m4 = Message.obtain(this.activity.uiHandler, 0, null);
            m4.sendToTarget();
        }
    }
}
