// Stand-in for the outside class hec.gfx2d.G2dPanelProp: the members the project calls.
package hec.gfx2d;

public class G2dPanelProp implements Cloneable
{
	public Object getClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
	public boolean hasToolbar;
	public java.lang.Object toolbarProp;
	public void readProperties(java.io.BufferedReader a0)
	{
	}
	public void writeProperties(java.io.BufferedWriter a0)
	{
	}
}
