package hec.model;

public class WatershedLocation
{
	public WatershedLocation(java.lang.String a0, java.lang.String a1)
	{
	}
	public WatershedLocation()
	{
	}
	public java.lang.String getDescription()
	{
		return null;
	}
	public java.lang.String getDirectory()
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
}
