package hec.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Handed in by the database layer: gives the data access objects it implements and the pooled
 * connections they work on.
 */
public interface DataAccessFactory
{
	<T> T getDao(Class<T> daoClass);

	/**
	 * Throws SQLException when no pooled connection can be had.
	 */
	Connection getPooledConnection() throws SQLException;
}
