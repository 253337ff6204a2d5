// Stand-in for the outside database library's connection provider: gives a database connection.
package usace.cwms.db.dao.util.connection;

import java.sql.Connection;
import java.sql.SQLException;

@FunctionalInterface
public interface CwmsDbConnectionProvider
{
	Connection getPooledConnection() throws SQLException;
}
