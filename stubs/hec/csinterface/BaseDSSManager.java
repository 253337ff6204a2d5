// Stand-in for the outside interface hec.csinterface.BaseDSSManager: the record-store calls a server hands in.
package hec.csinterface;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;

public interface BaseDSSManager
{
	int recordType(String file, String pathname) throws RemoteException;
	hec.io.TimeSeriesContainer readTS(hec.io.DSSIdentifier dssId, boolean readFlag) throws RemoteException, FileNotFoundException;
	int writeTS(hec.io.TimeSeriesContainer tsc, int regularStoreMethod, int irregularStoreMethod) throws RemoteException;
}
