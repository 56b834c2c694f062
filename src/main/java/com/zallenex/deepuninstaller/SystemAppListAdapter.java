/*
 * Backs the system-app list. All items stay in the ArrayAdapter, but only those whose uppercased
 * label contains the filter are exposed, and getCount and every position lookup recompute this by
 * a full scan. getView fills a system_item row, tags it with the package name, highlights the
 * match, labels the removal advice and asks IconLoader for the icon. onIconLoaded later finds the
 * row by that tag. The scroll state pauses the loader while the list moves, and when it is idle
 * the loader gets the visible range and resumes.
 */
package com.zallenex.deepuninstaller;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters by uppercased name substring. Every position in getCount, getItem and getView counts
 * matching items only.
 */
public final class SystemAppListAdapter extends ArrayAdapter implements
		OnScrollListener, IconCallback {

	/**
	 * Created once from the activity and reused for every row inflated in getView.
	 */
	private final LayoutInflater inflater;
	/**
	 * Gets a request per row from getView and the visible range when scrolling stops, with this
	 * adapter as the callback.
	 */
	private IconLoader iconLoader;
	//当没有过滤时,返回所有项目列表
	private String filter = "";
	/**
	 * Searched by tag in onIconLoaded and asked for the visible positions in onScrollStateChanged.
	 */
	private ListView listView;
	/**
	 * Supplies the default icon, and through UninstallClickListener it receives uninstall
	 * requests.
	 */
	DeepUninstallerActivity activity;
	public SystemAppListAdapter(DeepUninstallerActivity context, ListView listView, ArrayList items) {
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
		activity = context;
		iconLoader = new IconLoader(context);
		this.listView = listView;
	}

	private int matchIndex(ListItem listItem) {
		// Only whether a match exists matters here; getView finds its own start index for
		// highlighting.
		return ((AppInfo)(listItem.data)).label.toUpperCase().lastIndexOf(filter);
	}
	
	/**
	 * Maps a filtered position to the underlying item by counting matches in order. E.g. with A,
	 * B, C where only A and C match, position 1 gives C.
	 */
	private ListItem getFilteredItem(int position) {
		if (!TextUtils.isEmpty(filter)) {
			int filterIndex = -1;
			ListItem item;
			// Scans in list order, so filtered positions keep the underlying order of the items.
			for (int i = 0; i < super.getCount(); i++) {
				item = (ListItem)super.getItem(i);
				// Null items are skipped and never counted, in step with getCount.
				if (item != null) {
				int match = matchIndex(item);
				if (match != -1) {
					filterIndex++;
					if (position == filterIndex) {
						return item;
					}
				}
				}
			}
		}
		// Reached when there is no filter, or the position is past the last match; it then indexes
		// the unfiltered list.
		return (ListItem) super.getItem(position);
	}
	
	@Override
	public final void onIconLoaded(Drawable drawable, String tag) {
		if (drawable != null) {
			// Rows are tagged with their package name in getView. If no row carries the tag any
			// more, because it scrolled off or was reused, the icon is dropped.
			View view = listView.findViewWithTag(tag);
			if (view != null) {
				ImageView appIcon = (ImageView) view.findViewById(R.id.icon);
				appIcon.setImageDrawable(drawable);
			}
		}
	}

	public final void setFilter(String text) {
		// Compares trimmed, uppercased text, so "ab " and "AB" count as the same filter. A null
		// argument throws.
		String old = filter;
		filter = text.trim().toUpperCase();
		// Only a real change refreshes, so setting the same text again redraws nothing.
		if (!old.equals(filter)){
			this.notifyDataSetChanged();
		}
	}
	
	public int getCount() {
		// Counts by the same test as getFilteredItem, so positions and count agree.
		if(!TextUtils.isEmpty(filter)) {
			int count = 0;
			ListItem listItem;
			for (int i = 0; i < super.getCount(); i++) {
				listItem = (ListItem) super.getItem(i);
				if (listItem != null) {
					int match = matchIndex(listItem);
					if (match != -1){
						count++;
					}
				}
			}
			return count;
		} 
		else {
			return super.getCount();
		}
	}

	public final Object getItem(int position) {
		return getFilteredItem(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The position is a filtered one, so while a filter is set every row drawn costs up to one
		// label check per item.
		ListItem item = getFilteredItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.system_item, parent, false);
		}
		// onIconLoaded finds the row by this tag.
		convertView.setTag(((AppInfo) item.data).packageName);

		// Alternates the background by filtered position.
		convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.selector_item_bg
				: R.drawable.selector_item_bg_odd);
		// A fresh holder on every call. It only gathers the views for this method and is not
		// stored, because the row tag holds the package name.
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) convertView.findViewById(R.id.icon);
		holder.appName = (TextView) convertView.findViewById(R.id.appname);
		holder.appName.setSelected(true);
		holder.version = (TextView) convertView.findViewById(R.id.version);
		holder.version.setSelected(true);

		// The placeholder stays until the loader reports the real icon.
		holder.icon.setImageDrawable(activity.defaultIcon);
		// Passes the filtered position, the same numbering that loadRange later receives from
		// onScrollStateChanged.
		iconLoader.load(position, ((AppInfo) item.data).iconPath, this);
		if (!TextUtils.isEmpty(filter)) {
			// This uses Locale.CHINESE and indexOf, so it can differ from matchIndex. A -1 here,
			// or a match that runs past the name, falls back to the plain name.
			int match = ((AppInfo)(((ListItem)item).data)).label.toUpperCase(Locale.CHINESE).indexOf(filter);
			if (match != -1 && match + filter.length() <= ((AppInfo) item.data).label.length()) {
				SpannableStringBuilder style=new SpannableStringBuilder(((AppInfo)(((ListItem)item).data)).label);
				// Colours filter.length() characters from the first match, e.g. "WeChat" with
				// "CHA" gives 2 to 5.
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#167EFC")), match, match + filter.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.appName.setText(style);
			} else {
				holder.appName.setText(((AppInfo) item.data).label);
			}
			// Package names containing "android" or "google" get the not-recommended label.
			if (((AppInfo) item.data).packageName.lastIndexOf("android") != -1 || ((AppInfo) item.data).packageName.lastIndexOf("google") != -1) {
				// With a filter active the advice text uses these hex colours; the unfiltered
				// branch below sets the same labels with rgb colours.
				holder.version.setTextColor(Color.parseColor("#F27935"));
				holder.version.setText(R.string.recommend_not_uninstall);
			} else {
				holder.version.setTextColor(Color.parseColor("#1FBBA6"));
				holder.version.setText(R.string.recommend_may_not_uninstall);
			}
		} else {
			holder.appName.setText(((AppInfo) item.data).label);
			if (((AppInfo) item.data).packageName.lastIndexOf("android") != -1 || ((AppInfo) item.data).packageName.lastIndexOf("google") != -1) {
				holder.version.setTextColor(Color.rgb(0xCC, 0x11, 0x11));
				holder.version.setText(R.string.recommend_not_uninstall);
			} else {
				holder.version.setTextColor(Color.rgb(0x11, 0xCC, 0x11));
				holder.version.setText(R.string.recommend_may_not_uninstall);
			}
		}
		// The uninstall area is tagged with the ListItem itself, which UninstallClickListener
		// reads back to get the AppInfo.
		View view = convertView.findViewById(R.id.uninstall_l);
		view.setTag(item);
		// A new listener on every bind, holding this adapter so the click can reach the activity.
		view.setOnClickListener(new UninstallClickListener(this));
		return convertView;
	}
	
	/**
	 * Left empty; only changes of scroll state drive the loader.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				final int firstItem = listView.getFirstVisiblePosition();
				int lastVisible = listView.getLastVisiblePosition();
				// Keeps the range inside the adapter's items, e.g. 20 items with last visible 20
				// becomes 19.
				if (lastVisible >= getCount()) {
					lastVisible = getCount() - 1;
				}
				// The range is requested first, then the loader that was paused during scrolling
				// resumes.
				iconLoader.loadRange(firstItem, lastVisible);
				iconLoader.resume();
				break;
			// Icon loading pauses during touch scrolling and flinging and resumes only when idle.
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				iconLoader.pause();
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				iconLoader.pause();
				break;
		}
	}
}
