// Stand-in for the outside data library's error for an argument a data set cannot take (hec.data.DataSetIllegalArgumentException).
package hec.data;

public class DataSetIllegalArgumentException extends Exception
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
