/*
 * Opens a DSS file through a CombinedDataManager and wraps it in a DSSFile. Each overload resolves
 * a remote flag, sets the file name on a new manager and calls open() only when it is not already
 * opened. The result is then wrapped in a DSSFile that carries the file name, and the time-window
 * overloads apply their window after that. Loading the class also applies an optional MLEVEL
 * setting.
 */
package hec.hecmath;

import hec.dssgui.CombinedDataManager;
import hec.heclib.util.Heclib;
import hec.lang.ClientAppCheck;
import hec.lang.annotation.Scriptable;

@Scriptable 
public class DSS 
{
	static {
		// When the DSS.MLEVEL system property holds an integer, it is passed once to Heclib.zset
		// under "MLEVEL" as the class loads.
		Integer i = Integer.getInteger("DSS.MLEVEL");
		if (i != null)
			Heclib.zset("MLEVEL","", i);
	}
	public DSS() {}
	public DSS(boolean remote){}
	public static DSSFile open(String filename, String windowStart, String windowEnd) {
		DSSFile dssFile = open(filename);
		dssFile.setTimeWindow(windowStart,windowEnd);
		return dssFile;
	}
	public static DSSFile open(String filename, String timeWindow) {
		DSSFile dssFile = open(filename);
		dssFile.setTimeWindow(timeWindow);
		return dssFile;
	}
	public static DSSFile open(String filename) {
		// Without an explicit flag, remote access is chosen by ClientAppCheck.isNetworked().
		boolean useRemote = ClientAppCheck.isNetworked();
		return open(filename,useRemote);
	}
	public static DSSFile open(String filename, boolean isRemote) {
		CombinedDataManager dataManager = new CombinedDataManager(isRemote);
		dataManager.setDSSFileName(filename);
		if (!dataManager.fileOpened()) 
			dataManager.open();
		DSSFile dssFile = new DSSFile(dataManager);
		dssFile.setFilename(filename);
		return dssFile;
	}
	public static DSSFile open(String filename, int dssVersion) {
		boolean useRemote = ClientAppCheck.isNetworked();
		CombinedDataManager dataManager = new CombinedDataManager(useRemote);
		// Unlike the other overloads, the file name is set together with a requested DSS version.
		dataManager.setDSSFileName(filename,false,dssVersion);
		if (!dataManager.fileOpened()) 
			dataManager.open();
		DSSFile dssFile = new DSSFile(dataManager);
		dssFile.setFilename(filename);
		return dssFile;
	}
}
