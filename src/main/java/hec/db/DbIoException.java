package hec.db;

/**
 * Thrown when a read or write through a data access object fails.
 */
public class DbIoException extends Exception
{
	/**
	 * With no cause, the message alone tells what failed.
	 */
	public DbIoException(String message)
	{
		super(message);
	}

	public DbIoException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * Throwable takes the message from cause.toString() here.
	 */
	public DbIoException(Throwable cause)
	{
		super(cause);
	}
}
