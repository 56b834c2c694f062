// Stand-in for a feedback SDK (com.feedback.a_2): its feedback page is an outside service, a plain no-op here.
package com.feedback;

import android.content.Context;

public final class a_2 {

	private a_2() {
	}

	/** Opens the feedback page (nothing here). */
	public static void a(Context context) {
	}
}
