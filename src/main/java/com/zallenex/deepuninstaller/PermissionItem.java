/*
 * Sortable row of the permission dialog, holding a label, a description and a danger flag.
 */
package com.zallenex.deepuninstaller;

/**
 * 权限对话框的一项; 危险权限排在前面, 其余按名称
 */
final class PermissionItem implements Comparable {
	final DeepUninstallerActivity activity;
	CharSequence label;
	CharSequence description;
	boolean isDangerous;

	PermissionItem(DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compareTo(Object o) {
		PermissionItem other = (PermissionItem) o;
		// A dangerous Camera item sorts before a normal Alarm item; two normal items compare by
		// label text, and a null label is treated as the string null.
		if (isDangerous != other.isDangerous) {
			return isDangerous ? -1 : 1;
		}
		return String.valueOf(label).compareTo(String.valueOf(other.label));
	}
}
