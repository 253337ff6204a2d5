/*
 * Receives JMS MapMessages from named queues and turns each one into an instance of a registered
 * message class. For each incoming message, newMessage picks the first registered class whose
 * type, subtype and required keys match and for which the receiver-wide required key/value pairs
 * also hold; it builds the object through that class's public constructor taking a MapMessage. The
 * result is appended to a shared list drained by getMessages and is also handed to every
 * registered listener. Typical use is create, then optionally adding listeners or classes, then
 * subscribeToQueue; unsubscribeFromQueue and closeConnections release subscriptions through the
 * CwmsJmsDao.
 */
package hec.db.cwms.message;

import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.JmsDao;
import hec.db.cwms.CwmsJmsDao;
import hec.jms.GenericMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

import usace.cwms.db.dao.util.connection.CwmsDbConnectionProvider;

public final class MessageReceiver<M>
{
	private static final Logger LOGGER = Logger.getLogger(MessageReceiver.class.getName());
	/**
	 * Messages built but not yet drained by getMessages, in arrival order; every access is
	 * synchronized on this list.
	 */
	private final List<M> _messageTypes = new ArrayList<>();
	private final CwmsJmsDao _jmsDao;
	private final CwmsDbConnectionProvider _cwmsDbConnectionProvider;
	/**
	 * Listeners called for each built message; every access is synchronized on this set.
	 */
	private final Set<GenericMessageListener<M>> _messageListeners =
			new HashSet<GenericMessageListener<M>>();
	/**
	 * Match criteria for each registered message class, computed once when the class is added.
	 */
	private final Map<Class<M>, MessageClassProperties> _messageClasses =
			new HashMap<Class<M>, MessageClassProperties>();
	/**
	 * Maps each queue name to the JMS listener registered for it, so that exact listener can be
	 * removed later and a second subscription is skipped.
	 */
	private final Map<String, MessageListener> _queueMap =
			new HashMap<String, MessageListener>();
	/**
	 * Key/value pairs every message must carry whatever its class; a null value only requires the
	 * key to exist.
	 */
	private final Map<String,Object> _requiredMapValues =
			new HashMap<String, Object>();

	private MessageReceiver(CwmsJmsDao jmsDao, CwmsDbConnectionProvider cwmsDbConnectionProvider,
			List<Class<M>> messageClasses, Map<String, Object> requiredMapValues)
	{
		_jmsDao = jmsDao;
		_cwmsDbConnectionProvider = cwmsDbConnectionProvider;
		// The required values are copied into the receiver's own map, so later changes to the
		// caller's map have no effect.
		_requiredMapValues.putAll(requiredMapValues);
		parseClasses(messageClasses);
	}

	public static <M extends GenericMessage> MessageReceiver<M> create(
			DataAccessFactory dataAccessFactory, Class<M> clazz)
	{
		return create(dataAccessFactory, Collections.singletonList(clazz), Collections.emptyMap());
	}

	public static <M extends GenericMessage> MessageReceiver<M> create(
			DataAccessFactory dataAccessFactory, List<Class<M>> messageClasses)
	{
		return create(dataAccessFactory, messageClasses, Collections.emptyMap());
	}

	public static <M extends GenericMessage> MessageReceiver<M> create(
			DataAccessFactory dataAccessFactory, Class<M> clazz, Map<String, Object> requiredMapValues)
	{
		return create(dataAccessFactory, Collections.singletonList(clazz), requiredMapValues);
	}

	public static <M extends GenericMessage> MessageReceiver<M> create(
			DataAccessFactory dataAccessFactory, List<Class<M>> messageClasses,
			Map<String, Object> requiredMapValues)
	{
		// Class.forName with one argument initializes each class, running its static initializers
		// before any message arrives; a failure is logged at FINER and the class is still
		// registered.
		for (Class<M> clazz : messageClasses)
		{
			try
			{
				String className = clazz.getName();
				Class.forName(className);
			}
			catch (ClassNotFoundException e)
			{
				LOGGER.log(Level.FINER, "Error loading message type class for de-serializing"
						+ " AQ/JMS messages", e);
			}
		}

		CwmsJmsDao jmsDao = dataAccessFactory.getDao(CwmsJmsDao.class); // use the CwmsJmsDao
		// The factory's getPooledConnection serves as the connection provider through a method
		// reference.
		return new MessageReceiver<>(jmsDao, dataAccessFactory::getPooledConnection, messageClasses,
				requiredMapValues);
	}

	@Deprecated
	public static <M extends GenericMessage> MessageReceiver<M> create(JmsDao jmsDao, Class<M> clazz)
	{
		return create(jmsDao, Collections.singletonList(clazz), Collections.emptyMap());
	}

	@Deprecated
	public static <M extends GenericMessage> MessageReceiver<M> create(JmsDao jmsDao,
			List<Class<M>> messageClasses)
	{
		return create(jmsDao, messageClasses, Collections.emptyMap());
	}

	@Deprecated
	public static <M extends GenericMessage> MessageReceiver<M> create(JmsDao jmsDao, Class<M> clazz,
			Map<String, Object> requiredMapValues)
	{
		return create(jmsDao, Collections.singletonList(clazz), requiredMapValues);
	}

	@Deprecated
	public static <M extends GenericMessage> MessageReceiver<M> create(JmsDao jmsDao,
			List<Class<M>> messageClasses, Map<String, Object> requiredMapValues)
	{
		for(Class<M> clazz : messageClasses)
		{
			try
			{
				String className = clazz.getName();
				Class.forName(className);
			}
			catch (ClassNotFoundException e)
			{
				Logger.getLogger(MessageReceiver.class.getName()).log(Level.FINER,
						"Error loading message type class for de-serializing AQ/JMS messages", e);
			}
		}
		// The JmsDao itself acts as the connection provider, while its CwmsJmsDao handles the
		// queues.
		return new MessageReceiver<>(jmsDao.getCwmsJmsDao(), jmsDao, messageClasses,
				requiredMapValues);
	}

	public void setRequiredMapValues(Map<String, Object> requiredMapValues)
	{
		// Replaces every required value; the new set applies to messages received after the call.
		_requiredMapValues.clear();
		_requiredMapValues.putAll(requiredMapValues);
	}

	public Map<String, Object> getRequiredMapValues()
	{
		// Returns the live internal map, so edits made through it change which messages are
		// accepted.
		return _requiredMapValues;
	}

	private void parseClasses(List<Class<M>> messageClasses)
	{
		for(Class<M> messageClass : messageClasses)
		{
			_messageClasses.put(messageClass, createMessageClassProperties(messageClass));
		}
	}

	private MessageClassProperties createMessageClassProperties(Class<M> messageClass)
	{
		messageClass.getDeclaredMethods();
		String classType = GenericMessage.getClassType(messageClass);
		String classSubType = GenericMessage.getClassSubType(messageClass);
		Set<String> requiredMapKeys = GenericMessage.getRequiredMapKeys(messageClass);
		MessageClassProperties messageClassProperties =
				new MessageClassProperties(classType, classSubType, requiredMapKeys);
		return messageClassProperties;
	}

	/**
	 * Listeners sit in a HashSet, so adding the same listener twice keeps one registration, and
	 * the calling order is unspecified.
	 */
	public void addGenericMessageListener(GenericMessageListener<M> listener)
	{
		synchronized(_messageListeners)
		{
			_messageListeners.add(listener);
			_messageListeners.notify();
		}
	}

	public void removeGenericMessageListener(GenericMessageListener<M> listener)
	{
		synchronized(_messageListeners)
		{
			_messageListeners.remove(listener);
			_messageListeners.notify();
		}
	}

	public void subscribeToQueue(String queueName)
			throws DbIoException
	{
		// A queue that is already subscribed is ignored. The listener is recorded only after the
		// DAO accepts it, so a DbIoException leaves no entry and the call can be retried.
		if(_queueMap.containsKey(queueName))
		{
			return;
		}

		MessageListener messageListener = (final Message message) ->
		{
			if (message instanceof MapMessage)
			{
				onMapMessage((MapMessage)message);
			}
			else
			{
				// A delivered message that is not a MapMessage is rejected by throwing from inside
				// the JMS listener.
				throw new UnsupportedOperationException("Only MapMessages are supported");
			}
		};

		_jmsDao.addMessageListener(_cwmsDbConnectionProvider, queueName, messageListener);
		_queueMap.put(queueName, messageListener);
	}

	public void unsubscribeFromQueue(String queueName)
			throws DbIoException
	{
		MessageListener messageListener = _queueMap.get(queueName);
		// An unknown queue name is a no-op; the map entry is dropped only after the DAO removal
		// succeeds.
		if(messageListener == null)
		{
			return;
		}
		_jmsDao.removeMessageListener(queueName, messageListener);
		_queueMap.remove(queueName);
	}

	public void closeConnections()
	{
		_jmsDao.closeSubscribers();
	}

	private M newMessage(MapMessage message)
			throws JMSException, SecurityException, NoSuchMethodException, IllegalArgumentException,
			InstantiationException, IllegalAccessException, InvocationTargetException
	{
		M encapsulatedMessage = null;
		// Classes are tried in HashMap key order, which is unspecified, and the first one passing
		// all four checks wins, so at most one object is built; null means no class matched. A
		// class with no public MapMessage constructor causes NoSuchMethodException.
		for(Class<M> clazz : _messageClasses.keySet())
		{
			if(verifyClassType(clazz, message) && verifyClassSubType(clazz, message)
					&& verifyRequiredKeys(clazz, message) && verifyRequiredValues(message))
			{
				Class[] parameterTypes = new Class[] { MapMessage.class };
				Constructor<M> constructor = clazz.getConstructor(parameterTypes);
				encapsulatedMessage = constructor.newInstance(message);
				break;
			}
		}
		return encapsulatedMessage;
	}

	/**
	 * Entries with a null key are skipped. Example: the required pair {"office": "X"} rejects a
	 * message that lacks office or carries another value; since equals is used, an Integer 5 does
	 * not match a Long 5.
	 */
	private boolean verifyRequiredValues(MapMessage message) throws JMSException
	{
		if(_requiredMapValues.isEmpty())
		{
			return true;
		}

		Set<Entry<String, Object>> entrySet = _requiredMapValues.entrySet();
		Iterator<Entry<String, Object>> iterator = entrySet.iterator();
		while(iterator.hasNext())
		{
			Entry<String, Object> entry = iterator.next();

			String key = entry.getKey();
			if(key == null)
			{
				continue;
			}
			if(!message.itemExists(key))
			{
				return false;
			}

			Object value = entry.getValue();
			if(value == null)
			{
				continue;
			}
			Object messageObject = message.getObject(key);
			// Every non-null value must equal the message's value, or the message is rejected.
			if(!value.equals(messageObject))
			{
				return false;
			}
		}
		return true;
	}

	private boolean verifyRequiredKeys(Class<M> classType, MapMessage message)
			throws JMSException
	{
		MessageClassProperties messageClassProperties = _messageClasses.get(classType);
		Set<String> requiredMapKeys = messageClassProperties.getRequiredMapKeys();
		// Each required key only has to exist as an item; its value is not checked here.
		if(requiredMapKeys == null || requiredMapKeys.isEmpty())
		{
			return true;
		}

		Iterator<String> iterator = requiredMapKeys.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			if(message.itemExists(key) == false)
			{
				return false;
			}
		}
		return true;
	}

	private boolean verifyClassSubType(Class<M> classType, MapMessage message)
			throws JMSException
	{
		MessageClassProperties messageClassProperties = _messageClasses.get(classType);
		String classSubType = messageClassProperties.getClassSubType();
		if(classSubType == null)
		{
			return true;
		}
		// A message without a "subtype" item yields null here and fails whenever the class
		// declares a subtype.
		String messageSubType = message.getString("subtype");
		return classSubType.equals(messageSubType);
	}

	private boolean verifyClassType(Class<M> clazz, MapMessage message)
			throws JMSException
	{
		MessageClassProperties classProperties = _messageClasses.get(clazz);
		String classType = classProperties.getClassType();
		if(classType == null)
		{
			return true;
		}
		// Same rule as for the subtype, applied to the "type" item.
		String messageType = message.getString("type");

		return classType.equals(messageType);
	}

	protected void onMapMessage(final MapMessage message)
	{
		try
		{
			M encapsulatedMessage = newMessage(message);
			// A message no class matches is dropped without being queued or passed to listeners.
			if(encapsulatedMessage == null)
			{
				return;
			}

			synchronized(_messageTypes)
			{
				// The dump lists the standard fields first in fixed order, then every other item
				// sorted by name, then the body split into indented lines; time fields also show
				// their millisecond value formatted in the default time zone.
				if(LOGGER.isLoggable(Level.FINER))
				{
					List<String> standardNames = Arrays.asList("millis", "type", "subtype",
							"reported", "start_time", "end_time", "last_processed");
					List<String> timeNames = Arrays.asList("millis", "start_time", "end_time",
							"last_processed", "reported");
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					StringBuilder sb = new StringBuilder();
					sb.append("New message being added to list:\n");
					@SuppressWarnings("unchecked")
					Enumeration<String> mapNames = message.getMapNames();
					SortedSet<String> sortedMapNames = new TreeSet<String>();
					while(mapNames.hasMoreElements())
					{
						sortedMapNames.add(mapNames.nextElement());
					}
					for(String key : standardNames)
					{
						if(message.itemExists(key))
						{
							sb.append("\t").append(key).append(" = ").append(message.getObject(key)
									.toString());
							if(timeNames.contains(key))
							{
								cal.setTimeInMillis(message.getLong(key));
								sb.append(" (").append(fmt.format(cal.getTime())).append(")");
							}
							sb.append("\n");
						}
					}
					for(String key : sortedMapNames)
					{
						if(!standardNames.contains(key) && !key.equals("body"))
						{
							sb.append("\t").append(key).append(" = ").append(message.getObject(key)
									.toString());
							if(timeNames.contains(key))
							{
								cal.setTimeInMillis(message.getLong(key));
								sb.append(" (").append(fmt.format(cal.getTime())).append(")");
							}
							sb.append("\n");
						}
					}
					if(message.itemExists("body"))
					{
						sb.append("\t").append("body:\n");
						for(String line : message.getString("body").trim().split("\n"))
						{
							sb.append("\t\t").append(line).append("\n");
						}
					}
					final String msg = sb.toString();
					LOGGER.log(Level.FINEST, msg);
				}
				// Queued before the listeners run, so a poller calling getMessages may see the
				// message before every listener has finished.
				_messageTypes.add(encapsulatedMessage);
				_messageTypes.notify();
			}

			synchronized(_messageListeners)
			{
				// Listeners run on the delivering thread while this set's lock is held, so add and
				// remove calls from other threads wait until dispatch ends; each listener's
				// exceptions are caught separately so one failing listener does not stop the rest.
				Iterator<GenericMessageListener<M>> iterator = _messageListeners.iterator();
				while(iterator.hasNext())
				{
					GenericMessageListener<M> listener = iterator.next();
					try
					{
						listener.onMessage(encapsulatedMessage);
					}
					catch(JMSException e)
					{
						LOGGER.log(Level.FINEST, "Error parsing message.", e);
					}
					catch(SecurityException | IllegalArgumentException | ClassCastException e)
					{
						LOGGER.log(Level.FINEST, "Error encapsulating message.", e);
					}
					catch(RuntimeException e)
					{
						LOGGER.log(Level.FINEST, "Error in message listener.", e);
					}
				}
				_messageListeners.notify();
			}
		}
		catch(JMSException e)
		{
			// JMS read and construction failures are logged at FINEST and the message is discarded
			// instead of being passed up to the JMS listener.
			LOGGER.log(Level.FINEST, "Error parsing message.", e);
		}
		catch(SecurityException | IllegalArgumentException | ClassCastException
				| NoSuchMethodException | InstantiationException | IllegalAccessException
				| InvocationTargetException e)
		{
			LOGGER.log(Level.FINEST, "Error encapsulating message.", e);
		}
	}

	public void addMessageClass(Class<M> messageClass)
	{
		// A class that is already registered is ignored; a new class takes part in matching from
		// the next message on.
		if(_messageClasses.containsKey(messageClass))
		{
			return;
		}
		_messageClasses.put(messageClass, createMessageClassProperties(messageClass));
	}

	public List<M> getMessages()
	{
		List<M> dequeuedMessageList;

		// Drains the queue in one locked step: the returned list is new, holds all pending
		// messages in arrival order, and is empty when none are pending.
		synchronized(_messageTypes)
		{
			if(_messageTypes.isEmpty() == false)
			{
				dequeuedMessageList = new ArrayList<M>(_messageTypes.size());
				dequeuedMessageList.addAll(_messageTypes);
				_messageTypes.clear();
				if(LOGGER.isLoggable(Level.FINEST))
				{
					StringBuilder sb = new StringBuilder();
					sb.append("Dequeue message list: ");
					sb.append(dequeuedMessageList);
					sb.append("\nRemaining message list: ");
					sb.append(_messageTypes);
					final String msg = sb.toString();
					LOGGER.log(Level.FINEST, msg);
				}
			}
			else
			{
				dequeuedMessageList = new ArrayList<M>(0);
			}
			_messageTypes.notify();
		}

		return dequeuedMessageList;
	}
}
