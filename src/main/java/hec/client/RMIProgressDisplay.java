package hec.client;

import hec.io.HecFile;
import hec.lang.HtmlAttributes;

/** Where the progress of a server call (a workspace open, a compute) is shown: a dialog or a log. */
public interface RMIProgressDisplay
{
	void printMessage(String s);
	void printErrorMessage(String s);
	void printWarningMessage(String s);
	void printLogMessage(String s);
	void printStatus(String s);
	void printTableRow(boolean isHeader, String tableRow);
	void printSeparator();
	/**
	 * No range is fixed here; RMIProgressFile ignores the value.
	 */
	void setProgress(int i);
	void setTaskNumber(int taskNumber);
	void setLineAttributes(HtmlAttributes a);
	void setLogFile(HecFile logFile);
	/**
	 * Called when the call ends, before the run observers hear of it; RMIProgressFile closes its
	 * log here.
	 */
	void workComplete();
}
