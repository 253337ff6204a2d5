package hec.script;

public class ScriptGroup implements java.lang.Comparable
{
	public ScriptGroup(java.lang.String a0, java.lang.String a1)
	{
	}
	public ScriptGroup()
	{
	}
	public int compareTo(java.lang.Object a0)
	{
		return 0;
	}
	public java.lang.String getName()
	{
		return null;
	}
}
