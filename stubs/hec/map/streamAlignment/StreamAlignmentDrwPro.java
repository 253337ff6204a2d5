// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentDrwPro: the members the project calls.
package hec.map.streamAlignment;

public class StreamAlignmentDrwPro
{
	public static hec.map.streamAlignment.StreamAlignmentProps getInstance()
	{
		return null;
	}
	public static java.lang.Object setDrawPropClassname(java.lang.String a0)
	{
		return null;
	}
}
