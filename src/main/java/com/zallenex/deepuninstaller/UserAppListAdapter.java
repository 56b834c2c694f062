/*
 * Backs the user-app list. All items stay in the ArrayAdapter, while getCount, getItem and getView
 * number only the items whose uppercased label contains searchText. Each row shows the name with
 * the match highlighted, and a second line with version, formatted size and storage location. A
 * row is tagged with its package name so that onIconLoaded can place an icon that arrives late,
 * and its uninstall area is tagged with its ListItem for UserUninstallClickListener.
 * refreshVisibleIcons loads the rows visible at that moment.
 */
package com.zallenex.deepuninstaller;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists installed apps with an optional case-insensitive search filter, and loads icons only for
 * visible rows while the list is not scrolling.
 */
public final class UserAppListAdapter extends ArrayAdapter implements AbsListView.OnScrollListener, IconCallback {
	/**
	 * Read by UserUninstallClickListener to reach requestUninstall, and used here for strings and
	 * the default icon.
	 */
	DeepUninstallerActivity activity;
	private final LayoutInflater inflater;
	/**
	 * Kept trimmed and uppercased by setFilter; an empty value means no filter is set.
	 */
	private String searchText;
	/**
	 * getView queues single rows on it, and refreshVisibleIcons passes it the visible range.
	 */
	private IconLoader iconLoader;
	private ListView listView;
	public UserAppListAdapter(DeepUninstallerActivity context,
			ListView listView ,
			ArrayList data ){
		super(context, 0, data);
		// Starts empty, so the equals check in setFilter has a non-null old value and getCount
		// starts unfiltered.
		searchText = "";
		inflater = LayoutInflater.from(context);
		iconLoader = new IconLoader(context);
		this.listView = listView;
		activity = context;
	}
	/**
	 * Returns -1 when the label does not contain the search text. Both sides are uppercased, so
	 * "maps" matches "Maps".
	 */
	private int matchIndex(ListItem listItem) {
		AppInfo item = (AppInfo)listItem.data;
		return item.label.toUpperCase().lastIndexOf(searchText);
	}
	/**
	 * Maps a position in the filtered list to an item by walking the whole list and counting
	 * matches. With no matching item at that position, it falls back to the unfiltered item at the
	 * same index.
	 */
	private ListItem getFilteredItem(int position) {
		ListItem item = null;
		if (!TextUtils.isEmpty(searchText)) {
			int index = -1;
			for (int i = 0; i < super.getCount(); i++) {
				item = (ListItem) super.getItem(i);
				// ++index runs only after the first two tests pass, so it counts matches alone;
				// position 0 returns the first match.
				if (item != null && matchIndex(item) != -1 && ++index == position) {
					return item;
				}
			}
		}
		item = (ListItem) super.getItem(position);
		return item;
	}
    public final void refreshVisibleIcons() {
        int start = this.listView.getFirstVisiblePosition();
        int end = this.listView.getLastVisiblePosition();
        // Clamped so the loader never gets a range past the filtered count. With an empty list,
        // end becomes -1.
        if (end >= this.getCount())
            end = this.getCount() - 1;
        // The range is passed before resume, so loading restarts with the rows now visible.
        this.iconLoader.loadRange(start, end);
        this.iconLoader.resume();
    }

	@Override
	public final void onIconLoaded(Drawable drawable, String packageName) {
		// A null drawable leaves the default icon in place.
		if(drawable != null){
			// Rows are tagged with their package name in getView. A recycled row now showing
			// another app no longer carries this tag, so a late icon is not put on the wrong row.
			View v = listView.findViewWithTag(packageName);
			if(v != null){
				ImageView iv = (ImageView)v.findViewById(R.id.icon);
				iv.setImageDrawable(drawable);
			}
		}
	}
	/**
	 * 搜索文本改变时候过滤列表
	 * 
	 * @param text
	 *            输入文本
	 */
	public final void setFilter(String text) {
		// Input is trimmed and uppercased, so surrounding spaces and letter case do not affect
		// matching.
		String old = searchText;
		// A null text throws here, before searchText changes.
		searchText = text.trim().toUpperCase();
		if (!old.equals(searchText)) //搜索内容有变化
			notifyDataSetChanged();
	}
	@Override
	public final int getCount() {
		int matches = 0;
		// Scans the full list on every call, so each call costs time proportional to the list
		// size.
		if (!TextUtils.isEmpty(searchText)) {
			ListItem item = null;
			for (int i = 0; i < super.getCount(); i++) {
				item = (ListItem) super.getItem(i);
				if (item != null && matchIndex(item) != -1)
					matches++;
			}
		} else
			matches = super.getCount();
		return matches;
	}
	@Override
	public final Object getItem(int position) {
		return getFilteredItem(position);
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Resolved through the filtered mapping, so while filtering each row drawn scans the whole
		// list.
		ListItem item = getFilteredItem(position);
		View view;
		if (convertView == null) {
            view = this.inflater.inflate(R.layout.user_item, parent, false);
        } else {
            view = convertView;
        }
        view.setTag(((AppInfo)item.data).packageName);
        // Row colours alternate by filtered position, not by position in the full list.
        view.setBackgroundResource(position % 2 == 0 ? R.drawable.selector_item_bg : R.drawable.selector_item_bg_odd);
        // A new holder is filled on every call because the row tag holds the package name, not the
        // holder.
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.name = (TextView) view.findViewById(R.id.appname);
        // selected so that long texts scroll as a marquee
        holder.name.setSelected(true);
        holder.version = (TextView) view.findViewById(R.id.version);
        holder.version.setSelected(true);
        // Reset to the default first so a recycled row does not show the previous app's icon until
        // the loader delivers.
        holder.icon.setImageDrawable(activity.defaultIcon);
        // Passes the filtered position, the same numbering that refreshVisibleIcons uses.
        this.iconLoader.load(position, ((AppInfo) item.data).iconPath, this);

		int index = -1;
		if (!TextUtils.isEmpty(searchText)) {
			// Example: label "Maps" and search "AP" give index 1, so the span colours "ap"
			// (characters 1 to 3).
			index = ((AppInfo) item.data).label.toUpperCase(Locale.CHINESE).indexOf(searchText);
			// The length check keeps the span inside the original label when uppercasing changed
			// its length; in that case the plain label is shown.
			if (index != -1 && index + searchText.length() <= ((AppInfo) item.data).label.length()) {
				SpannableStringBuilder builder = new SpannableStringBuilder(((AppInfo) item.data).label);
				
				int loc = index, len = searchText.length();
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#167EFC")), loc, loc + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.name.setText(builder);
			} else
				holder.name.setText(((AppInfo) item.data).label);
		} else
			holder.name.setText(((AppInfo) item.data).label);

        StringBuilder versionStr = new StringBuilder();
        // Version
        String version = activity.getString(R.string.apk_version, ((AppInfo) item.data).versionName);
        versionStr.append(version);
        versionStr.append(" ");
        
        // Turns the byte count into a short readable size for the context's locale.
        String appSize = Formatter.formatFileSize(this.getContext(), ((AppInfo) item.data).size);
        version = activity.getString(R.string.apk_size, appSize);
        versionStr.append(version);
        versionStr.append(" ");

        if (((AppInfo) item.data).onSdCard) {
            version = activity.getString(R.string.apk_on_sd);
            versionStr.append(version);
        } else {
            version = activity.getString(R.string.apk_on_phone);
            versionStr.append(version);
        }
        holder.version.setText(versionStr.toString());
        View uninstallView = view.findViewById(R.id.uninstall_l);
        // The click listener reads the list item back from this tag.
        uninstallView.setTag(item);
        // A new listener on every bind, holding this adapter so the click can reach activity.
        uninstallView.setOnClickListener(new UserUninstallClickListener(this));
        
		return view;
	}
    /**
     * Left empty; only changes of scroll state affect icon loading.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading is paused while the list moves and resumed only for the rows visible once it
        // stops.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                refreshVisibleIcons();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.iconLoader.pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.iconLoader.pause();
                break;
            // Any other state value leaves the loader as it is.
            default:
                break;
        }
    }
}
