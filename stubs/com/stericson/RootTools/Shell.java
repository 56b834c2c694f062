// Stand-in for the RootTools root shell (what RootTools.e() returns): a device's su is not
// rebuilt here; a command's lines are recorded in RootTools.commands, not run.
package com.stericson.RootTools;

import com.stericson.RootTools.c.b;

public final class Shell {

	Shell() {
	}

	public b a(b command) throws Exception {
		for (String line : command.lines) {
			RootTools.commands.add(line);
		}
		return command;
	}
}
