/*
 * Callback that MessageReceiver calls with each decoded message.
 */
package hec.db.cwms.message;

import javax.jms.JMSException;

public interface GenericMessageListener<GenericMessage>
{
	public void onMessage(GenericMessage message) throws JMSException;
}
