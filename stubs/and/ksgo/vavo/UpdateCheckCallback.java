// Stand-in for the update check callback of the and.ksgo.vavo update service.
package and.ksgo.vavo;

public interface UpdateCheckCallback {
	/** 0 newer version, 1 latest, 2 error. */
	void onCheckResult(int result);
}
