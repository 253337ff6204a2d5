// Stand-in for the outside metadata library's DataSetException: the checked error of its value
// classes.
package mil.army.usace.hec.metadata;

public class DataSetException extends Exception
{
	public DataSetException(String message)
	{
		super(message);
	}
}
