package hec.model;

public class JobTask extends java.util.TimerTask
{
	public hec.model.SchedulableJob getJob()
	{
		return null;
	}
	public long getLastRunTime()
	{
		return 0;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public java.lang.Object getStatus()
	{
		return null;
	}
	public void run()
	{
	}
	public void setJobStatus(java.lang.String a0, java.lang.String a1)
	{
	}
	public void setParent(hec.client.ClientScheduler a0)
	{
	}
	public void setPaused(boolean a0)
	{
	}
}
