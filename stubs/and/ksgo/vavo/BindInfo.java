// Stand-in for the bind page data of the and.ksgo.vavo SDK (an ad service); never filled here.
package and.ksgo.vavo;

public class BindInfo {
	public String message;
	public String url;
}
