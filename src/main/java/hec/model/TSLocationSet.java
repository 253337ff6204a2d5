package hec.model;

public class TSLocationSet
{
	public java.util.Vector getActiveLayers()
	{
		return null;
	}
	public java.util.Vector getAllLayers()
	{
		return null;
	}
	public void setActiveLayer(java.lang.String a0, boolean a1)
	{
	}
}
