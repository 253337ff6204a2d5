package hec.model;

public class AltItem implements java.lang.Cloneable
{
	public AltItem(hec.model.AltItem a0)
	{
	}
	public AltItem()
	{
	}
	public java.lang.Object clone()
	{
		return null;
	}
	public int getAltIndex()
	{
		return 0;
	}
	public java.lang.String getAltName()
	{
		return null;
	}
	public int getInputPosition()
	{
		return 0;
	}
	public int getModelPosition()
	{
		return 0;
	}
	public java.lang.String getProgram()
	{
		return null;
	}
	public void setAltIndex(java.lang.Object a0)
	{
	}
	public void setModelPosition(int a0)
	{
	}
}
