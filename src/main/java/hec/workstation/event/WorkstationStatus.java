package hec.workstation.event;

/**
 * Workstation status changes carried by a {@link WorkstationStatusEvent}.
 */
public enum WorkstationStatus {
	/**
	 * Only two states exist; code that switches on them must handle both.
	 */
	Locked,
	Unlocked
}
