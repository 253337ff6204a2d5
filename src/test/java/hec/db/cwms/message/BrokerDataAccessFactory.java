/*
 * Acts as both the factory and the only DAO it hands out: getDao returns this object when it is of
 * the requested type and null otherwise. All listeners share one JMS connection, created and
 * started on the first add. Each listener gets its own auto-acknowledging session, held in a map
 * so it can be closed on removal. closeSubscribers closes the connection and empties the map, so a
 * later add opens a new connection. Every method that touches the connection or the map is
 * synchronized.
 */
package hec.db.cwms.message;

import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.cwms.CwmsJmsDao;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

import usace.cwms.db.dao.util.connection.CwmsDbConnectionProvider;

/**
 * What the database layer hands in, for the test: a DataAccessFactory whose CwmsJmsDao listens on
 * the queues of an ActiveMQ broker (embedded in this JVM when the URL is vm://...).
 */
class BrokerDataAccessFactory implements DataAccessFactory, CwmsJmsDao
{
	private final ActiveMQConnectionFactory _jmsFactory;
	/**
	 * Keyed by listener, so removal needs only the listener; the queue name is used only in error
	 * messages.
	 */
	private final Map<MessageListener, Session> _sessions = new HashMap<>();
	/**
	 * Null until the first listener is added, and again after closeSubscribers.
	 */
	private javax.jms.Connection _connection;

	BrokerDataAccessFactory(String brokerUrl)
	{
		_jmsFactory = new ActiveMQConnectionFactory(brokerUrl);
	}

	@Override
	public <T> T getDao(Class<T> daoClass)
	{
		return daoClass.isInstance(this) ? daoClass.cast(this) : null;
	}

	@Override
	public Connection getPooledConnection()
	{
		// The broker needs no database connection.
		return null;
	}

	@Override
	public synchronized void addMessageListener(CwmsDbConnectionProvider connectionProvider,
			String queueName, MessageListener listener) throws DbIoException
	{
		try
		{
			if (_connection == null)
			{
				_connection = _jmsFactory.createConnection();
				// A JMS connection delivers no messages to consumers until it is started.
				_connection.start();
			}
			Session session = _connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createConsumer(session.createQueue(queueName)).setMessageListener(listener);
			_sessions.put(listener, session);
		}
		catch (JMSException e)
		{
			throw new DbIoException("Cannot listen to queue " + queueName, e);
		}
	}

	@Override
	public synchronized void removeMessageListener(String queueName, MessageListener listener)
			throws DbIoException
	{
		try
		{
			Session session = _sessions.remove(listener);
			if (session != null)
			{
				session.close();
			}
		}
		catch (JMSException e)
		{
			throw new DbIoException("Cannot stop listening to queue " + queueName, e);
		}
	}

	@Override
	public synchronized void closeSubscribers()
	{
		// Sessions are not closed one by one here, because closing their connection closes them
		// under JMS.
		_sessions.clear();
		try
		{
			if (_connection != null)
			{
				_connection.close();
			}
		}
		catch (JMSException e)
		{
			// closing anyway
		}
		// Reset even when close failed, so the next add builds a fresh connection.
		_connection = null;
	}
}
