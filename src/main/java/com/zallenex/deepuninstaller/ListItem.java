/*
 * Wraps a list row with its checked state. For AppInfo rows, equality and hash use only the
 * package name, so a fresh AppInfo holding just a name finds the row with indexOf.
 */
package com.zallenex.deepuninstaller;

/**
 * 列表中的一项, data 是 AppInfo 或 CacheInfo; 相等按应用的包名判断
 */
public final class ListItem {
	public Object data;
	public boolean checked;

	public ListItem(Object data) {
		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ListItem))
			return false;
		Object other = ((ListItem) o).data;
		if (data instanceof AppInfo && other instanceof AppInfo)
			return String.valueOf(((AppInfo) data).packageName).equals(((AppInfo) other).packageName);
		return data == null ? other == null : data.equals(other);
	}

	@Override
	public int hashCode() {
		// Rows whose data is not an AppInfo all hash to 0, which stays consistent with equals.
		return data instanceof AppInfo ? String.valueOf(((AppInfo) data).packageName).hashCode() : 0;
	}
}
