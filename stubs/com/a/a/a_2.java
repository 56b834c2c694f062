// Stand-in for an analytics SDK (com.a.a.a_2): tracking service, a plain no-op here.
package com.a.a;

import android.content.Context;

public final class a_2 {

	private a_2() {
	}

	/** Event. */
	public static void a(Context context, String event, String value) {
	}

	/** Pause. */
	public static void a(Context context) {
	}

	/** Resume. */
	public static void b(Context context) {
	}

	/** Start. */
	public static void c(Context context) {
	}
}
