// Stand-in for the update description of the and.ksgo.vavo update service (its "m").
package and.ksgo.vavo;

public class UpdateInfo {
	public int versionCode;
	public String versionName;
	public String description;
	public String downloadUrl;
}
