package hec.workstation.event;

/**
 * interface for listeners interested in workstation status changes. Currently only supports workstation lock/unlock events.
 * 
 * @see WorkstationStatusEvent
 *
 */
public interface WorkstationStatusListener {
	/**
	 * Called on the message thread, so a slow listener delays further window messages.
	 */
	public void workstationStatusChanged(WorkstationStatusEvent stationStatusEvent);
}
