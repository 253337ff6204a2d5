// Stand-in for the outside class hec.csinterface.CallBackInterface: what a file callback tells (the managers and the
// layers window implement it).
package hec.csinterface;

public interface CallBackInterface
{
	/** A file event, "<path>|<event>|<user>". */
	void notify(java.lang.String message);
}
