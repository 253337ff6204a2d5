package hec.model;

import com.google.common.flogger.LazyArgs;

import hec.csinterface.CallBackInterface;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiProgress;
import hec.event.ModifiableListener;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.lang.HtmlAttributes;
import hec.lang.LockableObject;
import hec.lang.NamedType;
import hec.lang.UserId;
import hec.rmi.csinterface.HecRmiWorkspace;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.FileLockingLoggingMarker;
import rma.util.logging.marking.ManagerFinalizingLoggingMarker;
import rma.util.logging.marking.ManagerLoadingLoggingMarker;

/**
 * Manager is the abstract superclass for all model managers.
 */
public abstract class Manager extends NamedType implements CallBackInterface, LockableObject, TsRecordContainer, MessagePrinter {

  private static final MarkingClassLogger MANAGER_LOADING_LOGGER = MarkingClassLogger.forMarkingClass(ManagerLoadingLoggingMarker.class);
  private static final MarkingClassLogger MANAGER_FINALIZING_LOGGER = MarkingClassLogger.forMarkingClass(ManagerFinalizingLoggingMarker.class);
  private static final MarkingClassLogger FILE_LOCKING_LOGGER = MarkingClassLogger.forMarkingClass(FileLockingLoggingMarker.class);

  String _path = "";
  public static final String LASTMODIFIED_STRING = "ModifiedTime";
  int _nextTSRecordProxyIndex = 0;
  /**
   * Long.MAX_VALUE marks "never set". getLastModifiedTimeString and getModTime treat it as absent.
   */
  protected long _lastModifiedTime = Long.MAX_VALUE;

  protected transient RemoteWrapper _dssFileManagerWrapper = null;
  protected transient UserInterface _userInterface = null;
  protected transient Identifier _identifier = null;  // our unique id
  protected transient RemoteWrapper _Workspace = null;
  protected transient RmiFileCallBackImpl _callBack = null;
  protected transient ManagerProxyList _proxyList = null;
  protected transient RemoteWrapper _uiWrapper = null;
  protected transient boolean _reloadOk = true;
  protected transient boolean _readOnly = false;
  private transient RmiFileManager _fileMgr = null;
  protected transient Vector _modifiableListeners;
  protected transient boolean _reloadFailed;
  protected transient String _wkspPath;

  public Manager() {
    super();
    init(); // must be called
  }

  /**
   * Constructor
   *
   * @param nm manager name
   */
  public Manager(String nm) {
    super(nm);
    init();
  }

  /**
   * Returns the common data list for the given data object class and model
   * from the proxy list container.
   *
   * @param theDataObjectClass data object class name
   * @param theModel model name
   * @return the data list, or null if the container is not available
   */
  public CommonDataList getCommonDataList(String theDataObjectClass, String theModel) {
    CommonDataList dl = null;
    // Null is also returned when the container is missing; the caller must handle null.
    if ((_proxyList != null) && (_proxyList.getContainer() != null)) {
      dl = _proxyList.getContainer().getCommonDataList(theDataObjectClass, theModel);
      return dl;
    }
    System.out.println("Error retrieving DataList in Manager.getDataList");
    System.out.println("ManagerProxyContainer is not available");
    System.out.println("Manager: " + getName());
    System.out.println("DataObjectClass: " + theDataObjectClass);
    return null;
  }

  public int getUnitSystem() {
    return _proxyList.getUnitSystem();
  }

  public int getGmtOffset() {
    return _proxyList.getGmtOffset();
  }

  /**
   * A forecast manager is one whose file name starts with an underscore.
   *
   * @return true if this is a forecast manager
   */
  public boolean isForecastManager() {
    Identifier id = getIdentifier();
    String filename = RMAIO.getFileFromPath(id.getPath());
    if ((filename != null) && (filename.length() != 0)) {
      // A forecast file name is one starting with an underscore. A null identifier throws before
      // this check.
      return filename.charAt(0) == '_';
    }
    return false;
  }

  /**
   * This call must be overridden by all subclasses. This method is called
   * during construction to initialize variables and containers used during all
   * stages of manager use. It is called in each manager constructor.
   */
  abstract public void init();

  /**
   * Reads the configuration file associated with this manager.
   *
   * @param theId - identifier to the configuration file associated with this
   * manager.
   * @return success
   */
  public boolean readFile(Identifier theId) {
    return false;
  }

  /**
   * Modify the file before it is saved with a Save As.
   *
   * @return true if the file was modified, else false returns
   */
  public boolean modifiyForSaveAs() {
    return false;
  }

  /**
   * A special read method to read the file written by another manager with a
   * Save As.
   *
   * @param theId - identifier of the file to read
   * @return success
   */
  public boolean loadSaveAsFile(Identifier theId) {
    boolean rtn = reLoadFile(theId);
    if (rtn) {
      // The file is rewritten only when the subclass reports a change, so an unchanged Save As
      // file is not written back.
      if (modifiyForSaveAs()) {
        rtn = writeFile(theId);
      }
    }
    return rtn;
  }

  /**
   * Reloads the file if reloading is allowed.
   *
   * @param theId identifier of the file to read
   * @return whether the file was reloaded successfully or not
   */
  public boolean reLoadFile(Identifier theId) {
    MANAGER_LOADING_LOGGER.atFine().log("%s reloadOK=%s", LazyArgs.lazy(() -> theId.getPath()), LazyArgs.lazy(() -> getReloadOk()));
    // When reloading is disabled this returns false without reading, and callers cannot tell that
    // from a read failure.
    if (getReloadOk()) {
      return readFile(theId);
    } else {
      return false;
    }
  }

  /**
   * Reloads the file of this manager's identifier.
   *
   * @return whether the file was reloaded successfully or not
   */
  public boolean reLoadFile() {
    return reLoadFile(_identifier);
  }

  /**
   * This method simply calls reLoadFile(). Override to perform additional tasks.
   */
  public boolean reLoadChildManagers() {
    return reLoadFile();
  }

  /**
   * Save any managers used by this manager e.g. reservoir for a control operation
   * manager
   */
  public boolean saveChildManagers() {
    return _proxyList.saveManager(UserId.getUserId(), this);
  }

  /**
   * Writes the file. May overwrite to write additional information.
   *
   * @param theId identifier of the file to write
   * @return file success
   */
  public boolean writeFile(Identifier theId) {
    return setManagersModifiedTime(theId);
  }

  /**
   * Writes last modified time to the current file buffer.
   *
   * @param out current output buffer
   */
  protected void writeLastModTime(BufferedWriter out) {
    if (out == null) {
      return;
    }
    RMAIO.fout(out, LASTMODIFIED_STRING + "=" + getLastModifiedTime());
  }

  /**
   * Sets the modified time for this manager in the workspace object
   *
   * @param theId
   */
  protected boolean setManagersModifiedTime(Identifier theId) {
    // The workspace is informed only when this manager is modified; a missing workspace is
    // silently skipped.
    if( isModified()) {
      if ((_Workspace != null) && (_Workspace.getRemote() != null)) {
        try {
          ((RmiWorkspace) _Workspace.getRemote()).setManagersModifiedTime(UserId.getUserId(), _identifier, _lastModifiedTime);
        } catch (RemoteException re) {
          System.out.println("Error setting managers modified time for " + theId.getPath() + " " + re);
        }
      }
    }
    // This always returns false, even after the workspace call succeeds, and writeFile passes that
    // value on.
    return false;
  }


  /**
   * Sets the absolute path to the configuration file associated with this
   * Manager
   *
   * @param thePath absolute path name to the configuration file associated with
   * this Manager
   */
  public void setPath(String thePath) {
    _path = thePath;
  }

  /**
   * Returns the absolute path to the file associated with this Manager
   *
   * @return absolute path name to the file associated with this Manager
   */
  public String getPath() {
    return _path;
  }

  /**
   * Returns the directory of the file associated with this Manager
   *
   * @return directory name of configuration file associated with this Manager
   */
  public String getDirectory() {
    if (_path == null) {
      return null;
    }
    File file = new File(_path);
    return file.getParent();
  }

  /**
   * Returns the filename of the file associated with this Manager
   *
   * @return filename of configuration file associated with this Manager
   */
  public String getFilename() {
    if (_path == null) {
      return null;
    }
    File file = new File(_path);
    return file.getName();
  }

  /**
   * Converts an absolute path name to a relative path name. Returns the
   * input path if conversion is not made.
   *
   * @param abspath absolute path name
   * @return filename
   */
  @Deprecated
  public String makeRelativePath(String abspath) {
    return getRelativePath(abspath);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getRelativePath( String abspath ) {
    if ((abspath == null) || (abspath.length() == 0)) {
      return "";
    }
    try {
      // A null workspace throws NullPointerException, which is caught, and the input path is
      // returned unchanged.
      return ((RmiWorkspace) _Workspace.getRemote()).getRelativePath(abspath);
    } catch (Exception e) {
      System.out.println("Non-fatal exception converting " + abspath + " to relative path");
      return abspath;
    }
  }

  /**
   * Converts a relative path name to an absolute path name. Returns the input
   * path if conversion is not made.
   *
   * @param relpath the relative path name
   * @return the absolute path name
   */
  public String makeAbsolutePath(String relpath) {
    return makeAbsolutePath(relpath, false);
  }

  /**
   * Converts a relative path name to an absolute path name, relative to the
   * parent workspace if relToParent is set.
   *
   */
  public String makeAbsolutePath(String relpath, boolean relToParent) {
    if ((relpath == null) || (relpath.length() == 0)) {
      return "";
    }
    try {
      if (relToParent) {
        // find a path relative to the workspace used by the parent container
        RmiWorkspace parent = ((RmiWorkspace) _Workspace.getRemote()).getChildWorkspace("");
        return parent.makeAbsolutePath(relpath);
      } else {
        return ((RmiWorkspace) _Workspace.getRemote()).makeAbsolutePath(relpath);
      }
    } catch (Exception e) {
      System.out.println("Non-fatal expection converting " + relpath + " to absolute path");
      return relpath;
    }
  }

  /**
   * Returns an absolute path for a path that is relative to the Watershed's
   * BaseWorkspace. If the parent workspace is not a HecRmiWorkspace, the
   * parent's workspace is used. If conversion fails, returns the input path.
   *
   * @param relpath the path to the file; expected to be relative to this
   * Watershed
   * @return the absolute path or if cannot convert, the input path
   */
  public String makeAbsolutePathFromWatershed(String relpath) {
    if ((relpath == null) || (relpath.length() == 0)) {
      return "";
    }
    try {

      RmiWorkspace parent = ((RmiWorkspace) _Workspace.getRemote()).getChildWorkspace("");
      RmiWorkspace baseParent = null;
      // Only a HecRmiWorkspace has a separate base workspace; otherwise the parent itself serves
      // as the base.
      if (parent instanceof HecRmiWorkspace) {
        HecRmiWorkspace hecwksp = (HecRmiWorkspace) parent;
        baseParent = hecwksp.getBaseWorkspace();
      } else {
        baseParent = parent;
      }
      // With no base workspace, the path is returned unconverted rather than failing.
      if (baseParent == null) {
        return relpath;
      }
      return baseParent.makeAbsolutePath(relpath);
    } catch (Exception e) {
      System.out.println("makeAbsolutePathFromWatershed: Non-fatal expection converting " + relpath + " to absolute path");
      return relpath;
    }

  }

  /**
   * Returns a path relative to the Watershed's BaseWorkspace. If the parent
   * workspace is not a HecRmiWorkspace, the parent's workspace is used. If
   * conversion fails, returns the input path.
   *
   * @param abspath the absolute path to the file
   * @return the path relative to this Watershed
   */
  public String makeRelativePathFromWatershed(String abspath) {
    if ((abspath == null) || (abspath.length() == 0)) {
      return "";
    }
    try {
      RmiWorkspace parent = ((RmiWorkspace) _Workspace.getRemote()).getChildWorkspace("");
      RmiWorkspace baseParent = null;
      if (parent instanceof HecRmiWorkspace) {
        HecRmiWorkspace hecwksp = (HecRmiWorkspace) parent;
        baseParent = hecwksp.getBaseWorkspace();
      } else {
        baseParent = parent;
      }
      // With no base workspace, the path is returned unconverted.
      if (baseParent == null) {
        return abspath;
      }
      return baseParent.getRelativePath(abspath);
    } catch (Exception e) {
      System.out.println("makeRelativePathFromWatershed: Non-fatal expection converting " + abspath + " to relative path");
      return abspath;
    }

  }

  /**
   * Registers a user interface for screen output from the manager. The other
   * interface _uiWrapper is set to null
   *
   * @param ui
   * @return old UserInterface
   */
  public UserInterface setUserInterface(UserInterface ui) {
    UserInterface oldUI = _userInterface;
    _userInterface = ui;
    _uiWrapper = null;
    return oldUI;
  }

  /**
   * Returns the user interface for outputting messages.
   *
   * @return the UserInterface
   */
  public UserInterface getUserInterface() {
    return _userInterface;
  }

  /**
   * Registers a user interface for screen output from the manager. The other
   * interface _userInterface is set to null
   *
   * @param uiWrap Same as User Interface
   */
  public RemoteWrapper setUserInterface(RemoteWrapper uiWrap) {
    RemoteWrapper oldUIwrap = _uiWrapper;
    _uiWrapper = uiWrap;
    _userInterface = null;
    return oldUIwrap;
  }

  /**
   * prints a string to the user interface log window
   *
   * @param msg string to print
   */
  @Override
  public void printLogMessage(String msg) {
    // Output goes first to the local UI, then to a remote RmiProgress, and finally to stdout. An
    // RMI failure also falls back to stdout.
    if (_userInterface == null) {
      if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
        System.out.println(msg + "\n");
      } else {
        try {
          ((RmiProgress) (_uiWrapper.getRemote())).printLogMessage(msg);
        } catch (RemoteException re) {
          System.out.println(msg + "\n");
        }
      }
    } else {
      _userInterface.printMessage(msg + "\n");
    }
  }

  @Override
  public void printErrorMessage(String msg) {
    if (_userInterface == null) {
      if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
        System.out.println("ERROR " + msg + "\n");
      } else {
        try {
          ((RmiProgress) (_uiWrapper.getRemote())).printErrorMessage(msg);
        } catch (RemoteException re) {
          System.out.println("ERROR " + msg + "\n");
        }
      }
    } else {
      _userInterface.printMessage("ERROR " + msg + "\n");
    }
  }

  @Override
  public void printWarningMessage(String msg) {
    if (_userInterface == null) {
      if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
        System.out.println("WARNING " + msg + "\n");
      } else {
        try {
          ((RmiProgress) (_uiWrapper.getRemote())).printWarningMessage(msg);
        } catch (RemoteException re) {
          System.out.println("WARNING " + msg + "\n");
        }
      }
    } else {
      _userInterface.printMessage("WARNING " + msg + "\n");
    }
  }

  /**
   * Prints a message to the user interface. <br>Use this method if no prefix is
   * desired.
   *
   * @param msg string to print
   */
  @Override
  public void printMessage(String msg) {
    if (_userInterface == null) {
      if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
        System.out.println(msg + "\n");
      } else {
        try {
          ((RmiProgress) (_uiWrapper.getRemote())).printMessage(msg);
        } catch (RemoteException re) {
          System.out.println(msg + "\n");
        }
      }
    } else {
      _userInterface.printMessage(msg + "\n");
    }
  }

  /**
   * Prints a status message to the user interface.
   *
   */
  public void printStatus(String msg) {
    if (_userInterface == null) {
      if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
        System.out.println(msg + "\n");
      } else {
        try {
          ((RmiProgress) (_uiWrapper.getRemote())).printStatus(msg);
        } catch (RemoteException re) {
          System.out.println(msg + "\n");
        }
      }
    } else {
      _userInterface.printStatus(msg);
    }
  }

  /**
   * Set line attributes for rendering message lines. These attributes are used
   * for message lines until the attributes are unset by passing the value null
   *
   * @param a HtmlAttributes
   */
  public void setLineAttributes(HtmlAttributes a) {
    // Attributes apply only to a remote RmiProgress; the local UI and the console ignore them, and
    // RMI errors are swallowed.
    if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
      return;
    } else {
      try {
        ((RmiProgress) (_uiWrapper.getRemote())).setLineAttributes(a);
      } catch (RemoteException re) {
      }
    }
  }

  /**
   * prints a tabular row to the user interface
   *
   * @param isHeader Header row or not
   * @param tableRow
   */
  public void printTableRow(boolean isHeader, String tableRow) {
    if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
      System.out.println(tableRow);
    } else {
      try {
        ((RmiProgress) (_uiWrapper.getRemote())).printTableRow(isHeader, tableRow);
      } catch (RemoteException re) {
        System.out.println(tableRow);
      }
    }
  }

  /**
   * Prints a separator line to screen to break up output.
   */
  public void printSeparator() {
    if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
      System.out.println("----------------------------------------------------");
    } else {
      try {
        ((RmiProgress) (_uiWrapper.getRemote())).printSeparator();
      } catch (RemoteException re) {
        System.out.println("----------------------------------------------------");
      }
    }
  }

  protected void computeComplete(Object obj) {
    if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
      System.out.println(obj + "\n");
    } else {
      try {
        ((RmiProgress) (_uiWrapper.getRemote())).runComplete(obj);
      } catch (RemoteException re) {
        System.out.println(obj + "\n");
      }
    }
  }

  /**
   * updates the progress bar on the user interface
   *
   * @param i progress value
   */
  public void setProgress(int i) {
    if (_userInterface == null) {
      if ((_uiWrapper == null) || (_uiWrapper.getRemote() == null) || (!(_uiWrapper.getRemote() instanceof RmiProgress))) {
        System.out.println("\nProgress " + i + "%\n");
      } else {
        try {
          ((RmiProgress) (_uiWrapper.getRemote())).setProgress(i);
        } catch (RemoteException re) {
          System.out.println("\nProgress " + i + "%\n");
        }
      }
    } else {
      _userInterface.setProgress(i);
    }
  }

  /**
   * checks on the status of the cancel button on the user interface
   */
  public boolean isCanceled() {
    // Without a local UI, cancellation is never reported, even when a remote progress is attached.
    if (_userInterface == null) {
      return false;
    } else {
      return _userInterface.isCanceled();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITSDataSet getInputITSDataSet() {
    return getInputTSDataSet();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITSDataSet getOutputITSDataSet() {
    return getOutputTSDataSet();
  }

  /**
   * returns a TSDataSet in memory which is referenced when viewing input
   * time-series in the plot object.
   */
  public TSDataSet getInputTSDataSet() {
    return null;
  }

  /**
   * returns a TSDataSet which is referenced when viewing output time-series in
   * the plot object.
   */
  public TSDataSet getOutputTSDataSet() {
    return null;
  }

  /**
   * Call back to inform the manager of file events relative to this manager.
   * The file is reloaded when it was modified, or when a previously failed
   * reload can be retried because the file was unlocked.
   *
   * @param message The call back message
   */
  public void notify(String message) {
    if (message == null) {
      return;
    }
    System.out.println("Call back message: " + message);
    // Reload on any "Modified" message; an "|Unlocked|" message triggers a reload only after a
    // previous reload threw. indexOf must be > 0, so the token at position 0 does not count.
    if (!message.startsWith("Modified") && (!_reloadFailed || message.indexOf("|Unlocked|") <= 0)) {
      return;
    }
    try {
      // The return value of reLoadFile is ignored; only an exception marks the reload as failed,
      // so the next unlock message retries it.
      reLoadFile(_identifier);
      _reloadFailed = false;
    } catch (Exception e) {
      MANAGER_LOADING_LOGGER.atWarning().withCause(e).log("Error on reLoadFile");
      _reloadFailed = true;
    }
  }

  /**
   * creates a new TSRecordProxy from a given TSLocation
   */
  @Override
  public TSRecordProxy newTSRecordProxy(TSLocation2 location) {
    TSRecordProxy tsrp = new TSRecordProxy(location);
    tsrp.setIndex(nextTSRecordProxyIndex());
    return tsrp;
  }

  public TSRecordProxy newTSRecordProxy(TSLocation loc) {
    TSRecordProxy tsrp = new TSRecordProxy(loc);
    tsrp.setIndex(nextTSRecordProxyIndex());
    return tsrp;
  }


  /**
   * deletes the file through the workspace.
   */
  public boolean deleteFile(Identifier deleteFileId) {
    if (deleteFileId == null) {
      return false;
    }
    String user = UserId.getUserId();
    boolean success = false;
    try {
      success = ((RmiWorkspace) _Workspace.getRemote()).deleteFile(user, deleteFileId);
      return success;
    } catch (Exception e) {
      System.out.println("Exceptin in deleting file " + deleteFileId.getPath());
      return false;
    }
  }

  /**
   * opens the requested file through the workspace.
   */
  public Identifier openFile(Identifier openFileId) {
    if ((_Workspace == null) || (openFileId == null))
    {
      return null;
    }
    String user = UserId.getUserId();
    Identifier id = null;
    try {
      id = ((RmiWorkspace) _Workspace.getRemote()).openFile(user, openFileId);
    } catch (Exception e) {
      System.out.println("Exception opening file " + openFileId.getPath());
      System.out.println(e);
    }

    return id;
  }

  /**
   * creates the requested file through the workspace.
   */
  public Identifier newFile(Identifier newFileId) {
    if ((_Workspace == null) || (newFileId == null))
    {
      return null;
    }
    String user = UserId.getUserId();
    Identifier id = null;
    try {
      id = ((RmiWorkspace) _Workspace.getRemote()).newFile(user, newFileId);
    } catch (Exception e) {
      System.out.println("Exception creating file " + newFileId.getPath());
      System.out.println(e);
    }

    return id;
  }

  /**
   * Copies the contents of oldPathId to newPathId.
   */
  public boolean copyFile(Identifier oldPathId, Identifier newPathId) throws RemoteException {
    if ((_Workspace == null) || (oldPathId == null) || (newPathId == null)) {
      return false;
    }
    String user = UserId.getUserId();
    boolean rtn = false;
    try {
      rtn = ((RmiWorkspace) _Workspace.getRemote()).copyFile(user, oldPathId, newPathId);
    } catch (Exception e) {
      System.out.println("Exception copying file " + oldPathId.getPath());
      System.out.println(e);
    }
    return rtn;
  }

  /**
   * get a field in the object using reflection if the specified field is in the
   * object itself, else calls the superclass.
   *
   * @param fld handle to the field
   * @return Object requested value
   */
  @Override
  public Object getFieldObject(Field fld) {
    try {
      // This succeeds for any field accessible here; only an access failure falls back to the
      // superclass.
      return fld.get(this);
    } catch (IllegalAccessException e) {
    }
    return super.getFieldObject(fld);
  }

  /**
   * sets a field in the object using reflection if the specified field is in the
   * object itself, else calls the superclass.
   *
   * @param fld handle to the field
   * @return true if set
   */
  @Override
  public boolean setFieldObject(Field fld, Object fobj) {
    try {
      // An access failure or a type mismatch falls through to the superclass.
      fld.set(this, fobj);
      return true;
    } catch (IllegalAccessException e) {
    } catch (IllegalArgumentException e) {
    }
    return super.setFieldObject(fld, fobj);
  }

  private int nextTSRecordProxyIndex() {
    // Returns the current value and then increments it, so proxies get 0, 1, 2 and so on per
    // manager. This is not synchronized.
    int i = _nextTSRecordProxyIndex;
    _nextTSRecordProxyIndex++;
    return i;
  }

  /**
   * allows reloading of the manager when callback received that something has
   * changed in the file.
   */
  public void setReloadOk(boolean reloadOk) {
    this._reloadOk = reloadOk;
  }

  public boolean getReloadOk() {
    return _reloadOk;
  }

  /** The default action is to remove references to the callBack object and
   remove the listeners to the object. */
  @Override
  public void finalize() throws Throwable {
    MANAGER_FINALIZING_LOGGER.atFine().log("**** finalizing Manager %s %s", LazyArgs.lazy(() -> getClass().getName()), LazyArgs.lazy(() -> getName()));
    // super.finalize runs before unloading, so the callback removal and unlock still happen
    // afterward.
    super.finalize();
    unloading();
  }

  /**  called when the manager is being unloaded. The default action
   is to remove references to the callBack object, remove the listeners to the
   object and release the file lock. */
  public void unloading() {
    removeCallBack();
    if (_modifiableListeners != null) {
      _modifiableListeners.clear();
    }
    // Type 2 releases this user's lock on the file.
    setLocked(2);
    _fileMgr = null;
  }

  /**
   * called when a manager name has changed by setName<p>
   *
   * @param id new Identifier
   */
  public void renamed(Identifier id) {
    if (id == null) {
      return;
    }

    // Suppress modified events while the identifier, name and description are reapplied, so a
    // rename does not bump the modified time or notify listeners.
    setIgnoreModifiedEvents(true);

    setIdentifier(id);

    // The name is set from the identifier's name by setIdentifier, and this setter call
    // re-propagates it to anything that hooks setName.
    setName(getName());

    setDescription(getDescription());

    setIgnoreModifiedEvents(false);
  }

  public void deleting() {
  }

  public void setModifiedFalse() {
    _modified = false;
  }

  @Override
  public void setModified(boolean flag) {
    // The base flag is always updated, even while modified events are ignored; only the timestamp
    // and the listener notification are suppressed.
    super.setModified(flag);
    if (getIgnoreModifiedEvents()) {
      return;
    }
    if (flag) {
      setLastModifiedTime();
    }

    notifyModifiableListeners(flag);
  }

  /**
   * gets the time the manager was last modified, in milliseconds
   */
  public long getLastModifiedTime() {
    return this._lastModifiedTime;
  }

  public String getLastModifiedTimeString() {
    String str;

    long lastModifiedTime = getLastModifiedTime();
    // Zero, negative and the unset marker all display as an empty string. substring(4) drops the
    // leading weekday, so "Tue Mar 05 ..." becomes "Mar 05 ...".
    if (lastModifiedTime > 0L && lastModifiedTime != Long.MAX_VALUE) {
      str = new Date(lastModifiedTime).toString().substring(4);
    } else {
      str = "";
    }
    return str;
  }

  public void setLastModifiedTime(long modTime) {
    // Non-positive times are ignored, so the previous value, possibly the unset marker, is kept.
    if (modTime > 0L) {
      _lastModifiedTime = modTime;
    }
  }

  /**
   * Sets the last modified time to the workspace's current time, or the local
   * time if the workspace is not available.
   */
  public void setLastModifiedTime() {
    if ((_Workspace == null) || (_Workspace.getRemote() == null)) {
      _lastModifiedTime = System.currentTimeMillis();
    } else {
      try {
        _lastModifiedTime = ((RmiWorkspace) _Workspace.getRemote()).getCurrentTime();
      } catch (RemoteException re) {
        _lastModifiedTime = System.currentTimeMillis();
      }
    }
  }

  /**
   * find modtime
   */
  protected long getModTime(int index, String cl, long lastModifiedTime) {
    // A negative index means no referenced manager, so the incoming time is returned unchanged.
    if (index < 0) {
      return lastModifiedTime;
    }

    ManagerProxy proxy;
    try {
      proxy = _proxyList.getManagerProxy(cl, index);
    } catch (Exception re) {
      System.out.println("Error on getManagerProxy(" + cl + " " + index + ") " + re);
      return lastModifiedTime;
    }
    if (proxy != null) {
      long mgrTime = proxy.getLastModifiedTime();
      // The newer of the two times is kept and an unset proxy time is ignored. For example, times
      // 100 and 200 give 200, while MAX_VALUE and 100 give 100.
      lastModifiedTime = (mgrTime > lastModifiedTime && mgrTime != Long.MAX_VALUE) ? mgrTime : lastModifiedTime;
    }
    return lastModifiedTime;
  }

  /**
   * find modtime
   */
  protected long getModTime(String idPath, String cl, long lastModifiedTime) {
    // A blank path means no referenced manager, so the incoming time is returned unchanged.
    if ((idPath == null) || (idPath.trim().equals(""))) {
      return lastModifiedTime;
    }

    Identifier id = new Identifier(idPath);
    ManagerProxy proxy;
    try {
      proxy = _proxyList.getManagerProxy(cl, id);
    } catch (RemoteException re) {
      System.out.println("error on getManagerProxy(" + cl + " " + id.getPath() + ") " + re);
      return lastModifiedTime;
    }
    if (proxy != null) {
      long mgrTime = proxy.getLastModifiedTime();
      // Same rule as the index variant: the later valid time wins and the unset marker never
      // replaces a real time.
      lastModifiedTime = (mgrTime > lastModifiedTime && mgrTime != Long.MAX_VALUE) ? mgrTime : lastModifiedTime;
    }
    return lastModifiedTime;
  }

  /**
   * set proxy to read-only
   */
  public void setReadOnly(boolean b) {
    _readOnly = b;
  }

  public boolean getReadOnly() {
    return _readOnly;
  }

  /**
   * Copies the configuration file into the given backup directory.
   * @param backupDir
   */
  public boolean backupFile(String backupDir) {
    RmiFileManager fileMgr = getFileManager();
    if (fileMgr == null) {
      return false;
    }
    String fileName = null;
    try {
      fileName = RMAIO.getFileFromPath(this.getIdentifier().getPath());
      // The backup keeps the source file name under backupDir, joined with "/".
      Identifier destId = new Identifier(backupDir + "/" + fileName);
      boolean rtn = fileMgr.copyFile(getIdentifier(), destId);
      if (!rtn) {
        System.out.println("Failed to copy configuration to directory " + backupDir);
        return false;
      }
    } catch (Exception e) {
      System.out.println("Error copying configuration to directory " + backupDir + " Error " + e);
      return false;
    }
    return true;
  }

  /**
   * Saves this operation file through a call to the manager proxy list
   */
  public boolean saveManager() {
    if (_proxyList == null) {
      return false;
    }
    return _proxyList.saveManager(UserId.getUserId(), this);
  }

  /**
   * Called to save this file with a new path
   */
  public Manager saveManagerAs(String directory, String filePrefix) {
    return saveManagerAs(directory, filePrefix, _proxyList.getContainer());
  }

  public Manager saveManagerAs(String directory, String filePrefix, ManagerProxyListContainer container) {
    if (container == null) {
      container = _proxyList.getContainer();
    }
    String model = _proxyList.getModel();
    ManagerProxyList proxyList = container.getManagerProxyList(model);
    Manager copy = proxyList.newManager(this.getClass().getName());
    // The copy's index is used when building the destination path, so the copy must be created
    // before the id is computed.
    Identifier destId = getSaveAsId(directory, filePrefix, copy.getIndex());
    if (destId == null) {
      return null;
    }
    // The copy takes over the destination path before the first save, so the proxy list records it
    // under the new file.
    copy.getIdentifier().copy(destId);
    // now need to reload this manager from file and get references right
    proxyList.saveManager(UserId.getUserId(), copy);

    if (filePrefix != null) {
      copy.getIdentifier().setName(filePrefix + ":" + getName());
    } else {
      copy.getIdentifier().setName(getName());
    }

    int idx = copy.getIndex();
    // The copy reads this manager's original file; the name, description and index it loads are
    // then overwritten below.
    copy.readFile(this.getIdentifier());
    if (filePrefix != null) {
      copy.setName(filePrefix + ":" + getName());
    } else {
      copy.setName(getName());
    }
    copy.setDescription(this.getDescription());
    // The index saved before readFile is restored, since the file contents may carry the original
    // manager's index.
    copy.setIndex(idx);
    copy.setModified(true);
    proxyList.saveManager(UserId.getUserId(), copy);
    // The copy is unloaded from the proxy list after saving; it is written only if it is still
    // flagged modified afterwards.
    proxyList.unloadManager(copy.getIdentifier());
    if (copy.isModified()) {
      copy.writeFile(copy.getIdentifier());
    }
    return copy;
  }

  /**
   * Refreshes the data in this manager from another manager of the same type,
   * keeping this manager's index, name and description
   */
  public boolean refreshData(Manager origMgr) {
    if (origMgr == null) {
      return false;
    }
    // check class names are same to avoid ClassCastExceptions
    if (!origMgr.getClass().getName().equals(this.getClass().getName())) {
      System.out.println("refreshData: can't refresh from type " + origMgr.getClass().getName()
              + " when I'm a " + this.getClass().getName());
      return false;
    }

    int index = this.getIndex();
    String name = this.getName();
    String description = this.getDescription();

    // Index, name and description are captured before readFile and restored after it, so the
    // loaded file does not overwrite this manager's identity.
    if (readFile(origMgr.getIdentifier())) {
      this.setIndex(index);
      this.setName(name);
      this.setDescription(description);
      // The result is writeFile's, which in this class is setManagersModifiedTime and always
      // false.
      return writeFile(getIdentifier());
    } else {
      return false;
    }
  }

  /**
   * get a save as path for this manager's file
   */
  protected Identifier getSaveAsId(String directory, String filePrefix, int index) {
    return getSaveAsId(directory, filePrefix, index, getIdentifier());
  }

  // ____________________________________________________________________________
  /**
   * get a save as path, in the source file's directory if none is given
   */
  protected Identifier getSaveAsId(String directory, String filePrefix, int index, Identifier srcId) {
    String fileName = RMAIO.getFileFromPath(srcId.getPath());
    // The extension result is discarded, so the file name keeps its extension.
    RMAIO.getFileExtension(fileName);
    if (filePrefix != null) {
      fileName = RMAIO.userNameToFileName(filePrefix + "_" + fileName);
    } else {
      fileName = RMAIO.userNameToFileName(fileName);
    }
    String newPath;
    if (directory != null) {
      // A relative directory is resolved against the workspace. If RMI fails, the relative form is
      // kept and used as is.
      if (!RMAIO.isFullPath(directory)) {
        RmiWorkspace wksp = (RmiWorkspace) _Workspace.getRemote();
        try {
          directory = wksp.makeAbsolutePath(directory);
        } catch (RemoteException re) {
          System.out.println("getSaveAsId: RMI error making absolute path " + re);
        }
      }
    } else {
      // With no directory given, the copy goes beside the source file.
      directory = RMAIO.getDirectoryFromPath(srcId.getPath());
    }

    newPath = directory + "/" + fileName;
    Identifier destId = new Identifier(newPath);
    destId.setName(getName());
    destId.setDescription(getDescription());
    return destId;
  }

  /**
   * Manager lock implementation
   */
  @Override
  public boolean setLocked(int lockType) {
    RmiFileManager fileMgr = getFileManager();
    if (fileMgr == null) {
      return false;
    }
    Identifier id = this.getIdentifier();
    if (id == null) {
      return false;
    }

    String user = UserId.getUserId();
    FileLock fLock = new FileLock(user, lockType);

    // Types 1, 2 and 5 release the lock and every other type requests one. unloading() passes 2 to
    // release its lock.
    switch (lockType) {
      case 1:
      case 2:
      case 5:
        try {
          FILE_LOCKING_LOGGER.atFine().log("%s unlocking %s", LazyArgs.lazy(() -> getName()), fLock);
          fileMgr.unlockFile(id, fLock);
          return true;
        } catch (RemoteException re) {
          System.out.println(getName() + ".setLocked: RMI error unlocking my file " + re);
          return false;
        }
      default:  // all other types request a lock
        try {
          FILE_LOCKING_LOGGER.atFine().log("%s locking %s", LazyArgs.lazy(() -> getName()), fLock);
          boolean locked = fileMgr.lockFile(id, fLock);
          FILE_LOCKING_LOGGER.atFine().log("%s locked=%s", LazyArgs.lazy(() -> getName()), locked);
          return locked;
        } catch (RemoteException re) {
          System.out.println(getName() + ".setLocked: RMI Error locking my file " + re);
          return false;
        }

    }
  }

  /**
   * Returns the lock type the current user holds on this manager's file.
   */
  @Override
  public int hasLock() {
    int lockType = 0;
    RmiFileManager fileMgr = getFileManager();
    if (fileMgr == null) {
      return lockType;
    }
    try {
      lockType = fileMgr.getLocked(UserId.getUserId(), this.getIdentifier());
    } catch (RemoteException re) {
      System.out.println(getIdentifier() + ".hasLock: RMI Error checking lock " + re);
    }
    return lockType;
  }

  /**
   * Returns the file manager from the workspace, getting a new one if the
   * cached reference is no longer alive.
   */
  public RmiFileManager getFileManager() {
    if (_fileMgr != null) {
      try {
        // isAlive is used only as a liveness probe. A RemoteException means the cached reference
        // is stale, so a fresh one is fetched below.
        _fileMgr.isAlive();
        return _fileMgr;
      } catch (RemoteException e) {
        // drop the stale reference and fall through to getting a new fileMgr
        _fileMgr = null;
      }
    }
    if ((_Workspace == null) || (_Workspace.getRemote() == null)) {
      System.out.println("getFileManager: No Workspace!");
      return null;
    }
    // After a failed probe _fileMgr has been cleared, so a fresh reference is fetched here.
    if (_fileMgr == null) {
      try {
        _fileMgr = ((RmiWorkspace) _Workspace.getRemote()).getFileManager();
      } catch (RemoteException re) {
        MANAGER_FINALIZING_LOGGER.atWarning().withCause(re).log("Error getting RmiFileManager from workspace");
        return null;
      } catch (Exception e) {
        MANAGER_FINALIZING_LOGGER.atWarning().withCause(e).log("Error getting RmiFileManager ");
        return null;
      }
    }
    return _fileMgr;
  }

  @Override
  public void addModifiableListener(ModifiableListener listener) {
    if (listener == null) {
      return;
    }
    if (_modifiableListeners == null) {
      // Listeners are added only once; duplicates and null are ignored.
      _modifiableListeners = new Vector(2);
    }
    if (!_modifiableListeners.contains(listener)) {
      _modifiableListeners.add(listener);
    }
  }

  @Override
  public void removeModifiableListener(ModifiableListener listener) {
    if (listener == null) {
      return;
    }
    if (_modifiableListeners == null) {
      return;
    }
    _modifiableListeners.remove(listener);
  }

  protected void notifyModifiableListeners(boolean flag) {
    if (_modifiableListeners == null) {
      return;
    }
    // Listeners are notified from last to first, so a listener that removes itself during the
    // callback does not cause the next one to be skipped.
    for (int i = _modifiableListeners.size() - 1; i >= 0; i--) {
      ((ModifiableListener) _modifiableListeners.get(i)).modifiedStateChanged(this, flag);
    }
  }

  //return the manager name
  @Override
	public String toString()
  {
    return this.getName();
  }

  /**
   * A new wrapper is returned on every call, around a callback that may be null.
   */
  public RemoteWrapper getCallback() {
    return new RemoteWrapper(_callBack);
  }

  /**
   * loadComplete is called after all managers are loaded so that references to
   * other managers can be found
   * 
   */
  public void loadComplete() {
  }

  /**
   * set the file identifier of type Identifier
   */
  public void setIdentifier(Identifier id) {
    // The manager name always follows the identifier name. A null id throws here, before the
    // callback is created.
    setName(id.getName());
    this._identifier = id;
    // make a call back for notification of changed files
    try {
      _callBack = new RmiFileCallBackImpl(this);
    } catch (RemoteException e) {
      System.out.println("Exception: " + e);
      e.printStackTrace();
    }

    // add ourselves as a listener for modify calls by other tools
    RemoteWrapper wrap = _callBack.getRemoteReference();
    HecFile file = _identifier.getFile();
    // Only a HecFileImpl can carry the callback, so other HecFile types receive no change
    // notifications.
    if ((file) instanceof HecFileImpl) {
      ((HecFileImpl) file).setCallBack(wrap);
    }
  }

  // get the file identifier
  public Identifier getIdentifier() {
    return this._identifier;
  }

  /**
   * set the Workspace for this operation
   *
   * @param Workspace
   */
  public void setWorkspace(RemoteWrapper Workspace) {
    _Workspace = Workspace;
    if (_Workspace != null) {
      // Clear the cached file manager so it is fetched from the new workspace instead of being
      // reused from the old one.
      _fileMgr = null; // init so it is obtained from the new file manager
      this.getFileManager(); // get the file manager
    }
  }

  /**
   * get the Workspace
   */
  public RemoteWrapper getWorkspace() {
    return _Workspace;
  }

  @Override
  public String getWorkspacePath() {
    // The path is cached after the first success. A null result from a failure is retried on the
    // next call.
    if (_wkspPath == null) {
      try {
        RemoteWrapper wkspWrapper = getWorkspace();
        if (wkspWrapper == null) {
          return null;
        }
        _wkspPath = ((RmiWorkspace) wkspWrapper.getRemote()).getWorkspacePath();
      } catch (RemoteException re) {
        System.out.println("getWorkspacePath: RMI Error getting workspace path " + re);
      }
    }
    return _wkspPath;
  }

  /**
   * remove any callBack on the file in the Workspace
   */
  public void removeCallBack() {
    if (_callBack != null) {
      if (_identifier != null) {
        HecFile file = _identifier.getFile();

        if ((file) instanceof HecFileImpl) {
          RemoteWrapper wrap = new RemoteWrapper(_callBack);
          System.out.println("****removeCallBack: removing for " + file.getPath());
          ((HecFileImpl) file).removeCallBack(wrap);
        }

        // The callback is cleared only when an identifier exists; otherwise it stays set.
        _callBack = null;
      } // identifier
    } // callback != null

    try {
      RmiFileManager fm = getFileManager();
      if (fm != null) {
        // The reference is removed even when no callback was registered; _identifier may be null
        // here.
        fm.removeReference(_identifier, UserId.getUserId());
      }
    } catch (RemoteException re) {
      System.out.println("unloading: RMI Error removing reference " + re);

    }
  }

  /**
   * set the proxy list for this manager
   */
  public void setProxyList(ManagerProxyList pl) {
    this._proxyList = pl;
  }

  /**
   * get the proxy list for this manager
   */
  public ManagerProxyList getProxyList() {
    return _proxyList;
  }

  /**
   * get a DSSFileManager from the work space. WARNING: this is a buffered
   * reference and prone to errors
   *
   * @return DSSManager object
   */
  public DSSManager getDSSFileManager() {
    if (_Workspace == null) {
      return null;
    }
    RmiWorkspace data = (RmiWorkspace) _Workspace.getRemote();

    try {

      // The cached wrapper is reused. If it is unreachable or the probe throws anything, it is
      // replaced from the workspace.
      if (_dssFileManagerWrapper == null) {
        _dssFileManagerWrapper = data.getDSSFileManager();
      } else {
        try {

          ((DSSManager) _dssFileManagerWrapper.getRemote()).isAlive();
        } catch (Exception e) {
          _dssFileManagerWrapper = data.getDSSFileManager();

        }
      }
      return (DSSManager) _dssFileManagerWrapper.getRemote();
    } catch (RemoteException re) {
      System.out.println("Error getting DSS File Manager from Work Space  " + re);
      return null;
    }
  }

  /**
   * get a DSSFileManager from the work space. WARNING: this is a buffered
   * reference and prone to errors
   *
   * @return RemoteWrapper containing local or remote object; unpack with
   * getRemote() and cast to DSSManager
   */
  public RemoteWrapper getDSSFileManagerWrapper() {
    // There is no null-workspace guard here, unlike getDSSFileManager.
    RmiWorkspace data = (RmiWorkspace) _Workspace.getRemote();

    try {

      // A wrapper with no remote object is treated the same as no wrapper and is fetched again.
      if ((_dssFileManagerWrapper == null) || (_dssFileManagerWrapper.getRemote() == null)) {
        _dssFileManagerWrapper = data.getDSSFileManager();
        return _dssFileManagerWrapper;
      } else {
        try {

          // A live probe returning false yields null without refetching; only a RemoteException
          // causes a refetch.
          if (((DSSManager) _dssFileManagerWrapper.getRemote()).isAlive()) {
            return _dssFileManagerWrapper;
          } else {
            return null;
          }

        } catch (RemoteException re) {
          _dssFileManagerWrapper = data.getDSSFileManager();
          return _dssFileManagerWrapper;
        }
      }
    } catch (RemoteException re) {
      System.out.println("Error getting DSS File Manager from Work Space  " + re);
      _dssFileManagerWrapper = null;
      return null;
    }
  }
}
