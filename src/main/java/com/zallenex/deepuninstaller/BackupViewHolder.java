/*
 * Holds the four view references of one backup row while the adapter binds it.
 */
package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

final class BackupViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView tagView;
    public TextView versionView;
}
