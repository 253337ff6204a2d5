package hec.model;

public class SimRunInfo
{
	public SimRunInfo(java.lang.String a0)
	{
	}
	public SimRunInfo()
	{
	}
	public int getIndex()
	{
		return 0;
	}
	public long getLastComputeTime()
	{
		return 0;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public void setIndex(java.lang.Object a0)
	{
	}
	public void setLastComputeTime(long a0)
	{
	}
}
