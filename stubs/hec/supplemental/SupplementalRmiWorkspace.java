// Stand-in for the outside remote interface hec.supplemental.SupplementalRmiWorkspace: the child workspace that keeps the program order of a simulation's models.
package hec.supplemental;

public interface SupplementalRmiWorkspace extends hec.rmi.csinterface.RmiWorkspace
{
	java.util.Vector getModels(java.lang.String appType) throws java.rmi.RemoteException;

	void setModels(java.util.Vector models, java.lang.Object userId) throws java.rmi.RemoteException;
}
