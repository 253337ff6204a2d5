// Stand-in for the outside class hec.tcu.TcuInfo: the members the project calls.
package hec.tcu;

public class TcuInfo
{
	public static hec.tcu.TcuInfo getTcuInfo(int a0)
	{
		return null;
	}
	public void setAppName(java.lang.String a0)
	{
	}
}
