// Stand-in for the outside metadata library's DataSetIllegalArgumentException: a value class was
// given values it cannot hold.
package mil.army.usace.hec.metadata;

public class DataSetIllegalArgumentException extends DataSetException
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
