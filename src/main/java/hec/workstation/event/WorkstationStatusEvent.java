package hec.workstation.event;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * Object to represent workstation status changes such as lock and unlock.
 * 
 * @see WorkstationStatus
 */
public class WorkstationStatusEvent implements Serializable {
	private WorkstationStatus _status;
	private String _user;
	private String _ipAddress;
	private long _timeOfEvent;
	private String _pid;
	private String _appName;
	
	/**
	 * Constructor that requires a status and user name to build event.
	 * 
	 * @param status
	 * @param user
	 */
	public WorkstationStatusEvent(WorkstationStatus status, String user) {
		_status = status;
		_user = user;
		// Time is taken when the event is built, just before listeners are called.
		_timeOfEvent = System.currentTimeMillis();
		try {
			InetAddress inetAddr = InetAddress.getLocalHost();
			_ipAddress = inetAddr.getHostAddress();
		} catch (UnknownHostException e) {
			// Placeholder used when the local host name cannot be resolved.
			_ipAddress = "Error. Unknown";
		}
		RuntimeMXBean rbean = ManagementFactory.getRuntimeMXBean();
		// The runtime name is often "pid@host", e.g. "1234@box" becomes "1234"; without '@' the
		// whole name is kept.
		_pid=rbean.getName();
		if(_pid != null){
			int idx=_pid.indexOf('@');
			if(idx > -1){
				_pid=_pid.substring(0, idx);
			}
		}
		//default is unknown
		_appName=System.getProperty("sun.java.command", "unknown");
	}

	/**
	 * @return the status
	 */
	public WorkstationStatus getStatus() {
		return _status;
	}

	/**
	 * @return the username that caused the workstation status change
	 */
	public String getUser() {
		return _user;
	}

	/**
	 * @return the IP address of the workstation
	 */
	public String getIpAddress() {
		return _ipAddress;
	}

	/**
	 * @return the timeOfEvent
	 */
	public long getTimeOfEvent() {
		return _timeOfEvent;
	}
	
	/**
	 * @return the appName
	 */
	public String getAppName() {
		return _appName;
	}

	/**
	 * @return the pid
	 */
	public String getPid() {
		return _pid;
	}

	@Override
	public String toString() {
		return "Time:" +new Date(_timeOfEvent)+ ", App:"+getAppName()+":"+getPid()+", Event:Workstation "+_status+", User:"+getUser()+", Client:"+getIpAddress();
	}
}
