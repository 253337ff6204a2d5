/*
 * Exercises MessageReceiver against an ActiveMQ broker running inside this JVM. Queued map
 * messages become typed GenericMessage subclasses, which are handed to listeners, kept for
 * polling, and filtered by the class's CLASS_TYPE, CLASS_SUBTYPE and REQUIRED_MAP_KEYS and by any
 * required map values. Both message classes declare these as public static fields and take the
 * MapMessage in a public constructor. The first test sends through the broker and captures the
 * receiver's log. The second feeds ActiveMQMapMessage objects straight to onMapMessage without
 * subscribing to any queue.
 */
package hec.db.cwms.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.jms.GenericMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQMapMessage;
import org.junit.jupiter.api.Test;

class MessageReceiverTest
{
	/**
	 * The sender and the receiver's factory both use this URL, so they reach the same broker;
	 * persistence and JMX are turned off.
	 */
	private static final String BROKER = "vm://i20test?broker.persistent=false&broker.useJmx=false";

	/** A message the database sends when a time series was stored. */
	public static class TsStored extends GenericMessage
	{
		public static final String CLASS_TYPE = "TSDataStored";
		/**
		 * A stored message that lacks millis is dropped, which is why B below never arrives.
		 */
		public static final String[] REQUIRED_MAP_KEYS = {"ts_id", "millis"};
		final String _tsId;

		public TsStored(MapMessage message) throws JMSException
		{
			_tsId = message.getString("ts_id");
		}
	}

	/** A message with a type, a subtype and a required key. */
	public static class LockRevoked extends GenericMessage
	{
		public static final String CLASS_TYPE = "ProjectLock";
		public static final String CLASS_SUBTYPE = "Revoked";
		public static final String[] REQUIRED_MAP_KEYS = {"project"};

		/**
		 * Reads nothing, since the tests only count LockRevoked messages.
		 */
		public LockRevoked(MapMessage message)
		{
		}
	}

	@Test
	void deliversTypedMessagesByPollingAndListenerUntilClosed() throws Exception
	{
		Logger receiverLogger = Logger.getLogger(MessageReceiver.class.getName());
		StringBuilder dump = new StringBuilder();
		Handler handler = new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				dump.append(record.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		};
		// FINEST lets the receiver's detailed log reach the handler, whose text is then checked
		// for the millis entry.
		receiverLogger.setLevel(Level.FINEST);
		receiverLogger.addHandler(handler);
		Connection sender = new ActiveMQConnectionFactory(BROKER).createConnection();
		try
		{
			sender.start();
			Session session = sender.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(session.createQueue("TS_STORED"));

			MessageReceiver<TsStored> receiver =
					MessageReceiver.create(new BrokerDataAccessFactory(BROKER), TsStored.class);
			// Subscribing twice to one queue and unsubscribing from a queue never subscribed must
			// cause neither errors nor duplicate deliveries: only two messages are heard, and none
			// remain at the end.
			receiver.subscribeToQueue("TS_STORED");
			receiver.subscribeToQueue("TS_STORED");
			receiver.unsubscribeFromQueue("NO_SUCH_QUEUE");
			BlockingQueue<TsStored> heard = new LinkedBlockingQueue<>();
			receiver.addGenericMessageListener(heard::add);

			// B has no millis key, so only A and C pass the required-key check.
			producer.send(storedMessage(session, "A.Flow.Inst.1Hour.0.raw", true));
			producer.send(storedMessage(session, "B.Stage.Inst.1Hour.0.raw", false));
			producer.send(storedMessage(session, "C.Flow.Inst.1Hour.0.raw", true));

			assertEquals("A.Flow.Inst.1Hour.0.raw", heard.poll(10, TimeUnit.SECONDS)._tsId);
			assertEquals("C.Flow.Inst.1Hour.0.raw", heard.poll(10, TimeUnit.SECONDS)._tsId);
			// Listener delivery and polling both see each message. getMessages returns the two
			// kept so far, oldest first, and empties the store.
			List<TsStored> polled = receiver.getMessages();
			assertEquals(2, polled.size());
			assertEquals("A.Flow.Inst.1Hour.0.raw", polled.get(0)._tsId);
			assertTrue(receiver.getMessages().isEmpty());
			// The logged message lists the millis entry as key = value.
			assertTrue(dump.toString().contains("\tmillis = 1700000000000 ("), dump.toString());

			// After closeConnections the receiver no longer consumes from the queue. D therefore
			// stays queued, and a new consumer on the sender's session receives it.
			receiver.closeConnections();
			producer.send(storedMessage(session, "D.Flow.Inst.1Hour.0.raw", true));
			MessageConsumer other = session.createConsumer(session.createQueue("TS_STORED"));
			MapMessage left = (MapMessage) other.receive(10000);
			assertNotNull(left);
			assertEquals("D.Flow.Inst.1Hour.0.raw", left.getString("ts_id"));
			assertTrue(heard.isEmpty());
		}
		finally
		{
			sender.close();
			receiverLogger.removeHandler(handler);
			receiverLogger.setLevel(null);
		}
	}

	private static MapMessage storedMessage(Session session, String tsId, boolean withMillis)
			throws JMSException
	{
		MapMessage message = session.createMapMessage();
		message.setString("type", "TSDataStored");
		message.setString("ts_id", tsId);
		if (withMillis)
		{
			message.setLong("millis", 1700000000000L);
		}
		return message;
	}

	@Test
	void filtersOnTypeSubtypeRequiredKeysAndRequiredValues() throws Exception
	{
		// Required map values start as office=SWT.
		MessageReceiver<LockRevoked> receiver = MessageReceiver.create(
				new BrokerDataAccessFactory(BROKER), LockRevoked.class, Map.of("office", "SWT"));

		// Only the first message has the right type and subtype, the required project key and
		// office SWT. Each later message breaks exactly one of these: type, subtype, missing
		// subtype, missing project, wrong office, missing office.
		assertEquals(1, deliver(receiver, "ProjectLock", "Revoked", "KEYS", "SWT"));
		assertEquals(0, deliver(receiver, "ProjectStatus", "Revoked", "KEYS", "SWT"));
		assertEquals(0, deliver(receiver, "ProjectLock", "Granted", "KEYS", "SWT"));
		assertEquals(0, deliver(receiver, "ProjectLock", null, "KEYS", "SWT"));
		assertEquals(0, deliver(receiver, "ProjectLock", "Revoked", null, "SWT"));
		assertEquals(0, deliver(receiver, "ProjectLock", "Revoked", "KEYS", "NWD"));
		assertEquals(0, deliver(receiver, "ProjectLock", "Revoked", "KEYS", null));
		// every required value must match; a key required without a value asks for the key alone
		receiver.setRequiredMapValues(Map.of("office", "SWT", "project", "OTHER"));
		// project=OTHER does not match KEYS, so the message is refused even though office matches.
		assertEquals(0, deliver(receiver, "ProjectLock", "Revoked", "KEYS", "SWT"));
		// Collections.singletonMap is used because Map.of rejects null values.
		receiver.setRequiredMapValues(java.util.Collections.singletonMap("office", null));
		assertEquals(1, deliver(receiver, "ProjectLock", "Revoked", "KEYS", "NWD"));

		// With no required values, the office key is no longer needed.
		receiver.setRequiredMapValues(Map.of());
		assertEquals(1, deliver(receiver, "ProjectLock", "Revoked", "KEYS", null));
	}

	private static int deliver(MessageReceiver<LockRevoked> receiver, String type, String subtype,
			String project, String office) throws JMSException
	{
		ActiveMQMapMessage message = new ActiveMQMapMessage();
		message.setString("type", type);
		String[][] optional = {{"subtype", subtype}, {"project", project}, {"office", office}};
		for (String[] entry : optional)
		{
			if (entry[1] != null)
			{
				message.setString(entry[0], entry[1]);
			}
		}
		// Calls the receiver directly and returns the count that getMessages drains, so each call
		// sees only its own message.
		receiver.onMapMessage(message);
		return receiver.getMessages().size();
	}
}
