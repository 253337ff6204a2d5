/*
 * Adapts a BaseDSSManager, whose calls can fail with RemoteException, to the DssManagerBridge
 * interface, which declares no such exceptions. Each method forwards its arguments unchanged. On a
 * caught exception it prints the stack trace and returns a fallback value instead of throwing.
 */
package hec.client;

import hec.csinterface.BaseDSSManager;
import hec.io.DSSIdentifier;
import hec.io.DssManagerBridge;
import hec.io.TimeSeriesContainer;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;

public class ClientDssManagerBridge implements DssManagerBridge {

	private final BaseDSSManager _dssManager;

	public ClientDssManagerBridge(final BaseDSSManager dssManager) {
		_dssManager = dssManager;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see hec.io.DssManagerBridge#recordType(java.lang.String, java.lang.String)
	 */
	@Override
	public int recordType(final String file, final String pathname) {
		// Stays 0 when the remote call fails.
		int retVal = 0;
		try {
			retVal = _dssManager.recordType(file, pathname);
		} catch (final RemoteException e) {
			e.printStackTrace();
		}
		return retVal;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see hec.io.DssManagerBridge#readTS(hec.io.DSSIdentifier, boolean)
	 */
	@Override
	public TimeSeriesContainer readTS(final DSSIdentifier dssId, final boolean readFlag) {
		// Stays null if the call throws RemoteException or FileNotFoundException, so callers must
		// check for null.
		TimeSeriesContainer tsContainer = null;
		try {
			tsContainer = _dssManager.readTS(dssId, readFlag);
		} catch (final RemoteException e) {
			e.printStackTrace();
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		return tsContainer;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see hec.io.DssManagerBridge#writeTS(hec.io.TimeSeriesContainer, int, int)
	 */
	@Override
	public int writeTS(final TimeSeriesContainer timeSeriesContainer, final int regularStoreMethod, final int irregularStoreMethod) {
		int retVal = 0;
		try {
			retVal = _dssManager.writeTS(timeSeriesContainer, regularStoreMethod, irregularStoreMethod);
		} catch (final RemoteException e) {
			e.printStackTrace();
			// A failed remote write reports -1, unlike recordType, which reports 0 on failure.
			retVal = -1;
		}
		return retVal;
	}

}
