/*
 * Backs the batch-uninstall list. Each ListItem wrapping an AppInfo becomes a row tagged "view_"
 * plus its package name. That tag is how toggleItem and onIconLoaded later find the on-screen row
 * and patch it without a full rebind. Icons come from an IconLoader that calls back into
 * onIconLoaded, and the scroll callbacks pause it while the list moves and queue the visible range
 * once scrolling stops. Selection lives in each ListItem's checked flag, which getSelectedItems
 * reads and the owning BatchPanel counts.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;
import java.util.List;

final class BatchAdapter extends ArrayAdapter implements AbsListView.OnScrollListener, IconCallback {

	final BatchPanel owner;
	 /**
	  * Field initializers run after the superclass constructor, so getContext() is already set
	  * here. The two colors mark the names of checked and unchecked apps.
	  */
	 int selectedColor = this.getContext().getResources()
			.getColor(R.color.listItem_selected);
	 int normalColor = this.getContext().getResources()
			.getColor(R.color.first_text_color);
	private IconLoader imageLoader;

	public BatchAdapter(BatchPanel owner, Context context, List items) {
		super(context, 0, items);
		this.owner = owner;
		imageLoader = new IconLoader(context);
	}

	/**
	 * If at least one item is unchecked, every item becomes checked; only when all are already
	 * checked are they all cleared. Example: three items with two checked end up all checked, and
	 * a second call clears them. An empty list leaves select false and changes nothing.
	 */
	public final void toggleAllSelection() {
		final int n = this.getCount();
		boolean select = false;
		for (int i = 0; i < n; ++i) {
			if (!((ListItem) this.getItem(i)).checked) {
				select = true;
				break;
			}
		}
		for (int i = 0; i < n; ++i) {
			((ListItem) this.getItem(i)).checked = select;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Flips one item and refreshes the panel's count. If the row is on screen, its name color, tag
	 * text and check image are updated in place; a row off screen picks up the new state from
	 * getView when it is bound again.
	 */
	public final void toggleItem(final int position) {
		final ListItem item = (ListItem) owner.listAdapter.getItem(position);
		if (item != null) {
			item.checked = !item.checked;
			owner.setCount(owner.countChecked());
			View view = owner.listView.findViewWithTag("view_"
					+ ((AppInfo) item.data).packageName);
			if (view != null) {
                ((TextView)view.findViewById(R.id.appname)).setTextColor(item.checked?selectedColor:normalColor);
                ((TextView)view.findViewById(R.id.textView2)).setText(item.checked? R.string.tagged: R.string.untagged);
				((ImageView) view.findViewById(R.id.uninstall))
						.setImageResource(item.checked ? R.drawable.check_on
								: R.drawable.check_off);
			}
			// Only a newly checked item triggers the device-admin warning; unchecking is silent.
			if (item.checked) {
                owner.activity.warnIfDeviceAdmin(((AppInfo) item.data));
			}
		}
	}

	@Override
	public void onIconLoaded(Drawable drawable, String packageName) {
		if (drawable != null) {
			View view = owner.listView
					.findViewWithTag("view_" + packageName);
			if (view != null) {
				((ImageView) view.findViewById(R.id.icon))
						.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Walks the panel's list from last to first, so the returned AppInfo list is in reverse
	 * display order.
	 */
	public ArrayList getSelectedItems() {
		final ArrayList items = new ArrayList();
		int n = owner.listAdapter.getCount();
		for (int i = n - 1; i >= 0; --i) {
			final ListItem item = (ListItem) owner.listAdapter.getItem(i);
			if (item.checked)
				items.add((AppInfo) item.data);
		}
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItem item = (ListItem) getItem(position);
		// Both branches build the same row and differ only in the second text line. Unlocked apps
		// show their size and storage location; locked apps show an uninstall recommendation.
		if (!((AppInfo) item.data).locked) {
			View view = convertView;
			if (view == null) {
				view = View.inflate(this.getContext(), R.layout.batch_item,
						null);
			}
			view.setTag("view_" + ((AppInfo) item.data).packageName);
			view.setBackgroundResource(position % 2 == 0 ? R.drawable.selector_item_bg
					: R.drawable.selector_item_bg_odd);
			ViewHolder views = new ViewHolder();
			views.icon = (ImageView) view.findViewById(R.id.icon);
			views.appName = (TextView) view.findViewById(R.id.appname);
			views.version = (TextView) view.findViewById(R.id.version);
			views.hint = (TextView) view.findViewById(R.id.textView2);
			// The default icon is set first so a recycled row does not keep the previous app's
			// icon while the real one loads.
			views.icon.setImageDrawable(owner.activity.defaultIcon);
			imageLoader.load(position, ((AppInfo) item.data).iconPath, this);
			views.appName.setText(((AppInfo) item.data).label);
			views.hint.setText(item.checked ?R.string.tagged: R.string.untagged);
			StringBuilder sb = new StringBuilder();
			sb.append(getContext().getString(R.string.apk_size,Formatter.formatFileSize(getContext(),((AppInfo) item.data).size)));
			sb.append(" ");
			if (((AppInfo) item.data).onSdCard) {
                sb.append(getContext().getString(R.string.apk_on_sd));
			} else {
				sb.append(getContext().getString(R.string.apk_on_phone));
			}
			views.version.setTextColor(getContext().getResources().getColor(R.color.second_text_color));
			views.version.setText(sb.toString());
			((ImageView) view.findViewById(R.id.uninstall))
					.setImageResource(item.checked ? R.drawable.check_on
							: R.drawable.check_off);
			views.appName.setTextColor(item.checked ? selectedColor : normalColor);
			return view;
		} else {
			View view = convertView;
			if (view == null) {
				view = View.inflate(this.getContext(), R.layout.batch_item,
						null);
			}
			view.setTag( "view_" + ((AppInfo) item.data).packageName);
            view.setBackgroundResource(position % 2 == 0 ? R.drawable.selector_item_bg : R.drawable.selector_item_bg_odd);
			ViewHolder views = new ViewHolder();
			views.icon = (ImageView) view.findViewById(R.id.icon);
			views.appName = (TextView) view.findViewById(R.id.appname);
			views.version = (TextView) view.findViewById(R.id.version);
			views.hint = (TextView) view.findViewById(R.id.textView2);
			views.icon.setImageDrawable(owner.activity.defaultIcon);
			imageLoader.load(position, ((AppInfo) item.data).iconPath, this);
			views.appName.setText(((AppInfo) item.data).label);
			views.hint.setText(item.checked ?R.string.tagged : R.string.untagged);
			// The green "may not uninstall" text appears only when the package name contains
			// neither "android" nor "google". For example, com.google.maps contains "google" and
			// gets the red "not uninstall" text.
			if (((AppInfo) item.data).packageName.lastIndexOf("android") == -1&&((AppInfo) item.data).packageName.lastIndexOf("google") == -1) {
				views.version.setTextColor(Color.rgb(0x11, 0xcc, 0x11));
                views.version.setText(R.string.recommend_may_not_uninstall);
			} else {
				views.version.setTextColor(Color.rgb(0xcc, 0x11, 0x11));
                views.version.setText(R.string.recommend_not_uninstall);
			}
			((ImageView) view.findViewById(R.id.uninstall))
					.setImageResource(item.checked ? R.drawable.check_on
							: R.drawable.check_off);
			views.appName.setTextColor(item.checked ? selectedColor : normalColor);
			return view;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading is paused during fling and touch scroll, and resumed on idle after the visible
		// range is queued.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			imageLoader.pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int start = owner.listView.getFirstVisiblePosition();
			int end = owner.listView.getLastVisiblePosition();
			// Clamps end to the last adapter index; for example, with 10 items and a last visible
			// position of 10, end becomes 9.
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
