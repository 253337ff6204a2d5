package hec.model;

public class WkspExportOptions
{
	public void setExistingOk(boolean a0)
	{
	}
	public void setWkspDirectory(java.lang.String a0)
	{
	}
	public void setWkspName(java.lang.String a0)
	{
	}
}
