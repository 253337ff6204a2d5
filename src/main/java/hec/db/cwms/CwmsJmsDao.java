/*
 * Adding a listener needs the connection provider it listens on; removing one needs only the queue
 * name and the listener.
 */
package hec.db.cwms;

import hec.db.DbIoException;

import javax.jms.MessageListener;

import usace.cwms.db.dao.util.connection.CwmsDbConnectionProvider;

/**
 * Subscribes listeners to the database's message queues.
 */
public interface CwmsJmsDao
{
	void addMessageListener(CwmsDbConnectionProvider connectionProvider, String queueName,
			MessageListener listener) throws DbIoException;

	void removeMessageListener(String queueName, MessageListener listener) throws DbIoException;

	void closeSubscribers();
}
