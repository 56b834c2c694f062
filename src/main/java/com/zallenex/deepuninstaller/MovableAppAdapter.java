/*
 * Adapter for the list of movable apps; it narrows the rows by a search filter and switches
 * between a per-row uninstall control and a check mode with tag marks. The filter is stored
 * trimmed and upper-cased. While the filter is non-empty and check mode is off, getCount and
 * getFilteredItem walk the whole backing list and count only items whose label contains it, so
 * list positions index the filtered subset. Icons come from IconLoader. onScrollStateChanged
 * pauses the loader during scrolling, and when scrolling stops it passes the loader the visible
 * range and resumes it. onIconLoaded finds the row by its package-name tag.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import java.util.Locale;

final class MovableAppAdapter extends ArrayAdapter implements
		AbsListView.OnScrollListener, IconCallback {
	final MoveAppActivity activity;
	/**
	 * When true, the filter is ignored for counting and lookup, and rows show tag marks instead of
	 * the uninstall control.
	 */
	private boolean checkMode;
	/**
	 * Trimmed, upper-cased search text; empty means no filtering.
	 */
	private String filter;
	private final LayoutInflater inflater;
	public int highlightColor;
	public int normalColor;
	private IconLoader iconLoader;

	public MovableAppAdapter(MoveAppActivity activity, Context context) {
		super(context, 0);
		filter = "";
		checkMode = false;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		highlightColor = getContext().getResources().getColor(
				R.color.listItem_selected);
		normalColor = getContext().getResources().getColor(
				R.color.first_text_color);

		iconLoader = new IconLoader(context);
	}

	/**
	 * Position of the filter in the label upper-cased in the default locale, or -1 when it is
	 * absent.
	 */
	private int indexOfFilter(ListItem listItem) {
		return ((AppInfo) listItem.data).label.toUpperCase().lastIndexOf(
				filter);
	}

	/**
	 * Maps a list position to an item. With an active filter it scans the backing list and counts
	 * matches in j until it reaches the i-th one. For example, filter "CA" over Camera, Mail and
	 * Calc gives position 1 as Calc. Otherwise it returns the backing list's item at i.
	 */
	public final ListItem getFilteredItem(int i) {
		ListItem listItem = null;
		if (!checkMode && !TextUtils.isEmpty(filter)) {
			int j = -1;
			int k = 0;
			while (k < super.getCount()) {
				listItem = (ListItem) super.getItem(k);
				if (listItem != null && indexOfFilter(listItem) != -1) {
					j++;
					if (j == i)
						return listItem;
				}
				k++;
			}
		}

		listItem = (ListItem) super.getItem(i);
		return listItem;
	}

	@Override
	public final void onIconLoaded(Drawable drawable, String packageName) {
		if (drawable != null) {
			View view = activity.listView.findViewWithTag(packageName);
			if (view != null) {
				((ImageView) view.findViewById(R.id.icon))
						.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Case is ignored because the text is upper-cased. The list refreshes only when the normalized
	 * filter differs, so typing a trailing space changes nothing.
	 */
	public final void setFilter(String text) {
		String old = filter;
		filter = text.trim().toUpperCase();
		if (!old.equals(filter))
			notifyDataSetChanged();
	}

	/**
	 * The list always refreshes here, because the mode changes both the item count and each row's
	 * controls.
	 */
	public final void setCheckMode(boolean flag) {
		checkMode = flag;
		notifyDataSetChanged();
	}

	public final boolean isCheckMode() {
		return checkMode;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// Counts the same matches that getFilteredItem walks, so positions and count agree; the
		// full list is scanned on every call.
		if (!checkMode && !TextUtils.isEmpty(filter)) {
			int i = 0;
			for (int k = 0; k < super.getCount(); k++) {
				ListItem listItem = (ListItem) super.getItem(k);
				if (listItem != null && indexOfFilter(listItem) != -1)
					i++;
			}
			return i;
		}
		return super.getCount();
	}

	@Override
	public final Object getItem(int i) {
		return getFilteredItem(i);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ListItem listItem = getFilteredItem(position);
		if (view == null)
			view = inflater.inflate(R.layout.movable_item, parent, false);
		// The tag lets onIconLoaded find this row after an icon finishes loading asynchronously.
		view.setTag(((AppInfo) listItem.data).packageName);
		view.setBackgroundResource(position % 2 == 0 ? R.drawable.selector_item_bg
				: R.drawable.selector_item_bg_odd);
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.icon);
		holder.appName = (TextView) view.findViewById(R.id.appname);
		holder.appName.setSelected(true);
		holder.version = (TextView) view.findViewById(R.id.version);
		holder.version.setSelected(true);
		// The default icon is set first, so a recycled row does not keep the previous app's icon
		// while the real one loads.
		holder.icon.setImageDrawable(activity.defaultIcon);
		// Requests the icon by position and icon path, with this adapter as the callback.
		iconLoader.load(position,
				((AppInfo) (listItem.data)).iconPath, this);
		if (!TextUtils.isEmpty(filter)) {
			int match = ((AppInfo) listItem.data).label.toUpperCase(
					Locale.CHINESE).indexOf(filter);
			// The highlight span indexes the original name using an offset from its upper-cased
			// copy. For example, filter "CAM" on "Camera" colors characters 0 to 3. A match
			// that runs past the name leaves it plain.
			if (match != -1 && match + filter.length() <= ((AppInfo) listItem.data).label.length()) {
				SpannableStringBuilder builder = new SpannableStringBuilder(
						((AppInfo) listItem.data).label);
				builder.setSpan(new ForegroundColorSpan(Color
						.parseColor("#167EFC")), match, match + filter.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.appName.setText(builder);
			} else {
				holder.appName.setText(((AppInfo) listItem.data).label);
			}
		} else {
			holder.appName.setText(((AppInfo) listItem.data).label);
		}
		StringBuilder builder = new StringBuilder(activity.getString(
				R.string.apk_version, ((AppInfo) listItem.data).versionName));
		builder.append(" ");
		builder.append(activity.getString(R.string.apk_size, Formatter
				.formatFileSize(getContext(),
						((AppInfo) listItem.data).size)));
		builder.append(" ");
		if (((AppInfo) listItem.data).onSdCard) {
			builder.append(activity.getString(R.string.apk_on_sd));
		} else {
			builder.append(activity.getString(R.string.apk_on_phone));
		}
		holder.version.setText(builder.toString());
		// Check mode hides the uninstall area and shows the tag box. The box's icon, its label and
		// the name color all follow the item's checked flag.
		if (checkMode) {
			view.findViewById(R.id.uninstall_l2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.uninstall_l).setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.uninstall2))
					.setImageResource(listItem.checked ? R.drawable.check_on : R.drawable.check_off);
			((TextView) view.findViewById(R.id.textView2))
					.setText(listItem.checked ? R.string.tagged : R.string.untagged);
			holder.appName.setTextColor(listItem.checked ? highlightColor: normalColor);
		} else {
			holder.appName.setTextColor(normalColor);
			view.findViewById(R.id.uninstall_l2).setVisibility(View.GONE);
			view.findViewById(R.id.uninstall_l).setVisibility(View.VISIBLE);
			View uninstallView = view.findViewById(R.id.uninstall_l);
			uninstallView.setTag(listItem);
			uninstallView.setOnClickListener(new UninstallClickListener(this));
		}
		return view;
	}

	/**
	 * @see android.widget.AbsListView$OnScrollListener#onScroll(android.widget.AbsListView,
	 *      int, int, int)
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * @see android.widget.AbsListView$OnScrollListener#onScrollStateChanged(android.widget.AbsListView,
	 *      int)
	 */
	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The last visible position is clamped to the last valid index; with 10 items, a
			// reported 12 becomes 9.
			int start = activity.listView.getFirstVisiblePosition();
			int end = activity.listView.getLastVisiblePosition();
			if (end >= getCount())
				end = getCount() - 1;
			iconLoader.loadRange(start, end);
			iconLoader.resume();
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// Flings and touch scrolling both pause loading while rows pass by.
			iconLoader.pause();
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			iconLoader.pause();
			break;

		default:
			break;
		}
	}
}
