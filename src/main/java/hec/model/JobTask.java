package hec.model;

import hec.client.ClientScheduler;

/**
 * A scheduled job on the client's timer: runs the job when due (unless paused), and keeps the
 * last run time and the job's status; the scheduler's log gets each run.
 */
public class JobTask extends java.util.TimerTask
{
	protected SchedulableJob _job;
	private long _lastRunTime;
	private String _status = "Scheduled";
	private boolean _paused;
	/**
	 * Transient: the scheduler is not serialized with the task and must be set again with
	 * setParent.
	 */
	protected transient ClientScheduler _parent;

	public JobTask()
	{
	}
	public JobTask(SchedulableJob job)
	{
		_job = job;
	}
	public SchedulableJob getJob()
	{
		return _job;
	}
	public long getLastRunTime()
	{
		return _lastRunTime;
	}
	public String getName()
	{
		return _job == null ? null : _job.getName();
	}
	public Object getStatus()
	{
		return _status;
	}
	public void run()
	{
		// A paused task still fires on the timer; it records Paused, skips the job and leaves the
		// last run time unchanged.
		if (_paused)
		{
			setJobStatus("", "Paused");
			return;
		}
		// Taken before the job runs, so it marks the start of the last run.
		_lastRunTime = System.currentTimeMillis();
		setJobStatus("", "Running");
		// The job's result becomes the status; subclasses override runJob to return their own.
		String status = runJob();
		setJobStatus("", status);
	}
	/** Does the job's work; returns the status it ends with. */
	protected String runJob()
	{
		return "Done";
	}
	public void setJobStatus(String jobName, String status)
	{
		_status = status;
		// Each status change reaches the scheduler's log only while a parent is set.
		if (_parent != null)
		{
			_parent.logMessage("job " + getName() + ": " + status);
		}
	}
	public void setParent(ClientScheduler parent)
	{
		_parent = parent;
	}
	public void setPaused(boolean paused)
	{
		_paused = paused;
	}
	public String toString()
	{
		return getName() + " (" + _status + ")";
	}
}
