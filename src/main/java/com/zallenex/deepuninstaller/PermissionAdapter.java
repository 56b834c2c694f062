/*
 * Adapter that shows each permission as a title and summary row and colors the dangerous ones.
 * Rows are recycled through a holder stored under a layout-id tag key, which leaves the plain tag
 * free for the row position. getItemId returns 0 for every row.
 */
package com.zallenex.deepuninstaller;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import java.util.List;

/**
 * Lists permission entries, with dangerous ones drawn in red shades instead of the theme's text
 * colors.
 */
final class PermissionAdapter extends BaseAdapter {
	final DeepUninstallerActivity activity;
	private int errorSummaryColor;
	private int errorTitleColor;
	private LayoutInflater inflater;
	private List items;
	private int summaryColor;
	private int titleColor;

	public PermissionAdapter(DeepUninstallerActivity activity, List list) {
		super();
		this.activity = activity;
		items = list;
		inflater = activity.getLayoutInflater();
		Resources resources = activity.getResources();
		// Dangerous entries use fixed colors, while normal entries take their text colors from
		// resources.
		errorTitleColor = Color.parseColor("#FF0000");
		errorSummaryColor = Color.parseColor("#FEA9A9");
		titleColor = resources.getColor(R.color.first_text_color);
		summaryColor = resources.getColor(R.color.second_text_color);
	}

	/**
	 * The cast is unchecked, so the list must hold only PermissionItem objects; an out-of-range
	 * index throws from the list.
	 */
	private PermissionItem getEntry(int i) {
		return (PermissionItem) items.get(i);
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int i) {
		return getEntry(i);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int i) {
		return 0;
	}

	/**
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {

		ViewHolder permissionViewHolder;
		// Only a new row is inflated and has its views looked up; a recycled row gets its holder
		// back through the same keyed tag.
		if (view == null) {
			view = inflater.inflate(R.layout.permission_item, viewgroup, false);

			permissionViewHolder = new ViewHolder();
			// Here the holder's appName and version fields hold the title and summary views.
			permissionViewHolder.appName = (TextView) view.findViewById(R.id.title);
			permissionViewHolder.version = (TextView) view.findViewById(R.id.summary);
			view.setTag(R.layout.permission_item, permissionViewHolder);
		} else {
			permissionViewHolder = (ViewHolder) view.getTag(R.layout.permission_item);
		}

		// The plain tag is overwritten with the position on each bind. The holder survives because
		// it is stored under its own key.
		view.setTag(Integer.valueOf(i));
		PermissionItem permissionItem = getEntry(i);
		permissionViewHolder.appName.setText(permissionItem.label);
		permissionViewHolder.version.setText(permissionItem.description);
		// Both colors are set on every bind, because a recycled row may still carry the colors of
		// the other state.
		if (permissionItem.isDangerous) {
			permissionViewHolder.appName.setTextColor(errorTitleColor);
			permissionViewHolder.version.setTextColor(errorSummaryColor);
		} else {
			permissionViewHolder.appName.setTextColor(titleColor);
			permissionViewHolder.version.setTextColor(summaryColor);
		}

		return view;
	}
}
