// Stand-in for the outside class hec.supplemental.SupplementalRmiWorkspace: the workspace of the supplemental
// programs: it keeps the model order of each application and computes the programs' alternatives.
package hec.supplemental;

import java.rmi.RemoteException;
import java.util.Vector;

public interface SupplementalRmiWorkspace extends hec.rmi.csinterface.ComputableRmiWorkspace
{
	/** The models (ProgramOrderItems) the application's simulations run, in their order. */
	Vector getModels(String appType) throws RemoteException;

	void setModels(Vector models, Object user) throws RemoteException;

	/** The model order of the application the workspace was made for. */
	Vector getOrderedModels() throws RemoteException;

	Vector getOrderedModels(String appType) throws RemoteException;
}
