// Stand-in for the outside class hec.map.ButtonGifStrings: the members the project calls.
package hec.map;

public class ButtonGifStrings
{
	public java.lang.Object adapter;
	public java.lang.Object borderPainted;
	public java.lang.Object down;
	public java.lang.Object on;
	public java.lang.Object over;
	public java.lang.Object up;
}
