package hec.model;

public class DataListLoader
{
	public static void setDataListContainer(hec.model.DataListContainer a0)
	{
	}
}
