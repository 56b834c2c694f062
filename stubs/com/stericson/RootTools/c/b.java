// Stand-in for the RootTools shell command (com.stericson.RootTools.c.b): holds the command
// lines; Shell.a records them; waiting for it (b(timeout)) returns at once, nothing runs.
package com.stericson.RootTools.c;

public class b {

	/** The command lines, in order. */
	public final String[] lines;

	public b(String... lines) {
		this.lines = lines;
	}

	/** Waits up to timeoutMs for the command; here it has nothing to wait for. */
	public b b(int timeoutMs) throws Exception {
		return this;
	}
}
