// Stand-in for the outside class hec.lang.DSSPathString: the members the project calls.
package hec.lang;

public class DSSPathString
{
	public DSSPathString(java.lang.String a0)
	{
	}
	public DSSPathString()
	{
	}
	public java.lang.String getAPart()
	{
		return null;
	}
	public java.lang.String getBPart()
	{
		return null;
	}
	public java.lang.String getCPart()
	{
		return null;
	}
	public java.lang.String getDPart()
	{
		return null;
	}
	public java.lang.String getEPart()
	{
		return null;
	}
	public java.lang.String getFPart()
	{
		return null;
	}
	public java.lang.String getPathname()
	{
		return null;
	}
	public static int parsePathname(java.lang.String a0, int[] a1)
	{
		return 0;
	}
	public void setAPart(java.lang.String a0)
	{
	}
	public void setBPart(java.lang.String a0)
	{
	}
	public void setCPart(java.lang.String a0)
	{
	}
	public void setDPart(java.lang.String a0)
	{
	}
	public void setEPart(java.lang.String a0)
	{
	}
	public void setFPart(java.lang.String a0)
	{
	}
}
