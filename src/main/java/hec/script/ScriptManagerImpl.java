package hec.script;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.event.ConfigChangeListener;
import hec.event.ConfigFileChangeEvent;
import hec.io.FileLock;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.model.PreferencesManager;
import hec.rmi.csinterface.RmiApp;
import hec.server.RmiFileManagerImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.ScriptingLoggingMarker;

/** ScriptManager provides methods for accessing and managing the Scripts used in
 *  the client workspace.
 *  <p>
 *  A Script is a Jython/python scripting language.
 *
 *  @see Script
 */
public class ScriptManagerImpl implements ScriptManager, ScriptConstants {
	/** Scripting logger for generic fine messages about Scripting classes. */
	private static final MarkingClassLogger SCRIPTING_LOGGER =
		MarkingClassLogger.forMarkingClass(ScriptingLoggingMarker.class);

	/**
	 * Scripts can be a global user specific script that is available on all
	 * workspaces. Or it may be workspace specific and only visible in that
	 * workspace.
	 */
	public static final String GLOBAL="global";
	/**
	 * Scripts can be a global user specific script that is available on all
	 * workspaces. Or it may be workspace specific and only visible in that
	 * workspace.
	 */
	public static final String WORKSPACE="wksp";

	/** Returns whether Scripting class debug behavior is enabled. */
	public static boolean debug(){
		return SCRIPTING_LOGGER.atFine().isEnabled();
	}

	/**
	 * Hashtable that records whether it has been changed since it was last loaded or saved. put,
	 * remove and clear all set the flag, so a bulk load must reset it with setModified(false)
	 * afterwards.
	 */
	public class ScriptHashtable extends Hashtable {
		private boolean _modified=false;
		private String _name="";
		private Identifier _id=null;
		/**
		 * Cleared while this table is being written out so that reloadScriptIds does not replace
		 * the contents with the file being written.
		 */
		boolean _reloadOk=true;  // if hashTable is modified do not reload if out of date

		public ScriptHashtable(String name){
			_name=name;
		}
		public Object put(Object key, Object value){
			_modified = true;
			return super.put(key,value);
		}
		public Object remove(Object key){
			_modified = true;
			return super.remove(key);
		}
		public void clear(){
			_modified = true;
			super.clear();
		}
		public boolean isModified() {
			return _modified;
		}
		public void setModified(boolean b) {
			_modified = b;
		}
		public String getName() {return _name;}
		public Identifier getIdentifier() {return _id;}
		public void setIdentifier(Identifier id) {_id = id;}
		public void setReloadOk(boolean b) {_reloadOk = b;}
		public boolean isReloadOk() {return _reloadOk;}
	}

	// package instances
	HecClientFrame frame=ClientApp.frame();  // main app frame
	Hashtable _cache = new Hashtable(); // Chache of Scripts that have already been loaded.
	ClientWorkspace _wksp = null;
	RmiFileManager _fileManager; // Identifier for the files
	private Vector _listenerList = new Vector(2);
	Object _cacheDummy = new Object(); // Value used to represent cached Identifiers
	String _localCacheDir = null; // python cacheDir used for downloaded module.

	/**  Creates the ScriptManager for the given workspace.
	 *
	 * @param wksp	The workspace to associate the script manager with
	 * @exception NullPointerException Thrown when the supplied
	 *    workspace is null.
	 */
	public ScriptManagerImpl(ClientWorkspace wksp){
		// The workspace is required and is checked before the file manager is set up.
		if( wksp == null )
			throw new NullPointerException("ScriptManager: ClientWorkspace can not be null");
		_wksp = wksp;
		setFileManager();

		// get the defined modes.
		if( frame != null )
			frame.getModeNames();
	}

	/** Gets a Script given a ScriptIdentifier.  Null is returned
	 * if the Script can not be located or loaded.
	 * @param sid the Script's ScriptIdentifier.
	 */
	public Script getScript(ScriptIdentifier sid) {
		if( sid == null ){
			throw new IllegalArgumentException("getScript: Null ScriptIdentifier");
		}

		// check cache
		Object obj = _cache.get(sid);
		// The cache holds either a loaded Script or _cacheDummy, which marks an identifier that is
		// known but whose text has not been read yet. Only a real Script is returned here; a dummy
		// entry falls through and the file is loaded and replaces the dummy.
		if( obj != null && obj != _cacheDummy ){
			return (Script)obj;
		}

		// this is not loaded. Retrive it from the file
		if( _fileManager == null )
			setFileManager();

		// contact remote FileManager to get file
		Identifier newId = getIdFromScriptId(sid);

		Identifier fileId = null;
		try {
			fileId = _fileManager.openFile(ClientApp.app().getUser(), newId);
			if( fileId == null ){
				System.out.println("sm:getScript: can't find file "+
					newId.getFile()+ " for script "+sid.getUserDisplayedName());

				return null;
			}
		}catch( RemoteException re ){
			System.out.println("sm:getScript: rmi error opening file with FileManager"+ re);
			return null;
		}

		Script newScript=null;
		// If the scripting classes are missing, newScript stays null. loadScript then returns
		// false, so this method returns null and nothing is cached.
		try {
		newScript = ScriptEngine.getNewScript();
		}catch(NoClassDefFoundError nfe) {
			System.out.println("*******************");
			System.out.println("ScriptManager: ERROR "+nfe);
			String cp = System.getProperty("java.class.path");
			if( cp.indexOf("jpython") < 0 ) {
				System.out.println("ERROR: No jpython.jar in classpath ["+cp+"]" );
			}
			if( debug() )
				nfe.printStackTrace();
			System.out.println("*******************");
		}

		// first time hit we need to retrive script from file and place in cache.
		if( loadScript(newScript,fileId) ){
			_cache.put(sid,newScript);
			return newScript;
		}
		// script not loaded
		return null;
	}

	/** Loads a script file based on path given.
	 *
	 * @param newScript The script the file should be associated with
	 * @param id The Identifier used to return the file contents.
	 * @param sid The ScriptIdentifier naming the zip entry to read.
	 */
	protected boolean loadScript(Script newScript, Identifier id, ScriptIdentifier sid ){
		// get the scripts from this zip file.
		// this files identifier will contain zip entries.

		if( newScript == null || id == null ) {
			return false;
		}

		HecFile file = null;
		try {
			file = id.getFile();
			if( file == null ){
				System.out.println("sm:loadScript: no file for id "+id.getName());
				return false;
			}

			ZipInputStream zipIn = new ZipInputStream( file.getDataInputStream() );
			StringBuffer text=null;
			ZipEntry entry;

			// find the entry matching the script's file name
			while( (entry = zipIn.getNextEntry()) != null ){
				if( entry.isDirectory() )
					continue;

				if( !entry.getName().equals(sid.getFileName()) ){
					continue;
				}

				// found the entry now read in the contents
				if( entry.getSize() > -1 )
					text = new StringBuffer((int)entry.getSize());
				else
					text = new StringBuffer();

				// read and echo data
				BufferedReader reader = new BufferedReader( new InputStreamReader(zipIn) );
				String line;
				// Every line, including the last, ends with "\n" in the result, whatever line
				// endings the entry used. For example "a\r\nb" becomes "a\nb\n".
				while( (line = reader.readLine()) != null ) {
					text.append( line );
					text.append( "\n" );
				}
				reader.close();
				break;
			}

			zipIn.closeEntry();
			zipIn.close();

			// text stays null when no entry matched, and that is reported as a failed load.
			if( text != null ) {
				newScript.setScript( text.toString() );
				msgOut("sm:loadScript:script for "+file.getName()+" is "+newScript.getScript());
				return true;
			}

			System.out.println("sm:loadScript: failed to find script for "+sid.getFileName());
			return false;
		}catch(IOException ioe){
			System.out.println("sm:loadScript: IOException reading file "+file.getName());
			return false;
		}
	}

	/** Loads a non-packaged script file based on path given.
	 *
	 * @param newScript The script the file should be associated with
	 * @param id The Identifier used to return the file contents.
	 */
	protected boolean loadScript(Script newScript, Identifier id ){
		// this file is not zipped, so just open it with a reader and get
		// all the data
		if( newScript == null || id == null ) {
			return false;
		}

		HecFile file = null;
		try {
			file = id.getFile();
			if( file == null ){
				System.out.println("sm:loadScript: no file for id "+id.getName());
				return false;
			}

			// read and echo data
			BufferedReader reader = file.getBufferedReader();

			String line;
			// The file length is only an initial capacity, and the buffer grows if needed. Line
			// endings are normalised to "\n" as in the zip version.
			StringBuffer text = new StringBuffer((int)id.length());
			msgOut("Loading script "+id.getPath());
			while( (line = reader.readLine()) != null ) {
				text.append( line );
				text.append( "\n" );
			}
			reader.close();

			newScript.setScript( text.toString() );
			msgOut("sm:script for "+file.getName()+" is "+newScript.getScript());
			return true;

		}catch(IOException ioe){
			System.out.println("sm:loadScript: IOException reading file "+file.getName());
			return false;
		}
	}

	/** Saves a Script to the default location and notifies other applications where
	 * they can find the script.
	 * @param sid The script identifier
	 * @param script The script component
	 * */
	public boolean saveScript(ScriptIdentifier sid, Script script){
		if( sid == null ){
			throw new IllegalArgumentException("Null ScriptIdentifier");
		}
		if( script == null ){
			throw new IllegalArgumentException("Null Script");
		}

		if( _fileManager == null )
			setFileManager();

		Identifier fileId = null;

		try {
			// ok we need to see if the script exists, so if the file is there
			// we can write to it, if it is not we need to go ahead and
			// create it.
			Identifier newId = getIdFromScriptId(sid);

			msgOut("sm:saveScript: saving to file "+newId.getPath());
			// open the script file
			fileId = _fileManager.openFile(ClientApp.app().getUser(),newId);
			// A missing script file is created with newFile, so saving works both for new scripts
			// and for existing ones.
			if( fileId == null ){
				// ok need to create a new file and write data to it
				fileId = _fileManager.newFile(ClientApp.app().getUser(),newId);
				if( fileId == null ) {
					System.out.println("sm:saveScript: failed to get a file for "+newId.getName());
					return false;
				}
			}
		}catch(RemoteException re){
			System.out.println("sm:saveScript: rmi error talking to FileManager "+re);
			return false;
		}

		// okay now save the data to the file
		HecFile file = null;
		try{
			file = fileId.getFile();
			if( file == null ){
				System.out.println("sm:saveScript: failed to get file from id "+sid.getName());
				return false;
			}

			msgOut("Saving script : "+fileId.getPath()+" contents:\n"+script.getScript());
			BufferedWriter writer = file.getBufferedWriter();

			// save script contents
			BufferedReader reader = new BufferedReader(
				new StringReader(script.getScript()));
			String line;
			// Lines are written with newLine(), so the saved file uses the platform line
			// separator, not the "\n" held in memory.
			while( (line=reader.readLine()) != null ) {
				msgOut("writing:"+line);
				writer.write(line);
				writer.newLine();
			}
			writer.flush();
			writer.close();
			reader.close();

		}catch(IOException ioe){
			System.out.println("sm:saveScript: IOException saving script to file "+file.getName());
			return false;
		}


		// remove from cache
		if( _cache.remove(sid) == null ){
			msgOut("sm:saveScript: failed to remove "+sid);
		}
		// update cache
		_cache.put(sid,script); // update cache

		// notify others that a script was added
		fireNotification(0,sid);
		return true;
	}

	/** Save script Ids to indicated file
	 * @param list The list of script identifiers
	 * @param fileId Identifier to the file we want to save the script to
	 */
	protected boolean saveScriptIds(Vector list, Identifier fileId){
		if( fileId == null ) {
			return false;
		}

		// Writers lock on the Identifier object, so only writers holding the same instance are
		// serialised.
		synchronized (fileId){
			HecFile file=null;
			try {
				file = fileId.getFile();
				if( file == null ){
					System.out.println("sm:saveScriptId: failed to get file from id "
						+fileId.getName());
					return false;
				}

				BufferedWriter writer = file.getBufferedWriter();

				HecAsciiSerializer serializer = new HecAsciiSerializer(writer);
				serializer.serializeObject(list);

				writer.close();
				return true;

			} catch(IOException ioe){
				System.out.println("sm:saveScriptId: IOException saving script to file "+file.getName());
				return false;
			}
		}
	}

	public boolean flushIds(){
		// ScriptManager does not save the ied's to disk
		return true;
	}

	private boolean flushIds(ScriptHashtable cache){
		if( !cache.isModified() )
			return true;

		Identifier cacheId = cache.getIdentifier();

		if( cacheId == null ) {
			System.out.println("sm:flushIds: null identifier for cache "+cache.getName());
			return false;
		}

		msgOut("sm:flushIds: writing cache "+cache.getName()+" to "+cacheId.getPath());
		Enumeration keys = cache.keys();

		Vector list;
		list = new Vector(cache.size());

		while( keys.hasMoreElements() ){
			Object obj = keys.nextElement();
			list.addElement(obj);
		}

		// reloadScriptIds does nothing while reload is off, so the table cannot be overwritten
		// from its own half-written file. The modified flag is cleared only if the save succeeded.
		// This method returns true even when the save fails.
		cache.setReloadOk(false); // we are updated so do not reload
		if( saveScriptIds(list,cacheId) )
			cache.setModified(false);
		cache.setReloadOk(true);  // now ok to reload

		return true;
	}

	public Identifier getIdFromScriptId(ScriptIdentifier sid){
		if( sid == null )
			return null;

		String s;
		// An identifier from the editor with no file name yet gets its directory from its module
		// path and its file name from its script name, as the editor derives it.
		if( sid.getFileName() == null ){
			// this must have been created by the SniptEditor and has not been saved.
			// to generate name convert the modulePath
			s = getPathFromTreePath(sid.getModulePath());
			s = s+ RMAIO.userNameToFileName(sid.getName());
			if( !s.endsWith(".py") )
				s = s+".py";
		} else {
			s = sid.getFileName();
		}

		// check for spaces in filename if we find
		// spaces then enclose with quotes.
		int idx = s.indexOf(" ");
		if( idx > 0 && !s.startsWith("\"") )
			s = "\""+s+"\"";

		return new Identifier(s);

	}

	/**
	 * scriptIdPath is only checked for null. The identifier comes from path alone, with
	 * backslashes turned into forward slashes.
	 */
	private Identifier getIdentifier( String path, String scriptIdPath){
		if( path == null || scriptIdPath == null ){
			return null;
		}

		// replace backslashes with forward slashes
		path = path.replace('\\','/');

		// ok we try to find some files.
		Identifier fileId = getIdentifierWithFile(new Identifier(path));
		if( fileId == null ){
			return null;
		}
		return fileId;
	}

	/**
	 * Opens the file if it exists and otherwise asks the file manager to create it. Looking up a
	 * path that does not exist can therefore create it.
	 */
	private Identifier getIdentifierWithFile(Identifier newId){
		Identifier fileId = null;
		try {
			msgOut("sm:getIdentifierWithFile: file "+newId.getPath());
			// open the file
			fileId = _fileManager.openFile(ClientApp.app().getUser(), newId);
			if( fileId != null )
				return fileId;

			// ok need to create a new file
			fileId = _fileManager.newFile(ClientApp.app().getUser(), newId);
			if( fileId != null )
				return fileId;

			System.out.println("sm:getIdentifierWithFile: failed to get a file for "+newId.getName());
			return null;
		} catch (RemoteException re) {
			System.out.println("sm:getIdentifierWithFile: rmi error talking to FileManager "+re);
			return null;
		}
	}

	// This method translates the passed treePath to a file path
	public String getPathFromTreePath(String treePath){
		if(treePath == null) return null;

		StringBuffer filePath = new StringBuffer();

		// check for special names, All Watersheds, Current Watershed or
		// Client Modules.
		if( treePath.indexOf("All Watersheds") > -1){
			// all watersheds need to just go to a specific subdir of a user.
			filePath.append(PreferencesManager.getFileName(3,"scripts",false));

		} else if( treePath.indexOf("Current Watershed") > -1){
			// current watershed does not require work directories.
			// instead current watershed refers to the current watershed
			// of the app. So just add the token.
			filePath.append(PreferencesManager.getFileName(2,"scripts",false));

		} else if( treePath.startsWith("ClientModule:")){
			// client modules are stored in "module directory" of the
			// user's userDirectory.
			filePath.append(PreferencesManager.getFileName(3,"scripts",false));
			// now add the name of the client module that follows the ":".
			int idx = treePath.indexOf(":");
			if( idx > -1 ){
				filePath.append("/");
				filePath.append(treePath.substring(idx+1));
			}
		}

		// This check also runs after the branches above, so a ClientModule name or tree path
		// containing "Modules" gets the Modules subdirectory as well.
		if( treePath.indexOf("Modules") > -1){
			filePath.append("/");
			filePath.append("Modules");

			// check for individual directory, if it is "Modules", then
			// it is not defined.

			if( !treePath.endsWith("Modules") ){
				filePath.append("/");
				filePath.append(RMAIO.userNameToFileName(RMAIO.getFileFromPath(treePath)));
			}
		}
		// need to add trailing slash
		filePath.append("/");
		return filePath.toString();
	}

	/**
	 * Collects the scripts for the given module from the current watershed
	 * and all watersheds and returns them sorted.
	 */
	public Vector getScriptIdsForMode(String moduleName){
		// get all scripts associated with this mode.
		// this means current watershed, module
		// all watershed, module

		StringBuffer path = new StringBuffer("Scripts");
		path.append("/");
		path.append("System");
		path.append("/");
		path.append("Current Watershed");
		path.append("/");
		path.append("Modules");
		Vector v = getScriptIdsForObject(path.toString());
		// now for the individual modules
		path.append("/");
		path.append(moduleName);
		v.addAll(getScriptIdsForObject(path.toString()));


		// now for all watershed
		path = new StringBuffer("Scripts");
		path.append("/");
		path.append("System");
		path.append("/");
		path.append("All Watersheds");
		path.append("/");
		path.append("Modules");
		v.addAll(getScriptIdsForObject(path.toString()));

		// now for the individual modules
		path.append("/");
		path.append(moduleName);
		v.addAll(getScriptIdsForObject(path.toString()));

		//  now that we have all the scripts for the current mode
		// we need to sort them v
		Vector retVec = new Vector(v.size());
		msgOut("sm:getScriptIdsForMode: found "+v.size()+" scripts ");

		// Sorting requires the ScriptIdentifiers to be mutually Comparable. An empty list leaves
		// retVec empty.
		buildSortedVector(v,retVec);

		msgOut("sm:getScriptIdsForMode: returning "+retVec.size()+" scripts ");

		return retVec;
	}

	/** Retrieves all scripts associated with any of the include paths given.
	 *
	 * This method will iterate through each path and collect all script within that
	 * path.  Scripts can appear more than once if it is contained in more than one
	 * include path given. ie.   paths given: "Scripts/Test/type"
	 * 										  "Scripts/Test"
	 *      In this case if a scripts was in Scripts/Test/type/test.py  then it would
	 *      appear more than once.
	 *
	 * @param paths A vector of scriptIdentifier paths.
	 * @return Vector of all scripts matching each filter.
	 */
	public Vector getScriptIds(Vector paths){
		Vector v = new Vector();
		if( paths == null || paths.size() < 1 )
			return v;

		int size = paths.size();
		// Each path is searched separately, so a script reachable from two paths appears twice.
		for( int i=0; i<size; i++){
			Vector ids = getScriptIdsForObject(paths.elementAt(i).toString());
			if( ids != null )
				v.addAll(ids);
		}
		return v;
	}

	/** get file names for objects that match the name "Scripts/sta/type/subtype"
	 * This routine will find all scripts associated with the given object and
	 * place them in the vector and return the vector.
	 */
	public Vector getScriptIdsForObject(String scriptIdPath) {
		Vector v = new Vector();
		if(scriptIdPath == null) return v;

		String newPath = null;

		newPath = getPath(scriptIdPath);

		// A null or unresolved path gives a null id. loadScripts then returns false and the vector
		// stays empty.
		Identifier id = getIdentifier(newPath,scriptIdPath);
		// load list of scripts
		loadScripts(v,id,scriptIdPath);

		return v;
	}

	private String getPath(String scriptIdPath){
		String path = getPathFromTreePath(scriptIdPath);
		if( path == null ) {
			System.out.println("sm:getPath: can't determine path to directory for "+scriptIdPath);
		}
		return path;
	}

	// loads the scripts associated with id
	protected boolean loadScripts(Vector v, Identifier dirId, String scriptTreePath) {
		if( dirId == null ){
			return false;
		}
		msgOut("sm:loadScriptIds: reading directory "+dirId.getPath());

		synchronized (dirId){
			HecFile file=null;
			Vector scripts;
			try {
				file = dirId.getFile();
				if( file == null ){
					System.out.println("sm:loadScriptIds: failed to get directory from id "
						+dirId.getName());
					return false;
				}

				// get list of scripts
				if( !file.exists() || !file.isDirectory() ) {
					return false;
				}

				// Only files matching *.py are listed.
				scripts = _fileManager.getRemoteFileIDList(UserId.getUserId(),
					dirId.getPath(), "*"+".py");

			} catch(RemoteException re) {
				System.out.println("sm:loadScriptIds: RemoteException retrieving list of scripts for "+
					dirId.getPath()+" Error:"+re);
				return false;
			}

			for( int i=0; i<scripts.size(); i++ ) {
				Identifier id = (Identifier)scripts.get(i);

				ScriptIdentifier sid = getScriptId(id);
				if( sid != null ) {
					// Each id records the tree path it was found under, not the file's directory.
					sid.setModulePath(scriptTreePath);
					v.add(sid);
				}

			}
			return true;
		}
	}

	/**
	 * Builds a ScriptIdentifier from the keyword header at the top of a script. Example:
	 * "#name=Flow Report" sets both the name and the displayed name. Repeated "#description="
	 * lines are joined with "\n". The display flags are true only for a value of "true" in any
	 * case.
	 */
	private ScriptIdentifier getScriptId(Identifier id) {
		if( id==null || id.isDirectory() ) {
			return null;
		}

		HecFile file=null;
		file = id.getFile();
		if( file == null ){
			// see if we need to create a file
			id = getIdentifierWithFile(id);
			if( id == null ){
				return null;
			}
		}

		file = id.getFile();
		if( file == null ){
			return null;
		}

		BufferedReader reader=null;
		ScriptIdentifier sid=null;
		try {
			reader = file.getBufferedReader();

			String line;
			sid = new ScriptIdentifier();
			sid.setFileName(id.getPath());
			StringBuffer description = new StringBuffer();

			// read the first # entries for any information we may need.
			while( (line = reader.readLine()) != null ) {
				// process
				if( line.startsWith("#")) {
					// remove the #
					line = line.substring(1);
					int idx = line.indexOf("=");
					// A comment line without "=" is ignored but does not end the header.
					if( idx == -1) continue;
					String type = RMAIO.getType(line,"=");
					String param = RMAIO.getParam(line,"=");
					if( "name".equalsIgnoreCase(type)) {
						sid.setUserDisplayedName(param);
						sid.setName(param);
					} else if( "description".equalsIgnoreCase(type)) {
						// add to description buffer, append newline if required
						if( description.length()>0 ) {
							description=description.append("\n");
						}
						description.append(param);
					} else if( "displayinmenu".equalsIgnoreCase(type)) {
						sid.setDisplayedInMenu("true".equalsIgnoreCase(param));
					} else if( "displaytouser".equalsIgnoreCase(type)) {
						sid.setDisplayedToUser("true".equalsIgnoreCase(param));
					} else if( "displayinselector".equalsIgnoreCase(type)) {
						sid.setDisplayedInSelector("true".equalsIgnoreCase(param));
					} else if( "iconname".equalsIgnoreCase(type)) {
						sid.setIconName(param);
					}
				} else if(line.length()==0 || line.startsWith(" ")) {
					// we need to skip blanks or continue with stuff above
				}
				else {
					break;  // done all keyword entries have to be at top of file.
				}
			}
			// Without a #name line the displayed name is the file name without its extension. The
			// internal name stays unset.
			if( sid.getUserDisplayedName()==null )
				sid.setUserDisplayedName(RMAIO.getFileNameNoExtension(id.getPath()));

			// set description
			sid.setDescription(description.toString());
			return sid;
		}catch(IOException ioe){
			System.out.println("IOError reading "+file.getPath()+" Error:"+ioe);
		}finally{
			try {
				if( reader!=null )
					reader.close();
			}catch(IOException e){}
		}

		return null;
	}

	/** Deletes a script from the filesystem */
	public boolean deleteScript(ScriptIdentifier sid){
		return deleteScript(sid, true);
	}
	/** Deletes a script from the filesystem.
	 * @param sid The ScriptIdentifier describing the script
	 * @param notify Whether other applications should be notified of the change
	 * @return True is script was removed without error.  False if failure
	 */
	public boolean deleteScript(ScriptIdentifier sid, boolean notify){
		return deleteScript(sid, notify, true);
	}

	public boolean deleteScript(ScriptIdentifier sid, boolean notify, boolean warnUser){
		if( sid == null ){
			return false;
		}


		boolean removed=false;
		// With notify false only the cache entry is dropped and the file is left alone. With
		// notify true the file is locked, deleted and unlocked.
		if( notify ) {
		    boolean lockedForDelete=false;
			String fileName = ClientApp.Workspace().makeAbsolutePath(sid.getFileName() );
			Identifier fileIdentifier =new Identifier(fileName);
			FileLock writeLock = new FileLock(UserId.getUserId(), 4);
			FileLock writeUnLock = new FileLock(UserId.getUserId(), 5);

			try{
				System.out.println("deleteScript:deleting "+fileName );
			    // Lock the file at the server if we need to.
			    try {
		            lockedForDelete = _fileManager.lockFile( fileIdentifier, writeLock);
			    } catch(RemoteException re) {
			    	System.out.println("deleteScript: Communications error with RmiFileManager locking script"+
			    		fileName+" Error:"+re);

			    }
			    // When warnUser is false, a failed lock does not stop the delete; the file is
			    // deleted without the lock.
			    if( !lockedForDelete && warnUser ) {
					ClientApp.app().postError( "Failed to lock script "+sid.getUserDisplayedName(), "Delete Failed" );
					return false;
				}
				msgOut("sm:deleteScript: removing "+sid);
				// removes the fully-qualified path
				try {
					removed = _fileManager.deleteFile(fileName);
				}catch(RemoteException re) {
			    	System.out.println("deleteScript: Communications Error with RmiFileManager deleting script "+
			    		fileName+" Error:"+re);

				}
				msgOut("sm:deleteScript: removal of "+sid+" "+
					((removed)?"successful":"failed"));
			}finally{
			   // Only a lock that was actually obtained is released.
			   if( lockedForDelete ) {
			   	try {
			   	  _fileManager.unlockFile( fileIdentifier, writeUnLock);
			   	}catch(RemoteException re) {
			   		System.out.println("deleteScript: Communications error with RmiFileManager unlocking script"+
			    		fileName+" Error:"+re);

			   	}
			   }
			}

			// The result reports removal from the cache as well. A file that was deleted but never
			// cached gives false.
			if( removed ){
				removed = (_cache.remove(sid) != null);
			}

			if( notify ){
				fireNotification(2,sid);
			} else {
				msgOut("sm: got deleteScript:"+sid);
			}
		} else {
			removed = (_cache.remove(sid) != null);
		}
		return removed;
	}

	public boolean isUniqueScriptName(String s){
		if( s == null ){
			return false;
		}
		return isUniqueScriptName(s,_cache);
	}
	/** Checks to see if a script name is already being used.
	 * This method checks to see if a script
	 * already exists with this name
	 * @param s The name string to search for
	 * @return true if not found. false if found.
	 */
	public boolean isUniqueScriptName(String s, Hashtable cache){
		// loop through cache looking at names
		Enumeration keys;
		keys = cache.keys();

		// Only ScriptIdentifier keys are compared, using case-sensitive name equality.
		while(keys.hasMoreElements()){
			Object obj = keys.nextElement();
			if( obj instanceof ScriptIdentifier ){
				ScriptIdentifier sid = (ScriptIdentifier)obj;
				if( sid.getName().equals(s)) {
					return false;
				}
			}
		}
		// not found
		return true;
	}
	/** Downloads the module given to a local cache directory.
	 * <p>
	 *  The module can contain directory hierarchy.  The moduleName is the
	 *  full path to the file or a path relative to the CWMS_HOME/users
	 *  directory.
	 *  <p>
	 *  The module is only downloaded when the local copy is missing or its
	 *  checksum differs from the remote file. Missing __init__.py files are
	 *  created in the directories between the module and the cache directory.
	 */
	public boolean downLoadModule(String moduleName){
		String path; // this is the parsed path to the file.
		HecFile remoteFile; // this is the reference to the file

        if( moduleName == null || moduleName.length() < 1 )
        	return false;

        // get path to file
        if(! RMAIO.isFullPath(moduleName) ){
            // The moduleName variable will only contain the filename of
            // a scriptFile specified in system preferences.  So now we
            // need to append the CWMS_HOME/users directory.

            RmiApp rmiApp = ClientApp.app().getAppServer();
	        if (rmiApp == null) {
	            System.out.println("getScriptModule: ERROR can't find RmiApp");
	            return false;
	        }
	        String cwmsHome = null;
			try {
				cwmsHome = rmiApp.getServerProperty("CWMS_HOME");
			} catch ( RemoteException re ) {
	            System.out.println("downLoadModule: Communications error with RmiApp getting CWMS_HOME "+re);
	            return false;
			}
	        if( cwmsHome == null ){
	            System.out.println("downLoadModule: failed to get CWMS_HOME from RmiApp");
	            cwmsHome = System.getProperty("CWMS_HOME");
	        }
	        if (cwmsHome == null) {
	            System.out.println("downLoadModule: no CWMS_HOME defined");
	            return false;
	        }

	        path = cwmsHome.concat("/").concat("users/").concat(moduleName);
        } else {
            path = moduleName;
        }
        boolean addedExtension=false;
        // Example: module util/tools becomes util/tools.py, both remotely and in the local cache
        // path.
        if( !path.endsWith(".py") ){
            // Add ".py" extension if not present. This will fix the case
            // where the pythonScriess starts as an executable script
            // without the .py extension.
            path = path.concat(".py");
            addedExtension=true;
        }
        setLocalCacheDir();
        if( _localCacheDir == null )
        	_localCacheDir = ScriptEngine.getCacheDirectory();

        if( _localCacheDir == null ){
        	System.out.println("sm:downLoadModule:ERROR can't find property python.path "+
        		"not attempting to download");
        	return false;
        }

        // We now have the file that needs to be downloaded.
        // check to see if we need to download file.
		Identifier id;

		// now check to see if this file exists.
        id = new Identifier(path);

        remoteFile = checkFile(id);
        if( remoteFile == null ){
        	System.out.println("sm:downLoadModule: can't find module "+path);
        	return false;
        }


        boolean download=false;
        // modules are placed under a "pythonCache" directory of the cache directory
        boolean missingPythonCache = _localCacheDir.indexOf("pythonCache")==-1;

        String localPath = _localCacheDir;

        if( missingPythonCache )
        	localPath += File.separatorChar+"pythonCache";

        localPath +=File.separatorChar+moduleName+ ((addedExtension)?".py":"");

		File localFile = new File(localPath);

		// The module is copied only when there is no local copy or the checksums differ.
		if( localFile.exists() ) {
			long localCRC  = RMAIO.getCheckSum(localFile);
			long remoteCRC = remoteFile.getCheckSum();
			msgOut("sm:downloadModule: localCRC="+localCRC+" remoteCRC="+remoteCRC);
			if( localCRC != remoteCRC )
				download=true;
		} else {
			// file does not exist ensure the parent dirs are there.
			localFile.getParentFile().mkdirs();
			download=true;
		}

        try {
        	if( download ){
				msgOut("sm:downLoadModule: downloading module "+id.getPath()+" to "+localFile.getAbsolutePath());
				// copy script contents, if new copy contents.
				BufferedReader reader = remoteFile.getBufferedReader();
				BufferedWriter writer = new BufferedWriter(
					new FileWriter(localFile));
				String line;
				// Copied line by line, so the local copy uses the platform line separator.
				while( (line=reader.readLine()) != null ) {
					writer.write(line);
					writer.newLine();
				}
				reader.close();
				writer.flush();
				writer.close();
        	} else {
        		msgOut("sm:downLoadModule: module "+id.getPath()+" already downloaded to "+localFile.getAbsolutePath());
        	}

        }catch( IOException ioe ){
        	System.out.println("sm:downLoadModule: IOException transfering file "+ioe);
        	return false;
        }

        // Create the __init__.py files.
        String curPath = RMAIO.getDirectoryFromPath(localFile.getAbsolutePath().replace('\\','/'));
        String stopPath = _localCacheDir.replace('\\','/');
        System.out.println( "Current PATH "+curPath );
        System.out.println( "Current CACHEDIR "+stopPath);
		// Walks up from the module's directory, creating an empty __init__.py where missing, until
		// the cache directory is reached. The cache directory itself gets none, but the
		// pythonCache directory below it does. A failure to create one is logged and the walk
		// continues.
		while( !curPath.equals(stopPath) ){
			String initFile = curPath+"/__init__.py";
			File fInitFile = new File(initFile);
			if( !fInitFile.exists() ){
				try {
				  BufferedWriter writer = new BufferedWriter(
					  new FileWriter(initFile));
				  writer.newLine();
				  writer.flush();
				  writer.close();
				}catch( IOException ioe ){
					System.out.println("downLoadModule:error creating "+initFile+" Error:"+ioe);
				}
			} // end create init file
			String newPath=RMAIO.getDirectoryFromPath(curPath);
			// getDirectoryFromPath returning the same path means the filesystem root was reached
			// without meeting the cache directory, so the loop stops here.
			if( newPath.equals(curPath) ){
				break; // we are done
			}
			curPath = newPath;
			System.out.println( "Current PATH "+curPath );
		}
		return true;
	}

	/** Checks to see if the fileName exists.
	 *  @param path The file path to check for
	 *  @return the file if it exists otherwise null is returned.
	 */
	private HecFile checkFile(Identifier path){
		Identifier fileId;

		try {
			msgOut("sm:checkFile: checking for  file "+path.getPath());
			// open the file
			fileId = _fileManager.openFile(ClientApp.app().getUser(),path);
			// A null identifier from openFile means the file does not exist or cannot be opened.
			if( fileId == null ){
				return null;
			}
		} catch (RemoteException re) {
			System.out.println("sm:checkFile: rmi error talking to FileManager "+re);
			return null;
		}

		// We now have the identifier to the file
		return fileId.getFile();
	}


	/** get the cache directory used for downloaded modules. */
	private void setLocalCacheDir(){
		if( _localCacheDir == null ){
			// this is only before a modelEngine has been defined
			ScriptEngine.init(null);
			String cacheDir = ScriptEngine.getCacheDirectory();
			if( cacheDir == null ){
				System.out.println("sm:setLocalCacheDir: python.path not defined. Can't download module");
				System.out.println("\tuse '-Dpython.path=<local dir>' in script that started application.");
				return;
			}
			int idx;
			// only the first entry of a path list is used
			if( (idx = cacheDir.indexOf(File.pathSeparatorChar)) > -1 ){
				cacheDir = cacheDir.substring(0,idx);
				_localCacheDir = cacheDir;
				msgOut("sm:python cache dir set to "+_localCacheDir);
			}
		}
	}

	private void reloadScriptIds(Identifier fileId, ScriptHashtable cache){
		if( fileId == null || cache==null ){
			System.out.println("sm:reloadScriptIds: reload failed.");
			return;
		}

		if( !cache.isReloadOk() )
			return;

		Vector reloadedIds = new Vector();
		HecFile file=null;
		try {
			msgOut("sm:reloadScriptIds: reading file "+fileId.getPath());

			file = fileId.getFile();
			if( file == null ){
				System.out.println("sm:reloadScriptIds: failed to get file from id "
					+fileId.getName());
				return;
			}
			BufferedReader reader = file.getBufferedReader();
			HecAsciiDeserializer deser = new HecAsciiDeserializer(reader);

			deser.deserializeObject(reloadedIds);

			reader.close();

		} catch(IOException ioe){
			System.out.println("rm:reloadScriptIds: IOException saving script to file "+file.getName());
			return;
		}

		// clear current cache iff not modified.
		if( !cache.isModified() ){
			cache.clear();
			// place ids into cache
			for( int i=0; i<reloadedIds.size(); i++){
				cache.put(reloadedIds.elementAt(i),_cacheDummy);
			}
			// clear() and put() above both set the modified flag. It is reset here because the
			// table now matches the file.
			cache.setModified(false);
		}
	}

	/** Locks a script file so that other applications cannot write to the file.
	 *
	 * @param aquire True will lock the file, false will release the lock.
	 * @param scriptPath The full path to the script file.
	 * @return Returns whether the locking was successful.
	 */
	public boolean lockScriptFile(boolean aquire, String scriptPath){
		if( scriptPath == null ){
			return false;
		}

		Identifier id = new Identifier(scriptPath);
		msgOut("sm:lockScriptFile: path is "+scriptPath+" lock it="+aquire);
		if( _fileManager == null )
			setFileManager();

		try {
			String user = ClientApp.app().getUser();
			if( aquire ) {
				FileLock fLock = new FileLock(user, 6 );
				return _fileManager.lockFile( id, fLock);
			}
			else{
				FileLock fLock = new FileLock(user, 7 );
				return _fileManager.unlockFile( id, fLock);
			}
		}catch(RemoteException re){
			System.out.println("sm:lockScriptFile: rmi error talking with FileManager "+re);
			return false;
		}
	}

	/** Returns the name of the user the editing lock
	 * is currently held by. If the file is not
	 * locked a null is returned.
	 *
	 * @param scriptPath The file to search for.
	 *
	 * @return Returns the name of the user the editing lock
	 * is currently held by. If the file is not locked then
	 * a null is returned.
	 */
	 public String checkLockedBy(String scriptPath) {
	 	if( scriptPath == null )
	 		return null;

		Identifier id = new Identifier(scriptPath);
	 	if( _fileManager == null )
			setFileManager();

		String lockedBy = null;
		try {
			lockedBy = _fileManager.getEditLockedBy(id);
			return lockedBy;
		} catch (RemoteException re){
			System.out.println("sm:checkLockedBy: rmi error talking with Filemanager "+re);
			return null;
		}
	 }

	 /** Adds a ConfigChangeListener.
	  *
	  * @param listener The listener to notify when the file is changed
	  * in some way.
	  */
	 public void addConfigChangeListener( ConfigChangeListener listener ) {
	 	// Listeners are compared with equals, so adding the same listener twice has no effect.
	 	if( _listenerList.contains(listener) ) {
	 		return;
	 	}
	 	_listenerList.addElement(listener);
	 }

	 /** Removes the specified config change listener from the current listeners */
	 public void removeConfigChangeListener( ConfigChangeListener listener ) {
	 	_listenerList.removeElement(listener);
	 }

	 public void notifyListeners(final String file, final int changeType, String otherInfo) {
	 	if( file == null || changeType < 0 )
	 		return;

	 	// Listeners added after this check are not notified of this change.
	 	if( _listenerList.size() == 0 )
	 		return;

	 	final int chgType = changeType;
	 	final String chgFile = file;
	 	final String oInfo = otherInfo;
	 	// listeners are notified on the event dispatch thread
	 	Runnable sendEvent = new Runnable() {
	 		public void run() {
	 			ConfigFileChangeEvent event = new ConfigFileChangeEvent(chgFile, chgType, oInfo);
	 			// Run later on the event dispatch thread and in reverse order of registration, so
	 			// a listener that removes itself does not disturb the loop.
	 			for( int i=_listenerList.size()-1; i>=0; i-- ) {
	 				ConfigChangeListener listener = (ConfigChangeListener)_listenerList.elementAt(i);
	 				listener.configFileChanged(event);
	 			}
	 		}
	 	};
	 	SwingUtilities.invokeLater(sendEvent);
	 }

	 private int getMessageType(String message) {
	 	if( message.indexOf("Modified") >-1 )
	 		return 1;

	 	if( message.indexOf("Locked") >-1 )
	 		return 2;

	 	if( message.indexOf("Unlocked") >-1 )
	 		return 3;

	 	return -1;
	 }

	public void close(){
	}

	private void msgOut(String msg){
		if( debug() ){
			System.out.println(msg);
		}
	}

	/** Sorts the Vector and returns a sorted vector.
	 * Requires objects in it to have a compareTo method.
	 */
	public static void buildSortedVector( Vector src, Vector dest ){
		// dest is appended to, not cleared. An empty or null src leaves dest unchanged.
		if( src == null || src.size() == 0 )
			return;

		dest.addAll(src);
		Collections.sort(dest);
	}

	public void setFileManager() {
		if( ClientAppCheck.haveClientApp() ){
			// Without a client application a local file manager is created instead. If that fails
			// the RemoteException is swallowed and _fileManager keeps its previous value.
			_fileManager = (RmiFileManager)(ClientApp.app().getFileManager().getRemote());
		} else {
			try {
				_fileManager = new RmiFileManagerImpl(8089);  // why do we need this?
			} catch(RemoteException re) {}
		}
	}

	/** Notification of a script added legacy method.
	 */
	public void scriptAdded(ScriptIdentifier sid){
		if( sid == null )
			return;

		// determine it the sid a;ready exists in cache
		Script script = (Script)_cache.get(sid);
		// Only scripts already held in this cache are refreshed. Others are loaded on demand.
		if( script == null ) {
			return;  // the script is not in our cache so we do not update it
		}

		// reload script from file don't put into cache if load error
		Script cached = script;
		_cache.remove(sid);
		script = getScript(sid);
		if( script == null ) {
			_cache.put(sid,cached);
			return;
		}

		_cache.put(sid,script);

		msgOut("sm: got scriptAdded:"+sid);
	}

	/** Notification that a script has been modified.
	 */
	public void reloadScript(ScriptIdentifier sid){
		if( sid == null )
			return;

		// determine if the sid already exists in cache.
		Script script = (Script)_cache.get(sid);
		// Only scripts already held in this cache are refreshed. Others are loaded on demand.
		if( script == null ) {
			return;  // the script is not in our cache so we do not update it
		}

		// reload script from file  don't put into cache if load error
		Script cached = script;
		_cache.remove(sid);
		script = getScript(sid);
		if( script == null ) {
			_cache.put(sid,cached);
			return;
		}

		_cache.put(sid,script);
		msgOut("sm: got reloadScript:"+sid);
	}

	/** place message in ScriptAction and send to other ScriptManager
	 *  through the login server*/
	private void fireNotification(int action, ScriptIdentifier sid){
		RmiLogin login = ClientApp.app().getLoginServer();
		if( login != null ) {
			try {
				// Posted to "all" together with the workspace path, so receivers can tell which
				// workspace the change belongs to.
				login.postAction("all", new ScriptAction(action,ClientApp.Workspace().getWorkspacePath()), sid);
			} catch (RemoteException re){
				System.out.println("fireNotification: RMI Error sending notification message "+re);
			}
		}
	}

	@Override
	public Hashtable getCache() {
		return _cache;
	}
}
