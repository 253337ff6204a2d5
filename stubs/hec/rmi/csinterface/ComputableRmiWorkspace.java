// Stand-in for the outside class hec.rmi.csinterface.ComputableRmiWorkspace: the members the project calls.
package hec.rmi.csinterface;

public interface ComputableRmiWorkspace extends hec.rmi.csinterface.RmiWorkspace
{
	default int computeAlternative(hec.model.ComputeInfo computeInfo) throws java.rmi.RemoteException, rma.lang.NestingException
	{
		return 0;
	}
}
