package hec.db;

/**
 * Thrown when a data access object cannot get or keep its database connection.
 */
public class DbConnectionException extends Exception
{
	/**
	 * The cause is kept, so the failure underneath stays in the stack trace.
	 */
	public DbConnectionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
