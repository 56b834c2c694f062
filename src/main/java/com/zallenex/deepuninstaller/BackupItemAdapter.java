/*
 * Binds BackupItem entries to batch_item rows for the backup screen's list. Each row shows the
 * icon, label, tag state, version and formatted size. Its uninstall_l area carries the item as its
 * tag. A shared ItemTagClickListener on that area flips the tag and reaches back to the activity
 * to update selection mode and the count bar.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

final class BackupItemAdapter extends ArrayAdapter {
    final BackupActivity activity;
    private View.OnClickListener defaultClickListener;
    private View.OnClickListener tagClickListener;
    
    public BackupItemAdapter(BackupActivity backupActivity, Context context) {
        super(context, 0);
        this.defaultClickListener = new ItemTagClickListener(this);
        // One listener instance serves every row, because it finds its item through the clicked
        // view's tag rather than through any per-position state.
        this.tagClickListener = new ItemTagClickListener(this);
        this.activity = backupActivity;
    }
 
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BackupItem item = (BackupItem) getItem(position);
        // Recycled rows are reused as they are and only fresh rows are inflated, so every field
        // below must be rewritten or the row would show the previous item's data.
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.batch_item, null);
        }
        convertView.setTag(item.packageName);
        // Backgrounds alternate by position: 0, 2 and 4 get selector_item_bg, while 1, 3 and 5 get
        // selector_item_bg_odd.
        convertView
                .setBackgroundResource(position % 2 == 0 ? R.drawable.selector_item_bg
                        : R.drawable.selector_item_bg_odd);
        // A new holder is built on each call rather than kept on the view, so the four lookups
        // repeat for every bind.
        BackupViewHolder viewHolder = new BackupViewHolder();
        viewHolder.iconView = (ImageView) convertView
                .findViewById(R.id.icon);
        viewHolder.nameView = (TextView) convertView
                .findViewById(R.id.appname);
        viewHolder.versionView = (TextView) convertView
                .findViewById(R.id.version);
        viewHolder.tagView = (TextView) convertView
                .findViewById(R.id.textView2);
        viewHolder.iconView.setImageDrawable(item.icon);
        viewHolder.nameView.setText(item.label);
        int tagStringId = item.tagged ? R.string.tagged : R.string.untagged;
        viewHolder.tagView.setText(tagStringId);
        String apkVersion = this.activity.getString(R.string.apk_version,
                item.versionName);
        String apkSize = this.activity.getString(R.string.apk_size,
                Formatter.formatFileSize(getContext(), item.size));
        viewHolder.versionView.setText(apkVersion + " " + apkSize);
        View actionView = convertView.findViewById(R.id.uninstall_l);
        actionView.setTag(item);
        actionView.setOnClickListener(this.tagClickListener);
        if (item.tagged) {
            ImageView imageView = (ImageView) actionView
                    .findViewById(R.id.uninstall);
            imageView.setImageResource(R.drawable.check_on);
        } else {
            ImageView imageView2 = (ImageView) actionView
                    .findViewById(R.id.uninstall);
            imageView2.setImageResource(R.drawable.check_off);
        }
        return convertView;
    }
}
