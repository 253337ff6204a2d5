package hec.client;

public class WatershedSummaryFormat
{
	public java.lang.Object format(java.lang.String[] a0)
	{
		return null;
	}
}
