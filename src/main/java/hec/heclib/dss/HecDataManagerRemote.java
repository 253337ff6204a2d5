/*
 * Wraps a remote DSSManager so a caller can work with one DSS file and one record pathname through
 * plain method calls. Static helpers fetch a manager from ServerSuiteUtil on every call, while
 * most instance methods use the manager given to the constructor and pass _dssFileName as the file
 * key of each remote call. Most failures are printed and turned into a sentinel value such as -1,
 * false, "", null or an empty collection, so callers must check return values. A file name must be
 * set, through setDSSFileName or a create*Object factory, before the file-based instance methods
 * do any remote work. The create*Object factories hand out subclass instances that share this
 * instance's manager and file name.
 */
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.csinterface.ResultZinqir;
import hec.csinterface.ResultZquery;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.lang.DSSPathString;
import hec.serversuite.ServerSuiteUtil;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HecDataManagerRemote
{
	/**
	 * The file key for every file-based remote call; while it is null those methods return their
	 * failure value without contacting the manager, and each create*Object factory fills it with
	 * the manager's default file name.
	 */
	String _dssFileName;
	/**
	 * Static, so one value is shared by every instance; it is only read and written through the
	 * two accessors below, and lookupDssManager does not use it.
	 */
	private static String _dssmanagerUrl = null;
	/**
	 * The manager given at construction, used by most instance methods; the static helpers,
	 * recordsUpdated and setDSSFileName(String) look up a manager anew instead.
	 */
	DSSManager _dssmanager = null;
	/**
	 * Null until setPathname or one of the part setters runs; until then each part getter reports
	 * "".
	 */
	DSSPathString _pathname;
	HecTime _startTime = null;
	HecTime _endTime = null;

	public static void setDSSManagerUrl(String url)
	{
		_dssmanagerUrl = url;
	}
	public static String getDSSManagerUrl()
	{
		return _dssmanagerUrl;
	}
	
	// Calls the static WorkspaceDssManager.getDssManager() through reflection
	private static DSSManager reflectGetWorkspaceDssManager()
	{
		// Because the class is found by name at runtime, there is no compile-time dependency on
		// it; a missing class or method, or a failing invocation, is printed and leaves the result
		// null.
		DSSManager dssManager = null;
		try
		{

			Class wdmClass = Class.forName("hec.client.WorkspaceDssManager");
			Class[] parameterTypes = new Class[0];
			Method getDssManagerMethod = wdmClass.getMethod("getDssManager",
				parameterTypes);
			Object[] args = new Object[0];
			// The method is static, so reflection ignores the receiver argument passed here.
			dssManager = (DSSManager) getDssManagerMethod.invoke(wdmClass,
				args);
		}
		catch (Exception e)
		{
			System.out.println("Unable to get Workspace DSS Manager.");
			e.printStackTrace();
		}
		return dssManager;
	}
	
	/**
	 * Asks ServerSuiteUtil for a manager on each call; nothing is cached, so every static helper
	 * below does its own lookup.
	 */
	private static DSSManager lookupDssManager()
	{
		DSSManager dssManager = null;
		dssManager = ServerSuiteUtil.getDssManager();
		return dssManager;
	}
	
	protected static DSSManager getDSSManager()
		throws RemoteException
	{
		return lookupDssManager();
	}
	
	/**
	 * Returns null rather than throwing when no manager is found, so callers must test the result
	 * before use.
	 */
	public static HecDataManagerRemote createHecDataManagerRemote()
	{
		DSSManager dssManager = null;
		try
		{
			dssManager = getDSSManager();
		}
		catch(Exception e)
		{
			System.out.println("createHecDataManagerRemote:failed to get dssfilemanager:\n " + e);
		}
		if(dssManager != null) 
		{
		  return new HecDataManagerRemote(dssManager);
		}
		return null;
	}

	/**
	 * An empty Vector stands both for "no manager" and for "the call failed".
	 */
	public static Vector DssFileManagerStatus()
	{
		DSSManager dssManager = null;
		try
		{
			dssManager = getDSSManager();
			if(dssManager != null) 
			{
				return dssManager.DssFileManagerStatus();
			}
		}
		catch(Exception e)
		{
			System.out.println("DssFileManagerStatus:failed to get dssfilemanager:\n " + e);
		}
		return new Vector();
	}
	public static void closeAndClear()
	{
		DSSManager dssManager = null;
		try
		{
			dssManager = getDSSManager();
			if(dssManager != null) 
			{
				dssManager.closeAndClear();
			}
		}
		catch(Exception e)
		{
			System.out.println("closeAndClear:failed to get dssfilemanager:\n " + e);
		}
	}

	/**
	 * Gives "" when there is no manager or the call fails, so an empty name cannot be told apart
	 * from an error.
	 */
	public static String defaultDSSFileName()
	{
		DSSManager dssManager = null;
		try
		{
			dssManager = getDSSManager();
			if(dssManager == null) 
			{
			  return "";
			}
			return dssManager.defaultDSSFileName();
		}
		catch(Exception e)
		{
			System.out.println("defaultDSSFileName:failed to get dssfilemanager:\n " + e);
		}
		return "";
	}
	
	public static void setDefaultDSSFileName(String fname)
	{
		DSSManager dssManager = null;
		try
		{

			dssManager = getDSSManager();
			if(dssManager != null) 
			{
			  dssManager.setDefaultDSSFileName(fname);
			}
		}
		catch(Exception e)
		{
			System.out.println("setDefaultDSSFileName:failed to get dssfilemanager:\n " + e);
		}
	}

	/**
	 * A purely local parse; no manager is involved.
	 */
	public static int parsePathname(String path,int [] output_limits)
	{
		return DSSPathString.parsePathname(path,output_limits);
	}

	public static boolean doesDSSFileExist(String fname)
	{
		DSSManager dssManager = null;
		try
		{

			dssManager = getDSSManager();
			if(dssManager == null) 
				return false;
			return dssManager.doesDSSFileExist(fname);
		}
		catch(Exception e)
		{
			System.out.println("doesDSSFileExist:failed to get dssfilemanager:\n " + e);
		}
		return false;
	}
	
	/**
	 * Backslashes become forward slashes before the remote call, so "C:\data\a.dss" is sent as
	 * "C:/data/a.dss". True comes back only when the manager returns a non-null cleaned name,
	 * which is stored in outStr. On a null reply or an exception, outStr gets the slash-converted
	 * input. With no manager, outStr is left untouched.
	 */
	public static boolean cleanDSSFileName(String inStr , stringContainer outStr)
	{
		DSSManager dssManager = null;
		inStr = inStr.replace('\\','/');
		try
		{
			dssManager = getDSSManager();
			if(dssManager == null)
				return false;
			String testStr = dssManager.cleanDSSFileName(inStr);
			if(testStr == null)
			{
			  outStr.string = inStr;
			  return false;
			}
			outStr.string = testStr;
			return true;
		}
		catch(Exception e)
		{
			outStr.string = inStr;
			System.out.println("cleanDSSFileName:failed to get dssfilemanager:\n " + e);
		}
		return false;
	}
	
	public static void setMessageLevel(int level)
	{
		DSSManager dssManager = null;
		try
		{
			dssManager = getDSSManager();
			if(dssManager != null) 
			{
			   dssManager.setMessageLevel(level);
			}
		}
		catch(Exception e)
		{
			System.out.println("setMessageLevel:failed to get dssfilemanager:\n " + e);
		}
	}
	
	public static void  setUnit(int unit)
	{
		DSSManager dssManager = null;
		try
		{
			dssManager = getDSSManager();
			if(dssManager != null) 
			{
				dssManager.setUnit(unit);
			}
		}
		catch(Exception e)
		{
			System.out.println("setUnit:failed to get dssfilemanager:\n " + e);
		}
	}
	
	/**
	 * Uses a freshly looked-up manager, not _dssmanager. Returns null when the manager or the file
	 * name is missing, or when the call fails.
	 */
	public List<DSSIdentifier> recordsUpdated(long startTime)
	{
		DSSManager dssManager = null;
		try
		{
			dssManager = getDSSManager();
			if(dssManager == null || _dssFileName == null) 
			{
			  return null;
			}
			return dssManager.recordsUpdated(_dssFileName, startTime);
		}
		catch (Exception e)
		{
			System.out.println("recordsUpdated:failed to get dssfilemanager:\n " + e);
			return null;
		}
	}
	
	/**
	 * Sets neither a file name nor a pathname. A null manager is accepted, and the instance
	 * methods then return their failure values.
	 */
	public HecDataManagerRemote(DSSManager dssmanager)
	{
		super();
		_dssmanager = dssmanager;
	}


	public DSSManager getRemoteDSSManager()
	{
		return _dssmanager;
	}

	/**
	 * The name is stored even when no remote call can be made. The remote registration uses
	 * fileMustExist false and its status is dropped, unlike the two-argument overload, which
	 * returns it.
	 */
	public void setDSSFileName(String fname)
	{
		_dssFileName = fname;
		DSSManager dssManager = null;
		try
		{
			dssManager = getDSSManager();
			if(dssManager != null)
			{
				dssManager.setDSSFileName(_dssFileName, false);
			}
		}
		catch(Exception e)
		{
			System.out.println("setUnit:failed to get dssfilemanager:\n " + e);
		}
	}

	/**
	 * Each getter below returns "" until a pathname exists, so callers never get null from them.
	 */
	public String pathname()
	{
		if(_pathname == null) 
		{
			return "";
		}
		return _pathname.getPathname();
	}
	public String aPart()
	{
		if(_pathname == null) 
		{
			return "";
		}
		return _pathname.getAPart();
	}
	public String bPart()
	{
		if(_pathname == null) 
		{
			return "";
		}
		return _pathname.getBPart();
	}
	public String cPart()
	{
		if(_pathname == null) 
		{
			return "";
		}
		return _pathname.getCPart();
	}
	public String dPart()
	{
		if(_pathname == null) 
		{
			return "";
		}
		return _pathname.getDPart();
	}
	public String ePart()
	{
		if(_pathname == null) 
		{
			return "";
		}
		return _pathname.getEPart();
	}
	public String fPart()
	{
		if(_pathname == null) 
		{
			return "";
		}
		return _pathname.getFPart();
	}

	/**
	 * Replaces the whole pathname object, so any parts set earlier through the part setters are
	 * discarded.
	 */
	public void setPathname(String path)
	{
		_pathname = new DSSPathString(path);
	}

	/**
	 * Each part setter creates an empty pathname on first use, so a pathname can be built part by
	 * part; for example, setAPart followed by setBPart fills two parts of one object.
	 */
	public void setAPart(String str)
	{
		if(_pathname == null) 
		{
			_pathname = new DSSPathString();
		}
		_pathname.setAPart(str);
	}
	public void setBPart(String str)
	{
		if(_pathname == null) 
		{
			_pathname = new DSSPathString();
		}
		_pathname.setBPart(str);
	}
	public void setCPart(String str)
	{
		if(_pathname == null) 
		{
			_pathname = new DSSPathString();
		}
		_pathname.setCPart(str);
	}
	public void setDPart(String str)
	{
		if(_pathname == null) 
		{
			_pathname = new DSSPathString();
		}
		_pathname.setDPart(str);
	}
	public void setEPart(String str)
	{
		if(_pathname == null) 
		{
			_pathname = new DSSPathString();
		}
		_pathname.setEPart(str);
	}
	public void setFPart(String str)
	{
		if(_pathname == null) 
		{
			_pathname = new DSSPathString();
		}
		_pathname.setFPart(str);
	}

	/**
	 * Stores both references as given, with no check of their order or for null.
	 */
	public void setTimeWindow(HecTime start, HecTime end)
	{
		_startTime = start;
		_endTime = end;
	}

	/**
	 * Asks the manager for the record's type and builds the matching subclass: "TimeSeries" gives
	 * HecTimeSeriesRemote, "PairedData" gives HecPairedDataRemote, and any other string gives
	 * null. An unset file name is first replaced by the manager's default, and that value stays on
	 * this instance as well.
	 */
	public HecDataManagerRemote createObject(String pathname)
	{
		if(_dssmanager == null)
			return null;
		try
		{
			HecDataManagerRemote obj = null;
			if(_dssFileName == null)
			{
				_dssFileName = _dssmanager.defaultDSSFileName();
			}
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName, pathname);
			String typestr = _dssmanager.getPathType(dssId);
			// A null type string throws inside the try, so it also ends in a null return.
			if(typestr.equals("TimeSeries"))
			{
					obj = new HecTimeSeriesRemote(_dssmanager);
			}
			else if(typestr.equals("PairedData"))
			{
					obj = new HecPairedDataRemote(_dssmanager);
			}
			else
			{
				return null;
			}
			// The one-argument overload registers the file with a freshly looked-up manager, not
			// the shared _dssmanager.
			obj.setDSSFileName(_dssFileName);
			obj.setPathname(pathname);
			return obj;
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call createObject failed:\n " + e);
		}
		return null;
	}

	/**
	 * Same steps as createObject but without the type query, so the object is always a time series
	 * whatever the record holds.
	 */
	public HecDataManagerRemote createTimeSeriesObject(String pathname)
	{
		if(_dssmanager == null)
			return null;
		try
		{
			if(_dssFileName == null)
			{
				_dssFileName = _dssmanager.defaultDSSFileName();
			}
			HecDataManagerRemote obj = new HecTimeSeriesRemote(_dssmanager);
			obj.setDSSFileName(_dssFileName);
			obj.setPathname(pathname);
			return obj;
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call createTimeSeriesObject failed:\n " + e);
		}
		return null;
	}

	/**
	 * Like createTimeSeriesObject, but the object is always a paired-data object.
	 */
	public HecDataManagerRemote createPairedDataObject(String pathname)
	{
		if(_dssmanager == null)
			return null;
		try
		{
			if(_dssFileName == null)
			{
				_dssFileName = _dssmanager.defaultDSSFileName();
			}
			HecDataManagerRemote obj = new HecPairedDataRemote(_dssmanager);
			obj.setDSSFileName(_dssFileName);
			obj.setPathname(pathname);
			return obj;
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call createPairedDataObject failed:\n " + e);
		}
		return null;
	}

	/**
	 * Like createTimeSeriesObject, but the object is always a stream-rating object.
	 */
	public HecDataManagerRemote createStreamRatingObject(String pathname)
	{
		if(_dssmanager == null)
			return null;
		try
		{
			if(_dssFileName == null)
			{
				_dssFileName = _dssmanager.defaultDSSFileName();
			}
			HecDataManagerRemote obj = new HecStreamRatingRemote(_dssmanager);
			obj.setDSSFileName(_dssFileName);
			obj.setPathname(pathname);
			return obj;
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call createStreamRatingObject failed:\n " + e);
		}
		return null;
	}

	/**
	 * Like createTimeSeriesObject, but the object is always a stream-rating-series object.
	 */
	public HecDataManagerRemote createStreamRatingSeriesObject(String pathname)
	{
		if(_dssmanager == null)
			return null;
		try
		{
			if(_dssFileName == null)
			{
				_dssFileName = _dssmanager.defaultDSSFileName();
			}
			HecDataManagerRemote obj = new HecStreamRatingSeriesRemote(_dssmanager);
			obj.setDSSFileName(_dssFileName);
			obj.setPathname(pathname);
			return obj;
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call createStreamRatingObject failed:\n " + e);
		}
		return null;
	}


	/**
	 * Like createTimeSeriesObject, but the object is always a text object.
	 */
	public HecDataManagerRemote createTextObject(String pathname)
	{
		if(_dssmanager == null)
			return null;
		try
		{
			if(_dssFileName == null)
			{
				_dssFileName = _dssmanager.defaultDSSFileName();
			}
			HecDataManagerRemote obj = new HecDssTextRemote(_dssmanager);
			obj.setDSSFileName(_dssFileName);
			obj.setPathname(pathname);
			return obj;
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call createTimeSeriesObject failed:\n " + e);
		}
		return null;
	}
	/**
	 * Uses the caller's identifier as it stands, ignoring _dssFileName and _pathname.
	 */
	public Vector getGriddedDataRemote(DSSIdentifier dssId)
	{
		if(_dssmanager == null)
			return null;
		try
		{
			return _dssmanager.getGriddedData(dssId);
		}
		catch(Exception e)
		{
			System.out.println("Remote DssFileManager call getGriddedDataRemote failed:\n " + e);
		}
		return null;
	}

	/**
	 * Does nothing when either the manager or the file name is missing.
	 */
	public void setForceNewCatalog(boolean b)
	{
		if(_dssmanager == null)
			return;
		if(_dssFileName == null)
			return;
		try
		{
			_dssmanager.setForceNewCatalog(_dssFileName, b);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call setForceNewCatalog failed:\n " + e);
		}
	}

	/**
	 * Returns the number of matches and copies them into pathnameList. With no matches it returns
	 * -1 and leaves pathnameList unchanged. For example, three matches clear the list, add three
	 * entries and return 3.
	 */
	public int searchDSSPaths(String aPart,String bPart,String cPart,String dPart,String ePart,String fPart, 
														Vector pathnameList) 
	{
		if(_dssmanager == null)
			return -1;
		try
		{
			if(_dssFileName == null)
				return -1;
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName);
			Vector pvec = _dssmanager.searchDSSPaths(dssId, aPart,bPart,cPart,dPart,ePart,fPart);
			if(pvec.size() < 1)
			{
				return -1;
			}
			// Clearing only after a non-empty result keeps the caller's list intact when nothing
			// matches.
			pathnameList.removeAllElements();
			for(Enumeration e = pvec.elements();e.hasMoreElements();)
			{
				pathnameList.addElement(e.nextElement());
			}
			return pathnameList.size();
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call searchDSSPaths failed:\n " + e);
		}
		return -1;

	}

	/**
	 * Same contract as the part-based search, but it also treats a null reply as no match.
	 */
	public int searchDSSPaths(String scanString,Vector pathnameList)
	{
		if(_dssmanager == null)
			return -1;
		try
		{
			if(_dssFileName == null)
				return -1;
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName);
			Vector pvec = _dssmanager.searchDSSPaths(dssId, scanString);
			if(pvec == null || pvec.size() < 1)
			{
				return -1;
			}
			pathnameList.removeAllElements();
			for(Enumeration e = pvec.elements();e.hasMoreElements();)
			{
				pathnameList.addElement(e.nextElement());
			}
			return pathnameList.size();
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call searchDSSPaths failed:\n " + e);
		}
		return -1;

	}

	/**
	 * Same list contract as searchDSSPaths, applied to the manager's catalog search.
	 */
	public int searchDSSCatalog(String scanString,Vector pathnameList)
	{
		if(_dssmanager == null)
			return -1;
		try
		{
			if(_dssFileName == null)
				return -1;
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName);
			Vector pvec = _dssmanager.searchDSSCatalog(dssId, scanString);
			if(pvec == null || pvec.size() < 1)
			{
				return -1;
			}
			pathnameList.removeAllElements();
			for(Enumeration e = pvec.elements();e.hasMoreElements();)
			{
				pathnameList.addElement(e.nextElement());
			}
			return pathnameList.size();
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call searchDSSPaths failed:\n " + e);
		}
		return -1;

	}

	/**
	 * Passes forceUpdate through. Returns null when the manager or the file name is missing, or
	 * when the call fails.
	 */
	public String[] getPathnameList(boolean forceUpdate)
	{
		if(_dssmanager == null)
			return null;
		try
		{
			if(_dssFileName == null)
				return null;
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName);
			return _dssmanager.getPathnameList(dssId, forceUpdate);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call searchDSSPaths failed:\n " + e);
		}
		return null;
	}

	/**
	 * Returns null when no file name is set or when the remote call throws.
	 */
	public Vector<CondensedReference> getCondensedCatalog()
	{
		if(_dssFileName == null)
			return null;
		try
		{
			return _dssmanager.getCondensedCatalog(_dssFileName);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call searchDSSPaths failed:\n " + e);
		}
		return null;

	}


	
	/**
	 * -1 means unavailable or failed, never a real record count.
	 */
	public int numberRecords()
	{
		if(_dssmanager == null)
			return -1;
		if(_dssFileName == null)
			return -1;
		try
		{
			return _dssmanager.numberRecords(_dssFileName);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call numberRecords failed:\n " + e);
		}
		return -1;
	}
	/**
	 * Builds the identifier even when the file name is null. Only RemoteException is caught and
	 * mapped to an empty array; any other exception reaches the caller.
	 */
	public synchronized String[] getCollectionList(String seedPathname)
	{
		DSSIdentifier dssId = new DSSIdentifier(_dssFileName,seedPathname);
		try
		{
			return _dssmanager.getCollectionList(dssId);
		}
		catch(RemoteException e)
		{
			System.out.println("remote dssfilemanager call getCollectionList failed:\n " + e);
		}
		return new String[0];
	}
	/**
	 * -1 is returned when the manager or the file name is missing, or when the call fails.
	 */
	public int zinqir(String parameter)
	{
		if(_dssmanager == null)
			return -1;
		if(_dssFileName == null)
			return -1;
		try
		{
			return _dssmanager.zinqir(_dssFileName,parameter);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call zinqir failed:\n " + e);
		}
		return -1;
	}
	/**
	 * The out-parameters are written only when the manager returns a non-null result; otherwise
	 * they keep the caller's values. number needs at least one element for the value to be stored.
	 */
	public void zinqir(String parameter,stringContainer alpha,int [] number)
	{
		if(_dssmanager == null)
			return ;
		if(_dssFileName == null)
			return;
		try
		{
			ResultZinqir result  = _dssmanager.zinqir(_dssFileName,parameter,alpha,number);
			if(result != null)
			{
				alpha.string = result.getText();
				number[0] = result.getNumber();
			}
			
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed");
		}
	}
	/**
	 * Unlike zinqir, no file name is needed, so only a missing manager blocks the call.
	 */
	public void zquery(String parameter,stringContainer alpha,int [] number)
	{
		if(_dssmanager == null)
			return ;
		try
		{
			ResultZquery result  = _dssmanager.zquery(parameter,alpha,number);
			if(result != null)
			{
				alpha.string = result.getText();
				number[0] = result.getNumber();
			}
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed");
		}
	}
	/**
	 * Passes all three values straight to the manager; no file name is needed.
	 */
	public void zset(String parameter,String logicalValue,int intValue)
	{	
		if(_dssmanager == null)
			return;
		try
		{
			_dssmanager.zset(parameter,logicalValue,intValue);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed");
		}
	}
	/**
	 * -1 covers a missing manager, a missing file name and a failed call.
	 */
	public int recordType(String pathname)
	{
		if(_dssmanager == null)
			return -1;
		if(_dssFileName == null)
			return -1;
		try
		{
			return _dssmanager.recordType(_dssFileName,pathname);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call recordType failed:\n " + e);
		}
		return -1;
	}
	
	/**
	 * Never returns null: the local empty map is returned when the manager or the file name is
	 * missing or the call fails. Otherwise the manager's map is returned instead.
	 */
	public Map<String, Integer> recordTypes(String[] pathnames)
	{
		Map<String, Integer> recordMap = new HashMap<String, Integer>();
		if(_dssmanager == null)
			return recordMap;
		if(_dssFileName == null)
			return recordMap;
		try
		{
			return _dssmanager.recordTypes(_dssFileName, pathnames);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call recordType failed:\n " + e);
		}
		return recordMap;
	}

		
	/**
	 * "" is the failure value here, not null.
	 */
	public String nextTimeSeriesPathname(String pathname)
	{
		if(_dssmanager == null)
			return "";
		if(_dssFileName == null)
			return "";
		try
		{
			return _dssmanager.nextTimeSeriesPathname(_dssFileName,pathname);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call recordType failed:\n " + e);
		}
		return "";
	}
	public boolean writeAccess()
	{
		if(_dssmanager == null)
			return false;
		if(_dssFileName == null)
			return false;
		try
		{
			return _dssmanager.writeAccess(_dssFileName);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call writeAccess failed:\n " + e);
		}
		return false;
	}
	/**
	 * Closes only this instance's file on the manager; does nothing without a manager or a file
	 * name.
	 */
	public void close()
	{
		if(_dssmanager == null)
			return;
		if(_dssFileName == null)
			return;
		try
		{
			 _dssmanager.close(_dssFileName);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed:\n " + e);
		}
	}

	/**
	 * Reports "" rather than null while no file name is set.
	 */
	public String DSSFileName()
	{
		if(_dssFileName == null)
			return "";
		return _dssFileName;
	}

	public boolean fileOpened()
	{
		if(_dssmanager == null)
			return false;
		if(_dssFileName == null)
			return false;
		try
		{
			return _dssmanager.fileOpened(_dssFileName);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed:\n " + e);
		}
		return false;
	}


	/**
	 * Registers the file with fileMustExist false, then uses the record count as the success test.
	 * A negative count gives -1, and any count of zero or more gives 0, so a new empty file with 0
	 * records still opens with 0.
	 */
	public int open()
	{
		if(_dssmanager == null)
			return -1;
		if(_dssFileName == null)
			return -1;
		try
		{
			_dssmanager.setDSSFileName(_dssFileName, false);
			int nRec = _dssmanager.numberRecords(_dssFileName);
			if(nRec < 0)
				return -1;
			return 0;
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed:\n " + e);
		}
		return -1;
	}

	public boolean fileAccessible()
	{
		if(_dssmanager == null)
			return false;
		if(_dssFileName == null)
			return false;
		try
		{
			return _dssmanager.fileAccessible(_dssFileName);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed:\n " + e);
		}
		return false;
	}

	/**
	 * Uses the caller's identifier and HecTime objects, not this instance's file name or pathname.
	 */
	public boolean getTimeSeriesExtents(DSSIdentifier dssId, HecTime start, HecTime end)
	{
		if(_dssmanager == null)
			return false;
		try
		{
			return _dssmanager.getTimeSeriesExtents(dssId, start,end);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed:\n " + e);
		}
		return false;
	}
	
	/**
	 * -1 signals a missing manager or a failed call.
	 */
	public int getTSRecordInfo(DSSIdentifier dssId, HecTime start, HecTime end, stringContainer units,stringContainer type)
	{
		if(_dssmanager == null)
			return -1;
		try
		{
			return _dssmanager.getTSRecordInfo(dssId, start,end,units,type);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed:\n " + e);
		}
		return -1;
	}
	
	/**
	 * The name is stored before any check, so even a -1 return leaves _dssFileName changed. The
	 * manager's status is returned as is.
	 */
	public int setDSSFileName(String dssFileName, boolean fileMustExist)
	{
	  _dssFileName = dssFileName;
	  if(_dssmanager == null) 
	    return -1;
	  try
	  {
	    if(_dssFileName == null)
	      return -1;
		return _dssmanager.setDSSFileName(_dssFileName, fileMustExist);
	  }
	  catch(Exception e)
	  {
		System.out.println("remote dssfilemanager call failed:\n " + e);
	  }
	  return -1;
	}
	
	/**
	 * Same as the two-argument form, with version also passed to the manager.
	 */
	public int setDSSFileName(String dssFileName, boolean fileMustExist,int version)
	{
	  _dssFileName = dssFileName;
	  if(_dssmanager == null) 
	    return -1;
	  try
	  {
	    if(_dssFileName == null)
	      return -1;
		return _dssmanager.setDSSFileName(_dssFileName, fileMustExist, version);
	  }
	  catch(Exception e)
	  {
		System.out.println("remote dssfilemanager call failed:\n " + e);
	  }
	  return -1;
	}

	public boolean recordExists(String pathname)
	{
		if(_dssmanager == null)
			return false;
		if(_dssFileName == null)
			return false;
		try
		{
			return _dssmanager.recordExists(_dssFileName, pathname);
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call failed:\n " + e);
		}
		return false;
	}

	/**
	 * The flag is read before clearSevereError is called on the manager, so the returned value
	 * reflects the state from before the clear.
	 */
	public boolean checkForSevereError()
	{
		if(_dssmanager == null)
			return false;
		try
		{
			boolean stat =  _dssmanager.checkForSevereError();
			_dssmanager.clearSevereError();
			return stat;
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call checkForSevereError failed:\n " + e);
		}
		return false;
	}
	
	/**
	 * Without a remote manager, this falls back to the local Heclib.zset call with "clear". With a
	 * manager, only the remote call is made.
	 */
	public void clearSevereError()
	{
		if(_dssmanager == null)
		{
			Heclib.zset("clear","",0);
			return;
		}
		try
		{
			_dssmanager.clearSevereError();
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call clearSevereError failed:\n " + e);
		}
	}
	
	/**
	 * Null stands for a missing manager or a failed call.
	 */
	public DSSErrorMessage lastSevereErrorMessage()
	{
		if(_dssmanager == null)
			return null;
		
		try
		{
			return _dssmanager.lastSevereErrorMessage();
		}
		catch(Exception e)
		{
			System.out.println("Remote dssfilemanager call lastSevereErrorMessage failed:\n " + e);
		}
		return null;
	}
	
	/**
	 * Gives an empty Vector rather than null when there is no manager or the call fails.
	 */
	public Vector allSevereErrorMessages()
	{
		if(_dssmanager == null)
			return new Vector();
		
		try
		{
			return _dssmanager.allSevereErrorMessages();
		}
		catch(Exception e)
		{
			System.out.println("remote dssfilemanager call allSevereErrorMessages failed:\n " + e);
		}
		return new Vector();
	}
	
}
