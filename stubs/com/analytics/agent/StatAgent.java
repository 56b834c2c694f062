// Stand-in for an analytics agent (com.analytics.agent.StatAgent): tracking service, a plain no-op here.
package com.analytics.agent;

import android.content.Context;

public final class StatAgent {

	private StatAgent() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
