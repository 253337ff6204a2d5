package hec.client;

import hec.io.HecFile;
import hec.io.RmiProgessLogFileWriter;
import hec.lang.HtmlAttributes;

/**
 * The progress display of a call made without a window (a script, or an open that waits): the call runs on its
 * own thread, which the caller may join, and its messages go to standard output and to the log file when one is set.
 */
public class RMIProgressFile implements RMIProgressDisplay
{
	private Thread _thread;
	private RmiProgessLogFileWriter _logWriter;

	/** Starts the call on its thread. */
	public void start(Runnable run)
	{
		// getThread() returns null until this runs; the thread is started at once, so the caller
		// can join it.
		_thread = new Thread(run, "RMIProgressFile");
		_thread.start();
	}

	public Thread getThread()
	{
		return _thread;
	}

	public void printMessage(String s)
	{
		// print, not println: the messages carry their own line ends, and printTableRow adds one.
		System.out.print(s);
		if (_logWriter != null) _logWriter.write(s);
	}
	public void printErrorMessage(String s)
	{
		printMessage(s);
	}
	public void printWarningMessage(String s)
	{
		printMessage(s);
	}
	public void printLogMessage(String s)
	{
		printMessage(s);
	}
	/**
	 * Status lines have nowhere to go without a window, so they are dropped.
	 */
	public void printStatus(String s)
	{
	}
	public void printTableRow(boolean isHeader, String tableRow)
	{
		printMessage(tableRow + "\n");
	}
	/**
	 * Separators go only to the log, never to standard output.
	 */
	public void printSeparator()
	{
		if (_logWriter != null) _logWriter.printSeparator();
	}
	public void setProgress(int i)
	{
	}
	public void setTaskNumber(int taskNumber)
	{
	}
	public void setLineAttributes(HtmlAttributes a)
	{
	}
	public void setLogFile(HecFile logFile)
	{
		_logWriter = logFile == null ? null : new RmiProgessLogFileWriter(logFile, "white");
	}
	public void workComplete()
	{
		// Clearing the writer makes later messages go only to standard output and a second call do
		// nothing.
		if (_logWriter != null) _logWriter.close();
		_logWriter = null;
	}
}
