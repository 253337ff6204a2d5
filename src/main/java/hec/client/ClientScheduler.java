/*
 * Schedules script jobs on a local daemon timer or hands them to a server-side scheduler, and
 * keeps the local jobs in a per-user entries file so they survive restarts. The constructor opens
 * the log first, registers a shutdown hook that saves jobs, connects to the remote scheduler, then
 * reloads and reschedules saved tasks through readJobs. Each add or delete rewrites the whole task
 * list through writeJobs. Lookups by name (delete, pause, get) search the local task list under
 * its lock first and ask the remote scheduler only when no local task matches.
 */
package hec.client;

import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.LogPrintStream;
import hec.lang.UserId;
import hec.model.JobTask;
import hec.model.SchedulableJob;
import hec.model.Scheduler;
import hec.rmi.csinterface.RmiApp;
import hec.script.ClientScriptJobTask;
import hec.script.ScriptJob;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;

import rma.util.RMAIO;

public class ClientScheduler implements Scheduler
{
	/**
	 * Remote scheduler obtained from the application server; stays null if that lookup fails, and
	 * every remote branch checks for null before use.
	 */
	protected RMIScheduler _rmiScheduler;

	private String _name = "Scheduler";

	private String _logdir = null;

	private Vector _listenerList = new Vector();

	private LogPrintStream _logFileStream;

	private PrintStream _log;

	/**
	 * A single Date reused by logMessage so that logging does not allocate a new one for each
	 * line.
	 */
	private java.util.Date _date = new java.util.Date();

	/**
	 * timer for the jobs ...
	 */
	private Timer _timer = new Timer(true);

	/**
	 * list of current jobs
	 */
	private Vector _currentTasks = new Vector();

	/**
	 * Handle to the entries file; stays null when CWMS_HOME is unset or loading fails, which makes
	 * readJobs and writeJobs return without doing anything.
	 */
	private Identifier _stateId = null;

	private boolean _isModified = false;

	/**
	 * Local zone's raw UTC offset in whole hours, truncated toward zero, so +5:30 gives 5;
	 * daylight saving is not included.
	 */
	private int _tzOffset;

	public ClientScheduler()
	{

		// Opened before any other step so the messages below reach the log file and not only
		// standard output.
		openLog();
		logMessage(_name + " started");

		//to save jobs when exiting client
		if(RMAIO.getJavaVersion() >= 2)
		{
			try
			{
				Runtime.getRuntime().addShutdownHook(new Thread() 
					{
					public void run() 
					{   
						// Saves the task list on JVM shutdown; it runs only if _stateId was set by
						// the time the hook fires.
						writeJobs(_stateId);
					}
				});
			}
			catch (IllegalStateException ise)
			{
			}
		}

		//get a RmiScheduler from the server.
		try
		{
			RmiApp rmiApp = ClientApp.app().getAppServer();
			_rmiScheduler = rmiApp.getScheduler();
			if(_rmiScheduler == null)
				logMessage("init: failed to get RMIScheduler from RmiApp");
		}
		catch(RemoteException re)
		{
			logMessage("init: Error getting RmiScheduler " + re);
		}
		
		_tzOffset = TimeZone.getDefault().getRawOffset()/3600000;
		logMessage("init: system TimeZone offset is " + _tzOffset + " hours");

		//fill _currentTasks with previously saved job objects
		try
		{
			RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
			RmiApp rmiApp = ClientApp.app().getAppServer();
			String cwmsHome = rmiApp.getServerProperty("CWMS_HOME");
			if(cwmsHome == null )
			{
				// With no CWMS_HOME the constructor ends here, leaving _stateId null, so no jobs
				// are loaded or saved for this session.
				return;
			}
			String path = cwmsHome; 
			String userId = ClientApp.app().getUser();
			userId = RMAIO.userNameFromUserId(userId);
			String dir = System.getProperty("schedulerEntries.directory", "dated/scheduler/");
			// For user "user1" and the default directory this gives
			// CWMS_HOME/dated/scheduler/user1Scheduler.entries.
			path += "/" + dir + userId + _name + ".entries";
			Identifier id = new Identifier(path);
			_stateId = fm.openFile(UserId.getUserId(), id);
			// openFile returning null is taken to mean no saved file exists yet, so an empty one
			// is created and nothing is read.
			if(_stateId == null)
				_stateId = fm.newFile(UserId.getUserId(), id);
			else
				readJobs(_stateId);
		}
		catch(Exception ex)
		{
			logMessage("init: error loading saved jobs " + ex);
		}
	}
	
	protected boolean scheduleTask(JobTask task, long startMillis, int tzOffset)
	{
		
		boolean added = false;
		if(task == null || task.getJob() == null) 
			return added;
		
		SchedulableJob job = task.getJob();
		if(job == null) 
			return added;
		
		added = true;
		// Shifts the start by the difference between the job's zone and the local zone in whole
		// hours; a job at offset -5 run on a client at -8 gives tzDiff 3, moving the start 3 hours
		// later.
		int tzDiff = tzOffset - _tzOffset;
		logMessage("scheduleTask: " + task.getName() + " tzoffset=" + tzOffset);
		startMillis += tzDiff *3600000;
		
		TimeZone tz = new SimpleTimeZone(tzDiff *3600000, "foo");
		GregorianCalendar cal = new GregorianCalendar(tz);
		Date startDate = new Date(startMillis);
		cal.setTime(startDate);
		cal.setTimeZone(tz);
		startDate = cal.getTime();
		
		// Sets this scheduler as the task's parent before handing it to the timer.
		task.setParent(this);
		if(job.isRecurring())
		{
			// A java.util.TimerTask can be scheduled only once, and Timer throws
			// IllegalStateException if the same task is scheduled again or was cancelled.
			_timer.scheduleAtFixedRate(task, startDate, job.getPeriod());
			logMessage("scheduleTask: scheduled recurring job " + task.getName() + 
				" for " + startDate + " interval " + job.getIntervalString() + "(" + job.getPeriod() + 
				" ms) tz diff=" + tzDiff);
		}
		else 
		{
			_timer.schedule(task, startDate);
			logMessage("scheduleTask: scheduled job " + task.getName() + " for " + startDate + 
				" tz diff=" + tzDiff);
		}
		return added;
	}
	
	protected boolean scheduleTask(JobTask task)
	{
		boolean added = false;
		if(task == null || task.getJob() == null) 
			return added;
		
		SchedulableJob job = task.getJob();
		if(job == null) 
			return added;
		logMessage("scheduleTask: job=" + task.getName() + " jobTime=" + job.getStartDate());
		// Uses the job's own start date and zone offset; readJobs calls the three-argument form
		// instead when it needs a recomputed start.
		return scheduleTask(task, job.getStartDate().getTime(), task.getJob().getTimezoneOffset());
	}
	
	public boolean scheduleJob(SchedulableJob job, boolean remote)
	{ 
		boolean added = false;
		if(job == null)
		{
			logMessage("scheduleJob: recieved null job");
			return added;
		}
		if(!job.isValid())
		{
			logMessage("scheduleJob: WARNING recieved invalid job" + job);
			return added;
		}
		
		// Remote jobs are passed straight to the server and are neither added to _currentTasks nor
		// written to the entries file.
		if(remote == true)
		{
			//send to the RmiScheduler on the server
			try
			{
				if(_rmiScheduler != null)
				{
					return _rmiScheduler.scheduleJob(job);
				}
				else
				{
					logMessage("scheduleTask: null RMIScheduler");
					return false;
				}
			}
			catch(RemoteException re)
			{
				logMessage("scheduleTask: Error scheduling remote job " + job.getName() + " error " + re);
				return false;
			}
		}
		JobTask task = null;
		// Only ScriptJob can run locally; any other type is logged and leaves added false, so
		// nothing is stored.
		if(job instanceof ScriptJob)
		{
			task = new ClientScriptJobTask((ScriptJob)job);
			added = scheduleTask(task);
		}
		else
		{
			logMessage("scheduleJob: received job of unsupported type " + job.getClass());
		}
		if(added)
		{
			synchronized(_currentTasks)
			{
				_currentTasks.addElement(task);
			}
			// Rewrites the entire entries file after each successful local add.
			writeJobs(_stateId);
		}
		return added;
	}

	public boolean deleteJob(String jobName)
	{
		boolean deleted = false;
		if(jobName == null || jobName.length() < 1)
		{
			logMessage("deleteJob: recieved null or empty jobname to delete");
			return deleted;
		}

		synchronized(_currentTasks)
		{
			JobTask jobTask = null;
			int size = _currentTasks.size();
			for(int i = 0; i < size; i++)
			{
				jobTask = (JobTask)_currentTasks.elementAt(i);
				if(jobTask.getName().equals(jobName))
				{
					// Cancelling before removal stops the timer from firing the task again; the
					// loop breaks at the first name match, so only one task is removed per call.
					jobTask.cancel();
					_currentTasks.remove(jobTask);
					logMessage("deleteJob: removed job " + jobName);
					deleted = true;
					break;
				}
			}
			if(deleted)
			{
				writeJobs(_stateId);
			}
		}
		// The server is asked only when no local task has this name; a missing remote scheduler
		// returns false, while a RemoteException is logged and also gives false.
		if(!deleted)
		{
			try
			{
				if(_rmiScheduler != null)
				{
					deleted = _rmiScheduler.deleteJob(jobName);
				}
				else
				{
					logMessage("deleteJob: null RMIScheduler");
					return false;
				}
			}
			catch(RemoteException re)
			{
				logMessage("deleteJob: error trying to delete job " + jobName + " with RMIScheduler " + re);
			}
		}
		return deleted;
	}

	public java.util.Vector jobsStatus()
	{
		// Shallow copy of the local list; the server's entries are appended after the local ones.
		Vector v = (Vector)_currentTasks.clone();
		try
		{
			if(_rmiScheduler != null)
			{
				v.addAll(_rmiScheduler.jobsStatus());
			}
			else
			{
				logMessage("jobsStatus: null RMIScheduler");
			}
		}
		catch(RemoteException re)
		{
			logMessage("jobsStatus: error getting jobsStatus from RmiScheduler " + re);
		}
		return v;
	}

	public boolean setJobPaused(String jobName, boolean paused) throws java.rmi.RemoteException
	{
		boolean set = false;
		SchedulableJob job = null;
		if(jobName == null || jobName.length() < 1)
		{
			logMessage("pauseJob: recieved null or empty jobname");
			return set;
		}

		synchronized(_currentTasks)
		{
			JobTask jobTask = null;
			int size = _currentTasks.size();
			for(int i = 0; i < size; i++)
			{
				jobTask = (JobTask)_currentTasks.elementAt(i);
				if(jobTask.getName().equals(jobName))
				{
					jobTask.setPaused(paused);
					set = true;
					break;
				}
			}
		}
		// A local match is returned at once without contacting the server; remote RMI errors are
		// printed to standard output rather than the log.
		if(set)
			return set;
		try
		{
			if(_rmiScheduler != null)
			{
				set = _rmiScheduler.setJobPaused(jobName, paused);
			}
			else
			{
				logMessage("setJobPaused: null RMIScheduler");
			}
		}
		catch(java.rmi.RemoteException re)
		{
			System.out.println("setJobPaused: RMI error with RmiScheduler " + re);
		}
		return set;
	}

	public SchedulableJob getJob(String jobName)
	{
		SchedulableJob job = null;
		if(jobName == null || jobName.length() < 1)
		{
			logMessage("getJob: recieved null or empty jobname");
			return job;
		}

		synchronized(_currentTasks)
		{
			JobTask jobTask = null;
			int size = _currentTasks.size();
			for(int i = 0; i < size; i++)
			{
				jobTask = (JobTask)_currentTasks.elementAt(i);
				if(jobTask.getName().equals(jobName))
				{
					job = jobTask.getJob();
					break;
				}
			}
		}
		if(job != null)
		{
			return job;
		}
		try
		{
			if(_rmiScheduler != null)
			{
				job = _rmiScheduler.getJob(jobName);
			}
			else
			{
				logMessage("getJob: null RMIScheduler");
				return null;
			}
		}
		catch(RemoteException re)
		{
			logMessage("getJob: error getting job " + jobName + " from RMIScheduler " + re);
		}
		return job;
	}

	private void openLog()
	{
		try
		{
			_logdir = System.getProperty("logfile.directory", "dated/logs");
			_logdir = RMAIO.parsePathName(_logdir);
			String logName = _name;
			// The file name comes from logfile.schedulerFileName and falls back to the scheduler
			// name; the directory, time cycle and UTC flag also come from system properties.
			logName = System.getProperty("logfile.schedulerFileName", _name);
			String logTimeCycle = System.getProperty("logfile.timeCycle", "dy");
			boolean useUTC = Boolean.getBoolean("logfile.useUTC");
			System.out.println("setupLogfile(): dir=" + _logdir +
				" name=" + logName + " cycle=" + logTimeCycle);
			_logFileStream = new LogPrintStream(_logdir, logName, logTimeCycle, !useUTC, 
				false);
			_log = new PrintStream(_logFileStream);
		}
		catch(Exception ioe)
		{
			// If opening fails, _log stays null and logMessage falls back to standard output.
			System.out.println("ClientScheduler: failed to open logfile " + ioe);
		}
	}

	// Begin implementation of hec.model.Scheduler

	@Override
	public void logException(Throwable t)
	{
		if(t == null) 
			return;
		t.printStackTrace(_log);
	}

	@Override
	public void logMessage(String msg)
	{
		// Before the log is open, or if it failed to open, messages go to standard output prefixed
		// with the scheduler name.
		if(_log == null)
		{
			System.out.println(_name + ":" + msg);
			return;
		}
		try
		{
			_date.setTime(System.currentTimeMillis());
			_log.println(_date.toString() + ":" + msg);
		}
		catch(Exception ioe)
		{
			System.out.println(_name + ":Error writing to log " + ioe);
			System.out.println(_name + ":" + msg);
		}
	}
	
	protected void readJobs(Identifier id)
	{
		if(id == null)
			return;
		HecFile file = id.getFile();
		if(file == null) return;
		BufferedReader reader = null;
		try
		{
			logMessage("readJobs: reading from " + file.getPath());
			reader = file.getBufferedReader(); 
			HecAsciiDeserializer serializer = new HecAsciiDeserializer(reader); 
			// Deserialized tasks are added into the existing vector; if reading throws, whatever
			// was already added is still rescheduled below.
			serializer.deserializeObject(_currentTasks);
			reader.close();
		}
		catch (Exception e) 
		{ 
			logMessage("readJobs: error reading jobs " + e);
		}
		logMessage("readJobs: read in " + _currentTasks.size() + " jobs");

		long timeNow = System.currentTimeMillis();
		synchronized(_currentTasks)
		{
			int size = _currentTasks.size();
			Object obj = null;
			JobTask task = null;
			SchedulableJob job = null;
			for(int i = 0; i < size; i++)
			{
				obj = _currentTasks.elementAt(i);
				task = (JobTask)obj;
				job = task.getJob();
				if(job == null) continue;

				// Expired one-shot tasks are kept in the list, so they are saved again, but are
				// not scheduled; only their status records that they were missed.
				if(job.getStartDate().getTime() < timeNow && !job.isRecurring())
				{
					logMessage("readJobs: dropped non recurring task " + 
					job.getName() + " scheduled to start before now");
					//setting task status
					if(!task.getStatus().equals("Client not logged in"))
						task.setJobStatus("", "Client not logged in");
				}
				else
				{
					// A one-shot task with a future start that has already run (last run time
					// above zero) is not scheduled again.
					if(job.isRecurring() || task.getLastRunTime() <= 0)
					{
						long millis = 0;
						if(job.isRecurring() && job.getStartDate().getTime() < timeNow)
						{
							// get first recurring time after now
							millis = job.getStartDate().getTime() + job.getPeriod();
							while(millis < timeNow)
								millis += job.getPeriod();
							scheduleTask(task, millis, job.getTimezoneOffset());
						}
						else
							scheduleTask(task);
					}
				}
			}
		}
	}
	
	/** saves the current jobs **/
	protected void writeJobs(Identifier id)
	{
		if(id == null)
			return;
		HecFile file = id.getFile();
		if(file == null) 
			return;
		BufferedWriter writer = file.getBufferedWriter();
		try
		{
			logMessage("writeJobs: saving to " + file.getPath());
			HecAsciiSerializer serializer = new HecAsciiSerializer(writer);
			// The whole list is written out each time, and _isModified is cleared only after the
			// writer closes without error.
			serializer.serializeObject(_currentTasks);
			writer.close();
			_isModified = false;
		}
		catch(Exception e)
		{
			logMessage("writeJobs: error writing jobs to " + id.getPath() + " error " + e);
			e.printStackTrace(_log);
		}
	}

	@Override
	public void setModified(boolean b)
	{
		_isModified = b;
	}
	@Override
	public boolean isModified()
	{
		return _isModified;
	}
	public String getName()
	{
		return _name;
	}
	public String getLogDirectory()
	{
		return _logdir;
	}
	public RMIScheduler getRMIScheduler()
	{
		return _rmiScheduler;
	}
}
