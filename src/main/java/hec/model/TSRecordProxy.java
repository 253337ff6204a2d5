package hec.model;

public class TSRecordProxy
{
	public TSRecordProxy(hec.model.TSLocation2 a0)
	{
	}
	public TSRecordProxy(hec.model.TSLocation a0)
	{
	}
	public TSRecordProxy()
	{
	}
	public void setIndex(int a0)
	{
	}
}
