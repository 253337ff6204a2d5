package hec.db;

import hec.db.cwms.CwmsJmsDao;

import usace.cwms.db.dao.util.connection.CwmsDbConnectionProvider;

/**
 * Older access to the database's message queues: the queue access object and the connections
 * it listens on.
 */
public interface JmsDao extends CwmsDbConnectionProvider
{
	/**
	 * The same object also provides the connections the queue access object listens on.
	 */
	CwmsJmsDao getCwmsJmsDao();
}
