// Stand-in for the outside interface hec.csinterface.RMIComputeCanceledCallback: told when the user cancels a compute.
package hec.csinterface;

public interface RMIComputeCanceledCallback extends java.rmi.Remote
{
	void setComputeCanceled(boolean canceled) throws java.rmi.RemoteException;
}
