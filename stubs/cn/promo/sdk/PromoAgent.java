// Stand-in for a promotion/ad SDK (cn.promo.sdk.PromoAgent): ad service, a plain no-op here.
package cn.promo.sdk;

import android.content.Context;

public final class PromoAgent {

	private PromoAgent() {
	}

	public static void init(Context context) {
	}

	public static void register(Context context) {
	}

	public static void start(Context context) {
	}
}
