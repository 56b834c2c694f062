/*
 * Adapts the activity's shared items list, ListItems wrapping CacheInfo, to recycled batch_item
 * rows. Each row shows a name, the cache size, a default icon that is replaced once IconLoader
 * calls back, and a check mark toggled by an ItemCheckListener. Each row carries two tags: the
 * ViewHolder under the key R.layout.batch_item, and the package name as the plain tag that
 * onIconLoaded searches for. Scroll state pauses icon loading while the list moves and requests
 * the visible range when it stops.
 */
package com.zallenex.deepuninstaller;

import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

final class CleanAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		IconCallback {

	private LayoutInflater inflater;
	final CleanActivity activity;
	private IconLoader imageLoader;

	public CleanAdapter(CleanActivity activity) {
		super();
		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
		imageLoader = new IconLoader(activity);
	}

	public final ListItem getItemAt(int position) {
		// Reads the activity's list on each call, so the count and items follow that list and the
		// adapter must be notified after the list changes.
		return (ListItem) this.activity.items.get(position);
	}

	@Override
	public void onIconLoaded(Drawable drawable, String packageName) {
		if (drawable != null) {
			// Searches by the package name that getView sets as the plain tag; a recycled row
			// retagged to another package is not found.
			View view = activity.listView.findViewWithTag(packageName);
			if (view != null) {
				((ImageView) view.findViewById(R.id.icon))
						.setImageDrawable(drawable);
			}
		}
	}

	public int getCount() {
		return this.activity.items.size();
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ListItem item = getItemAt(position);
		// A new row stores its ViewHolder under a keyed tag so the plain tag stays free for the
		// package name.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.batch_item, parent,
					false);
			holder = new ViewHolder();
			holder.appName = (TextView) convertView.findViewById(R.id.appname);
			holder.version = (TextView) convertView.findViewById(R.id.version);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.hint = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(R.layout.batch_item, holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag(R.layout.batch_item);
		}
		// Retagged on every bind, since a recycled row may have belonged to another package.
		convertView.setTag(((CacheInfo) item.data).packageName);
        convertView.setBackgroundResource(position % 2 == 0?R.drawable.selector_item_bg:R.drawable.selector_item_bg_odd);
        holder.hint.setText(item.checked ?R.string.tagged : R.string.untagged);
		holder.appName.setText(((CacheInfo) item.data).name);
	    holder.version.setText(activity.getString(R.string.cache_size, Formatter.formatFileSize(activity, ((CacheInfo)item.data).getSize())));
		// The default icon goes first so a recycled row shows no stale icon; entries without an
		// iconPath keep it.
		holder.icon.setImageDrawable(activity.defaultIcon);
        if (((CacheInfo)item.data).iconPath != null) {
            imageLoader.load(position, ((CacheInfo) item.data).iconPath, this);
        }

		final View uninstallView = convertView.findViewById(R.id.uninstall_l);
        holder.hint.setText(item.checked ?R.string.tagged : R.string.untagged);
		if (item.checked) {
            ((ImageView) uninstallView.findViewById(R.id.uninstall))
					.setImageResource(R.drawable.check_on);
		} else {
            ((ImageView) uninstallView.findViewById(R.id.uninstall))
					.setImageResource(R.drawable.check_off);
		}
        holder.appName.setTextColor(item.checked? this.activity.selectedColor : this.activity.textColor);
        // A new listener bound to this row's current item is attached on every bind, replacing the
        // one from the row's previous item.
        uninstallView.setOnClickListener(new ItemCheckListener(this ,item));
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			imageLoader.pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int start = this.activity.listView.getFirstVisiblePosition();
			int end = this.activity.listView.getLastVisiblePosition();
			// Clamps end to the last valid index before requesting the range; for example, 8 items
			// with a last visible position of 8 gives end 7.
			if (end >= getCount()) {
				end = getCount() - 1;
			}
			imageLoader.loadRange(start, end);
			imageLoader.resume();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			imageLoader.pause();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
