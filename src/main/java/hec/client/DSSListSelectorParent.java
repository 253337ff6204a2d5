package hec.client;

/**
 * An Interface for the DSSListSelector call.
 */
public interface DSSListSelectorParent {

	/**
	 * Called with true on a selection and false on cancel.
	 */
	public void dssListSelectorClosed(boolean macroInterruption, DSSListSelector selector);
	
}
