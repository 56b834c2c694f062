// Stand-in for the bind page of the and.ksgo.vavo SDK (an ad service): the check answers
// "nothing to show" and calls back at once, so the start goes on.
package and.ksgo.vavo;

import android.content.Context;

public final class BindManager {

	private static BindManager instance;

	private BindManager() {
	}

	public static synchronized BindManager getInstance(Context context) {
		if (instance == null) {
			instance = new BindManager();
		}
		return instance;
	}

	public boolean isBindEnabled() {
		return false;
	}

	public BindInfo getBindInfo() {
		return null;
	}

	public void checkBind(Context context, BindCheckCallback callback) {
		callback.onChecked();
	}
}
