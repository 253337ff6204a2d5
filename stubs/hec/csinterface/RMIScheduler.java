// Stand-in for the outside class hec.csinterface.RMIScheduler: the members the project calls.
package hec.csinterface;

public class RMIScheduler
{
	public boolean deleteJob(java.lang.String jobName) throws java.rmi.RemoteException
	{
		return false;
	}
	public hec.model.SchedulableJob getJob(java.lang.String jobName) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector jobsStatus() throws java.rmi.RemoteException
	{
		return null;
	}
	public boolean scheduleJob(hec.model.SchedulableJob job) throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean setJobPaused(java.lang.String jobName, boolean paused) throws java.rmi.RemoteException
	{
		return false;
	}
}
