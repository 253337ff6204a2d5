package hec.client;

/**
 * Notified when a run completes.
 */
public interface RunObserver {
	/**
	 * Called with the finished run's result once it is done.
	 */
	public void runComplete(Object done);
}
