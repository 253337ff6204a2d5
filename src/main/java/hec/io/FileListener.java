package hec.io;

import java.io.File;

/** Told by a FileMonitor when a file it watches was changed by someone else. */
public interface FileListener
{
	/**
	 * Called on the monitor's timer thread, outside the monitor's lock.
	 */
	void fileChanged(File file);
}
