// Stand-in for the outside class hec.supplemental.SupplementalRmiWorkspace: the members the project calls.
package hec.supplemental;

public interface SupplementalRmiWorkspace extends hec.rmi.csinterface.RmiWorkspace
{
	default java.util.Vector getModels(java.lang.String a0)
	{
		return null;
	}
	default void setModels(java.util.Vector a0, java.lang.Object a1)
	{
	}
}
