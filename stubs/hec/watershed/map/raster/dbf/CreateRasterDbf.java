// Stand-in for the outside class hec.watershed.map.raster.dbf.CreateRasterDbf: the members the project calls.
package hec.watershed.map.raster.dbf;

public class CreateRasterDbf
{
	public CreateRasterDbf(java.lang.Object a0, boolean a1)
	{
	}
	public CreateRasterDbf()
	{
	}
	public void pack()
	{
	}
	public void setVisible(boolean a0)
	{
	}
}
