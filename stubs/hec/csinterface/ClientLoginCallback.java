// Stand-in for the outside remote interface hec.csinterface.ClientLoginCallback: the login callback of a client with a
// main window (alarms and data stream states).
package hec.csinterface;

import java.rmi.RemoteException;

public interface ClientLoginCallback extends LoginCallback
{
	void postAlarmMessage(java.lang.String msg, java.awt.Color foreground, java.awt.Color background)
		throws RemoteException;

	void postDataStreamStatus(java.lang.String dataStreamName, java.lang.String message, java.awt.Color color)
		throws RemoteException;
}
