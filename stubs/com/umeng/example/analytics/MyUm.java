// Stand-in for the Umeng analytics starter (com.umeng.example.analytics.MyUm): tracking service, a plain no-op here.
package com.umeng.example.analytics;

import android.content.Context;

public final class MyUm {

	private MyUm() {
	}

	public static void ac(Context context) {
	}
}
