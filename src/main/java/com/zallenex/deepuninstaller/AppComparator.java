/*
 * Orders list rows by the AppInfo each one carries. The chosen key is tried first, and the label
 * comparison decides whenever that key ties or the order is 0 or any other value.
 */
package com.zallenex.deepuninstaller;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 列表排序: 0 按名称, 1 按大小 (大的在前), 2 按安装时间 (新的在前)
 */
final class AppComparator implements Comparator<ListItem> {
	private final int order;
	private final Collator collator = Collator.getInstance(Locale.CHINESE);

	private AppComparator(int order) {
		this.order = order;
	}

	static AppComparator create(int order) {
		return new AppComparator(order);
	}

	@Override
	public int compare(ListItem l, ListItem r) {
		AppInfo a = (AppInfo) l.data;
		AppInfo b = (AppInfo) r.data;
		if (order == 1 && a.size != b.size) {
			return a.size > b.size ? -1 : 1;
		}
		if (order == 2 && a.installTime != b.installTime) {
			return a.installTime > b.installTime ? -1 : 1;
		}
		// String.valueOf turns a null label into the text "null", so the collator never receives
		// null.
		return collator.compare(String.valueOf(a.label), String.valueOf(b.label));
	}
}
