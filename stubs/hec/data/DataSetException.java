// Stand-in for the outside data library's DataSetException: a type the DAO interfaces name; none of its members is called.
package hec.data;

public class DataSetException extends Exception
{
	public DataSetException(String message)
	{
		super(message);
	}
}
