package hec.script;

public class Script
{
	public java.lang.String getScript()
	{
		return null;
	}
	public java.lang.Object length()
	{
		return null;
	}
	public void setArgs(java.util.Vector a0)
	{
	}
	public void setScript(java.lang.String a0)
	{
	}
}
