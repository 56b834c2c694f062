/*
 * Adapter for the batch backup list. Each row shows an AppInfo's icon, label, version, size and a
 * check box. A case-insensitive label filter is applied without copying the list: getCount,
 * getItem and getFilteredItem rescan the whole underlying list on every call, and filtered
 * position n maps to the n-th match. IconLoader loads icons asynchronously and onIconLoaded places
 * each one in the row tagged with its package name. Icon loading pauses while the list scrolls and
 * resumes for the visible range when it stops. Selection changes update the activity's bottom bar
 * and countBar.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import java.util.Locale;

/**
 * 每一个应用的条目
 */
final class BatchAppAdapter extends ArrayAdapter 
        implements AbsListView.OnScrollListener, IconCallback {

    final BatchBackupActivity activity;
    private IconLoader iconLoader;
    private String filterText = "";
    private View.OnClickListener itemClickListener = new CheckToggleListener(this);
    
    public BatchAppAdapter(BatchBackupActivity activity, Context context) {
        super(context, 0);
        this.activity = activity;
        this.iconLoader = new IconLoader(context);
    }
    
    /**
     * 设置过滤文字
     */
    public final void setFilter(String filter) {
        String old = filterText;
        // Trimmed and uppercased with the same locale as the labels in matchesFilter, so the match
        // ignores case. Notification happens only when the normalized text changes: setting "abc "
        // after "ABC" redraws nothing.
        this.filterText = filter.trim().toUpperCase(Locale.CHINESE);
        if (!old.equals(filterText)) {
            notifyDataSetChanged();
        }
    }
    
    private int matchesFilter(AppInfo info) {
        // Callers only compare the result with -1, so it does not matter that this finds the last
        // occurrence; getView finds the first occurrence separately to highlight it.
        return info.label.toUpperCase(Locale.CHINESE).lastIndexOf(filterText);
    }
    
    /**
     * 取得过滤后的条目
     */
    public final AppInfo getFilteredItem(int position) {
        if (!TextUtils.isEmpty(filterText)) {
            // pos counts the matches seen so far. With items A, B, C where A and C match, position
            // 1 returns C. If position is past the last match, the loop ends and the unfiltered
            // item at that position is returned.
            int pos = -1;
            for (int i = 0; i < super.getCount(); i++) {
                AppInfo item = (AppInfo) super.getItem(i);
                if (item != null && matchesFilter(item) != -1) {
                    if (++pos == position) {
                        return item;
                    }
                }
            }
            
        }
        return (AppInfo) super.getItem(position);
    }
    
    @Override
    public final int getCount() {
        // Filtered count is recomputed by a full scan each time; an empty or blank filter uses the
        // plain count.
        if (!TextUtils.isEmpty(filterText)) {
            // 过滤后的计数数量
            int count = 0;
            for (int i = 0; i < super.getCount(); i++) {
                AppInfo item = (AppInfo) super.getItem(i);
                if (item != null && matchesFilter(item) != -1) {
                    count++;
                }
            }
            return count;
        }
        return super.getCount();
    }
    
    @Override
    public final Object getItem(int position) {
        return getFilteredItem(position);
    }
    
    /**
     * 列表项显示，有不同的背景
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AppInfo appInfo = getFilteredItem(position);

        // create view if necessary
        if (view == null) {
            view = View.inflate(getContext(), R.layout.batch_item, null);
        }

        // The package name is the row tag, which lets onIconLoaded find the row with
        // findViewWithTag after a recycled view has been rebound to another app.
        view.setTag(appInfo.packageName);
        // Alternating backgrounds follow the filtered position, so stripes stay regular while
        // filtering.
        view.setBackgroundResource(position % 2 == 0 ? R.drawable.selector_item_bg : R.drawable.selector_item_bg_odd);
        
        // A new holder is built on every call and is not stored on the view, so every lookup runs
        // each time.
        BackupViewHolder holder = new BackupViewHolder();
        holder.iconView = ((ImageView) view.findViewById(R.id.icon));
        holder.nameView = ((TextView) view.findViewById(R.id.appname));
        holder.versionView = ((TextView) view.findViewById(R.id.version));
        holder.tagView = ((TextView) view.findViewById(R.id.textView2));
        // Setting the default icon first keeps a recycled row from showing the previous app's icon
        // until the real one arrives.
        holder.iconView.setImageDrawable(activity.defaultIcon);
        
        // show the default icon first, the real icon is loaded by IconLoader
        iconLoader.load(position, appInfo.iconPath, this);

        // set tag state
        holder.tagView.setText(appInfo.checked ? R.string.tagged : R.string.untagged);
        
        StringBuilder appDesc = new StringBuilder(activity.getString(R.string.apk_version, appInfo.versionName)).
                    append(" ").
                    append(activity.getString(R.string.apk_size, Formatter.formatFileSize(getContext(), appInfo.size)));
        holder.versionView.setText(appDesc.toString());

        View checkHit = view.findViewById(R.id.uninstall_l);
        // CheckToggleListener reads this AppInfo back from the tag of the clicked check area.
        checkHit.setTag(appInfo);
        checkHit.setOnClickListener(itemClickListener);
        
        if (appInfo.checked) {
            ImageView acb = (ImageView)checkHit.findViewById(R.id.uninstall);
            acb.setImageResource(R.drawable.check_on);
        } else {
            ImageView acb = (ImageView)checkHit.findViewById(R.id.uninstall);
            acb.setImageResource(R.drawable.check_off);
        }
        
        // 判断是否需要过滤, 并且是否和文字匹配
        if (!TextUtils.isEmpty(filterText)) {
            // The highlight uses the first occurrence. Example: label "Weixin", filter "XIN" gives
            // index 3 and a colored span from 3 to 6.
            int lastIndex = appInfo.label.toUpperCase(Locale.CHINESE).indexOf(filterText);
            // 设置文字颜色，如果所有条件都能匹配的上 (且匹配没有超出原名的长度)
            if (lastIndex != -1 && lastIndex + filterText.length() <= appInfo.label.length()) {
                SpannableStringBuilder style = new SpannableStringBuilder(appInfo.label);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#167EFC")), lastIndex, lastIndex + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(style);
            } else {
                holder.nameView.setText(appInfo.label);
            }
        } else {
            holder.nameView.setText(appInfo.label);
        }
        return view;
    }
    
    @Override
    public final void onIconLoaded(Drawable icon, String packageName) {
        if (icon != null) {
            // If the row has scrolled away or now shows another package, no view is found and the
            // loaded icon is dropped.
            View view = activity.listView.findViewWithTag(packageName);
            if (view != null) {
                ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(icon);
            }
        }
    }
    
    /**
     * 全选，或者在已全部选中时取消全选
     */
    public final void toggleAllSelection() {
        // The first pass sets newState to true if any shown item is unchecked, so a partial
        // selection becomes full and a full selection is cleared. Only items that pass the filter
        // change. With no items, nothing changes.
        final int count = getCount();
        boolean newState = false;
        for (int i = 0; i < count; i++) {
            if (!getFilteredItem(i).checked) {
                newState = true;
                break;
            }
        }
        for (int i = 0; i < count; i++) {
            getFilteredItem(i).checked = newState;
        }
        notifyDataSetChanged();
        int checkedCount = activity.countChecked();
        if (checkedCount > 0) {
            activity.showBottomBar();
        } else {
            activity.hideBottomBar();
        }
        activity.countBar.setCount(checkedCount);
    }

    @Override
    public void onScroll(AbsListView view, final int first, final int visible, int total) {
        // do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        switch (state) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int first = activity.listView.getFirstVisiblePosition();
                int visible = activity.listView.getLastVisiblePosition();
        
                // Clamps the last visible position to the last adapter index: with 10 items and a
                // reported last position of 10, loadRange gets 0 to 9.
                if (visible >= getCount()) {
                    visible = getCount() - 1;
                }
                iconLoader.loadRange(first, visible);
                iconLoader.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                iconLoader.pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                iconLoader.pause();
                break;
        }
        
    }
}
