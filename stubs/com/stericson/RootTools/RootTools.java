// Stand-in for the RootTools root shell library: a device's su is not rebuilt here. Root is
// answered from the system property "roottools.root" (default: no root); the command lines are
// kept in `commands` (for a run or a test to read), not run. The copy is a real file copy.
package com.stericson.RootTools;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RootTools {

	/** Every command line given to the shell, in order. */
	public static final List<String> commands = new CopyOnWriteArrayList<String>();

	private RootTools() {
	}

	/** Is root granted? */
	public static boolean f() {
		return Boolean.getBoolean("roottools.root");
	}

	/** The root shell; throws when root is denied. */
	public static Shell e() throws Exception {
		if (!f()) {
			throw new Exception("root denied");
		}
		return new Shell();
	}

	public static boolean remount(String path, String mode) {
		commands.add("mount -o remount," + mode + " " + path);
		return f();
	}

	/** With root, copies from -> to (parent folders created); with remount, remounts the target's folder rw first. */
	public static boolean a(String from, String to, boolean remount) {
		if (!f()) {
			return false;
		}
		File target = new File(to);
		if (remount) {
			remount(target.getAbsoluteFile().getParent(), "rw");
		}
		commands.add("cp " + from + " " + to);
		try {
			File parent = target.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
