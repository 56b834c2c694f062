/*
 * Serializable value that carries one app's folders between screens. Both size and cleanup walk
 * every listed path recursively on each call. So getSize reflects the disk at call time, and clean
 * removes everything under each path, including the path itself.
 */
package com.zallenex.deepuninstaller;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个应用的缓存或残留: 名称, 包名, 图标路径, 以及要清理的文件夹
 */
public final class CacheInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String packageName;
	public String iconPath;
	public ArrayList<String> paths = new ArrayList<String>();

	// paths 下所有文件的字节数
	public long getSize() {
		long size = 0;
		for (String path : paths) {
			size += sizeOf(new File(path));
		}
		return size;
	}

	// 删除 paths 下的所有文件
	public void clean() {
		for (String path : paths) {
			delete(new File(path));
		}
	}

	private static long sizeOf(File file) {
		// A missing path is neither a file nor listable, so it counts as 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += sizeOf(f);
			}
		}
		return size;
	}

	private static void delete(File file) {
		// Children are deleted first because File.delete removes only empty directories.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}
}
