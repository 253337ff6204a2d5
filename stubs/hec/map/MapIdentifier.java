// Stand-in for the outside class hec.map.MapIdentifier: the members the project calls.
package hec.map;

public class MapIdentifier extends hec.io.Identifier
{
	public MapIdentifier(hec.map.MapIdentifier a0)
	{
	}
	public MapIdentifier(hec.io.Identifier a0)
	{
	}
	public MapIdentifier(java.lang.String a0)
	{
	}
	public MapIdentifier()
	{
	}
	public hec.io.HecFile getFile()
	{
		return null;
	}
	public java.lang.String getPath()
	{
		return null;
	}
	public void setIdentifier(hec.io.Identifier a0)
	{
	}
	public void setIsManager(boolean a0)
	{
	}
	public void setMapShown(boolean a0)
	{
	}
	public void setModifiedTime(long a0)
	{
	}
	public void setName(java.lang.String a0)
	{
	}
	public void setPath(java.lang.String a0)
	{
	}
}
