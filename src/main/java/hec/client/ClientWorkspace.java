package hec.client;

import hec.appInterface.FileOpener;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.WorkspaceNameFactory;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.ModeDrawingAttributeSet;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.transform.CoordinateInfo;
import hec.model.CommonDataList;
import hec.model.DataListContainer;
import hec.model.DataListLoader;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.model.WkspExportOptions;
import hec.msgsystem.Msg;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.rmi.csinterface.RmiWkspCallBack;
import hec.rmi.csinterface.RmiWorkspace;
import hec.script.ScriptEngine;
import hec.script.ScriptManager;
import hec.script.ScriptManagerImpl;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;
import hec.server.RmiWkspCallBackImpl;
import hec.util.ExportResults;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.MapPropLoggingMarker;
import rma.util.logging.marking.WorkspaceLoadTimeLoggingMarker;

/**
 * This ClientWorkspace class is client interface to the server side RmiWorkspace.
 * It provides methods for opening/closing Managers and getting information about the workspace. 
 * 
 */
public class ClientWorkspace 
		implements ManagerProxyListContainer,
			WkspCallBack, 
			Modifiable, 
			MapWorkspace, 
			FileOpener
{
	
	private static final MarkingClassLogger MAP_PROP_LOGGER = MarkingClassLogger.forMarkingClass(MapPropLoggingMarker.class);
	private static final MarkingClassLogger WORKSPACE_LOAD_TIME_LOGGER = MarkingClassLogger.forMarkingClass(WorkspaceLoadTimeLoggingMarker.class);
	private final static String UNTITLED = "Untitled";
	protected ClientApp _app;
	protected RmiWorkspace _rmiWorkspace;
	/**
	 * Proxies of the main model, replaced wholesale by getManagerProxies.
	 */
	protected ManagerProxyList _managerVector = new ManagerProxyList();
	/**
	 * Keyed by standardized model name; holds one ManagerProxyList per model requested through
	 * getManagerProxyList.
	 */
	Hashtable _managerGroup = new Hashtable();
	protected Vector<MapObject> _mapVector = new Vector<MapObject>();
	protected transient boolean _modified = false;
	protected String lnseparator = null;
	protected CoordinateInfo _coordinateInfo = null;
	protected DataListContainer _dataListContainer = null;
	/**
	 * Child RmiWorkspaces keyed by standardized model name; cleared on close.
	 */
	protected Hashtable _childWorkspaces = new Hashtable();
	protected ScriptManager _scriptManager;
	/**
	 * Integer.MIN_VALUE means the value has not been fetched from the server yet.
	 */
	private transient int _unitSystem = Integer.MIN_VALUE;
	private transient int _gmtOffset = Integer.MIN_VALUE;
	
	/**
	 * MessageFormat pattern filled by getWatershedTimeZone with a sign and two-digit hours, e.g.
	 * "GMT+10:00".
	 */
	String gmtFormat = "GMT{0}{1}:00";
	private RemoteWrapper _callBackWrapper;
	private String _workspacePath;
	private String _workspaceName;
	private String _workspaceTitleName;
	private Identifier _wkspIdentifier;
	private boolean _closed;


	/**
	 * Constructs a new ClientWorkspace for the specified client application and the RemoteWrapper of a RmiWorkspace 
	 * to set to this client workspace.
	 * @param app
	 * @param data
	 */
	public ClientWorkspace(ClientApp app, RemoteWrapper data){
		// Unwraps the remote reference and loads exactly as the RmiWorkspace constructor does.
		RmiWorkspace rmiWorkspace = (RmiWorkspace)data.getRemote();
		loadWorkspace(app,rmiWorkspace);
	}

	/**
	 * Constructs a new ClientWorkspace for the specified client application and the RmiWorkspace 
	 * to set to this client workspace.
	 * @param app
	 * @param data
	 */
	public ClientWorkspace(ClientApp app, RmiWorkspace data){
		loadWorkspace(app, data);
	}

	/**
	 * Constructs an empty ClientWorkspace
	 */
	public ClientWorkspace(){
	}
	
	/**
	 * Sets the workspace on this client workspace
	 * @param app
	 * @param data
	 */
	public void loadWorkspace(ClientApp app, RmiWorkspace data){
		_app = app;
		_rmiWorkspace = data;
		
		ClientCache cache = _app.getCache();
		// Clears the cache's watershed directory before the cache lists are reloaded for this
		// workspace.
		cache.setCacheWatershedDir(null);
		cache.loadWorkspaceCacheLists();
		// The cached workspace file is opened only in these two cache modes. Any failure is
		// swallowed so loading continues without it.
		if(ClientCache.getCacheMode() == ClientCache.NORMAL_CACHED
				|| ClientCache.getCacheMode() == ClientCache.RELOAD_CACHE)
		{
			try {
				Identifier workspaceId = _rmiWorkspace.getIdentifier();
				cache.openCachedFile(workspaceId);
				
			}catch (Exception e) {
			}
		}
		((MarkingClassLogger.Api)WORKSPACE_LOAD_TIME_LOGGER.atFine()).log("Start");
		if (ClientApp.frame() != null)
			ClientApp.frame().getMapPanel().viewport().setToolTipText("");
		
		((MarkingClassLogger.Api)WORKSPACE_LOAD_TIME_LOGGER.atFine()).log("getting ManagerProxies...");
		long t1 = System.currentTimeMillis();
		// Replaces _managerVector with the server's list, so this must precede anything that reads
		// the main model's proxies.
		getManagerProxies();
		long t2 = System.currentTimeMillis();
		((MarkingClassLogger.Api)WORKSPACE_LOAD_TIME_LOGGER.atFine()).log("getting ManagerProxies took: %s ms",(t2-t1));
		getWorkspaceMaps();
		// t1 and t2 alternate as timestamps, so each log line reports only the step just finished.
		t1 = System.currentTimeMillis();
		((MarkingClassLogger.Api)WORKSPACE_LOAD_TIME_LOGGER.atFine()).log("getting MapIdentifiers took: %s ms",(t1-t2));
		_scriptManager = new ScriptManagerImpl( this );
		t2 = System.currentTimeMillis();
		((MarkingClassLogger.Api)WORKSPACE_LOAD_TIME_LOGGER.atFine()).log("creating ScriptManager took: %s ms",(t2-t1));
		// Must run before child workspaces are resolved, because getChildWorkspace merges a
		// child's data lists only when _dataListContainer already exists.
		setupDataListContainer();
		t1 = System.currentTimeMillis();
		((MarkingClassLogger.Api)WORKSPACE_LOAD_TIME_LOGGER.atFine()).log("setting up dataListContainer took: %s ms",(t1-t2));
		// The callback is created last, after proxies, maps, scripts and data lists are in place.
		// Child workspaces resolved later register this same wrapper in getChildWorkspace.
		initCallBack();
		t2 = System.currentTimeMillis();
		((MarkingClassLogger.Api)WORKSPACE_LOAD_TIME_LOGGER.atFine()).log("init callback took: %s ms",(t2-t1));
	}
	
	/**
	 * called by the constructor and loadWorkspcae to create a call back from the Server RmiWorkspace
	 */
	protected void initCallBack(){
			RmiWkspCallBackImpl callBack = null;
		try {
			callBack = new RmiWkspCallBackImpl(this);
		} catch (RemoteException re) {
			System.out.println ("initCallBack:failed to create RmiWkspCallBackImpl "+re);
		}
		// The wrapper is kept so that close() can later remove the same callback from the server.
		_callBackWrapper = callBack.getRemoteReference();
		//add it to the rmi registry
		if (ClientApp.app().networked) {
			callBack.exportServer();
		}
		setCallback(_callBackWrapper, _rmiWorkspace);
	}
	
	
	/**
	 * Gets the CommonDataList for the specified data object class and model name
	 * @param theDataObjectClass
	 * @param theModel
	 * @return
	 */
	@Override
	public CommonDataList getCommonDataList(String theDataObjectClass, String theModel)
	{		
		// Null when setupDataListContainer got no container from the server.
		if (_dataListContainer == null)
		{
			System.out.println("Error retrieving DataList in ClientWorkspace.getCommonDataList");
			System.out.println("DataListContainer is not available");
			System.out.println("DataObjectClass: " + theDataObjectClass);
			return null;
		}
		else
		{
			return (_dataListContainer.getDataList(theDataObjectClass, theModel));
		}
	}
	/**
	 * Gets the UnitSystem id for this Workspace.
	 * @see hec.dss.DSSMath
	 * @see hec.data.CwmsUnitSystem
	 * @return int representing the sytem of measurement
	 */
	@Override
	public int getUnitSystem(){
		// Integer.MIN_VALUE marks "not fetched yet". The value is cached after the first
		// successful remote read, and a failure returns the marker so the next call tries again.
		if (_unitSystem != Integer.MIN_VALUE) return _unitSystem;
		try{
			int unitSystem = _rmiWorkspace.getUnitSystem();
			_unitSystem = unitSystem;
			return _unitSystem;
		}catch(Exception re) {
			System.out.println ("ERROR: <ClientWorkspace.getUnitSystem()> Remote Exception occurred when getting the current Unit System!");
			System.out.println(re.getMessage());	
			return _unitSystem;
		}
	}
	
	/**
	 * @return obtains the current GMT offset associated with this Workspace
	 */
	@Override
	public int getGmtOffset() {
		// Same caching rule as getUnitSystem, with Integer.MIN_VALUE as the unfetched marker.
		if (_gmtOffset != Integer.MIN_VALUE) return _gmtOffset;
		try{
			_gmtOffset = _rmiWorkspace.getGmtOffset();
			return _gmtOffset;
		} catch (Exception ex) {
			System.out.println ("ERROR: <ClientWorkspace.getGmtOffset()> Remote Exception occurred when getting the current GMT Offset!");
			System.out.println(ex.getMessage());
			return _gmtOffset;
		}		
	}

	/**
	 * sets up the DataListContainer this workspace
	 */
	private void setupDataListContainer(){
		try {
			RmiDataListContainer rdlc = _rmiWorkspace.getDataList();
			if (rdlc != null){
				// The container is linked back to this workspace and registered with
				// DataListLoader, so data lists loaded elsewhere use this workspace.
				_dataListContainer = _app.getDataListContainer(rdlc); 
				_dataListContainer.setContainer(this);
				DataListLoader.setDataListContainer(_dataListContainer);
			}else{
				System.out.println("ClientWorkspace: failed to get DataListContainer from "+_rmiWorkspace);
			}
		} catch (Exception re) {
			System.out.println ("ClientWorkspace: failed to get RmiDataListContainer  "+re);
		}
	}
	/**
	 * called to clean up the Server and Client workspace
	 * Closes all the managers in the workspace, sets the default cursor and 
	 * closes the Data Interface() Workspace.
	 **/			 
	public void close(){
		// Teardown begins on the client side: tooltip, cached coordinates, data lists, map
		// unloading, the stream alignment glyph and drawing attributes. These run whether or not a
		// server workspace exists.
		if (ClientApp.frame() != null)
			ClientApp.frame().getMapPanel().viewport().setToolTipText(null);
		_coordinateInfo = null;
		if (_dataListContainer != null)
			_dataListContainer.workspaceClosing();
		// Maps are unloaded but stay in _mapVector.
		for (int i = 0; i < _mapVector.size(); i++){	
			MapObject mo = _mapVector.elementAt(i);
			mo.unload();
		}
		if (ClientApp.frame() != null) {
			MapGlyph glyph = ClientApp.frame().getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName());
			if (glyph != null)
				glyph.close();
		}
		ModeDrawingAttributeSet.workspaceClosing();
		
		if (_rmiWorkspace != null){
			// The cache list is saved only when a server workspace is attached.
			_app.getCache().saveCachedList();
			// Every model list in _managerGroup is closed; _managerVector itself is not passed to
			// closeWorkspace here.
			Enumeration e = _managerGroup.elements();
			while (e.hasMoreElements()){
				ManagerProxyList proxylist = (ManagerProxyList) e.nextElement();
				proxylist.closeWorkspace();
			}
			try{
				// The callback is removed before the server workspace is closed, so this client
				// stops being registered for its events.
				_rmiWorkspace.removeCallBack((RmiWkspCallBack)_callBackWrapper.getRemote());
			}catch(RemoteException re){
				System.out.println ("close: Error removing callback from RmiWorkspace "+re);
			}
			try{
				_rmiWorkspace.closeWorkspace(_app.getUser());
			}catch(RemoteException re){
				System.out.println ("Error closing Workspace from data interface  "+re);
				re.printStackTrace();
			}
		}
		_childWorkspaces.clear();
		ScriptEngine.clear();
		if(_scriptManager!=null){
			_scriptManager.close();
			}
		// A fresh ScriptManager replaces the closed one, so getScriptManager still returns an
		// object after close.
		_scriptManager=new ScriptManagerImpl( this );
		_closed=true;
	}
	
	/**
	 * Checks the resources in this ClientWorkspace and attempts to save modified
	 * ManagerProxies.
	 * @return true if there are no resources to save or if the modified resources
	 * were successfully saved, false if no resources were saved because of errors.
	 */	 
	public boolean checkAndSaveChanges(){
		// Without a frame there is no one to ask, and the check always passes.
		if (ClientApp.frame() != null)
			return ClientApp.frame().workspaceClosing();
		return true;
	}

	
	/**
	 * 
	 * @return RmiWorkspace referenced by this client workspace
	 */
	public RmiWorkspace getData(){
		return _rmiWorkspace;
	}

	/**
	 * Gets a List of the MapObjects in this ClientWorkspace
	 * @return List of MapObjects
	 */
	public List<MapObject> getMaps() {
		//prevents anything from editing directly the maps in this workspace.
		return Collections.unmodifiableList(_mapVector);
	}
	/**
	 * 
	 * @return the ManagerVector of Managers for the main model of this workspace
	 */
	public Vector getManagerVector(){
		return _managerVector;
	}
	/**
	 * Returns the absolute path to the shared directory for this workspace
	 * @return absolute path to the shared directory
	 */
	public String getSharedDirectory(){
		RmiWorkspace data = _rmiWorkspace;
		if (data == null) return null;
		String path = null;

		// Unlike getWorkspacePath, the remote path is not cached here; e.g. "C:/w" yields
		// "C:/w/shared". Returns null if the remote call fails.
		if (_workspacePath == null) {
			try{
				path = data.getWorkspacePath();
			}catch(Exception e){
				System.out.println ("Local Workspace unable to get Workspace path");
				return null;
			}
		}else path = _workspacePath;
		return path + "/" + "shared";
	}
	/**
	 * Returns teh workspace path as reported from the server
	 * @return workspace path
	 */
	@Override
	public String getWorkspacePath(){
		RmiWorkspace data = _rmiWorkspace;
		if (data == null) return null;
		// Cached only once a value arrives; a failure leaves null and the next call retries. Save
		// methods treat null as "workspace not saved yet".
		if (_workspacePath == null){
			try{
				_workspacePath = data.getWorkspacePath();
			}catch(Exception e){
				System.out.println ("Local Workspace unable to get Remote Workspace path "+e);
			}
		}
		return _workspacePath;
	}
	/**
	 * Returns the template directory for this workspace
	 * @return absolute path to the template directory for this workspace
	 */	 
	public String getTemplateDirectory(){
		RmiWorkspace data = _rmiWorkspace;
		if (data == null) return null;
		String path = null;
		// e.g. workspace path "C:/w" yields "C:/w/templates"; null without a server workspace or
		// on a remote error.
		if (_workspacePath == null)
		{
			try{
				path = data.getWorkspacePath();
				return path + "/" + "templates";
			}catch(Exception e){
				System.out.println ("Local Workspace unable to get Workspace path");
				return null;
			}
		}
		else
			path = _workspacePath;	
		return path + "/" + "templates";
	}
	/**
	 * Gets the workspace configuration file for the requested model
	 * @param model
	 * @return
	 */
	public String getWorkspaceConfigFile(String model){
		RmiWorkspace wksp = null;
		// Null, empty or any casing of "main" selects the main workspace; any other name goes
		// through getChildWorkspace.
		if (model == null || model.length() == 0 || model.equalsIgnoreCase("main")) 
			wksp = _rmiWorkspace;
		else wksp = getChildWorkspace(model);
		try{
			if(wksp==null) return null;
			return wksp.getWorkspaceFile();
		}catch(RemoteException re){
			System.out.println ("getWorkspaceConfigFile: error getting config file "+re);
			return null;
		}
	}
	/**
	 * Saves all the modified managers in the workspace by calling 
	 * saveAllModifiedManagers() on the ServerProxyVector.
	 * @return true if all of the managers were saved, false if the operation
	 * failed or was only partially successful.
	 */
	public boolean saveAllModifiedManagers(){
		boolean worked = _managerVector.saveAllModifiedManagers(_app.getUser());
		Enumeration e = _managerGroup.elements();
		while(e.hasMoreElements()){
			ManagerProxyList list = (ManagerProxyList)e.nextElement();
			// The save call comes before "&& worked" so every list is still saved after an earlier
			// failure. Reversing the operands would short-circuit and skip the remaining lists.
			worked = list.saveAllModifiedManagers(_app.getUser()) && worked;
		}
		// The data lists, when setupDataListContainer produced a container, are saved
		// after all manager lists.
		if (_dataListContainer != null)
			worked = _dataListContainer.saveAll(_app.getUser()) && worked;
		return worked;
	}
	/**
	 * Saves all the managers in the workspace by calling 
	 * saveAllManagers() on the ServerProxyVector.
	 * @return true if all of the managers were saved, false if the operation
	 * failed or was only partially successful.
	 */
	public boolean saveAllManagers(){
		boolean worked = _managerVector.saveAllManagers(_app.getUser());
		Enumeration e = _managerGroup.elements();
		while(e.hasMoreElements()){
			ManagerProxyList list = (ManagerProxyList)e.nextElement();
			// Same operand order as in saveAllModifiedManagers, so a failed list does not stop
			// later lists from being saved.
			worked = list.saveAllManagers(_app.getUser()) && worked ;
		}
		if (_dataListContainer != null)
			worked = _dataListContainer.saveAll(_app.getUser()) && worked;
		return worked;
	}
	/**
	 * Saves the workspace file, and the workspace maps if modified, on exit of the HydroClient 
	 * @return true if the workspace was saved, false if the operation failed
	 */
	public boolean saveWorkspaceOnExit(){
		if (_rmiWorkspace==null) return false;
		try{
			// Maps are pushed only if something changed. Managers are not saved and the modified
			// flag is left as it is.
			if (isModified()) setWorkspaceMaps();
			_rmiWorkspace.saveWorkspace(_app.getUser());
			return true;
		}catch(RemoteException re){
			System.out.println("Error with saving in Save Workspace on Exit "+re);
		}
		return false;
	}
	/**
	 * Saves the workspace file and all the changes  
	 * @return true if the Workspace file was successfully saved, false if the operation
	 * failed or was only partially successful.
	 */
	public boolean saveWorkspace(){
		return saveWorkspace(true);
	}
	/**
	 * Save the Workspace file and all the changes to Managers if saveAllManagers is true
	 * otherwise just saves any modified managers
	 * @param saveAllManagers
	 * @return
	 */
	public boolean saveWorkspace(boolean saveAllManagers){
		if (_rmiWorkspace==null) return false;
		HecClientFrame frame = ClientApp.frame();

		if (frame != null)  frame.setWaitCursor();
		boolean worked;
		// Managers are saved first, then the maps if modified, then the workspace file. The result
		// is true only if both the managers and the file were saved.
		if (saveAllManagers) worked = saveAllManagers();
		else worked = saveAllModifiedManagers();
		try{
			if (isModified()) setWorkspaceMaps();
			_rmiWorkspace.saveWorkspace(_app.getUser());
			// The modified flag is cleared only after the server saved the workspace file.
			setModified(false);
			return worked;
		}catch(RemoteException re){
			System.out.println ("Error with saving in Save As Workspace  "+re);
			return false;
		}finally{
			if (frame != null)
				frame.setDefaultCursor();
		}
	}
	/**
	 * Returns vector of manager proxies for the class specified 
	 * @param modelname
	 * @param className
	 * @return
	 */
	@Override
	public Vector<ManagerProxy> getManagerProxyList(String modelname, String className){
		 ManagerProxyList proxyList = getManagerProxyList(modelname);
		 if (proxyList==null) return null;
		 int size = proxyList.size();
		 Vector<ManagerProxy> v = new Vector<ManagerProxy>(size);
		 for (int i=0; i<size; i++){
			 ManagerProxy proxy = (ManagerProxy)proxyList.get(i);
			 // Matches the class name exactly. An empty Vector means no match; null means the
			 // model list could not be found.
			 if (proxy != null && proxy.getClassName().equals(className))
				 v.add(proxy);
		 }
		 return v;
	}
	/**
	 * 
	 * @param modelname
	 * @return the ManagerProxyList
	 */
	@Override
	public ManagerProxyList getManagerProxyList(String modelname){
		ManagerProxyList list = null;
		//standardize the model name
		String stdModelName =WorkspaceNameFactory.getWorkspaceName(modelname); 
		list = (ManagerProxyList)_managerGroup.get(stdModelName);
		if (list != null) return list; 
		return loadManagerProxyList(stdModelName);
	}
	/**
	 * Gets the ManagerProxyList for the specified model.
	 * @param modelname
	 * @return the requested ManagerProxyList or null if not model found
	 */
	public ManagerProxyList loadManagerProxyList(String modelname){
		//standardize the model name
		String stdModelName =WorkspaceNameFactory.getWorkspaceName(modelname); 
		ManagerProxyList list = null;
		// For "" or "main" this resolves to the main workspace. That list is fetched separately
		// and cached in _managerGroup, apart from _managerVector.
		RmiWorkspace childwksp = getChildWorkspace(stdModelName);
		//getManagerProxy list for the specified model
		try {
			list = childwksp.getManagers();
			list.setManagerProxyListContainer(this);
			if (list != null){
				for (int i=0; i<list.size(); i++){
					ManagerProxy proxy = (ManagerProxy)list.get(i);
					if (proxy != null){
						// Each proxy is pointed back at its owning list and at the current frame
						// before the list is cached.
						proxy.setProxyList(list);
						proxy.setUserInterface(ClientApp.frame());
					}
				}
				// The list is cached only when it was fetched; an exception leaves the cache
				// untouched, so the next lookup tries again.
				_managerGroup.put(stdModelName,list);
			}
		} catch (Exception e) {
			System.out.println ("loadManagerProxyList:Error getting manager list from childworkspace "+modelname);
		}
		return list;
	}
	/**
	 * Gets the RmiWorkspace for the specified modelname
	 * @param modelname
	 * @return
	 */
	@Override
	public RmiWorkspace getChildWorkspace(String modelname){
		if (_rmiWorkspace == null || modelname ==null)return null;
		//standardize the model name
		String stdModelName =WorkspaceNameFactory.getWorkspaceName(modelname); 
		RmiWorkspace child = null;
		// After standardization, "" and "main" both mean the main workspace, which is returned
		// directly and never cached in _childWorkspaces.
		if (stdModelName.equals("") || stdModelName.equals("main")) return _rmiWorkspace;
		child = (RmiWorkspace)_childWorkspaces.get(stdModelName);
		if (child != null) return child;
		try {
			child = _rmiWorkspace.getChildWorkspace(stdModelName);
			if (child == null){
				System.out.println("getChildWorkspace: failed to get child workspace for "+modelname);
				return null;
			}
			// On first fetch the child gets the same callback as the main workspace, is cached
			// under its standardized name, and its data lists are merged into the main container
			// under that name.
			setCallback(_callBackWrapper, child);
			_childWorkspaces.put(stdModelName,child);
			RmiDataListContainer rdlc = child.getDataList();
			if (rdlc != null && _dataListContainer != null){
				_dataListContainer.addDataLists(rdlc.getDataLists(), stdModelName);
			}
		} catch (Exception e) {
			System.out.println ("Error getting childworkspace "+modelname+" "+e);
			e.printStackTrace();
		}
		return child;
	}
	/**
	 * Gets the manager proxy with the specified id in the main model
	 * @param id Identifier for the manager
	 * @return
	 */
	public ManagerProxy getManager(Identifier id){
		return _managerVector.getManager(id);
	}
	/**
	 * Gets the manager proxy with the specified id in the specified model
	 * @param modelname
	 * @param id Identifier for the manager
	 * @return
	 */
	public ManagerProxy getManager(String modelname, Identifier id){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		return list.getManager(id);
	}
	/**
	 * Gets the manager proxy with the specified id in the specified model
	 * @param modelname
	 * @param id Identifier for the manager
	 * @return
	 */
	@Override
	public ManagerProxy getManagerProxy(String modelname, Identifier id){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		return list.getManager(id);
	}
	/**
	 * Get the specified manager in manfager Proxy list
	 * @param modelname 
	 * @param className
	 * @param index
	 * @return
	 */
	@Override
	public ManagerProxy getManagerProxy(String modelname, String className, int index){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		return list.getManagerProxy(className, index);
	}
	/**
	 *  Loads the manager for the specified identifier in the list of that class 
	 * @param classname
	 * @param id
	 * @return
	 */
	@Deprecated
	public Manager loadManager(String classname, Identifier id){
		try{
			// Searches only the main model's list; any failure yields null.
			return _managerVector.loadManager(classname, id);
		}catch(Exception e){
			System.out.println ("Error loading manager "+id.getPath()+" error "+e);
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Loads the manager for the specified identifier in the list of that class in the specified modelname 
	 * @param modelname
	 * @param classname
	 * @param id
	 * @return
	 */
	public Manager loadManager(String modelname, String classname, Identifier id){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		try{
			return list.loadManager(classname, id);
		}catch(Exception e){
			System.out.println ("Error loading manager "+id.getPath()+" error "+e);
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * loads teh manager based on the name
	 * @param modelname
	 * @param classname
	 * @param name
	 * @return
	 */
	public Manager loadManagerByName(String modelname, String classname, String name){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		try{
			return list.loadManagerByName(classname, name);
		}catch(Exception e){
			System.out.println ("Error loading manager "+name+" error "+e);
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Creates a new manager for this workspace of the classname 
	 * @param classname
	 * @return a new Manager of this class or null if the operation failed
	 */
	public Manager newManager(String classname){
		Manager mgr = _managerVector.newManager(classname);
		// Modified only when a manager was actually created.
		if (mgr != null) setModified(true);
		return mgr;
	}
	/**
	 * Creates a new manager for this workspace of the classname in the specified modelname 
	 * @param modelname
	 * @param classname
	 * @return a new Manager of this class or null if the operation failed
	 */
	@Override
	public Manager newManager(String modelname, String classname){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		Manager mgr = list.newManager(classname);
		if (mgr != null) setModified(true);
		return mgr;
	}
	/**
	 * Opens the ManagerProxy and returns the associated Manager.
	 * @param modelname
	 * @param className
	 * @param index
	 * @return the associated Manager
	 */
	@Override
	public Manager openManager(String modelname, String className, int index){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		return list.openManager(className, index);
	}
	/**
	 * Opens the ManagerProxy for the specified Identifier and returns the associated Manager
	 * @param id
	 * @return the associated Manager or null if not found
	 */	 
	@Override
	public Manager openManager(Identifier id){
		return _managerVector.openManager(id);
	}
	
	/**
	 * Opens the ManagerProxy based on the relative path and returns the associated Manager.
	 * @param relpath
	 * @return the associated Manager
	 */	 
	public Manager openManager(String relpath){
		return _managerVector.openManager(relpath);
	}
	/**
	 * Opens the ManagerProxy for the specified Identifier and returns the associated Manager
	 * @param id
	 * @return the associated Manager or null if not found
	 */	 
	@Override
	public Manager openManager(String modelname, Identifier id){
		// Only a null or exactly "main" (case-sensitive) goes to _managerVector. Other spellings
		// go through the standardized model lookup.
		if (modelname == null || modelname.equals("main"))
			return openManager(id);
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		return list.openManager(id);
	}
	/**
	 * Opens the ManagerProxy based on the relative path and returns the associated Manager.
	 * @param relpath
	 * @return the associated Manager
	 */	 
	@Override
	public Manager openManager(String modelname, String relpath){
		if (modelname == null || modelname.equals("main"))
			return openManager(relpath);
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		return list.openManager(relpath);
	}
	/**
	 * Opens the ManagerProxy based on name, class, and modelname and returns the associated Manager.
	 * @param modelname
	 * @param classname
	 * @param name
	 */	 
	@Override
	public Manager openManagerByName(String modelname, String classname, String name){
		ManagerProxyList list = null;
		// Null or exactly "main" uses the main list; the manager is loaded by name, and errors
		// yield null.
		if (modelname == null || modelname.equals("main")) list = _managerVector;
		else list = getManagerProxyList(modelname);
		if (list == null) return null;
		try{
			return list.loadManagerByName(classname, name);
		}catch(Exception e){
			System.out.println (e);
			return null;
		}
	}

	/**
	 * Renames the specified manager
	 * @param modelname
	 * @param mgr
	 * @param newId
	 * @return
	 */
	public boolean renameManager(String modelname, Manager mgr, Identifier newId){
		if (mgr == null || newId == null) return false;
		//lock original manager before renaming
		RmiFileCallBackImpl[] callback = new RmiFileCallBackImpl[1];
		//before being renamed, must lock the manger
		boolean locked = false;
		try {
			boolean lockType = ClientApp.frame().getCurrentMode().lockManager(mgr, "Failed to Lock Manager for renaming",
					null, 
					null, 
					callback); 
			if (lockType){
				locked = true;
				//retrieve the original Identifier
				Identifier origId = new Identifier(mgr.getIdentifier()); 
				String user = ClientApp.app().getUser();
				boolean b = _rmiWorkspace.renameManager(user,modelname, mgr.getClass().getName(),mgr.getIndex(), newId);
				if (b) {
					//Manager has been renamed on server side
					if (locked)
						locked = ClientApp.frame().getCurrentMode().
							unlockManager(mgr,"Failed to unlock Manager during renaming",callback[0], null);
					//remove File from FileManager for original Identifier
					((RmiFileManager)ClientApp.app().getFileManager().getRemote()).removeFile(user, origId);

					((RmiFileManager)ClientApp.app().getFileManager().getRemote()).deleteFile(origId.getPath());
					mgr.setIdentifier(newId);
					// getManager searches only the main model's list, so proxies of other models
					// keep their old Identifier here.
					ManagerProxy proxy = getManager(origId);
					if (proxy != null){
						proxy.setId(newId);
					}
					System.out.println("Renamed: "+origId.getPath());
					System.out.println("     To: "+newId.getPath());
					return true;
				}
			}
		} catch (RemoteException re) {
			System.out.println ("renameManager: RMI Error renaming manager "+re);
			return false;
		}finally{
			// The lock taken before the rename is released on every exit path while locked is
			// still true.
			if (locked)
				ClientApp.frame().getCurrentMode().
					unlockManager(mgr,"Failed to unlock Manager during renaming",callback[0], null);
		}
		return false;
	}
	
	/**
	 * Removes a manager by releasing its memory and making it null.
	 * @param modelname
	 */
	@Override
	public void unloadManager(String modelname, Identifier id){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return;
		list.unloadManager(id);
	}
	/**
	 * Saves the specified manager.  
	 * @param mgr
	 * @return true if it worked, false if the operation failed
	 */
	public boolean saveManager(Manager mgr){
		// A null workspace path means the workspace was never saved, so it is saved first to
		// obtain a directory. The method fails if there is still no path.
		if (getWorkspacePath() == null){
			//save workspace before saving manager, otherwise we wont have a path
			saveWorkspace();
			if (getWorkspacePath() == null){
				return false;
			}
		}
		return _managerVector.saveManager(_app.getUser(), mgr);
	}
	/**
	 * Saves the manager in this workspace's model for the manager specified
	 * @param modelname is the model to save for manager
	 * @param mgr is the manager to save
	 * @return true if manager is successfully saved
	 */
	@Override
	public boolean saveManager(String modelname, Manager mgr){
		if (mgr == null) return false;
		if (getWorkspacePath() == null){
			saveWorkspace();
			if (getWorkspacePath() == null){
				System.out.println ("ClientWorkspace.saveManager: no workspace path to save "+modelname+" model manager "+mgr.getName());
				return false;
			}
		}
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) {
			System.out.println ("ClientWorkspace.saveManager: failed to find ProxyList "+modelname);
			return false;
		}
		return list.saveManager(_app.getUser(), mgr);
	}
	/**
	 * Saves the specified manager.  
	 * @param mgrFrom
	 * @param mgrTo
	 * @return true if it worked, false if the operation failed
	 */
	public boolean saveManagerAs(String modelname, Manager mgrFrom, Manager mgrTo){
		// Saving goes through the application rather than this instance, unlike saveManager; the
		// result is then checked the same way.
		if (getWorkspacePath() == null){
			//save workspace before saving manager, otherwise we wont have a path
			ClientApp.app().saveWorkspace();
			if (getWorkspacePath() == null){
				return false;
			}
		}
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return false;
		return list.saveManagerAs(_app.getUser(), mgrFrom, mgrTo);
	}
	/**
	 * Saves the specified manager.  
	 * @param mgr
	 * @param id
	 * @return true if it worked, false if the operation failed
	 */
	public boolean saveManagerAs(Manager mgr, Identifier id){
		if (getWorkspacePath() == null){
			//save workspace before saving manager, otherwise we wont have a path
			ClientApp.app().saveWorkspace();
			if (getWorkspacePath() == null){
				return false;
			}
		}
		return _managerVector.saveManagerAs(_app.getUser(), mgr, id);
	}
	/**
	 * Saves the manager of this model type to the specified identifier
	 * @param modelname is the name of the model to save the manager to
	 * @param mgr is the manager instance to be saved
	 * @param id is the new identifier to save manager as
	 * @return true if manger saved
	 */
	@Override
	public boolean saveManagerAs(String modelname, Manager mgr, Identifier id){
		if (getWorkspacePath() == null){
			//save workspace before saving manager, otherwise we wont have a path
			saveWorkspace();
			if (getWorkspacePath() == null){
				System.out.println ("saveManagerAs: Error workspace path is null");
				return false;
			}
		}
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) {
			System.out.println ("saveManagerAs: no managerProxyList for "+modelname);
			return false;
		}
		return list.saveManagerAs(_app.getUser(), mgr, id);
	}
	/**
	 * Removes the manager associated with this identifier from the Workspace
	 * @param id
	 * @return true if this worked, false if the operation failed
	 */
	public boolean deleteManager(Identifier id){
		// The workspace is flagged modified before the deletion, whatever its outcome.
		setModified(true);
		return _managerVector.deleteManager(id);
	}
	/**
	 * Removes the manager associated with this identifier from the Workspace and deletes
	 * the associated file.
	 * @param modelname
	 * @param id
	 * @return true if this worked, false if the operation failed
	 */
	public boolean deleteManager(String modelname, Identifier id){
		return deleteManager(modelname, id, true);
	}
	/**
	 * Removes the manager associated with specified identifier from the Workspace
	 * @param modelname
	 * @param id
	 * @param deleteFile
	 * @return
	 */
	public boolean deleteManager(String modelname, Identifier id, boolean deleteFile){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list==null) return false;
		
		RmiWorkspace childwksp = getChildWorkspace(modelname);
		String user = ClientApp.app().getUser();
		
		RmiFileManager filemgr = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		FileLock fileLock = new FileLock(user, 4);
		try{
			if(ClientApp.frame() != null) ClientApp.frame().setWaitCursor();
			try{
				// The file is locked only if the file manager reports that it exists. A failed
				// lock aborts before anything is removed.
				if(filemgr != null && filemgr.fileExists(id.getPath())){
					boolean locked = filemgr.lockFile(id, fileLock);
					if(!locked){
						ClientApp.app().postError("Failed to lock " + id.getName() + " file for deletion", "Lock Failed");
						return false;
					}
				}
			}catch (RemoteException re) {
				System.out.println ("deleteManager: RMI Error deleting manager "+re);
				ClientApp.app().postError("Communications error with FileManager on locking file for deletion", "Error");
				return false;
			}
			boolean deleted = false;
			try{
				// The proxy leaves the local list before the server is asked, so a false result
				// from the server can still leave the proxy gone locally.
				boolean b = list.deleteManager(id); //removes from managerProxyList
				if (b==false) return deleted;
				try{
					deleted = childwksp.removeManager(ClientApp.app().getUser(), id);
					// The file is deleted only when the server removed the manager and deleteFile
					// was requested.
					if(deleted && deleteFile){ 
						childwksp.deleteFile(user, id);
					}
					return deleted;
				}catch(RemoteException re){
					System.out.println ("deleteManager:Caught remoteException on deleteManager("+id.getName()+") "+re);
					return deleted;
				}
			}finally{
				// The unlock is attempted whenever a file manager exists, including when no lock
				// was taken because the file did not exist.
				if(filemgr != null){
					try{
						filemgr.unlockFile(id, FileLock.getUnlockForLock(fileLock));
					}catch(RemoteException re){
						System.out.println ("deleteManager:RMI Error unlocking file "+re);
					}
				}
			}
		}finally{
			// Restores the cursor however the deletion ends, including the early returns.
			if(ClientApp.frame() != null) ClientApp.frame().setDefaultCursor();
		}
	}
	/**
	 * Gets a vector of Identifiers which conform to the specified class name
	 * @param className
	 * @return
	 */
	public Vector<Identifier> getManagerIDList(String className){
		return _managerVector.getManagerIDList(className);
	}
	/**
	 * Gets a vector of Identifiers which conform to the specified class name and model name 
	 * @param modelname
	 * @param className
	 * @return
	 */
	@Override
	public Vector<Identifier> getManagerIDList(String modelname, String className){
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) return null;
		return list.getManagerIDList(className);
	}
	/**
	 * 
	 * @return the Name associated with this Workspace
	 */
	public String getName(){
		if (_workspaceName == null){
			// "Untitled" is returned without caching when there is no server workspace or the call
			// fails, so a later call retries.
			if (_rmiWorkspace == null) return UNTITLED;
			try{
				_workspaceName = _rmiWorkspace.getName();
			}catch(Exception e){
				System.out.println("getName: Error accessing rmi workspace "+e);
				return UNTITLED;
			}
		}
		return _workspaceName;
	}
	/**
	 * 
	 * @return the user friendly name associated with this workspace
	 */
	 @Override
	 public String getTitleName(){
	    if (_workspaceTitleName == null){
			if (_rmiWorkspace == null) return UNTITLED;
			try{
				_workspaceTitleName = _rmiWorkspace.getTitleName();
			}catch(Exception e){
				System.out.println("getTitleName:Error accessing rmi workspace"+e);
				return UNTITLED;
			}
	    } 
	    return _workspaceTitleName;
	 }
	/**
	 * 
	 * @return the description for this workspace
	 */
	public String getDescription(){
		// Returns "" when there is no server workspace or the call fails; the value is never
		// cached.
		String descr = "";
		RmiWorkspace data = _rmiWorkspace;
		if (data != null){
			try{
				descr =  data.getDescription();
			}catch(Exception e){
				System.out.println ("Error accessing rmi workspace" );
			}
		}
	return descr;
	}
	/**
	 * Sets the description for this workspace
	 * @param description
	 * @return
	 */
	public boolean setDescription(String description){
		if (_rmiWorkspace != null){
			try{
				_rmiWorkspace.setDescription(ClientApp.app().getUser(), description);
				// Flagged modified only after the server accepted the description.
				setModified(true);
				return true;
			}catch(Exception e){
				System.out.println ("setDescription: Error set Workspace description "+e);
			}
		}
	return false;
	}
	/**
	 * @param path the path of the files you wish to retrieve
	 * @param stringFilter Filter for file names (uses wildcards) example: "*.dss" ; shows only DataStorageSystem files 
	 * (as determined by file extension).
	 * @return A list of file objects as determined by the passed in filter.
	 */

	public Vector<Identifier> getLocalFileIDList(String path, String stringFilter)
	{
		WildCardFileFilter filter = null;
		// A null filter lists every entry. A missing or non-directory path, or a failed listing,
		// gives an empty Vector.
		if(stringFilter != null){filter=new WildCardFileFilter(stringFilter);}
		Vector<Identifier> vectorList = new Vector<Identifier>();
		File dir = new File(path);
		if(dir == null) return vectorList;
		File file = null;
		if(dir.isDirectory()){
			String[] stringList = null;
			if(filter == null){
				stringList=dir.list();
			}else{
				stringList=dir.list(filter);
			}
			
			if(stringList==null)return vectorList;
		
			for(int ii=0; ii<stringList.length; ii++){
				// e.g. path "C:/data" with entry "a.dss" gives Identifier "C:/data/a.dss" named
				// "a.dss".
				String fileRelativePath = path +"/" + stringList[ii];
				Identifier pathId = new Identifier(fileRelativePath);
				pathId.setName(stringList[ii]);
				file = new File(fileRelativePath);
				pathId.initToFile(file);
				vectorList.addElement(pathId);
				file = null;
			}
		}
		return vectorList;
	}
	@Override
	public List getFileList(String path, String filter){
		return _app.getFileList(path, filter);
	}
	
	@Override
	public List getDriveList(){
		return _app.getDriveList();
	}
	
	/**
	 * @param path the path of the files you wish to retrieve
	 * @param filter Filter for file names (uses wildcards) example: "*.dss" ; shows only DataStorageSystem files 
	 * (as determined by file extension).
	 * @return A list of file objects as determined by the passed in filter.
	 */
	
	public Vector getRemoteFileIDList(String path, String filter)
	{
		RmiWorkspace data = _rmiWorkspace;
		try{
			return data.getRemoteFileIDList(_app.getUser(), path, filter);
		}catch(Exception e){
			return null;
		}
	}
	
	public Identifier getRemoteFileID(String path)
	{
		if(getWorkspacePath() == null){
			//need path before continuing, at least to workspace directory
			ClientApp.app().saveWorkspace();		
			if(getWorkspacePath() == null){
				return null;
			}
		}
		Identifier id = null;
		RmiWorkspace data = _rmiWorkspace;
		String newPath = null;
		try {
			// Relative paths are resolved against the workspace path, e.g. "maps/a.shp" becomes
			// "<workspace path>/maps/a.shp".
			if (data.isFullPath(path)) {
				newPath = path;
			} else {
				newPath = getWorkspacePath() + "/" + path;
			}
			Identifier pathId = new Identifier(newPath);
			id = data.openFile(_app.getUser(), pathId);

		} catch (RemoteException re) {
			System.out.println("Error Getting Remote File Identifier  " + re);
			re.printStackTrace();
		}
		return id;
	}


	public MapIdentifier openCachedMapFileID(MapIdentifier mapId){
		Identifier id = openCachedFileID(mapId);
		MapIdentifier cachedMapId = new MapIdentifier(mapId);
		cachedMapId.setIdentifier(id);
		//need to get the full path
		cachedMapId.setPath(mapId.getPath());
		return cachedMapId;		
	}
	public Identifier openCachedFileID(Identifier pathId) {
		if (pathId == null) return pathId;
		// Without a workspace path the input id is returned unchanged, not null as in openFile.
		if(getWorkspacePath() == null){
			//need path before continuing, at least to workspace directory
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath() == null){
				return pathId;
			}
		}
		HecFile file = pathId.getFile();
		if (file != null){
			//drop a local file reference that does not exist
			ClientCache cache = _app.getCache();
			// In non-local cache mode, a local non-networked file reference that does not exist is
			// dropped so the id can be reopened from the server.
			if (cache != null && !ClientCache.isLocal() && !file.isNetworked() && !file.exists()) {
				pathId.setFile(null);
				file = null;
			}			
		}
		if(pathId == null){
			System.out.println("openCachedFileID: failed to open Remote File ");
			return pathId;
		}

		//check whether we should (down)load the file
		if (ClientApp.app().isCachingEnabled() && pathId.getPath().startsWith(ClientApp.app().getAppStartDir()))
			return _app.getCache().openCachedFile(pathId);
		else{
			if (pathId.getFile() == null)
				return openRemoteFileID(pathId);
			else return pathId;
		}
	}

	public Identifier openRemoteFileID(Identifier pathId) {
		return openFile(pathId, false);
	}
	
	@Override
	public Identifier openFile(Identifier pathId, boolean useCache){
		// With useCache the cache rules of openCachedFileID apply. Otherwise the file manager
		// opens the file, and null is returned if it is unavailable or fails.
		if (useCache)
			return openCachedFileID(pathId);
		if(getWorkspacePath() == null){
			//need path before continuing, at least to workspace directory
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath() == null){
				return null;
			}
		}
		Identifier id = null;
		RmiWorkspace data = _rmiWorkspace;
		try{
			RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
			if (fm != null)
				id = fm.openFile(_app.getUser(), pathId);
		}catch(RemoteException re){
			System.out.println ("Error Getting Remote File Identifier  "+re);
			re.printStackTrace();
		}
		return id;
	}
	public Identifier newRemoteFileID(String path)
	{
		if(getWorkspacePath() == null){
			//need path before continuing, at least to workspace directory
			ClientApp.app().saveWorkspace();		
			if(getWorkspacePath() == null){
				return null;
			}
		}
		Identifier id = null;
		RmiWorkspace data = _rmiWorkspace;
		String newPath = null;
		try{
			if (data.isFullPath(path)) {
				newPath = path;
			} else {
				newPath = getWorkspacePath() + "/" + path;
			}
			Identifier pathId = new Identifier(newPath);
			id = data.newFile(_app.getUser(), pathId);
			
		}catch(RemoteException re){
			System.out.println ("Error Getting Remote File Identifier  "+re);
			re.printStackTrace();
		}
		return id;
	}
	public Identifier newRemoteFileID(Identifier pathId) {
		return createFile(pathId);
	}
	@Override
	public Identifier createFile(Identifier pathId) {
		if(getWorkspacePath() == null){
			//need path before continuing, at least to workspace directory
			ClientApp.app().saveWorkspace();		
			if(getWorkspacePath() == null){
				return null;
			}
		}
		Identifier id = null;
		RmiWorkspace data = _rmiWorkspace;
		try{
			id = data.newFile(_app.getUser(), pathId);
			
		}catch(RemoteException re){
			System.out.println ("createFile:Error Getting Remote File Identifier  "+re);
			re.printStackTrace();
		}
		return id;
	}

	public Identifier getManagerIdentifier(String type, String classname, String name)
	{
		Identifier id = null;
		String sep = "/";
		// No extension and no class name are applied here, e.g. "C:/w" + "/" + type + "/" + name.
		String path = getWorkspacePath() + sep + type + sep 
				+ name;		
		id = new Identifier(path);
		id.setName(name);
		return id;
	
	}
	
	/**
	 * Generates the Manager Identifier for the specified Manager based on its type.  Essentially, this is a factory method
	 * to create entries for the workspace file and file manager.
	 * 
	 * @param type The type of group this manager will be stored in (i.e.- Watershed, Hydraulic, etc..)
	 * @param name The user's name for this file
	 * @param ext The Extension associated with this manger
	 * @return An Identifier configured to point to a new Manager
	 */
	public Identifier getManagerIdentifier(String type, String classname, String name, String ext)
	{
		Identifier id = null;
		// The display name is kept as given, while the file name comes from the trimmed name via
		// RMAIO.userNameToFileName.
		String filename = RMAIO.userNameToFileName(name.trim());
		String sep = "/";
		String path = getWorkspacePath() + sep + type + sep 
				+ filename
				+ ((ext.length() > 0 && ext.charAt(0) == '.')?ext:"." + ext);
		id = new Identifier(path);
		id.setName(name);
		id.setClassName(classname);
		return id;
	}
	
	public void setManagerProxies(){
		RmiWorkspace data = _rmiWorkspace;
		if(data == null) return;
		RmiWorkspace di = data;
		if (di == null) return;
		try {
			// Pushes the whole main-model list to the server for the current user.
			di.setManagers(_app.getUser(), _managerVector);
		} catch (RemoteException re) {
			System.out.println ("Exception: "+re);
			re.printStackTrace();
		}
	}
	public void getManagerProxies(){
		RmiWorkspace data = _rmiWorkspace;
		if(data != null){
			RmiWorkspace di = data;
			if (di != null){
				try{
					_managerVector = di.getManagers();
					if (_managerVector != null){
						for (int i=0; i<_managerVector.size(); i++){
							ManagerProxy proxy = (ManagerProxy)_managerVector.elementAt(i);
							if (proxy != null){
								proxy.setProxyList(_managerVector);
								proxy.setUserInterface(ClientApp.frame());
							}
						}
					}
				 }catch(Exception e){
					System.out.println ("ClientWorkspace failed to get manager proxy list! "+e);}
			}
		}
		// Runs after the fetch so the container is set on whichever list is now current, including
		// the initial empty list if the fetch failed.
		_managerVector.setManagerProxyListContainer(this);//after loading the vector, set as container
	}
	public void getWorkspaceMaps(){
		// Local maps are rebuilt from scratch. Ids for which the factory builds no MapObject are
		// left out, so a later setWorkspaceMaps no longer sends them to the server.
		_mapVector.removeAllElements();
		_app.printStatus("Retrieving Map Information...");
		RmiWorkspace data = _rmiWorkspace;
		Vector mapIdVec = null;
		try {
			mapIdVec = data.getMaps();
		} catch (RemoteException re) {
			System.out.println ("Error getting Workspace's list of Maps  "+re);
			re.printStackTrace();
		}
		((MarkingClassLogger.Api)MAP_PROP_LOGGER.atFine()).log("got %s maps to load",mapIdVec.size());
		for(int ii=0; ii<mapIdVec.size(); ii++){
			MapIdentifier mapId = (MapIdentifier)mapIdVec.elementAt(ii);
			// Each map id is opened through the cache before its MapObject is built.
			MapIdentifier cachedId = openCachedMapFileID(mapId);
			MapObject map = MapObjectFactory.newMapObject(this, cachedId);
			if(map != null) _mapVector.addElement(map);
		}
		((MarkingClassLogger.Api)MAP_PROP_LOGGER.atFine()).log("loaded %s maps",_mapVector.size());
	}
	public void setWorkspaceMaps(){
		// Sends the ids in _mapVector order, skipping maps without an id, so the server's list
		// ends up matching the local order.
		Vector mapIds = new Vector(_mapVector.size());
		for(int ii=0; ii<_mapVector.size(); ii++){
			MapObject mo = _mapVector.get(ii);
			if (mo != null && mo.getMapIdentifier() != null)
				mapIds.add(mo.getMapIdentifier());
		}
		try{
			_rmiWorkspace.setMaps(_app.getUser(), mapIds);
		}catch(Exception e){
			System.out.println ("Error setting Workspace's list of maps.  "+e);
		}
	}
	
	/**
	 * Verify the map is not already loaded and then add it to the list
	 * @param id
	 * @return
	 */
	@Override
	public boolean addMap(MapIdentifier id){
		if (id == null) return false;
		// A map already loaded (matched by findMap) is rejected with a message instead of being
		// loaded twice.
		MapObject mo = findMap(id);
		if (mo != null){
			Msg msg = new Msg("Map " + id.toString() + " is already loaded.");
			ClientApp.app().errMsgBox(msg);
			return false;
		}
		try{
			// This marks the caller's id as shown and stamps its modified time; the caller's
			// object is changed.
			id.setMapShown(true);
			MapIdentifier cachedId = openCachedMapFileID(id);
			
			mo = MapObjectFactory.newMapObject(this, cachedId);
			if(mo == null) return false;
			if (_rmiWorkspace == null) return false;
			id.setModifiedTime(System.currentTimeMillis());
			// The server add comes before the local add, so _mapVector only holds maps the server
			// accepted.
			_rmiWorkspace.addMap(_app.getUser(), id);
			_mapVector.addElement(mo);
			setModified(true);
			return true;
		}catch(Exception e){ 
			System.out.println ("Error adding map " + id + ".  " + e); 
			return false;
		}
	}
	
	public boolean removeMap(MapIdentifier mapId){
		if (mapId == null) return false;
		try{
			MapObject map = findMap(mapId);
			if (map == null) return false;
			// The map is unloaded before the server is told, and only then removed from the local
			// list.
			map.unload();
			_rmiWorkspace.removeMap(_app.getUser(), mapId);
			_mapVector.remove(map);
			setModified(true);
			return true;
		}catch(Exception e){ 
			System.out.println ("Error removing map " + mapId + ".  " + e); 
			return false;
		}
	}
	
	public boolean setMapOrder(List orderedMapIds){
		// The ordered list must have exactly as many entries as the loaded maps. Any other size is
		// rejected without changes.
		if (orderedMapIds.size() != _mapVector.size()) return false;
		boolean needToReorder = false;
		for (int ii=0; ii<_mapVector.size(); ii++){
			MapObject mo = _mapVector.get(ii);
			MapIdentifier notordered = mo.getMapIdentifier();
			MapIdentifier ordered = (MapIdentifier)orderedMapIds.get(ii);
			if (!ordered.equals(notordered)){
				needToReorder = true;
				break;
			}
		}
		// Returns false when the order already matches, and nothing is written to the server.
		if (!needToReorder) return false;
		Vector tmp = new Vector(_mapVector.size());
		for (int ii=0; ii<orderedMapIds.size(); ii++){
			Object o = orderedMapIds.get(ii);
			// Entries that are not MapIdentifiers, or that match no loaded map, are skipped, so
			// the new list can be shorter than before.
			if (o instanceof MapIdentifier){
				MapIdentifier mapId = (MapIdentifier)o;
				MapObject mo = findMap(mapId);
				if (mo != null) tmp.add(mo);
			}
		}
		_mapVector.clear();
		_mapVector.addAll(tmp);
		// The new order is pushed to the server at once instead of waiting for the next save.
		setWorkspaceMaps();
		setModified(true);
		return true;
	}

	public List getManagerOrder() {
		try {
			return _rmiWorkspace.getManagerOrder();
		} catch (RemoteException re) {
			System.out.println ("getManagerOrder: RMI error getting manager order list from RmiWorkspace "+re);
			return null;
		}
	}
	
	@Override
	public boolean setManagerOrder(List managerOrderList) {
		boolean b = false;
		try {
			b = _rmiWorkspace.setManagerOrder(ClientApp.app().getUser(), managerOrderList);
			// Flagged modified only when the server accepted the new order.
			if (b) setModified(true);
		} catch (RemoteException re) {
			System.out.println ("setManagerOrder: RMI error setting manager order list on RmiWorkspace "+re);
		}
		return b;
	}
	
	public boolean setExtents(WorldRect e){ 
		try{
			RmiWorkspace data = _rmiWorkspace;
			if(data.setExtents(_app.getUser(),e)) {
				setModified(true);
				return true;
			}else{System.out.println("Failed to update Extents");}
		}catch(RemoteException re){
			System.out.println ("Error setting the Extents on ClientWorkspace  "+re);
			re.printStackTrace();
		}
		return false;
	}
	public boolean setCoordSys(CoordinateInfo coordSys){
		// The cached CoordinateInfo is dropped before the update, so the next getCoordSys re-reads
		// it even if the update fails.
		_coordinateInfo = null;
		try{
			if( _rmiWorkspace.setCoordSys(_app.getUser(),coordSys)) {
				setModified(true);
				return true;
			}else{System.out.println("Failed to udpate Coordinate System Information");}
		}catch(RemoteException re){
			System.out.println ("Error setting the Coord System on ClientWorkspace  "+re);
			re.printStackTrace();
		}
		return false;
	}
	public boolean setGrowToExtents(boolean growToEx){ 
		try{
			if(_rmiWorkspace.setGrowToExtents(_app.getUser(),growToEx)){
				setModified(true);
				return true;
				}
			else{System.out.println("Failed to set grow to extents flag");}
		}catch(RemoteException re){
			System.out.println ("Error setting the GrowToExtents Flag on ClientWorkspace  "+re);
			re.printStackTrace();
		}
		return false;
	}
	
	
	public WorldRect getExtents(){
		try{
			RmiWorkspace data = _rmiWorkspace;
			return data.getExtents();
		}catch(Exception e){
			return null;
		}
	}
	public CoordinateInfo getCoordSys(){
		// Cached after the first successful read; close() and setCoordSys clear the cache.
		if(_coordinateInfo != null) return _coordinateInfo;
		try{
			RmiWorkspace data = _rmiWorkspace;
			_coordinateInfo = data.getCoordSys();
		}catch(Exception e){
			System.out.println ("getCoordSys:Error retrieving CoordinateInfo "+e);
			return null;
		}
		return _coordinateInfo;
	}
	public boolean getGrowToExtents(){ 
		try{
			RmiWorkspace data = _rmiWorkspace;
			return data.getGrowToExtents();
		}catch(Exception e){
			return false;
		}
	}

	public String getIconQualityInformation()
	{
		try{
			return _rmiWorkspace.getIconQualityInformation();
		}catch(Exception e){
			return null;
		}
	}

	public void setIconQualityInformation(String iconQualityInformation)
	{
		try{
			_rmiWorkspace.setIconQualityInformation(iconQualityInformation);
			// Flagged modified only if the remote call did not throw. Errors are otherwise
			// ignored.
			setModified(true);
		}catch(Exception e){}
	}	
	
	public boolean copyFile(String oldpath, String newpath){
		BufferedInputStream in;
		try{
			in = new BufferedInputStream(new FileInputStream(oldpath));
		}catch(FileNotFoundException e){
			return false;
		}
		try{
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newpath));
			// Copies in 1024-byte chunks until read returns -1. A missing source gives false
			// before anything is written.
			int len=1024; byte[] b = new byte[len];
			int ibytes=0;
			ibytes = in.read(b,0,len);
			while(ibytes>(-1)){
				out.write(b,0,ibytes);
				ibytes = in.read(b,0,len);
			}
			out.flush(); 
			in.close(); 
			out.close();
			return true;
		}catch(IOException eio){
			return false;
		}
	}
	/* (non-Javadoc)
	 * @see rma.lang.Modifiable#isModified()
	 */
	@Override
	public boolean isModified() {
		return _modified;
	}

	/* (non-Javadoc)
	 * @see rma.lang.Modifiable#setModified(boolean)
	 */
	@Override
	public void setModified(boolean flag) {
		_modified = flag;
	}

	/**
	 * Executes a command on the RMI DataInterface workspace.
	 * @param cmd
	 * @return true if successful and false if error.
	 */
	public boolean exec(String cmd){
		try{
			RmiWorkspace data = getData();
			if (data == null) return false;
			// False when no server workspace is attached or the remote call fails.
			return data.exec(cmd);
		}catch(RemoteException e){
			System.out.println ("exec:["+cmd+"] Exception: "+ e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	 
	/**
	 * Tests a pathname to determine if it is an absolute or a relative path to the
	 * watershed directory and then converts it to an absolute path.  If it is an absolute 
	 * path, it simply returns the path without modification.
	 * @param relPath
	 * @return absolute path as a String
	 */
	@Override
	public String makeAbsolutePath(String relPath){
		// Null and "" are returned unchanged. With workspace path "C:/w", "./maps/a.shp" becomes
		// "C:/w/maps/a.shp", and "maps\a.shp" becomes the same.
		if (relPath == null || relPath.equals("")) return relPath;
		relPath = RMAIO.parsePathName(relPath);
		if (isFullPath(relPath)) return relPath;
		relPath = relPath.replace('\\', '/');
		// Only a single leading '.' is stripped, so "./x" becomes "/x" before the workspace path
		// is prepended.
		if (relPath.charAt(0) == '.')
			relPath = relPath.substring(1);
		String absPath = getWorkspacePath() 
			+ ((relPath.charAt(0) == ("/").charAt(0))?"":"/")
				+ relPath;
		return absPath;
	}
	 
	public boolean isFullPath(String path) {
		// Null and "" count as full paths, so callers leave them untouched.
		if (path == null || path.equals("")) return true;
		path = RMAIO.parsePathName(path);
		path = path.replace('\\', '/');
		// Full means a leading '/' or a drive letter followed by ":/" after backslashes are
		// converted; e.g. "C:\w" is full and "maps/a" is not.
		if(path.substring(0, 1).equals("/") || 
				((path.charAt(1) == ':') && path.substring(2, 3).equals("/"))){
				return true;
			}else{
				return false;
			}
	}
	 
	/**
	 * Converts an absolute path to a path relative to the watershed
	 * directory if the watershed directory is in the first part of the 
	 * pathname.
	 * @param path
	 * @return the relative path of the specified path
	 */
	@Override
	public String getRelativePath(String path) {
		return RMAIO.getRelativePath(getWorkspacePath(), path);
	}
	
	/**
	 * Gets the newline character.
	 * @return the newline character
	 */
	public String lnSeparator() {
		if (lnseparator == null) {
			try {
				// Cached once the server answers. On failure the local JVM separator is returned
				// without caching, so the server is asked again next time.
				lnseparator = _rmiWorkspace.lnSeparator();
			} catch (Exception e) {
				e.printStackTrace(); return System.getProperty("line.separator");
			}
		}
		return lnseparator;
	}

	/**
	 * Gets a pointer to the DataListContainer contained in this workspace
	 * @return DataListContainer
	 */
	public DataListContainer getDataListContainer() {
		return _dataListContainer;
	}
	
	public String getServerProperty(String prop) {
		String servProp = null;
		try{
			servProp = _rmiWorkspace.getProperty(prop);
		}catch(RemoteException re){
			System.out.println("ClientWorkspace.getServerProperty: failed to get ServerProperty "+prop +" Error "+ re);
		}
		return servProp;
	}

	public String getWkspDir() {
		// obtain watershed workspace directory from remote workspace object
		try {
			Identifier remoteWkspId = _rmiWorkspace.getIdentifier();
			// Backslashes are converted before taking the directory; any failure yields null.
			String path = remoteWkspId.getPath().replace('\\', '/');
			return RMAIO.getDirectoryFromPath(path);
		} catch(Exception e) {
			return null;
		}
	}
	
	public TimeZone getWatershedTimeZone() {
		int offset = getGmtOffset();
		Object[] args = new Object[2];
		args[0] = (offset < 0)?"-":"+";
		int tempOffset = Math.abs(offset);
		// Pads single-digit hours to two digits, so 5 becomes "05" while 10 stays 10. The sign is
		// taken separately from the absolute value.
		args[1] = Integer.toString(tempOffset).length() > 1? new Integer(tempOffset) : "0"+tempOffset;
		// The offset is whole hours, so -5 gives a raw offset of -5 * 3,600,000 = -18,000,000 ms
		// and the ID "GMT-05:00". An offset of 0 gives "GMT+00:00".
		return new SimpleTimeZone(offset * 60 * 60 * 1000, MessageFormat.format(gmtFormat, args));
	}
	public TimeZone getTimeZone(){
		return getTimeZone(null);
	}
	public TimeZone getTimeZone(String modelname){
		// The model name is ignored; every model reports the watershed time zone built from the
		// GMT offset.
		return getWatershedTimeZone();
	}
	
	public ScriptManager getScriptManager(){
		return _scriptManager;
	}
	public void setScriptManager( ScriptManager scriptManager ){
		_scriptManager=scriptManager;
	}
	
	/**
	 * Copies contents of RMI-side file pointed to by remoteId to the
	 * local file pointed to by localId.
	 *
	 */
	public boolean downLoadFile(Identifier remoteId, Identifier localId) {
		return _app.getCache().downloadFile(remoteId, localId);
	}
	
	/**
	 * Copies contents of local file pointed to by localId to the 
	 * RMI-side file pointed to by remoteId.
	 *
	 */
	public boolean upLoadFile(Identifier localId, Identifier remoteId) {		
		// Requires a remote id that already has a file attached; without one nothing is read.
		if(remoteId == null || remoteId.getFile() == null){
			System.out.println("upLoadFile: no remote file id specified or remote file is null");
			return false;
		}
		if(localId == null){
			System.out.println("upLoadFile: no local file id specified");
			return false;
		}
		System.out.println("upLoadFile: uploading " + localId.getPath() + " to " + remoteId.getPath());
		FileInputStream reader = null;
		ByteArrayOutputStream writer = null;
		try {
			reader = new FileInputStream(localId.getPath());
			// The local file is copied into the remote file's byte stream in 1024-byte chunks.
			writer = remoteId.getFile().getByteArrayOutputStream();

			byte[] bytes = new byte[1024];
			int len;
			while ((len = reader.read(bytes)) > -1) {
				writer.write(bytes, 0, len);
			}
			writer.flush();
		}catch(IOException ioe){
			System.out.println("upLoadFile: failed to upload " + localId.getPath() + " to " + remoteId.getPath());
			System.out.println("upLoadFile: Error "+ioe);
			return false;
		}finally{
			try{
				if (reader != null)
					reader.close();
				if (writer != null)
					writer.close();
			}catch (IOException e) {
				// ignore it
			}
		}
		// Success is judged by size: a 2048-byte local file counts as uploaded only if the remote
		// file also reports 2048 bytes.
		return (remoteId.getFile().length() == (new File(localId.getPath()).length()));
	}
	/**
	 * Finds the MapObject associated with the specified MapIdentifier
	 * @param mapid
	 * @return the MapObject associated with the specified MapIdentifier or null if not found
	 */
	public MapObject findMap(MapIdentifier mapid){
		for(int ii=0; ii<_mapVector.size(); ii++){
			Object o = _mapVector.get(ii);
			if (o instanceof MapObject){
				MapObject mo = (MapObject)o;
				// The first map whose identifier matches is returned.
				if (mo.mapIdentifierEquals(mapid))
					return mo;
			}
		}
		return null;
	}
	 
	//add call back 
	protected void setCallback(RemoteWrapper callBackWrap, RmiWorkspace wksp){
		try{
			// Registration errors are logged and not propagated, so loading continues without the
			// callback on that workspace.
			RmiWkspCallBack callBack = (RmiWkspCallBack)callBackWrap.getRemote();
			wksp.addCallBack(callBack);
		}catch(Exception e){
			System.out.println("Error adding callback to RmiWorkspace " +e);
			e.printStackTrace();
		}
	}
	@Override
	public void dataChanged() {
		
	}
	@Override
	public void managerChanged(int changeType, ManagerProxy proxy, String model) {
		// 0 = added, 1 = removed, 2 = renamed
		switch(changeType){
		case 0:
			managerAdded(proxy, model);
			break;
		case 1:
			managerRemoved(proxy, model);
			break;
		case 2:
			managerRenamed(proxy, model);
			break;
		}
	}
	
	protected void managerRenamed(ManagerProxy proxy, String model){
		if (proxy == null || model == null) return;
		ManagerProxyList proxyList = getManagerProxyList(model);
		if(proxyList == null)return;
		System.out.println("managerRenamed: got Proxy for "+proxy+" model "+model);
		// Acts only on a proxy already in the list with a non-negative index. The original proxy
		// is found by class and index, renamed, and its manager saved.
		if (proxyList.contains(proxy) && proxy.getIndex() > -1){
			ManagerProxy origProxy = proxyList.getManagerProxy(model, proxy.getClassName(), proxy.getIndex());
			if (origProxy != null){
				origProxy.renameManager(proxy.getId());
				proxyList.saveManager( model, origProxy.getManager());
			}
		}
	}

	protected void managerAdded(ManagerProxy proxy, String model){
		if (proxy == null || model == null) return;
		ManagerProxyList proxyList = getManagerProxyList(model);
		if(proxyList == null)return;
		System.out.println("managerAdded: got Proxy for "+proxy+" model "+model);
		// A proxy already in the list, or one with a negative index, is not added. The list is set
		// on the proxy before it is appended.
		if (!proxyList.contains(proxy) && proxy.getIndex() > -1){
			proxy.setProxyList(proxyList);
			proxyList.addElement(proxy);
		}
	}
	
	protected void managerRemoved(ManagerProxy proxy, String model){
		if (proxy == null || model == null) return;
		ManagerProxyList proxyList = getManagerProxyList(model);
		if(proxyList == null)return;
		// Removes the proxy only if the list contains it.
		if (proxyList.contains(proxy)) proxyList.remove(proxy);
		}
	@Override
	public void mapAdded(MapIdentifier mapId) {
		// No action is taken for map additions pushed by the server.
		if (mapId == null) return;
	}
	@Override
	public void mapRemoved(MapIdentifier mapId) {
		if (mapId == null) return;
	}
	@Override
	public void userChanged(String user, String changeType) {
		if(ClientApp.frame() != null) ClientApp.frame().printMessage(user + " has " + changeType + " the Watershed");
		else
		System.out.println (user + " has " + changeType + " the Watershed");
	}
	public Identifier getFileIdentifier(String path) {
		return new Identifier(path);
	}
	@Override
	public boolean unlockFile(Identifier id, FileLock flock) {
		try{
			return ((RmiFileManager)_app.getFileManager().getRemote()).unlockFile(id, flock);
		} catch (RemoteException re) {
			System.out.println ("unlockFile: RMI Error unlocking "+id.getPath()+" Error:"+re);
			return false;
		}

	}
	
	@Override
	public boolean lockFile(Identifier id, FileLock flock) {
		try{
			return ((RmiFileManager)_app.getFileManager().getRemote()).lockFile(id, flock);
			
		} catch (RemoteException re) {
			System.out.println ("lockFile: RMI Error unlocking "+id.getPath()+" Error:"+re);
			return false;
		}
	}

	/**
	 * Get Identifier of this workspace
	 * @return Identifier of this workspace
	 */
	public Identifier getIdentifier() {
		if (_wkspIdentifier==null){
			try{
				// Cached after the first success; a remote error leaves null and the next call
				// retries.
				_wkspIdentifier = _rmiWorkspace.getIdentifier();
			}catch(RemoteException re){
				System.out.println ("getIdentifier: RMI Error getting Workspace Identifier "+re);
			}
		}
		return _wkspIdentifier;
	}
	@Override
	public String toString() {
		// The workspace path, which is null until the workspace has one.
		return getWorkspacePath();
	}
	/**
	 * gets a reference to the underlying DSSFileManager for this client workspace
	 *          
	 * @return null if a file manager could not be retrieved
	 */
	public DSSManager getDssFileManager() {
		RemoteWrapper wrap;
		try {
			wrap = _rmiWorkspace.getDSSFileManager();
		} catch (RemoteException e) {
			System.out.println("getDssFileManager: RemoteException "+e);
			return null;
		}
		// Null when the server has no DSS file manager or the call fails.
		if (wrap != null)
		   return (DSSManager)wrap.getRemote();
		return null;
	}
	/**
	 * Has this workspace been closed.
	 * @return true if workspace closed and false if not closed
	 */
	public boolean isClosed() {
		return _closed;
	}
	/** remove callbacks from each of the managers in this workspace*/
	public void removeAllManagersCallbacks(){
		_managerVector.removeAllManagersCallbacks();
		Enumeration e = _managerGroup.elements();
		while (e.hasMoreElements()){
			ManagerProxyList list =  (ManagerProxyList) e.nextElement();
			if (list != null)
				list.removeAllManagersCallbacks();
		}
	
	}
	/**
	 * @param options
	 * @return
	 */
	public ExportResults export(WkspExportOptions options) {
		RmiWorkspace wksp = getData();
		// Failures are reported through ExportResults with a message rather than as exceptions.
		if (wksp == null){
			ExportResults results = new ExportResults();
			results.setSuccessful(false);
			results.addMessage("Missing RMI Workspace");
			return results;
		}
		ExportResults results;
		try {
			results = wksp.export(options);
		} catch (RemoteException e) {
			results = new ExportResults();
			results.setSuccessful(false);
			results.addMessage("Communication Error with server "+e);
		}
		return results;
	}
}
