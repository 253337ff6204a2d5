// Stand-in for the outside class hec.map.raster.CreateRaster: the members the project calls.
package hec.map.raster;

public class CreateRaster
{
	public CreateRaster(java.lang.Object a0, boolean a1)
	{
	}
	public CreateRaster()
	{
	}
	public void setVisible(boolean a0)
	{
	}
}
