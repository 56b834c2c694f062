// Stand-in for the bind check callback of the and.ksgo.vavo SDK (an ad service).
package and.ksgo.vavo;

public interface BindCheckCallback {
	void onChecked();
}
