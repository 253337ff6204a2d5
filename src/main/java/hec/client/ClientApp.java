/*
 * Acts as the client's process-wide application object: it holds the login profile, picks either a
 * remote application server found by RMI naming lookup or an in-process RmiAppImpl, tracks the
 * file managers, and drives the new, open, save and close workspace flows through dialogs and
 * progress objects. State is shared through static fields, so the current instance, workspace and
 * frame are reachable from static accessors. The constructor must finish and setApp must run
 * before setWorkspace, getGlobalProperties or the file-list methods are used, because those
 * dereference _app and the global properties that init creates. User settings persist in three
 * places: Java Preferences, the global HEC properties, and an application properties object built
 * by reflection from getPropertiesClassString. The static getLoginInfo variants run before
 * construction; they show the terms dialog, check JAR versions, and build the LoginInfo either
 * from a login dialog or as a local all-permission profile.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.callback.services.ClientCallbackService;
import hec.client2.LoginUtil;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiProgress;
import hec.data.Units;
import hec.dataTable.TimeSeriesDataModel;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotDialogFactory;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.util.Heclib;
import hec.io.Console;
import hec.io.FileLock;
import hec.io.HecFileImpl;
import hec.io.HecOutputStream;
import hec.io.Identifier;
import hec.lang.ApplicationProperties;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.lang.WorkspaceExistsException;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.DataListContainer;
import hec.model.DefaultDataListContainer;
import hec.model.HecDataTypeFactory;
import hec.model.PreferencesManager;
import hec.model.RunProxy;
import hec.model.WatershedLocation;
import hec.msgsystem.MessageHandle;
import hec.msgsystem.MessageHandlerImpl;
import hec.msgsystem.Msg;
import hec.properties.HECGlobalProperties;
import hec.properties.HECProperties;
import hec.properties.LoginProperties;
import hec.properties.SystemProperties;
import hec.rmi.Naming;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.rmi.csinterface.RmiWorkspace;
import hec.rmi.server.SinglePortRangedServerSocketFactory;
import hec.script.ScriptEngine;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.HecSecurityManager;
import hec.security.UserProfile;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.server.RmiFileManagerImpl;
import hec.tcu.TcuAcceptTermsDialog;
import hec.tcu.TcuInfo;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneDisplayService;
import rma.services.units.UnitsDisplayService;
import rma.swing.DefaultJPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.util.JarCompare;
import rma.util.JarVersion;
import rma.util.MessageBox;
import rma.util.RMAConst;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.ParameterLoggingMarker;
import rma.util.logging.marking.UnitsLoggingMarker;

/**
 * A generic application class for the Java client applications
 *
 */

public class ClientApp implements Serializable, Application, FileOpener {

    /**
     * Marking loggers that downLoadUnitsFile and downLoadParameterFile use to report, at fine
     * level, each reason a server-side file could not be cached locally.
     */
    private static final MarkingClassLogger UNITS_LOGGER = MarkingClassLogger.forMarkingClass(UnitsLoggingMarker.class);
    private static final MarkingClassLogger PARAMETER_LOGGER = MarkingClassLogger
            .forMarkingClass(ParameterLoggingMarker.class);

    /**
     * Shared logger; setWorkspace records a stack trace here when an open workspace is cleared,
     * and the login-callback methods log remote failures to it.
     */
    public static final Logger logger = Logger.getLogger(ClientApp.class.getName());

    protected static final String STANDALONE_ARG = "standalone";
    protected static final String NETWORKED_ARG = "networked";

    /**
     * Holds the file manager of the open workspace; setWorkspace fills or clears it, and
     * getFileManager refills it lazily in networked mode when it is empty.
     */
    protected RemoteWrapper _wkspFileManager;// file manager for current workspace
    /**
     * Application-level file manager. In non-networked mode setFileManager replaces this wrapper
     * with one around a local RmiFileManagerImpl; in networked mode getFileManager looks up the
     * server's FileManager the first time it is needed.
     */
    protected RemoteWrapper _fileManager;

    /**
     * Filled only by getFileManager when the client is not networked and the cache mode is
     * CACHED_DBI_NETWORKED; otherwise it stays null.
     */
    protected RemoteWrapper _fileManagerCachedRemote;
    /**
     * Run proxies created on demand by getRun and matched by name; null until the first getRun
     * call.
     */
    protected Vector<RunProxy> _runs;

    /**
     * The current application, set by setApp; static methods such as setWorkspace and getFileList
     * reach instance state through it.
     */
    protected static ClientApp _app = null;
    /**
     * Current workspace, or null when none is open; setWorkspace is the only method in this class
     * that assigns it.
     */
    protected static ClientWorkspace _Workspace = null;
    /**
     * Main frame, null until setClientFrame runs; most UI paths test frame() for null before using
     * it.
     */
    protected static HecClientFrame _clientFrame = null;

    /**
     * Either a remote stub from Naming.lookup or a local RmiAppImpl; it stays null if setAppServer
     * fails, and methods such as getServerProperty expect it to be set.
     */
    protected RmiApp _appServer;
    protected String _appServerUrl;

    protected RmiLogin _loginServer;
    /**
     * Built in setAppServer by replacing the last path segment of the server URL with LoginServer;
     * getFileManager and setDssServer derive sibling service URLs from it the same way.
     */
    protected String _loginUrl;

    /**
     * Local cache of server files; the constructor creates it before any server connection, so
     * openFile and the download methods can use it.
     */
    protected ClientCache _clientCache = null;

    /**
     * Copied from LoginInfo; throughout the class it selects between remote lookups and local
     * servers.
     */
    public boolean networked;
    /**
     * The constructor forces this to true whenever networked is false.
     */
    private boolean _standalone;

    protected UserProfile _profile;
    protected String _userName;
    protected String _password;

    /**
     * Message handler wrapper; while it is null, errMsg prints to standard output and errMsgBox
     * falls back to postMessage.
     */
    protected static RemoteWrapper _msgHandler = null;
    /**
     * Progress wrapper that each workspace-open call replaces; printMessage, printStatus and
     * setProgress forward to it and do nothing before the first open.
     */
    RemoteWrapper _pdWrap = null;
    RmiCall _openwksp = null;
    /**
     * Default RMI port, used by setFileManager and by the purely local server; when a server URL
     * is given, setAppServer replaces it with the port parsed from that URL.
     */
    protected int _rmiPort = 8089;
    /**
     * Created at most once, by setLoginServer after a login server is found; getClientUrl returns
     * null while it is unset.
     */
    private ClientLoginCallbackImpl _loginCallback = null;
    protected String _protectedDir = null;
    protected String _workingDir = null;
    protected String _forecastDir = null;
    protected String _appStartDir = null;
    protected String _dssListDefaultDir = null;
    protected static String _localUserDir = null;
    protected int _selectedDir = 0;
    protected boolean _showConfirmOnExit = false;
    protected boolean _openLastWatershed = false;
    protected boolean _disableBeep = true;
    /**
     * Directory of the last workspace created or opened; getWorkspaceDir returns it when no
     * workspace is open.
     */
    protected static String _workspaceDir = null;
    protected String _loginServerDisplayName;
    protected boolean _startedFromMain = true;
    protected Preferences _preferences;
    protected static boolean _isOsWindows = false;
    /**
     * Maximum length of the recent-workspace name and path lists kept in the application
     * properties.
     */
    protected int WKSP_SAVE_NUM = 5;
    /**
     * Prefix added to the titles of the new and open watershed dialogs; setAppTitle ignores null.
     */
    String appTitle = "";
    /**
     * setApp creates this only for non-command-line applications, so getScheduler returns null
     * otherwise.
     */
    ClientScheduler _scheduler = null;
    /**
     * Set true by the open flows and by the protected newWorkspace; newWorkspace(dir, ...) resets
     * it to false after a successful creation.
     */
    boolean _openExistingWksp = false;
    /**
     * Integer.MIN_VALUE marks the unit system as not yet chosen; getClientUnitSystem replaces it
     * on the first read.
     */
    private transient int _unitSystem = Integer.MIN_VALUE;
    /**
     * Starts as the JVM default zone; getClientTimeZone hands out copies of it.
     */
    private transient TimeZone _timeZone = TimeZone.getDefault();
    /**
     * Created in init and loaded lazily by getGlobalProperties; methods that read it directly rely
     * on init having run first.
     */
    private HECGlobalProperties m_globalProperties = null;
    /**
     * Built lazily by getPropertiesObject from the class named by getPropertiesClassString; stays
     * null when that name is null.
     */
    private HECProperties _appProperties = null;
    /**
     * the relative sub-directory where workspaces are stored, below the watershed location
     */

    protected String _baseWkspDirectory = "/base"; // can be empty for custom Workspace Home installations
    /**
     * Panel classes registered by addOptionPanelClass; getOptionPanels creates a fresh instance of
     * each class on every call.
     */
    private List<Class<? extends DefaultJPanel>> _optionsPanelClasses = new ArrayList<Class<? extends DefaultJPanel>>();
    private static HecOutputStream _output = null;
    protected static Console _console = null;
    private static boolean _canExitJVM = true;
    /**
     * When true, the version report in the local getLoginInfo is created with false instead of
     * true.
     */
    protected static boolean _noFrame = false;
    /**
     * The version, and whether this is its first run, are recorded when the terms dialog is
     * accepted for a version not accepted before.
     */
    private static String _tcuVersion;
    private static boolean _firstTimeForVersion;

    /**
     * Builds the application from a login result, in a fixed order. The cache exists before any
     * file use. The empty file manager wrappers exist before setFileManager. setFileManager runs
     * before setAppServer, so a local server receives the populated application file manager.
     */
    public ClientApp(LoginInfo loginInfo) {
        // Registers this object globally before any other setup, so code reached from the later
        // steps can find the application.
        ClientAppCheck.setHaveClientApp(true);
        AppDaddy.setApp(this);

        SystemProperties.load();

        RMAIO.getVersionStamp();

        // exits JVM if no profile
        if (loginInfo == null || loginInfo.profile == null) {
            // Nothing below works without a profile, so a missing LoginInfo or profile ends the
            // JVM with status 1.
            System.out.println("Failed to get loginInfo or UserProfile. exiting...");
            System.exit(1);
        }

        _clientCache = new ClientCache(this, loginInfo.serverURL);

        _profile = loginInfo.profile;
        // The cache mode is static in ClientCache, so it applies to every ClientCache user in the
        // JVM.
        ClientCache.setCacheMode(loginInfo.cacheMode);

        networked = loginInfo.networked;
        _standalone = loginInfo.standalone;

        // Networked clients always use the predefined Workspaces in the
        // Open Workspace dialog; otherwise the NO_PREDEFINED_WKSP
        // system property may disable them.
        if (networked) {
            // Networked clients clear the flag, so the check at the end of the constructor never
            // empties their base workspace directory.
            System.setProperty("NO_PREDEFINED_WKSP", Boolean.FALSE.toString());
        } else {
            // Any non-networked login is treated as standalone, whatever LoginInfo says.
            _standalone = true;
        }
        _loginServerDisplayName = loginInfo.serverName;

        _userName = _profile.getUserId();
        _password = _profile.getPassword();

        // Empty wrappers. setWorkspace or getFileManager fills the workspace one, and
        // setFileManager replaces the application one in non-networked mode.
        _wkspFileManager = new RemoteWrapper();
        _fileManager = new RemoteWrapper();

        // Preferences are scoped per user, using the user name from the profile.
        PreferencesManager.setUserDirectory(_profile.getUserName());
        setFileManager();
        setAppServer(loginInfo.serverURL);

        // Does nothing in this class; an overriding subclass can read its saved directories here.
        loadDirectories("hec.properties.HECProperties");

        G2dPanel.registerPopupPlotCreator(new HecPopupPlotCreator());

        PlotDialogFactory.registerPlotDialogCreator(new HecPlotDialogCreator());

        // With predefined workspaces disabled, the base sub-directory becomes empty, so workspace
        // paths sit directly under the watershed location: "/data" + "" + "/Shed" instead of
        // "/data/base/Shed".
        if (Boolean.getBoolean("NO_PREDEFINED_WKSP")) {
            setBaseWkspDirectory(null);
        }
    }

    /**
     * sets the ClientApp pointer to the application
     */
    public static void setApp(ClientApp app) {
        // Must be called once after construction. It publishes the instance for the static
        // accessors, creates the scheduler only for interactive applications, and then runs init,
        // which loads preferences and global properties.
        _app = app;
        if (!_app.isCommandLine()) {
            _app._scheduler = new ClientScheduler();
        }

        _app.init();
    }

    public Map getWatershedDefaultsMap() {
        // do nothing, HecClientApp over-rides
        // this method and returns a map
        return null;
    }

    public Action[] getModeToolBarActions(String modeName) {
        // do nothing, HecClientApp over-rides
        // this method and returns an array
        return null;
    }

    public static String getLocalUserDir() {
        return _localUserDir;
    }

    public static boolean isOsWindows() {
        return _isOsWindows;
    }

    protected void init() {
        // The Preferences node is keyed by the package of the runtime class, so subclasses in
        // other packages keep separate settings.
        _preferences = Preferences.userNodeForPackage(getClass());
        String osName = System.getProperty("os.name");
        // Case-insensitive prefix test, so any os.name starting with "windows" in any case sets
        // the static flag.
        if (osName.toLowerCase().startsWith("windows")) {
            _isOsWindows = true;
        } else {
            _isOsWindows = false;
        }

        // The enabled state comes from the cache itself, while a stored client.cacheDirectory
        // preference overrides the cache's default directory. Both values are then pushed to the
        // cache and to HecFileImpl so the two agree.
        boolean cachingEnabled = _clientCache.getCachingEnabled();
        String cacheDir = _clientCache.getDefaultCacheDirectory();
        cacheDir = _preferences.get("client.cacheDirectory", cacheDir);
        _clientCache.setCachingEnabled(cachingEnabled, cacheDir);
        HecFileImpl.setCachingEnabled(cachingEnabled);
        // A CWMS_HOME saved in preferences is copied into the system properties; when none is
        // stored, the existing system property is left as it is.
        String cwmsHome = _preferences.get("CWMS_HOME", null);
        if (cwmsHome != null) {
            System.setProperty("CWMS_HOME", cwmsHome);
        }
        try {
            // The properties object is created here and getGlobalProperties forces the first load,
            // so the reads below see stored values.
            m_globalProperties = new HECGlobalProperties();
            getGlobalProperties(); // ensure properties are loaded
            String s = m_globalProperties.getProp("client.showConfirmOnExit");

            if (s != null) {
                // Only the text "true", in any case, turns the option on; any other stored value
                // turns it off, and an absent key keeps the field's initial value.
                _showConfirmOnExit = "true".equalsIgnoreCase(s);
            }

            s = m_globalProperties.getProp("client.loadLastWatershed");

            if (s != null) {
                _openLastWatershed = "true".equalsIgnoreCase(s);
            }

            s = m_globalProperties.getProp("client.disableBell");

            // Unlike the other flags, an absent client.disableBell key turns the bell off.
            if (s == null) {
                _disableBeep = true;
            } else {
                _disableBeep = "true".equalsIgnoreCase(s);
            }

            s = m_globalProperties.getProp("client.tooltip.delay");

            if (s != null) {
                // The delay is applied only when the text parses to a value that RMAConst treats
                // as valid, so an unparsable setting leaves Swing's dismiss delay unchanged.
                int delay = RMAIO.parseInt(s);

                if (RMAConst.isValidValue(delay)) {
                    ToolTipManager.sharedInstance().setDismissDelay(delay);
                }
            }
        } catch (Exception e) {
            // Property failures are shown in a dialog only to networked clients; standalone
            // clients silently keep the defaults.
            if (networked) {
                String message = "Error attempting to access server.\n" + "Error: " + e.toString();
                JOptionPane.showMessageDialog(null, message, "Error accessing server", JOptionPane.ERROR_MESSAGE);
            }
        }

        // Local clients pass the configured HecLib.mlevel to the DSS library; a missing or
        // undefined value leaves the library's level alone.
        if (!networked) {
            // Apply the configured DSS library message level
            String mlevel = m_globalProperties.getProp("HecLib.mlevel");

            if (mlevel != null) {
                int level = RMAIO.parseInt(mlevel);

                if (!RMAConst.isUndefinedValue(level)) {
                    Heclib.zset("MLEVEL", "", level);
                }
            }
        }
    }

    private void setMsgHandler() {
        _msgHandler = new RemoteWrapper();

        MessageHandlerImpl msgHandler;

        try {
            msgHandler = new MessageHandlerImpl(5, frame());
        } catch (RemoteException re) {
            return;
        }

        // The handler is exported only for networked clients, so the server can call back into it;
        // the handler and its wrapper are then linked both ways.
        if (networked) {
            msgHandler.exportServer();
            _msgHandler.setExported(true);
        }

        _msgHandler.setRemote(msgHandler);
        msgHandler.addRemoteWrapper(_msgHandler);
    }

    /**
     * gets ClientApp application pointer
     */
    public static ClientApp app() {
        return _app;
    }

    /**
     * sets the current workspace
     */
    public static void setWorkspace(ClientWorkspace wksp) {
        // Clearing an open workspace logs a throwable at FINE level, so the stack trace shows
        // which caller closed it.
        if ((_Workspace != null) && (wksp == null) && logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "setWorkspace(null) called", new Throwable());
        }

        _Workspace = wksp;

        // The frame is notified before the workspace and preferences file managers are switched
        // below.
        if (_clientFrame != null) {
            if (wksp != null) {
                _clientFrame.workspaceOpening();
            } else {
                _clientFrame.workspaceClosing();
            }
        }

        // With a workspace open, its file manager becomes the one PreferencesManager uses; a
        // RemoteException leaves fm null, and that null is passed on. Closing restores the
        // application file manager and empties the workspace wrapper. Both branches dereference
        // _app, so setApp must already have run.
        if (_Workspace != null) {
            RmiFileManager fm = null;

            try {
                fm = _Workspace.getData().getFileManager();
                _app._wkspFileManager.setRemote(fm);
            } catch (RemoteException e) {
            }

            PreferencesManager.setFileManager(fm);
            PreferencesManager.setWorkspaceName(_Workspace.getTitleName());
        } else {
            PreferencesManager.setWorkspaceName(null);
            PreferencesManager.setFileManager((RmiFileManager) _app._fileManager.getRemote());
            _app._wkspFileManager.setRemote(null);
        }

        // The plot defaults and the data type factory are reset on every call, on open and on
        // close alike.
        PlotDefaultsManager.setDefaults(new HecPlotDefaults());

        try {
            DataTypeFactory.setFactory(new HecDataTypeFactory());
        } catch (Exception e) {
            System.out.println("Workspace:failed to create DataTypeFactory " + e);
        }
    }

    /*
     * Static accessor for the current workspace, same as the instance method getWorkspace()
     */
    public static ClientWorkspace Workspace() {
        return _Workspace;
    }

    /**
     * gets Workspace
     */
    @Override
    public Workspace getWorkspace() {
        return _Workspace;
    }

    public static String getWorkspaceDir() {
        // Prefers the open workspace's directory and falls back to the directory remembered from
        // the last new or opened workspace.
        if (_Workspace != null) {
            return _Workspace.getWkspDir();
        }

        return _workspaceDir;
    }

    /**
     * sets client frame
     */
    public static void setClientFrame(HecClientFrame frame) {
        // Rebinds an existing message handler to the new frame and then loads plug-ins, which
        // happens again on every call.
        _clientFrame = frame;

        if (_msgHandler != null) {
            ((MessageHandlerImpl) _msgHandler.getRemote()).setUI(frame);
        }

        // Plug-in support
        PlugInLoader.loadPlugIns();
    }

    @Override
    public int getClientUnitSystem() {
        // The first read made before any setClientUnitSystem call fixes the value at 1, and it
        // stays there until that setter changes it.
        if (_unitSystem == Integer.MIN_VALUE) {
            _unitSystem = 1; // English
        }

        return _unitSystem;
    }

    public TimeZone getClientTimeZone() {
        // A copy is returned so callers cannot change the shared zone; a zone cleared by
        // setClientTimeZone(null) comes back as null.
        if (_timeZone == null) {
            return null;
        }

        return (TimeZone) _timeZone.clone();
    }

    public void setClientUnitSystem(int unitSystem) {
        // An invalid system is rejected with console output and leaves every display unchanged; a
        // valid one reaches the display service and each mode of the frame.
        if (!Units.isValidUnitsSystem(unitSystem)) {
            System.out.println("ERROR <ClientApp.setClientUnitSystem()> : I invalid unit system - " + unitSystem);
            System.out.println("ERROR <ClientApp.setClientUnitSystem()> : Valid Unit Systems (2) SI (1) English");

            return;
        }

        _unitSystem = unitSystem;

        UnitsDisplayService uds = ServiceLookup.getUnitsDisplayService();
        uds.setDisplayUnitSystem(unitSystem);

        if (frame() != null) {
            ClientMode[] modes = frame().getModes();

            for (int i = 0; i < modes.length; i++) {
                modes[i].setClientUnitSystem(unitSystem);
            }
        }
    }

    /**
     * Set the client time zone. The client time zone must be set before the workspace is opened. Otherwise, only data
     * opened after setting the time zone will have the time zone applied.
     */
    public void setClientTimeZone(TimeZone tz) {
        // The zone goes to the display service and to the table model's global view zone even when
        // no frame exists; only the per-mode update needs the frame.
        _timeZone = tz;

        TimeZoneDisplayService tzs = ServiceLookup.getTimeZoneDisplayService();
        tzs.setTimeZone(_timeZone);
        TimeSeriesDataModel.setGlobalViewTimeZone(tz);

        if (frame() == null) {
            return;
        }

        ClientMode[] modes = frame().getModes();

        for (int i = 0; i < modes.length; i++) {
            modes[i].setClientTimeZone(tz);
        }
    }

    public static HecClientFrame frame() {
        return _clientFrame;
    }

    @Override
    public MapApplicationFrame getFrame() {
        return _clientFrame;
    }

    public RmiApp getCaviServer() {
        return _appServer;
    }

    public RemoteWrapper getFileManager() {
        // Networked clients get the workspace manager when a workspace is open and the server's
        // FileManager otherwise; each is looked up lazily and kept in its wrapper. Non-networked
        // clients get the local application manager; in CACHED_DBI_NETWORKED mode the server's
        // manager is also looked up into _fileManagerCachedRemote. A failed lookup posts an error
        // and returns a wrapper whose remote is null.
        RemoteWrapper fileMgr = _fileManager;

        if (networked) {
            if (Workspace() != null) {
                if (_wkspFileManager.getRemote() == null) {
                    try {
                        RmiFileManager fm = Workspace().getData().getFileManager();

                        _wkspFileManager.setRemote(fm);
                    } catch (RemoteException re) {
                        postError("Error getting filemanager. Exception is " + re, "Error");
                    }
                }

                fileMgr = _wkspFileManager;
            } else if (networked) {
                if (_fileManager.getRemote() == null) {
                    String stringUrl = _loginUrl.substring(0, _loginUrl.lastIndexOf('/') + 1);
                    stringUrl = stringUrl + "FileManager";

                    try {
                        RmiFileManager fmi = (RmiFileManager) Naming.lookup(stringUrl);
                        _fileManager.setRemote(fmi);
                    } catch (Exception e) {
                        postError("Failed to find the file manager on the net " + e, "Error");
                    }
                }

                fileMgr = _fileManager;
            }
        } else // cached with network
        if (getCacheMode() == ClientCache.CACHED_DBI_NETWORKED) {
            // Looked up once and reused by later calls, even though this method still returns the
            // local manager.
            if (_fileManagerCachedRemote == null) {
                String stringUrl = _loginUrl.substring(0, _loginUrl.lastIndexOf('/') + 1);
                stringUrl = stringUrl + "FileManager";

                try {
                    RmiFileManager fmi = (RmiFileManager) Naming.lookup(stringUrl);
                    _fileManagerCachedRemote = new RemoteWrapper();
                    _fileManagerCachedRemote.setRemote(fmi);
                } catch (Exception e) {
                    postError("Failed to find the file manager on the net " + e, "Error");
                }
            }
        }

        return fileMgr;
    }

    public RemoteWrapper getFileManagerCachedRemote() {
        return _fileManagerCachedRemote;
    }

    /**
     * sets rmi application
     */
    public RmiApp setRmiApp(String rmiAppClass, String url) {
        // With a URL, the server is looked up by name. Without one, the class named rmiAppClass +
        // "Impl" is instantiated by reflection; only an RmiAppImpl result is accepted, and it is
        // given the application file manager. Failures show an error box and return null.
        RmiApp rmiApp = null;

        if (url != null) {
            try {
                rmiApp = (RmiApp) Naming.lookup(url);
            } catch (Exception e) {
                errMsgBox(new Msg("Error getting rmi app " + e, 1));
                e.printStackTrace(System.out);
            }
        } else {
            try {
                Class cl = Class.forName(rmiAppClass + "Impl");
                Object obj = cl.newInstance();

                if (obj instanceof RmiAppImpl) {
                    RmiAppImpl rmiAppImpl = (RmiAppImpl) obj;
                    rmiAppImpl.setFileManager(_fileManager);
                    rmiApp = rmiAppImpl;
                }
            } catch (Exception e) {
                errMsgBox(new Msg("Error creating standalone rmi app: " + e.getMessage(), 1));
                e.printStackTrace(System.out);
            }
        }

        return rmiApp;
    }

    /**
     * gets exsisting remote run
     */
    public RunProxy getRun(Identifier id) {
        // Linear search by name. run is reset to null after each mismatch, so it is non-null after
        // the loop only on a hit. A miss creates and stores a new proxy, so later calls with the
        // same name share it.
        if (_runs == null) {
            _runs = new Vector<RunProxy>();
        }

        RunProxy run = null;
        String idName = id.getName();

        for (int ii = 0; ii < _runs.size(); ii++) {
            run = _runs.elementAt(ii);

            String runName = run.getName();

            if (runName.equals(idName)) {
                break;
            }

            run = null;
        }

        if (run == null) {
            run = new RunProxy(id);
            _runs.addElement(run);
        }

        return run;
    }

    /**
     * sets file manager
     */
    public void setFileManager() {
        // Only non-networked clients create a local manager, bound to _rmiPort and named
        // FileManager; networked clients leave the lookup to getFileManager.
        if (!networked) {
            try {
                RmiFileManager fmi = new RmiFileManagerImpl(_rmiPort);
                _fileManager = new RemoteWrapper(fmi);
                _fileManager.setName("FileManager");
            } catch (Exception e) {
                errMsgBox(new Msg("Error setting File Manager. Exception: " + e.getMessage(), 1));
                e.printStackTrace(System.out);
            }
        }
    }

    /*
     * User Class
     */

    /**
     * gets user's id
     */
    @Override
    public String getUser() {
        return _userName;
    }

    public String getPassword() {
        return _password;
    }

    /**
     * gets user name
     */
    public String getUserName() {
        // Falls back to the login id when no profile is held.
        if (_profile == null) {
            return getUser();
        }

        return _profile.getUserName();
    }

    /**
     * gets user full name
     */
    public String getUserFullName() {
        if (_profile == null) {
            return getUser();
        }

        return _profile.getUserFullName();
    }

    /**
     * gets user's home directory
     */
    public String getUserDirectory() {
        if (_profile == null) {
            return null;
        }

        return _profile.getUserDir();
    }

    /**
     * gets class of user
     */
    public Vector getUserTypes() {
        // An empty vector stands in for a missing profile, so callers can iterate without a null
        // test.
        if (_profile == null) {
            return new Vector<String>(1);
        }

        return _profile.getUserTypes();
    }

    /**
     * gets user profile
     */
    public UserProfile getUserProfile() {
        return _profile;
    }

    /*
     * Message Handling
     */

    public void errMsg(Msg msg) {
        // Routes the message through the message handler when one exists; otherwise it is only
        // printed.
        if (_msgHandler != null) {
            ((MessageHandle) _msgHandler.getRemote()).errMsg(msg);
        } else {
            System.out.println(msg.toString());
        }
    }

    /**
     * prints a WARNING message
     */
    public void postWarning(String msg, String title) {
        postMessage(msg, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * prints a ERROR message
     */
    @Override
    public void postError(String msg, String title) {
        postMessage(msg, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * prints a message
     */
    public void postMessage(String msg, String title, int type) {
        // A dialog appears only when the frame exists and is visible. The message is printed in
        // every case, prefixed by its type: an ERROR_MESSAGE "disk full" prints "Error:disk full",
        // and types not listed print with no prefix.
        if ((frame() != null) && frame().isVisible()) {
            JOptionPane.showMessageDialog(frame(), msg, title, type);
        }

        String prefix = "";

        switch (type) {
        case JOptionPane.ERROR_MESSAGE:
            prefix = "Error:";

            break;

        case JOptionPane.INFORMATION_MESSAGE:
            prefix = "Info:";

            break;

        case JOptionPane.WARNING_MESSAGE:
            prefix = "Warning:";

            break;

        default:
            break;
        }

        System.out.println(prefix + msg);
    }

    /**
     * posts an error message
     */
    public void errMsgBox(Msg msg) {
        if (_msgHandler != null) {
            ((MessageHandle) _msgHandler.getRemote()).errMsgBox(msg);
        } else {
            postMessage(msg.getBody(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * gets message handler
     */
    public RemoteWrapper getMsgHandler() {
        return _msgHandler;
    }

    /**
     * prints a message on progress dialog
     */
    public void printMessage(String msg) {
        // Progress output is best effort: with no progress wrapper, or when the remote call fails,
        // the text is dropped.
        if ((_pdWrap != null) && (_pdWrap.getRemote() != null)) {
            try {
                ((RmiProgress) _pdWrap.getRemote()).printMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * prints a status on progress dialog
     */
    public void printStatus(String msg) {
        if ((_pdWrap != null) && (_pdWrap.getRemote() != null)) {
            try {
                ((RmiProgress) _pdWrap.getRemote()).printStatus(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * sets progress level on progress dialog
     */
    public void setProgress(int prog) {
        if ((_pdWrap != null) && (_pdWrap.getRemote() != null)) {
            try {
                ((RmiProgress) _pdWrap.getRemote()).setProgress(prog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * opens a work space
     */
    protected void openWorkspace(RemoteWrapper serverWrap, RemoteWrapper dataWrap, String type) {
        Vector vectorWorkspaceIds = null;
        String[] stringArrayBindingSites = null;

        RmiApp server = (RmiApp) serverWrap.getRemote();

        try {
            // Lists the user's workspaces under the start directory plus the base sub-directory,
            // so "/data" + "/base" gives "/data/base". If the server call fails, the dialog still
            // opens with whatever lists were filled.
            vectorWorkspaceIds = server.getWorkspaces(app().getUser(), _appStartDir + _baseWkspDirectory);

            stringArrayBindingSites = server.getBindingSites();
        } catch (RemoteException re) {
            errMsgBox(new Msg("Error getting data to populate open Workspace dialog  " + re, 1));
            re.printStackTrace(System.out);
        }

        JDialogLoadWorkspace jdialog = new JDialogLoadWorkspace(_clientFrame);
        jdialog.setTitle("Open " + type + " Watershed");

        ClientCache cache = _clientCache;
        // Cache mode 5, the value the local getLoginInfo assigns, starts the dialog in local mode.
        jdialog.setLocal(ClientCache.getCacheMode() == 5);
        jdialog.setStandAlone(!networked);

        jdialog.setCurrentWorkspace((Workspace() != null) ? Workspace().getName() : "");
        jdialog.setAvailableWorkspaces(vectorWorkspaceIds);
        jdialog.setAvailableBindingSites(stringArrayBindingSites);

        jdialog.setVisible(true);

        // On confirm, the workspace held in dataWrap is closed before the chosen one opens, and
        // the DSS list default directory is cleared so it follows the new workspace.
        if (!jdialog.getCanceled()) {
            _openExistingWksp = true;
            _dssListDefaultDir = null;

            Identifier chosenWorkspaceId = jdialog.getChosenWorkspace();
            String chosenBindingSite = jdialog.getChosenBindingSite();

            RmiWorkspace data = (RmiWorkspace) dataWrap.getRemote();

            if (data != null) {
                try {
                    data.closeWorkspace(app().getUser());
                } catch (RemoteException re) {
                    errMsgBox(new Msg("Error saving Watershed from data interface  " + re, 1));
                    re.printStackTrace(System.out);
                }
            }

            try {
                // Local opens pass no binding site; otherwise the site chosen in the dialog is
                // used.
                if (jdialog.getLocal()) {
                    data = server.openWorkspace(app().getUser(), chosenWorkspaceId, null, (RemoteWrapper) null);

                    dataWrap.setRemote(data);
                } else {
                    data = server.openWorkspace(app().getUser(), chosenWorkspaceId, chosenBindingSite, null);

                    dataWrap.setRemote(data);
                }
            } catch (RemoteException re) {
                errMsgBox(new Msg("Error opening Watershed " + re, 1));
                re.printStackTrace(System.out);
            }

            // These calls go through the static current workspace, so one must be set by this
            // point.
            Workspace().getManagerProxies();
            Workspace().getWorkspaceMaps();
        }
    }

    /**
     * closes a work space
     */
    protected void closeWorkspace(RemoteWrapper data, String type) {
        // Workspace maps are saved before the remote close, and the wrapper is emptied even when
        // the close throws.
        if (data.getRemote() != null) {
            Workspace().setWorkspaceMaps();

            try {
                RmiWorkspace rmiWorkspace = (RmiWorkspace) data.getRemote();
                rmiWorkspace.closeWorkspace(_userName);
            } catch (Exception e) {
                errMsgBox(new Msg("Error Closing " + type + " Workspace " + e, 1));
                e.printStackTrace(System.out);
            }

            data.setRemote(null);
        }
    }

    /**
     * creates a new workspace
     */
    protected void newWorkspace(RemoteWrapper serverWrap, RemoteWrapper dataWrap, String type, int unitsId,
            int gmtOffset) {
        // New workspaces here are always named Untitled. The workspace in dataWrap is closed
        // first, and both branches below make the same server call.
        String name = "Untitled";
        Identifier id = new Identifier();
        id.setName(name);

        _openExistingWksp = true;
        _dssListDefaultDir = null;

        RmiWorkspace data = (RmiWorkspace) dataWrap.getRemote();

        if (data != null) {
            try {
                data.closeWorkspace(_userName);
            } catch (RemoteException re) {
                errMsgBox(new Msg("Close Workspace Error  " + re, 1));
            }
        }

        RmiApp server = (RmiApp) serverWrap.getRemote();

        // Creates the workspace on the server for networked clients outside cache mode 5; the else
        // branch covers local cache or standalone use.
        if ((ClientCache.getCacheMode() != 5) && networked) {
            // create workspace on server or remote machine

            try {
                data = server.newWorkspace(_userName, id, _appStartDir + _baseWkspDirectory, unitsId, gmtOffset);
            } catch (Exception re) {
                // display the server generated error message
                try {
                    // On failure, the server's own error text is shown, or a default when that
                    // text is empty, and the server error is then reset to "" so it is not shown
                    // twice.
                    String errorResponse = server.getError();

                    if ((errorResponse == null) || errorResponse.equals("")) {
                        errorResponse = "Error creating new Local Workspace";
                    }

                    new MessageBox(errorResponse, "New Workspace Error").setVisible(true);
                    server.setError("");
                } catch (RemoteException re2) {
                    System.out.println("Error getting error response from server  " + re2);
                }

                errMsgBox(new Msg("Error creating New Local Workspace  " + re, 1));
            }

            dataWrap.setRemote(data);
        } else // local cache or not networked
        {
            try {
                data = server.newWorkspace(_userName, id, _appStartDir + _baseWkspDirectory, unitsId, gmtOffset);
            } catch (Exception re) {
                // display the server generated error message
                try {
                    String errorResponse = server.getError();

                    if ((errorResponse == null) || errorResponse.equals("")) {
                        errorResponse = "Error creating new Local Workspace";
                    }

                    new MessageBox(errorResponse, "New Workspace Error").setVisible(true);
                    server.setError("");
                } catch (RemoteException re2) {
                    System.out.println("Error getting error response from server  " + re2);
                }

                errMsgBox(new Msg("Error creating New Local Workspace  " + re, 1));
            }

            dataWrap.setRemote(data);
        }
    }

    /**
     * saves as a new work space
     */
    protected boolean saveAsWorkspace(Frame parent, RemoteWrapper dataWrap, String type) {
        String name = null;
        String description = null;
        String fileName = null;
        Identifier id = null;

        // Returns false when the identifier cannot be read or the dialog is canceled; otherwise it
        // returns the result of saveWorkspace.
        RmiWorkspace data = (RmiWorkspace) dataWrap.getRemote();

        try {
            id = data.getIdentifier();
        } catch (RemoteException re) {
            errMsgBox(new Msg("Error getting Workspace Identifier for saveAsWorkspace  " + re, 1));
            return false;
        }

        if (parent == null) {
            // A throwaway frame at 300,300 gives the dialog an owner when none is supplied.
            parent = new Frame();
            parent.setLocation(300, 300);
        }

        DialogSaveAsWorkspace dialog = new DialogSaveAsWorkspace(parent, id, true);
        dialog.setTitle("Save " + type + " Workspace As...");
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return false;
        }

        name = dialog.getName();
        description = dialog.getDescription();
        fileName = dialog.getFileName();

        // The identifier is updated from the dialog and pushed to the server before saving; if the
        // push fails, the error is reported and the save still runs.
        id.setName(name);
        id.setDescription(description);
        id.setPath(fileName);

        try {
            data.setIdentifier(_userName, id); // actually set here
        } catch (RemoteException re) {
            errMsgBox(new Msg("Error setting Workspace Identifier for saveAsWorkspace  " + re, 1));
        }

        return saveWorkspace(dataWrap);
    }

    /**
     * saves a work space
     */
    protected boolean saveWorkspace(RemoteWrapper dataWrap) {
        // True only when the remote save returns without a RemoteException.
        RmiWorkspace data = (RmiWorkspace) dataWrap.getRemote();

        try {
            data.saveWorkspace(_userName);

            return true;
        } catch (RemoteException re) {
            errMsgBox(new Msg("Error with saving in Save As Workspace  " + re, 1));

            return false;
        }
    }

    /**
     * gets app server
     */
    public RmiApp getAppServer() {
        return _appServer;
    }

    public String getAppServerUrl() {
        return _appServerUrl;
    }

    public String getClientUrl() {
        // The callback URL and the user name are joined with no separator; null when no login
        // callback exists or the call fails.
        if (_loginCallback == null) {
            return null;
        }

        try {
            return _loginCallback.getUrl() + _userName;
        } catch (RemoteException re) {
            logger.log(Level.FINE, "Error getting login callback url", re);

            return null;
        }
    }

    public String getLoginServerUrl() {
        return _loginUrl;
    }

    /**
     * gets file manager url
     */
    public String getFileManagerUrl() {
        return "";
    }

    public RmiLogin getLoginServer() {
        return _loginServer;
    }

    public RmiProgress getProgressDialog() {
        if (_pdWrap != null) {
            return (RmiProgress) _pdWrap.getRemote();
        } else {
            return null;
        }
    }

    /**
     * sets the connection to application servers
     */
    public void setAppServer(String stringUrl) {
        // Networked: looks the server up, takes its port from the URL, and derives the login and
        // DSS URLs. Cached with network: runs a local server on the remote URL's port but still
        // connects to the remote login and DSS servers. Otherwise: runs a local server on the
        // current port. When a server exists at the end, the preferences base directory is set
        // from its application-home property.
        if (networked && (stringUrl != null)) {
            _rmiPort = getRmiPort(stringUrl);

            try {
                _appServer = (RmiApp) Naming.lookup(stringUrl);
                _appServerUrl = stringUrl;
            } catch (Exception e) {
                System.out.println("setAppServer: Exception: " + e.getMessage());
                e.printStackTrace(System.out);
            }

            _loginUrl = stringUrl.substring(0, stringUrl.lastIndexOf('/') + 1);
            _loginUrl = _loginUrl + "LoginServer";

            setLoginServer();
            setDssServer();
        } else if ((getCacheMode() == ClientCache.CACHED_DBI_NETWORKED) && (stringUrl != null)) {
            _rmiPort = getRmiPort(stringUrl);

            try {
                RmiAppImpl impl = startStandAloneServer(_rmiPort);

                // The local server is handed the application file manager, which setFileManager
                // has already created for non-networked clients.
                impl.setFileManager(_fileManager);

                _appServer = impl;
            } catch (Exception e) {
                System.out.println("setAppServer: Exception: " + e.getMessage());
                e.printStackTrace(System.out);
            }

            _loginUrl = stringUrl.substring(0, stringUrl.lastIndexOf('/') + 1);
            _loginUrl = _loginUrl + "LoginServer";

            setLoginServer();
            setDssServer();
        } else {
            // Create a local app server
            try {
                RmiAppImpl impl = startStandAloneServer(_rmiPort);

                impl.setFileManager(_fileManager);
                _appServer = impl;
            } catch (Exception e) {
                System.out.println("setAppServer: Exception: " + e.getMessage());
                e.printStackTrace(System.out);
            }
        }

        // If every attempt above failed, _appServer is null and the base directory is not set.
        if (_appServer != null) {
            try {
                PreferencesManager.setBaseDirectory(_appServer.getServerProperty(ApplicationProperties
                    .getAppHomeVariable()));
            } catch (RemoteException re) {
                System.out.println("setAppServer:Failed to get server property " + re);
            }
        }
    }

    protected ClientLoginCallbackImpl createLoginCallback(ClientCallbackService clientCallbackService) {
        // Overridable hook; setLoginServer calls it once and registers the result with the
        // callback service.
        ClientLoginCallbackImpl loginCallback = new ClientLoginCallbackImpl(_userName, clientCallbackService);

        return loginCallback;
    }

    public RmiAppImpl startStandAloneServer(int port) throws RemoteException {
        // Overridable, so subclasses can supply their own local server.
        RmiAppImpl impl = new RmiAppImpl(port);

        return impl;
    }

    public int getRmiPort(String url) {
        int rmiPort = _rmiPort;

        try {
            if ((url == null) || url.equals("")) {
                return _rmiPort;
            }

            String tmp = url.substring(0, url.lastIndexOf('/'));
            tmp = tmp.substring(tmp.lastIndexOf(':') + 1);
            rmiPort = Integer.parseInt(tmp);

            return rmiPort;
        } finally {
            if (Boolean.getBoolean("rma.rmi.server.logCalls")) {
                System.out.println("getRmiPort: returning" + rmiPort);
            }
        }
    }

    public int getRmiPort() {
        return _rmiPort;
    }

    protected void setDssServer() {
        // Set once per JVM: a DSS manager URL already present is kept; otherwise ".../LoginServer"
        // becomes ".../DssFileManager".
        if (HecDataManagerRemote.getDSSManagerUrl() == null) {
            String dssUrl = _loginUrl.substring(0, _loginUrl.lastIndexOf('/') + 1);
            dssUrl = dssUrl + "DssFileManager";
            HecDataManagerRemote.setDSSManagerUrl(dssUrl);
        }
    }

    public void setLoginServer() {
        try {
            // Each call refreshes the login server stub, but the callback is created and attached
            // only after the first successful lookup.
            _loginServer = LoginUtil.lookupLoginServer(_loginUrl);

            if ((_loginServer != null) && (_loginCallback == null)) {
                UserProfile userProfile = getUserProfile();
                ClientCallbackService clientCallbackService = LoginUtil.createClientCallbackService(userProfile);
                _loginCallback = createLoginCallback(clientCallbackService);
                clientCallbackService.addCallbackNotification(_loginCallback);
                clientCallbackService.attachToServer();
            }
        } catch (Exception e) {
            errMsgBox(new Msg("Exception finding login server: " + e, 1));
            e.printStackTrace(System.out);
        }
    }

    public void unbind() {
        if (_loginCallback != null) {
            try {
                _loginCallback.unbind();
            } catch (RemoteException re) {
                logger.log(Level.FINE, "Error during login callback unbind", re);
            }
        }
    }

    /**
     * gets the available watershed locations
     */
    public Vector getWatershedLocations(boolean convert) {
        // Networked clients ask the server and get an empty vector on error; local clients build
        // the list from the global properties.
        if (networked) {
            try {
                Vector v = _appServer.getWatershedLocations(convert);

                return v;
            } catch (RemoteException re) {
                System.out
                    .println("getWatershedLocations: RMI Error getting list of available watershed locations from server "
                        + re);
                return new Vector(0);
            }
        } else {
            Vector v = new Vector();
            // Reads watershed.directory.count entries. Entry N takes its path from
            // watershed.directoryN and its name from watershed.directoryN.name, so a count of 2
            // reads indexes 0 and 1. Entries with an empty path or name are skipped.
            int cnt = RMAIO.parseInt(getGlobalProperties().getProp("watershed.directory.count", "0"));
            boolean cacheDir = false;

            for (int i = 0; i < cnt; i++) {
                String dirProp = m_globalProperties.getProp("watershed.directory" + i);

                if ((dirProp != null) && (dirProp.length() >= 1)) {
                    String dirPropName = m_globalProperties.getProp("watershed.directory" + i + ".name");

                    if ((dirPropName != null) && (dirPropName.length() >= 1)) {
                        WatershedLocation wl = new WatershedLocation(dirPropName, dirProp);
                        v.add(wl);

                        if (dirPropName.equalsIgnoreCase("Cached")) {
                            cacheDir = true;
                        }
                    }
                }
            }

            // Only the two cached modes get the extra Cached location.
            if ((ClientCache.getCacheMode() != ClientCache.CACHED_NO_NETWORK) &&
                    (ClientCache.getCacheMode() != ClientCache.CACHED_DBI_NETWORKED)) {
                return v;
            }

            // Added only when a cache directory is configured and no stored location is already
            // named Cached, compared case-insensitively.
            if ((_clientCache.getCacheDirectory().length() > 0) && !cacheDir) {
                WatershedLocation wl = new WatershedLocation("Cached", _clientCache.getCacheWatershedDir());
                v.add(wl);
            }

            return v;
        }
    }

    /**
     * sets the watershed locations
     */
    public void setWatershedLocations(Vector watershedLocations) {
        // Writes the inverse of the local read in getWatershedLocations; each location's
        // description goes under the key that the read treats as the directory. Entries with
        // higher indexes are not removed, but the read ignores them because the count bounds its
        // loop.
        if (watershedLocations == null) {
            m_globalProperties.setProp("watershed.directory.count", "0");

            return;
        }

        int cnt = watershedLocations.size();

        for (int i = 0; i < cnt; i++) {
            WatershedLocation nt = (WatershedLocation) watershedLocations.get(i);
            m_globalProperties.setProp("watershed.directory" + i, nt.getDescription());
            m_globalProperties.setProp("watershed.directory" + i + ".name", nt.getName());
        }

        m_globalProperties.setProp("watershed.directory.count", "" + cnt);
    }

    /**
     * creates a new work space
     */
    public boolean newWorkspace() {
        // Shows the new-watershed dialog and then a summary. A summary result of 2 shows the same
        // dialog object again, 1 cancels, and any other value goes on to create the workspace.
        NewWorkspaceDlg dialog = new NewWorkspaceDlg(_clientFrame, true);
        dialog.setTitle(appTitle + "Create New Watershed");

        Vector v = getWatershedLocations(true);

        dialog.setWatershedLocations(v);

        // The frame's accessory panel is shown inside the dialog and saved only after a successful
        // creation.
        DefaultJPanel watershedDataAccessoryPanel = _clientFrame.getWatershedDataAccessoryPanel();
        dialog.addAccessoryPanel(watershedDataAccessoryPanel);

        // summary dialog results: 1 cancels, 2 goes back to the new workspace dialog
        int results = 1;
        WatershedSummaryFormat message = new WatershedSummaryFormat();

        String name;
        String description;
        int unitSystemId;
        int gmtOffset;
        String dir;

        do {
            dialog.setVisible(true);

            if (dialog.isCanceled()) {
                return false;
            }

            name = dialog.getName();

            description = dialog.getDescription();

            String timeZone = dialog.getTimeZoneText();

            unitSystemId = dialog.getUnitSystemId();

            gmtOffset = dialog.getGmtOffset();

            dir = dialog.getWatershedLocation();

            String[] args = new String[5];
            args[0] = name;
            args[1] = description;

            // convert newlines to html breaks in the description
            if (args[1] != null) {
                // "a\nb" becomes "a<br>b" for the HTML summary text.
                args[1] = description.replaceAll("\n", "<br>");
            }

            // Any unit system id other than 1 is shown as SI.
            args[2] = (unitSystemId == 1) ? "English" : "SI";
            args[3] = timeZone;
            // The path shown joins the location, the base sub-directory and the file-safe name:
            // "/data" + "/base" + "/" + that name.
            args[4] = dir + _baseWkspDirectory + "/" + RMAIO.userNameToFileName(name);

            NewWorkspaceSummaryDialog summary = new NewWorkspaceSummaryDialog(_clientFrame, null, true);
            summary.setSize(475, 350);

            summary.setLocationRelativeTo(_clientFrame.getMapPanel());
            summary.setText(message.format(args));
            summary.setVisible(true);

            results = summary.getResults();
        } while (results == 2);

        if (results == 1) {
            return false;
        }

        // Unsaved changes are checked only after the user confirms the summary; declining to save
        // stops the creation.
        if (_Workspace != null) {
            if (!_Workspace.checkAndSaveChanges()) {
                return false;
            }
        }

        boolean success = newWorkspace(dir, name, description, unitSystemId, gmtOffset);

        if (success && (watershedDataAccessoryPanel != null)) {
            watershedDataAccessoryPanel.savePanel();
        }

        return success;
    }

    public boolean newWorkspace(String dir, String name, String description, int unitSystemId, int gmtOffset) {
        // Creates and saves the workspace on the server, then closes the open one, resets the
        // cache, installs the new ClientWorkspace and records it in the recent list. Returns false
        // if the workspace exists, creation fails, or the first save fails.
        Identifier id = new Identifier();

        // The name is converted to a file-safe form before it becomes the identifier name.
        name = RMAIO.userNameToFileName(name);
        id.setName(name);
        id.setDescription(description);

        RmiApp server = _appServer;
        RmiWorkspace rmiwksp = null;
        // Recorded before the server call, so it changes even when creation fails.
        _workspaceDir = dir;

        try {
            rmiwksp = server.newWorkspace(_userName, id, dir + _baseWkspDirectory, unitSystemId, gmtOffset);
        } catch (WorkspaceExistsException wee) {
            // Workspace already exists
            errMsgBox(new Msg(wee.toString()));

            // An existing workspace is caught first, so it is reported without asking the server
            // for error text.
            return false;
        } catch (Exception re) {
            // Other failures show the server's error text, or a default, followed by a second
            // message that carries the exception.
            String errorResponse = null;

            try {
                errorResponse = server.getError();

                if ((errorResponse == null) || errorResponse.equals("")) {
                    errorResponse = "Error creating new Workspace";
                }

                server.setError("");

                postError(errorResponse, "New Workspace Error");
            } catch (RemoteException re2) {
                System.out.println("Error getting error response from server  " + re2);
            }

            postError("Error creating New Watershed " + re, "New Watershed Error");
        }

        if (rmiwksp == null) {
            return false;
        }

        // The start directory follows the new workspace's location.
        setAppStartDir(dir);

        try {
            rmiwksp.saveWorkspace(_userName);
        } catch (RemoteException re) {
            errMsgBox(new Msg("Error with saving in Save As Workspace  " + re, 1));

            return false;
        }

        if (_Workspace != null) {
            // The previous workspace is closed only after the new one has been saved.
            _Workspace.close();
        }

        _clientCache.resetCache();

        ClientWorkspace clwksp = new ClientWorkspace(this, rmiwksp);
        setWorkspace(clwksp);

        try {
            id = rmiwksp.getIdentifier();

            if (id != null) {
                setLastWorkspace(id.getName(), id.getPath());
            }
        } catch (RemoteException re) {
            System.out.println("newWorkspace(): failed to get id from rmiwksp " + re);
        }

        _openExistingWksp = false;

        return true;
    }

    public void closeOpenDialogs() {
        // close our plot dialogs
        Vector openPlots = G2dDialog.getVisibleDialogs();

        /*
         * Close the system-closable frames and dialogs, then all visible plot dialogs.
         */

        Vector<RmaJFrame> openFrames = RmaJFrame.getOpenWindows();
        Vector<RmaJDialog> openDialogs = RmaJDialog.getOpenWindows();
        int i;

        for (i = 0; (openFrames != null) && (i < openFrames.size()); i++) {
            RmaJFrame frame = openFrames.get(i);

            if (frame.isSystemClosable()) {
                frame.setVisible(false);
                frame.dispose();
            }
        }

        for (i = 0; (openDialogs != null) && (i < openDialogs.size()); i++) {
            RmaJDialog dlg = openDialogs.get(i);

            if (dlg.isSystemClosable()) {
                dlg.setVisible(false);
                dlg.dispose();
            }
        }

        for (i = 0; (openPlots != null) && (i < openPlots.size()); i++) {
            G2dDialog dlg = (G2dDialog) openPlots.elementAt(i);

            dlg.setVisible(false);
            dlg.dispose();
        }
    }

    /**
     * opens a work space as passed in from the command line
     */
    public boolean openWorkspace(Identifier chosenWorkspaceId) {
        // Opens without waiting for the open to finish.
        return openWorkspace(chosenWorkspaceId, false);
    }

    public boolean openWorkspace(Identifier chosenWorkspaceId, boolean waitForOpenToFinish) {
        // Returns false for a null identifier or when the user declines to save current changes;
        // otherwise it returns true once the open has started, with no report of whether the open
        // succeeded.
        if (chosenWorkspaceId == null) {
            return false;
        }

        if (_Workspace != null) {
            if (!_Workspace.checkAndSaveChanges()) {
                return false;
            }
        }

        RmiApp server = _appServer;

        // Remember the directory of the workspace being opened
        _workspaceDir = RMAIO.getDirectoryFromPath(chosenWorkspaceId.getPath()).replace("\\", "/");

        // _workspaceDir now holds the path's directory with forward slashes. A fresh progress
        // wrapper replaces the previous one, so the progress methods reach this open.
        RmiProgressImpl pd = null;
        _pdWrap = new RemoteWrapper();

        try {
            // The progress object gets no owner when the caller waits for completion, and the
            // frame as owner otherwise.
            pd = new RmiProgressImpl(waitForOpenToFinish ? null : frame());
        } catch (RemoteException re) {
        }

        // Networked clients export the progress object so the server can report to it.
        if (networked) {
            pd.exportServer();
            _pdWrap.setExported(true);
        }

        _pdWrap.setRemote(pd);
        pd.addRemoteWrapper(_pdWrap);

        String[] stringArrayBindingSites = null;
        Vector wksplocs = getWatershedLocations(true);

        try {
            stringArrayBindingSites = server.getBindingSites();
        } catch (RemoteException re) {
        }

        // Update the application start dir so that later commands
        // are relative to this workspace.
        String path = chosenWorkspaceId.getPath();
        // Moves the start directory to the watershed location that holds the workspace, if one
        // matches.
        updateAppStartDir(wksplocs, path);

        _openExistingWksp = true;
        _dssListDefaultDir = null;

        // Close open dialogs before opening the workspace
        closeOpenDialogs();

        System.out.println("ClientApp Thread=" + Thread.currentThread().toString());
        // A binding site is passed only by a networked client that received a site list, and it is
        // the first site; the local flag is the opposite of networked.
        pd.openWorkspace(chosenWorkspaceId,
            (!networked || (stringArrayBindingSites == null)) ? null : stringArrayBindingSites[0], !networked, server,
            _pdWrap);
        pd.makeCall();
        System.out.println("openWorkspace:workspace=" + Workspace());

        System.out.println("openWorkspace:ps._pd is a " + pd._pd.getClass().getName());

        // When the progress runs as RMIProgressFile, the caller blocks on its thread for up to
        // 600000 ms, ten minutes; the observer only prints that the open completed.
        if (pd._pd instanceof RMIProgressFile) {
            System.out.println("openWorkspace:getting Progress thread...");

            RMIProgressFile rpf = (RMIProgressFile) pd._pd;

            // Report when the open run has completed
            pd.addRunObserver(new RunObserver() {
                @Override
                public void runComplete(Object obj) {
                    System.out.println("runComplete:workspace " + Workspace() + " opened.");
                }
            });

            Thread t = rpf.getThread();

            if (t != null) {
                try {
                    System.out.println("openWorkspace:waiting on Progress thread...");
                    t.join(600000);
                } catch (Exception e) {
                    System.out.println("openWatershed: exception on Join()" + e);
                }

                System.out.println("openWorkspace:waiting on Progress thread - done");
            }
        }

        // The recent-workspace list is updated after the open call returns, whether or not the
        // open succeeded.
        setLastWorkspace(chosenWorkspaceId.getName(), chosenWorkspaceId.getPath());

        return true;
    }

    /**
     * Update the application start directory based on the workspace path, if possible. If wksplocs is null, then simply
     * try to locate Workspace Home based on the presence of a base directory.
     * 
     * @param wksplocs
     *            the list of watershed locations. If null, do simple base directory test
     * @param path
     *            the path of the workspace being opened
     */
    protected void updateAppStartDir(Vector wksplocs, String path) {
        if (wksplocs != null) {
            String dir = RMAIO.getDirectoryFromPath(path);
            // With a location list, two directory levels are taken off the path and a trailing
            // base is dropped, so "/data/base/Shed/Shed.wksp" gives "/data/". The first location
            // whose directory plus "/" is equal by RMAIO.pathsEqual becomes the start directory;
            // no match leaves it unchanged.
            dir = RMAIO.getDirectoryFromPath(dir);

            // See if we are installed in a base directory structure
            if (dir.endsWith("base")) {
                dir = RMAIO.getDirectoryFromPath(dir);
            }

            // Ensure end with a slash for the Rma string compare test
            dir = dir.concat("/");

            for (int i = 0; i < wksplocs.size(); i++) {
                WatershedLocation wl = (WatershedLocation) wksplocs.get(i);

                // Ensure end with a slash for the Rma string compare test
                String wlPath = wl.getDirectory() + "/";

                // See if this watershed location is equal to our guessed Workspace Home path
                if (RMAIO.pathsEqual(dir, wlPath)) {
                    setAppStartDir(wl.getDirectory());

                    return;
                }
            }

            // We could not resolve Workspace Home, return leaving _appStartDir alone
            return;
        }

        // Without a list, the text before the first occurrence of the base sub-directory becomes
        // the start directory, so "/data/base/Shed/Shed.wksp" with "/base" gives "/data". An empty
        // base matches at index 0, so setAppStartDir receives "" and falls back to user.dir.
        String base = getBaseWkspDirectory();

        if (base != null) {
            int idx = path.indexOf(base);

            // See if we found the base directory
            if (idx != -1) {
                setAppStartDir(path.substring(0, idx));
            }
        }
    }

    /**
     * opens a work space from a file selection dialog
     */
    private boolean openStandaloneWorkspace() {
        // The name is null and unused; the file chooser selects the workspace.
        return openStandaloneWorkspace((String) null);
    }

    /**
     * opens a work space from a file selection dialog
     * 
     * @param predefinedWorkspaceName
     *            not used, the workspace is always chosen from the file selection dialog
     */
    private boolean openStandaloneWorkspace(String predefinedWorkspaceName) {
        JFileChooser chooser = new JFileChooser();
        ShortcutsAccessory shortcuts = new ShortcutsAccessory(chooser, "demo");

        // Shortcut accessory with file shortcuts turned off; the chooser opens in the JVM's
        // working directory and filters on wksp.
        chooser.setAccessory(shortcuts);

        // start in the working directory
        chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        shortcuts.setFileShortcutAllowed(false);

        // set preferred size
        Dimension d = new Dimension(600, 400);
        chooser.setMinimumSize(d);
        chooser.setPreferredSize(d);

        chooser.setFileFilter(new RMAFilenameFilter("wksp", "Watershed Files"));

        int state = chooser.showOpenDialog(frame());

        // Cancel and the error return (-1, JFileChooser.ERROR_OPTION) both stop the open.
        if ((state == JFileChooser.CANCEL_OPTION) || (state == -1)) {
            return false;
        }

        File wkspFile = chooser.getSelectedFile();
        // The watershed directory is derived from where the chosen file sits, not asked from the
        // user.
        String watershedDir = getWatershedDir(wkspFile);

        return openStandaloneWorkspace(wkspFile, watershedDir, false);
    }

    public boolean openStandaloneWorkspace(File wkspFile, String watershedDir, boolean waitForOpenToFinish) {
        // Opens a workspace file locally. Returns false for a null file, a declined save, or a
        // header that cannot be read; otherwise it starts the open and returns true.
        if (wkspFile == null) {
            return false;
        }

        if (_Workspace != null) {
            if (!_Workspace.checkAndSaveChanges()) {
                return false;
            }
        }

        _openExistingWksp = true;
        _dssListDefaultDir = null;

        // The absolute path, with backslashes turned into forward slashes, becomes the workspace
        // identifier.
        String path = wkspFile.getAbsolutePath().replace('\\', "/".charAt(0));
        Identifier chosenWorkspaceId = new Identifier(path);

        // The name and description are read from the file itself before any open dialogs are
        // closed.
        if (!setWorkspaceIDInfo(chosenWorkspaceId)) {
            System.out.println("openStandaloneWorkspace: failed to setWorkspace ID Info");

            return false;
        }

        // Close open dialogs before opening the workspace
        closeOpenDialogs();

        setAppStartDir(watershedDir);

        RmiWorkspace rmiwksp = null;
        RmiProgressImpl pd = null;
        _pdWrap = new RemoteWrapper();

        try {
            pd = new RmiProgressImpl(waitForOpenToFinish ? null : frame());
        } catch (RemoteException re) {
        }

        if (networked) {
            pd.exportServer();
            _pdWrap.setExported(true);
        }

        _pdWrap.setRemote(pd);
        pd.addRemoteWrapper(_pdWrap);
        // Standalone opens pass no binding site and set the local flag. The recent list is updated
        // before the open call runs, unlike the identifier-based open, which updates it
        // afterwards.
        pd.openWorkspace(chosenWorkspaceId, null, true, _appServer, _pdWrap);
        setLastWorkspace(chosenWorkspaceId.getName(), chosenWorkspaceId.getPath());
        pd.makeCall();

        return true;
    }

    /**
     * Return the Watershed directory for the specified workspace file. Assumes a relative path of .. for standalone
     * home and .. ../.. if using workspace home (/base removed if present)
     * 
     * @param wkspFile
     *            workspace file
     * @return the Watershed directory for the specified workspace file
     */
    protected String getWatershedDir(File wkspFile) {
        // "/data/base/Shed/Shed.wksp" gives "/data/base", then "/data" after the base check;
        // "/data/Shed/Shed.wksp" gives "/data" directly.
        File parent = wkspFile.getParentFile().getParentFile();

        // Use of base directory indicates workspace home usage
        if (parent.getPath().endsWith("base")) {
            parent = parent.getParentFile();
        }

        String watershedDir = parent.getAbsolutePath().replace('\\', "/".charAt(0));

        return watershedDir;
    }

    /**
     * opens a work space
     */
    public boolean openWorkspace() {
        // An empty name means the user picks the workspace from the dialog.
        return openWorkspace("");
    }

    /**
     * opens a work space chosen from the open workspace dialog
     * 
     * @param preDefinedWorkspaceName
     *            name of predefined workspace to open, blank to choose the workspace from the dialog
     */
    public boolean openWorkspace(String preDefinedWorkspaceName) {
        JDialogLoadWorkspace jdialog = null;
        RmiApp server = _appServer;

        // With predefined workspaces disabled, the file-chooser flow is used and the name is
        // ignored.
        if (Boolean.getBoolean("NO_PREDEFINED_WKSP")) {
            return openStandaloneWorkspace(preDefinedWorkspaceName);
        }

        try {
            // The wait cursor covers the server query, and the finally block restores the default
            // cursor even if building the dialog throws.
            frame().setWaitCursor();

            String[] stringArrayBindingSites = null;

            // Get the binding sites from the server.
            try {
                _clientFrame.getMapPanel().printStatus("Building list of workspaces...");

                _clientFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                _clientFrame.setCursor(Cursor.getDefaultCursor());

                stringArrayBindingSites = server.getBindingSites();
            } catch (RemoteException re) {
                errMsgBox(new Msg("Error getting data to populate open Workspace dialog\n" + "Check Servers.\n" + re,
                    1));
                _clientFrame.setCursor(Cursor.getDefaultCursor());
                re.printStackTrace(System.out);
            }

            // Clear the status message.
            _clientFrame.getMapPanel().printStatus("");

            jdialog = new JDialogLoadWorkspace(_clientFrame);

            jdialog.setTitle(appTitle + "Open Watershed");

            // Cache mode 5 and both cached modes start the dialog in local mode; other modes keep
            // the dialog's own default.
            if (ClientCache.getCacheMode() == 5) {
                jdialog.setLocal(true);
            } else if ((ClientCache.getCacheMode() == ClientCache.CACHED_NO_NETWORK) ||
                    (ClientCache.getCacheMode() == ClientCache.CACHED_DBI_NETWORKED)) {
                System.out.println(_clientCache.getCacheDirectory());
                jdialog.setLocal(true);
            }

            jdialog.setStandAlone(!networked);

            String currentname = "";

            if (_Workspace != null) {
                currentname = _Workspace.getTitleName();
            }

            jdialog.setCurrentWorkspace(currentname);
            jdialog.setAvailableBindingSites(stringArrayBindingSites);
            jdialog.setAppServer(server);
        } finally {
            frame().setDefaultCursor();
        }

        // A predefined name selects the workspace without showing the dialog, and the method
        // returns false when that name is not found.
        if (preDefinedWorkspaceName.length() > 0) {
            // find workspace whose file name is specified
            Identifier workspaceId = jdialog.setChosenWorkspace(preDefinedWorkspaceName);

            if (workspaceId == null) {
                return false;
            }
        } else {
            jdialog.setVisible(true);
        }

        // return here if no choice made
        if (jdialog.getCanceled()) {
            return false;
        }

        // The save prompt for the current workspace comes only after a choice is made, so
        // canceling the dialog never prompts.
        if (_Workspace != null) {
            if (!_Workspace.checkAndSaveChanges()) {
                return false;
            }
        }

        _openExistingWksp = true;
        _dssListDefaultDir = null;

        Identifier chosenWorkspaceId = jdialog.getChosenWorkspace();
        String chosenBindingSite = jdialog.getChosenBindingSite();

        // Use the watershed location chosen in the dialog as the start directory
        String watershedDir = jdialog.getWatershedLocation();
        // The start directory follows the watershed location chosen in the dialog.
        setAppStartDir(watershedDir);

        // Close open dialogs before opening the workspace
        closeOpenDialogs();

        RmiProgressImpl pd = null;
        _pdWrap = new RemoteWrapper();

        try {
            // Unlike the identifier-based open, this progress object always has the frame as
            // owner.
            pd = new RmiProgressImpl(frame());
        } catch (RemoteException re) {
        }

        if (networked) {
            pd.exportServer();
            _pdWrap.setExported(true);
        }

        _pdWrap.setRemote(pd);
        pd.addRemoteWrapper(_pdWrap);
        pd.openWorkspace(chosenWorkspaceId, chosenBindingSite, jdialog.getLocal(), server, _pdWrap);
        setLastWorkspace(chosenWorkspaceId.getName(), chosenWorkspaceId.getPath());
        pd.makeCall();

        return true;
    }

    /**
     * saves a work space
     */
    public boolean saveWorkspace() {
        if (_Workspace == null) {
            return false;
        }

        return _Workspace.saveWorkspace();
    }

    /**
     * saves a work space on quit
     */
    public boolean saveWorkspaceOnExit() {
        if (_Workspace == null) {
            return false;
        }

        return _Workspace.saveWorkspaceOnExit();
    }

    public boolean hasWorkspace() {
        if (_Workspace == null) {
            // Message type 1 is JOptionPane.INFORMATION_MESSAGE; the user is told to open or
            // create a workspace and false is returned.
            JOptionPane.showMessageDialog(frame(),
                "You must open an existing workspace or create a new workspace before performing this action.", "", 1);
            return false;
        }
        return true;
    }

    /************************************************** Properties *******************************************************/

    /**
     * loads Directory from property file; does nothing by default
     */
    public void loadDirectories(String propClass) {
    }

    /**
     * saves Directory to property file
     */
    public void saveDirectories(String appStartDir, String protectedDir, String workingDir, String forecastDir,
            int selectedDir, String propClass) {
        // The fields are updated first, so they change even if the properties class cannot be
        // found or written. Each property is written through a new instance of that class.
        _appStartDir = appStartDir;
        _protectedDir = protectedDir;
        _workingDir = workingDir;
        _forecastDir = forecastDir;
        _selectedDir = selectedDir;
        Class c;

        try {
            c = Class.forName(propClass);
        } catch (ClassNotFoundException nfe) {
            System.out.println("Class " + propClass + " not found");

            return;
        }

        HECProperties p;

        try {
            p = (HECProperties) c.newInstance();
            p.setProp("ProtectedDirectory", _protectedDir);

            p = (HECProperties) c.newInstance();
            p.setProp("WorkingDirectory", _workingDir);

            p = (HECProperties) c.newInstance();
            p.setProp("ForecastDirectory", _forecastDir);

            p = (HECProperties) c.newInstance();
            p.setProp("SelectedDirectory", String.valueOf(_selectedDir));
        } catch (Exception ie) {
            System.out.println("Failed to save properties for class " + propClass);
        }
    }

    /**
     * gets protected directory
     */

    @Deprecated
    public String getProtectedDir() {
        return getAppStartDir();
    }

    /**
     * gets working directory
     */
    @Override
    @Deprecated
    public String getWorkingDir() {
        return getAppStartDir();
    }

    /**
     * gets forecast directory
     */
    @Deprecated
    public String getForecastDir() {
        return getAppStartDir();
    }

    /**
     * gets application start directory
     */
    public String getAppStartDir() {
        // Filled lazily from the server's application-home property when a server exists; a remote
        // failure falls back to the JVM working directory. A stored value is returned with forward
        // slashes without changing the field, while the server value is returned as received.
        if (_appStartDir == null) {
            if (networked || (_appServer != null)) {
                try {
                    _appStartDir = _appServer.getServerProperty(ApplicationProperties.getAppHomeVariable());

                    return _appStartDir;
                } catch (RemoteException re) {
                    System.out
                        .println("getAppStartDir: RMI Error getting Application Home directory from server " + re);
                }
            }

            _appStartDir = System.getProperty("user.dir").replace('\\', '/');
        } else {
            return _appStartDir.replace('\\', '/');
        }

        return _appStartDir;
    }

    /**
     * gets selected directory
     */
    public int getSelectedDir() {
        return _selectedDir;
    }

    /**
     * gets start directory for DSS file listing
     */
    public String getDssListDefaultDir() {
        // Order of precedence: an explicit value, then the open workspace's path, then the start
        // directory. The open and new flows clear the explicit value.
        if (_dssListDefaultDir != null) {
            return _dssListDefaultDir;
        }

        if (_Workspace != null) {
            return _Workspace.getWorkspacePath();
        }

        return getAppStartDir();
    }

    /**
     * sets start directory for data list
     */
    public void setDssListDefaultDir(String dssListDefaultDir) {
        _dssListDefaultDir = dssListDefaultDir;
    }

    /**
     * sets forecast directory
     */
    public void setForecastDir(String forecastDir) {
        _forecastDir = forecastDir;
    }

    /**
     * sets application start directory
     */
    public void setAppStartDir(String setToDir) {
        // Null or empty falls back to the working directory, and one trailing slash is removed, so
        // "/data/" becomes "/data".
        if ((setToDir != null) && !setToDir.equals("")) {
            _appStartDir = setToDir.replace('\\', '/');
        } else {
            // Default to the working directory
            _appStartDir = new String(System.getProperty("user.dir"));
        }

        if (_appStartDir.charAt(_appStartDir.length() - 1) == '/') {
            _appStartDir = _appStartDir.substring(0, _appStartDir.length() - 1);
        }

        System.out.println("setAppStartDir:set to " + _appStartDir);
    }

    public String[] getLastWorkspaceNames() {
        // Returns an array of WKSP_SAVE_NUM entries, with null after the last stored one; returns
        // null when no application properties class is configured.
        return getPropArray("lastWorkspaceName", WKSP_SAVE_NUM);
    }

    public String[] getLastWorkspacePaths() {
        return getPropArray("lastWorkspacePath", WKSP_SAVE_NUM);
    }

    public String getLastWorkspaceName(int num) {
        // Reads one stored slot; num 0 reads lastWorkspaceName0.
        HECProperties properties = getPropertiesObject();

        if (properties == null) {
            return null;
        }

        return properties.getProp("lastWorkspaceName" + num);
    }

    public String getLastWorkspacePath(int num) {
        HECProperties properties = getPropertiesObject();

        if (properties == null) {
            return null;
        }

        return properties.getProp("lastWorkspacePath" + num);
    }

    public void setLastWorkspace(String lastWorkspaceName, String lastWorkspacePath) {
        // Names and paths are kept as parallel lists, stored as lastWorkspaceName0.. and
        // lastWorkspacePath0... A known pair moves to the front; a new pair is added at the front
        // and the lists are cut to WKSP_SAVE_NUM. The frame's recent menu is refreshed either way.
        Vector<String> lastWkspName = getPropList("lastWorkspaceName", 5);
        Vector<String> lastWkspPath = getPropList("lastWorkspacePath", 5);

        Vector<String> newWkspName = new Vector<String>(WKSP_SAVE_NUM);
        Vector<String> newWkspPath = new Vector<String>(WKSP_SAVE_NUM);

        // if found, make first in vector, else add it
        if (checkLastWorkspace(lastWkspName, lastWkspPath, lastWorkspaceName, lastWorkspacePath)) {
            // checkLastWorkspace has already reordered the vectors in place; reopening C in
            // [A,B,C,D,E] stores [C,A,B,D,E].
            setPropList("lastWorkspaceName", lastWkspName);
            setPropList("lastWorkspacePath", lastWkspPath);

            if (frame() != null) {
                frame().setSavedMenus(lastWkspName);
            }

            return;
        }

        // A new F put in front of [A,B,C,D,E] gives [F,A,B,C,D] after the cut below.
        newWkspName.add(0, lastWorkspaceName);
        newWkspPath.add(0, lastWorkspacePath);

        // Append the previous entries after the new one
        newWkspName.addAll(lastWkspName);
        newWkspPath.addAll(lastWkspPath);

        // keep only the most recent entries
        if (newWkspPath.size() > WKSP_SAVE_NUM) {
            newWkspName.setSize(WKSP_SAVE_NUM);
            newWkspPath.setSize(WKSP_SAVE_NUM);
        }

        setPropList("lastWorkspaceName", newWkspName);
        setPropList("lastWorkspacePath", newWkspPath);

        if (frame() != null) {
            frame().setSavedMenus(newWkspName);
        }
    }

    /**
     * Stops at the first missing index, so a gap hides later entries; with no properties object it
     * returns an empty list.
     */
    protected Vector<String> getPropList(String propName, int propNum) {
        Vector<String> propList = new Vector<String>(propNum);

        HECProperties props = getPropertiesObject();

        if (props == null) {
            return propList;
        }

        for (int i = 0; i < propNum; i++) {
            String prop = props.getProp(propName + i);

            if (prop == null) {
                break;
            }

            propList.add(prop);
        }

        return propList;
    }

    protected String[] getPropArray(String propName, int propNum) {
        // Unlike getPropList, this returns null when there is no properties object.
        String[] propArray = new String[propNum];

        HECProperties props = getPropertiesObject();

        if (props == null) {
            return null;
        }

        for (int i = 0; i < propArray.length; i++) {
            String prop = props.getProp(propName + i);

            if (prop == null) {
                break;
            }

            propArray[i] = prop;
        }

        return propArray;
    }

    /**
     * Writes through a new instance of the named properties class; a missing class only prints a
     * message.
     */
    protected static void setPropArray(String propClass, String propName, String[] propArray) {
        Class c;

        try {
            c = Class.forName(propClass);
        } catch (ClassNotFoundException nfe) {
            System.out.println("Class " + propClass + " not found");

            return;
        }

        HECProperties p;

        try {
            p = (HECProperties) c.newInstance();

            if (p != null) {
                setPropArray(p, propName, propArray);
            }
        } catch (Exception ie) {
            System.out.println("Failed to save properties for class " + propClass);
        }
    }

    private static void setPropArray(HECProperties p, String propName, String[] propArray) {
        try {
            // Writes entries up to the first null, so {"a","b",null} writes only propName0 and
            // propName1.
            int i = 0;

            while ((i < propArray.length) && (propArray[i] != null)) {
                p.setProp(propName + i, propArray[i]);
                i++;
            }
        } catch (Exception ie) {
            System.out.println("Failed to save properties for class " + p.getClass());
        }
    }

    protected void setPropList(String propName, Vector propList) {
        // Writes indexes from 0 up to the first null element; stored entries beyond the list's
        // size are not removed.
        if ((propList == null) || (propName == null)) {
            return;
        }

        HECProperties props = getPropertiesObject();

        if (props == null) {
            return;
        }

        int size = propList.size();

        for (int i = 0; i < size; i++) {
            Object obj = propList.get(i);

            if (obj == null) {
                break;
            }

            props.setProp(propName + i, obj.toString());
        }
    }

    protected boolean checkLastWorkspace(String[] wkspNames, String[] wkspPaths, String lastName, String lastPath) {
        // A hit needs both the name and the path at the same index. The scan stops at the first
        // null name, or at a null path for a matching name. Only the found flag is returned to the
        // caller.
        if ((wkspNames == null) || (wkspPaths == null) || (lastName == null) || (lastPath == null)) {
            return false;
        }

        boolean foundMatch = false;
        int i;

        for (i = 0; i < wkspNames.length; i++) {
            if (wkspNames[i] == null) {
                break;
            }

            if (wkspNames[i].equals(lastName)) {
                if (i < wkspPaths.length) {
                    if (wkspPaths[i] == null) {
                        break;
                    }

                    if (wkspPaths[i].equals(lastPath)) {
                        foundMatch = true;

                        break;
                    }
                }
            }
        }

        if (foundMatch && (i != 0)) {
            String[] newWkspNames = new String[wkspNames.length];
            String[] newWkspPaths = new String[wkspPaths.length];
            newWkspNames[0] = wkspNames[i];
            newWkspPaths[0] = wkspPaths[i];

            System.arraycopy(wkspNames, 0, newWkspNames, 1, i);
            System.arraycopy(wkspPaths, 0, newWkspPaths, 1, i);

            if (i != (wkspNames.length - 1)) {
                System.arraycopy(wkspNames, i + 1, newWkspNames, i + 1, wkspNames.length - 1 - i);
                System.arraycopy(wkspPaths, i + 1, newWkspPaths, i + 1, wkspPaths.length - 1 - i);
            }
        }

        return foundMatch;
    }

    protected boolean checkLastWorkspace(Vector wkspNames, Vector wkspPaths, String lastName, String lastPath) {
        // Same search as the array form, but a hit after index 0 is moved to the front of both
        // vectors in place; setLastWorkspace relies on that.
        if ((wkspNames == null) || (wkspPaths == null) || (lastName == null) || (lastPath == null)) {
            return false;
        }

        boolean foundMatch = false;
        int namesSize = wkspNames.size();
        int pathsSize = wkspPaths.size();
        int i;

        for (i = 0; i < namesSize; i++) {
            Object obj = wkspNames.get(i);

            if (obj == null) {
                break;
            }

            if (obj.toString().equals(lastName)) {
                if (i < pathsSize) {
                    obj = wkspPaths.get(i);

                    if (obj == null) {
                        break;
                    }

                    if (obj.toString().equals(lastPath)) {
                        foundMatch = true;

                        break;
                    }
                }
            }
        }

        if (foundMatch && (i != 0)) {
            Object obj = wkspNames.remove(i);
            wkspNames.add(0, obj);
            obj = wkspPaths.remove(i);
            wkspPaths.add(0, obj);
        }

        return foundMatch;
    }

    protected static String[] getServers(String selectedServerString, String[] newServers) {
        String[] oldServers = null;

        // Returns null when nothing is selected. The selected string is added in front only when
        // it is not a substring of any entry, so "hostA" with {"hostB:1099"} gives
        // {"hostA","hostB:1099"}, while "host" with {"hostA:1099"} returns the input array
        // unchanged.
        if ((selectedServerString == null) || selectedServerString.equals("")) {
            return oldServers;
        }

        boolean found = false;

        for (int i = 0; i < newServers.length; i++) {
            if ((newServers[i] != null) && (newServers[i].indexOf(selectedServerString) != -1)) {
                found = true;

                break;
            }
        }

        if (!found) {
            oldServers = new String[newServers.length + 1];
            System.arraycopy(newServers, 0, oldServers, 1, newServers.length);
            oldServers[0] = selectedServerString;
        } else {
            oldServers = newServers;
        }

        return oldServers;
    }

    public String getLoginServerDisplayName() {
        return _loginServerDisplayName;
    }

    public void setServerDisplayName(String name) {
        _loginServerDisplayName = name;
    }

    /**
     * gets the help file; applications should override
     */
    public String getHelpFile() {
        return null;
    }

    /**
     * Gets a new data list container and populates it from the RmiDataListContainer
     */
    public DataListContainer getDataListContainer(RmiDataListContainer rdlc) {
        return new DefaultDataListContainer(rdlc);
    }

    public void setAppTitle(String lbl) {
        if (lbl == null) {
            return;
        }

        appTitle = lbl;
    }

    public void setUserProperty(String prop, String value) {
        // Null names or values are ignored rather than stored.
        if ((prop == null) || (value == null)) {
            return;
        }

        getGlobalProperties().setProp(prop, value);
    }

    public String getUserProperty(String prop) {
        return getGlobalProperties().getProp(prop);
    }

    public HECGlobalProperties getGlobalProperties() {
        // Loads on first access; m_globalProperties must already have been created by init.
        if (!m_globalProperties.isLoaded()) {
            m_globalProperties.loadProperties();
        }

        return m_globalProperties;
    }

    public HECProperties getProperties() {
        return getPropertiesObject();
    }

    public String getPropertiesClassString() {
        // Returns null in this class, so unless a subclass names a class, the application-property
        // and recent-workspace methods have nowhere to store values.
        return null;
    }

    public void putAppProp(String prop, String value) {
        HECProperties props = getPropertiesObject();

        if (props == null) {
            return;
        }

        props.setProp(prop, value);
    }

    public String getAppProp(String prop) {
        HECProperties props = getPropertiesObject();

        if (props == null) {
            return null;
        }

        return props.getProp(prop);
    }

    public DefaultJPanel[] getGlobalPanels() {
        return null;
    }

    public DefaultJPanel[] getOptionPanels() {
        List<DefaultJPanel> l = new ArrayList<DefaultJPanel>();

        // Each registered class is instantiated anew; classes that fail are skipped with a
        // message, and when no panels result the method returns null rather than an empty array.
        for (int i = 0; i < _optionsPanelClasses.size(); i++) {
            Class<? extends DefaultJPanel> cls = _optionsPanelClasses.get(i);

            try {
                DefaultJPanel panel = cls.newInstance();
                l.add(panel);
            } catch (InstantiationException e) {
                System.out.println("getGlobalPanels: InstantiationException " + e);
            } catch (IllegalAccessException e) {
                System.out.println("getGlobalPanels: IllegalAccessException " + e);
            }
        }

        if (l.size() == 0) {
            return null;
        }

        DefaultJPanel[] panels = new DefaultJPanel[l.size()];

        return l.toArray(panels);
    }

    public <T extends DefaultJPanel> void addOptionPanelClass(Class<T> panelCls) {
        if (panelCls == null) {
            return;
        }

        // Null is ignored, but duplicates are kept and yield one panel each.
        _optionsPanelClasses.add(panelCls);
    }

    public boolean isCachingEnabled() {
        return _clientCache.getCachingEnabled();
    }

    public boolean setCachingEnabled(boolean cachingEnabled, String cacheDir) {
        // can't turn on caching with empty directory value.
        if (cachingEnabled && ((cacheDir == null) || (cacheDir.length() < 1))) {
            // Enabling needs a non-empty directory. On success the settings go to preferences,
            // then HecFileImpl, then the cache.
            return false;
        }

        _preferences.putBoolean("client.cacheEnabled", cachingEnabled);
        _preferences.put("client.cacheDirectory", cacheDir);
        HecFileImpl.setCachingEnabled(cachingEnabled);
        _clientCache.setCachingEnabled(cachingEnabled, cacheDir);

        return true;
    }

    public void setShowConfirmOnExit(boolean b) {
        _showConfirmOnExit = b;
        // Stored under the same keys init reads, so the choice survives a restart.
        getGlobalProperties().setProp("client.showConfirmOnExit", String.valueOf(b));
    }

    public void setOpenLastWatershed(boolean b) {
        _openLastWatershed = b;
        getGlobalProperties().setProp("client.loadLastWatershed", "" + b);
    }

    public boolean getShowConfirmOnExit() {
        return _showConfirmOnExit;
    }

    public boolean getOpenLastWatershed() {
        return _openLastWatershed;
    }

    public boolean getDisableBeep() {
        return _disableBeep;
    }

    public void setDisableBeep(boolean disableBeep) {
        _disableBeep = disableBeep;
        getGlobalProperties().setProp("client.disableBell", "" + disableBeep);
    }

    public ClientScheduler getScheduler() {
        return _scheduler;
    }

    /**
     * Set the name of the base workspace directory, with a leading slash and no trailing slash (/base for example). A
     * null value is stored as an empty string.
     * 
     * @param newBase
     *            the base directory
     */
    public void setBaseWkspDirectory(String newBase) {
        // Null is stored as an empty base, which puts workspaces directly under the watershed
        // location.
        if (newBase == null) {
            newBase = "";
        }

        _baseWkspDirectory = newBase;
    }

    /**
     * gets base workspace directory
     */
    public String getBaseWkspDirectory() {
        return _baseWkspDirectory;
    }

    public static String getStandaloneString() {
        return "Local";
    }

    public String getAppPermissionString() {
        return "";
    }

    public static LoginInfo getLoginInfo(String dialogTitle, boolean networked, String runAppPermission) {
        // Allows standalone, disallows caching, and exits the JVM on failure.
        return getLoginInfo(dialogTitle, networked, true, false, runAppPermission);
    }

    public static LoginInfo getLoginInfo(String dialogTitle, boolean networked, boolean standAloneAllowed,
            String runAppPermission) {
        return getLoginInfo(dialogTitle, networked, standAloneAllowed, false, runAppPermission);
    }

    public static LoginInfo getLoginInfo(String dialogTitle, boolean networked, boolean standAloneAllowed,
            boolean cachingAllowed, String runAppPermission) {
        // Exits the JVM on failure or cancel unless the six-argument form is called with false.
        boolean doSystemExit = true;

        return getLoginInfo(dialogTitle, networked, standAloneAllowed, cachingAllowed, runAppPermission,
            doSystemExit);
    }

    /**
     * 
     * @param dialogTitle
     * @param networked
     * @param standAloneAllowed
     * @param cachingAllowed
     * @param runAppPermission
     * @param doSystemExit
     *            true to exit the JVM when the login fails or is canceled, false to return null instead
     */
    public static LoginInfo getLoginInfo(String dialogTitle, boolean networked, boolean standAloneAllowed,
            boolean cachingAllowed, String runAppPermission, boolean doSystemExit) {
        /*
         * Set up the security policy and the RMI socket factories before the login dialog is created.
         */
        Object obj = ClientApp.class.getResource("/hec/client.policy");

        // The security policy is taken from the /hec/client.policy resource when present. One
        // socket factory is shared by PortableRmiObject and RemoteWrapper. Both steps happen
        // before the dialog connects to any server.
        if (obj != null) {
            String policyFile = obj.toString();
            System.setProperty("java.security.policy", policyFile);
        }

        SinglePortRangedServerSocketFactory factory = new SinglePortRangedServerSocketFactory();
        PortableRmiObject.setServerSocketFactory(factory);
        RemoteWrapper.setServerSocketFactory(factory);
        RemoteWrapper.setClientSocketFactory(PortableRmiObject.getStaticClientSocketFactory());
        LookAndFeel.setLookAndFeel();
        _console = Console.getConsole();

        LoginProperties loginProps = new LoginProperties();
        // numberOfServers defaults to 0, and each address comes from server.RMIServerN, so a count
        // of 2 reads server.RMIServer0 and server.RMIServer1.
        int numberOfServers = new Integer(loginProps.getProp("numberOfServers", "0")).intValue();
        String[] server = new String[numberOfServers];

        for (int ii = 0; ii < numberOfServers; ii++) {
            server[ii] = loginProps.getProp("server.RMIServer" + ii);
        }

        // The last login user is offered again, with the OS account name as the fallback.
        String user = loginProps.getProp("client.LastLoginUser");

        if (user == null) {
            user = System.getProperty("user.name");
        }

        String selectedServerString = loginProps.getProp("server.ChoosenRMIServer");
        UserId.buildUserId(true);

        Class dialogCls = null;

        // The dialog class is loaded by name. Without it the client cannot run networked, and the
        // JVM exits with status 2, or 3 if instantiation fails; when doSystemExit is false, null
        // is returned instead.
        try {
            dialogCls = Class.forName("hec.login.gui.LoginJDialog");
        } catch (ClassNotFoundException cfe) {
            System.out.println("LoginDialog class not found " + cfe);
            System.out.println("This application can not be run in networked mode ");
            JOptionPane.showMessageDialog(null, "This application can not be run in networked mode", "Error",
                JOptionPane.ERROR_MESSAGE);

            if (!doSystemExit) {
                return null;
            }

            System.exit(2);
        }

        LoginIfc dialog = null;

        try {
            dialog = (LoginIfc) dialogCls.newInstance();
        } catch (Exception e) {
            System.out.println("Failed to create a new LoginDialog " + e);
            System.out.println("This application can not be run in networked mode ");
            JOptionPane.showMessageDialog(null, "This application can not be run in networked mode", "Error",
                JOptionPane.ERROR_MESSAGE);

            if (!doSystemExit) {
                return null;
            }

            System.exit(3);
        }

        dialog.setUsername(user);
        dialog.setPassword("");
        dialog.setServers(server);
        dialog.setStandAloneAllowed(standAloneAllowed);
        dialog.setRunAppPermission(runAppPermission);

        if ((selectedServerString != null) && !selectedServerString.equals("")) {
            dialog.setSelectedServer(selectedServerString);
        }

        // The dialog starts in standalone mode exactly when networked is false; the user's final
        // choice is read back after it closes.
        boolean standalone = !networked;
        dialog.setStandAlone(standalone);
        dialog.setTitle(dialogTitle);
        dialog.setLabel(dialogTitle);
        dialog.setVisible(true);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.cacheMode = dialog.getCacheMode();
        standalone = dialog.getStandAlone();

        String chosenCacheMode = dialog.getCacheModeString();

        loginInfo.networked = !standalone;
        loginInfo.profile = dialog.getUserProfile();
        loginInfo.serverURL = dialog.getSelectedServerUrl();
        loginInfo.serverName = dialog.getSelectedServerName();

        selectedServerString = dialog.getSelectedServerString();

        String[] newServers = dialog.getServerStrings();
        // The server list is saved before the cancel check, so servers entered in a canceled
        // dialog are still remembered.
        String[] oldServers = getServers(selectedServerString, newServers);

        if (oldServers != null) {
            setPropArray(loginProps, "server.RMIServer", oldServers);
            loginProps.setProp("numberOfServers", String.valueOf(oldServers.length));
        } else if (newServers != null) {
            setPropArray(loginProps, "server.RMIServer", newServers);
            loginProps.setProp("numberOfServers", String.valueOf(newServers.length));
        }

        if (loginInfo.serverName != null) {
            loginProps.setProp("server.ChoosenRMIServer", loginInfo.serverName);

            // The chosen cache mode string is saved for every mode except 5.
            if (loginInfo.cacheMode != 5) {
                loginProps.setProp("client.chosenCacheMode", chosenCacheMode);
            }
        }

        // Cancel exits with status 0 and a missing profile with status 1; both return null instead
        // when doSystemExit is false.
        if (dialog.isCanceled()) {
            if (!doSystemExit) {
                return null;
            }

            System.exit(0);
        }

        if (loginInfo.profile == null) {
            if (!doSystemExit) {
                return null;
            }

            System.exit(1);
        }

        // The global user id is set from the profile before the user name is saved as the last
        // login.
        UserId.setUserId(loginInfo.profile.getUserId(), loginInfo.profile.getKey());
        loginProps.setProp("client.LastLoginUser", dialog.getUsername());

        return loginInfo;
    }

    public static LoginInfo getLoginInfo() {
        return getLoginInfo(null);
    }

    public static LoginInfo getLoginInfo(String splashText) {
        return getLoginInfo(splashText, null);
    }

    public static LoginInfo getLoginInfo(String appName, String splashImage) {
        return getLoginInfo(appName, splashImage, null);
    }

    public static LoginInfo getLoginInfo(String appName, String splashImage, Class clientAppClass) {
        // Shows the splash screen by default.
        return getLoginInfo(appName, splashImage, clientAppClass, true);
    }

    /**
     * General login method. Used by non-login applications to start local applications.
     * 
     * @param appName
     *            the splash title
     * @param splashImage
     *            relative file name with respect to the specified caller JAR file (includes the leading slash), for
     *            example "/hec/startupLogo.jpg"
     * @param clientAppClass
     *            the application JAR file class. If null, then use current application JAR file
     * @param showSplashScreen
     *            flag indicating whether to display a splash screen
     * @return a structure containing the required Login information, never null
     */
    public static LoginInfo getLoginInfo(String appName, String splashImage, Class clientAppClass,
            boolean showSplashScreen) {
        // Builds a local login without a dialog. The terms check may end the JVM, and the JAR
        // version check may show a dialog. The result carries the OS user, cache mode 5, empty
        // server fields and a single all-permission collection.
        LookAndFeel.setLookAndFeel();

        // Check for TCU acceptance
        TcuInfo tcuInfo = TcuInfo.getTcuInfo(1);
        tcuInfo.setAppName(appName);
        // Returns only when the terms are accepted, were accepted earlier for this version, or the
        // environment is headless.
        displayTCUAcceptDialog(appName, clientAppClass, tcuInfo);

        InputStream inputStream = RMAIO.getJarVersionsFile(clientAppClass);

        // Without a versions file, a JarVersion report is created; with one, the dialog appears
        // only when the comparison fails.
        if (inputStream == null) {
            // No versions file, just spew out versions
            JarVersion jv = new JarVersion(_noFrame ? false : true);
        } else {
            // Perform version check and only show dialog if necessary
            JarCompare jarCompare = new JarCompare(inputStream);

            if (!jarCompare.compareJarVersions()) {
                jarCompare.showJarDialog();
            }
        }

        _console = Console.getConsole();

        if (showSplashScreen) {
            new SplashWindow(appName, null, 10000, splashImage, clientAppClass);
        }

        LoginInfo loginInfo = new LoginInfo();
        ApplicationPermissionCollection[] permissions = new ApplicationPermissionCollection[1];
        ApplicationPermissionCollection apc = new ApplicationPermissionCollection();
        apc.add(ApplicationPermission.ALL_PERMISSION);
        permissions[0] = apc;

        // networked false together with cache mode 5 makes the constructor treat the client as
        // standalone.
        loginInfo.networked = false;
        loginInfo.cacheMode = 5;
        // Only the user name is initialized
        loginInfo.profile = new UserProfile(System.getProperty("user.name"), "", "", permissions);
        loginInfo.serverURL = "";
        loginInfo.serverName = "";

        HecSecurityManager hsm = HecSecurityManager.getSecurityManager();

        // An existing security manager has its permissions replaced with these; otherwise a new
        // one is created from them.
        if (hsm == null) {
            hsm = new HecSecurityManager(permissions);
        } else // Always set the permissions, even if set before
        {
            hsm.setPermissions(permissions);
        }

        LookAndFeel.setLookAndFeel();

        return loginInfo;
    }

    public String getUserFromUserId(String userId) {
        // Null gives "". The user's own id resolves locally; other ids are looked up on the login
        // server, and the id itself is returned when there is no server or the call fails.
        if (userId == null) {
            return "";
        }

        if (userId.equals(_userName)) {
            return getUserFullName();
        }

        if (_loginServer != null) {
            try {
                return _loginServer.getUserFullName(userId);
            } catch (RemoteException re) {
                System.out.println("getUserFromUserId: RMI error with Login Server " + re);

                return userId;
            }
        }

        return userId;
    }

    public boolean hasConsoleWindow() {
        if (_console != null) {
            return _console.hasConsoleWindow();
        }

        return false;
    }

    public void showConsole() {
        if (_console != null) {
            _console.showConsole();
        }
    }

    protected HECProperties getPropertiesObject() {
        // Created once by reflection, then loaded on each call until isLoaded reports true. A null
        // class name, a missing class or a failed instantiation yields null.
        if (_appProperties == null) {
            String propClassString = getPropertiesClassString();

            if (propClassString == null) {
                return null;
            }

            Class propClass;

            try {
                propClass = Class.forName(propClassString);
            } catch (ClassNotFoundException cfe) {
                System.out.println("getPropertiesObject: Failed to find class " + propClassString);

                return null;
            }

            try {
                _appProperties = (HECProperties) propClass.newInstance();
            } catch (Exception e) {
                System.out.println("getPropertiesObject: Failed to create Properties object " + propClassString + " " +
                    e);
            }
        }

        if ((_appProperties != null) && !_appProperties.isLoaded()) {
            _appProperties.loadProperties();
        }

        return _appProperties;
    }

    @Override
    public String getAppType() {
        // Prints a banner and returns "" in this class.
        System.out.println("------------------------------------------------------------------------------------");
        System.out.println(" This method should be overriden in sub-classes ");
        System.out.println("------------------------------------------------------------------------------------");

        return "";
    }

    public String getSimulationDSSFilename() {
        return "simulation.dss";
    }

    public boolean isCommandLine() {
        return false;
    }

    @Override
    public Identifier downLoadUnitsFile() {
        String unitsFile = null;

        try {
            // Fetches the server's UNITS_FILE path and caches that file locally, returning the
            // cached identifier. Returns null, with a fine-level log, when the server call fails,
            // the property is missing, or the file cannot be opened.
            unitsFile = _appServer.getServerProperty("UNITS_FILE");
        } catch (RemoteException re) {
            UNITS_LOGGER.atFine().withCause(re).log("WARNING Communications error with Application server");
            return null;
        }

        if (unitsFile == null) {
            UNITS_LOGGER.atFine().log("WARNING App Server doesn't define it's UNITS_FILE");
            return null;
        }

        /*
         * Cache the remote units file on the local file system.
         */
        Identifier id = new Identifier(unitsFile);
        Identifier cachedId = _clientCache.openCachedFile(id);

        if (cachedId == null) {
            UNITS_LOGGER.atFine().log("WARNING Failed to open Units file %s", unitsFile);
            return null;
        }

        // The cache hands back the same object when it made no local copy, and this method counts
        // that as a failure.
        if (cachedId == id) {
            // No caching, return null
            UNITS_LOGGER.atFine().log("WARNING Failed to cache Units File");
            return null;
        } else {
            return cachedId;
        }
    }

    @Override
    public Identifier downLoadParameterFile() {
        String parameterFile = null;

        try {
            // Same sequence as downLoadUnitsFile, for the PARAMETER_FILE property.
            parameterFile = _appServer.getServerProperty("PARAMETER_FILE");
        } catch (RemoteException re) {
            PARAMETER_LOGGER.atFine().withCause(re).log("WARNING Communications error with Application server");
            return null;
        }

        if (parameterFile == null) {
            PARAMETER_LOGGER.atFine().log("WARNING App Server doesn't define it's PARAMETER_FILE");
            return null;
        }

        /*
         * Cache the remote parameter file on the local file system.
         */
        Identifier id = new Identifier(parameterFile);
        Identifier cachedId = _clientCache.openCachedFile(id);

        if (cachedId == null) {
            PARAMETER_LOGGER.atFine().log("WARNING Failed to open Parameter file %s", parameterFile);
            return null;
        }

        if (cachedId == id) {
            // No caching, return null
            PARAMETER_LOGGER.atFine().log("WARNING Failed to cache Parameter File");
            return null;
        } else {
            return cachedId;
        }
    }

    public ClientCache getCache() {
        return _clientCache;
    }

    public static int getCacheMode() {
        return ClientCache.getCacheMode();
    }

    public boolean isModelFile(String file) {
        // Plain substring tests: with _forecastDir "/data/fc", the file "/data/fc/run.dss"
        // matches. With neither directory set, every file gives false.
        if ((_dssListDefaultDir == null) && (_forecastDir == null)) {
            return false;
        }

        if ((_forecastDir != null) && (file.indexOf(_forecastDir) >= 0)) {
            return true;
        }

        if ((_dssListDefaultDir != null) && (file.indexOf(_dssListDefaultDir) >= 0)) {
            return true;
        }

        return false;
    }

    @Override
    public Identifier openFile(Identifier pathId, boolean useCache) {
        // The cache path goes through ClientCache; the other path goes through whichever file
        // manager getFileManager selects.
        if (useCache) {
            return _clientCache.openCachedFile(pathId);
        } else {
            return openRemoteFileID(pathId);
        }
    }

    public Identifier openRemoteFileID(Identifier pathId) {
        Identifier id = null;

        try {
            // Remote errors print a message and yield null.
            id = ((RmiFileManager) getFileManager().getRemote()).openFile(getUser(), pathId);
        } catch (RemoteException re) {
            System.out.println("openRemoteFileID:Error Getting Remote File Identifier  " + re);
        }

        return id;
    }

    @Override
    public Identifier createFile(Identifier pathId) {
        Identifier id = null;

        try {
            // Creates the file through whichever file manager getFileManager selects; remote
            // errors print a message and return null.
            id = ((RmiFileManager) getFileManager().getRemote()).newFile(getUser(), pathId);
        } catch (RemoteException re) {
            System.out.println("createFile: Error creating Remote File " + re);
        }

        return id;
    }

    protected boolean setWorkspaceIDInfo(Identifier workspaceId) {
        // Opens the workspace file through the file manager and scans key=value lines:
        // "WorkspaceName=Shed" sets the name and "WorkspaceDescription=Test" sets the description,
        // and the scan stops at the description once a name is known. Returns true after a full
        // read even if neither key appears; returns false when the file cannot be opened or read.
        if (workspaceId == null) {
            return false;
        }

        Identifier openId = openRemoteFileID(workspaceId);

        if (openId == null) {
            return false;
        }

        BufferedReader reader = null;

        try {
            if (openId.getFile() == null) {
                return false;
            }

            reader = openId.getFile().getBufferedReader();

            if (reader == null) {
                return false;
            }

            // Parse the input
            String line;

            while ((line = reader.readLine()) != null) {
                line = line.trim();
                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");

                // Parse header
                if (type.compareTo("WorkspaceName") == 0) {
                    workspaceId.setName(param);

                    continue;
                }

                if (type.compareTo("WorkspaceDescription") == 0) {
                    workspaceId.setDescription(param);

                    // we have all the info we need
                    if (workspaceId.getName().length() != 0) {
                        break;
                    }
                }
            }

            reader.close();

            return true;
        } catch (IOException ioe) {
            System.out.println("setWorkspaceIDInfo:IOError reading " + workspaceId.getPath() + " Error:" + ioe);

            return false;
        }
    }

    public boolean isStandalone() {
        return _standalone;
    }

    public String getServerProperty(String key) {
        try {
            return _appServer.getServerProperty(key);
        } catch (RemoteException re) {
            System.out.println("getServerPropery(" + key + ") RMI Error " + re);

            return null;
        }
    }

    public String parsePathName(String path) {
        try {
            return _appServer.parsePathName(path);
        } catch (RemoteException re) {
            System.out.println("parsePathName: RMI Error " + re);

            return path;
        }
    }

    @Override
    public String getApplicationProperty(String key) {
        return getServerProperty(key);
    }

    @Override
    public boolean isNetworked() {
        return networked;
    }

    @Override
    public List<Identifier> getFileList(String path, String filter) {
        // Goes through the static application's getFileManager, so a networked client with an open
        // workspace lists files through the workspace manager.
        try {
            // Try to use current workspace file manager else use application
            // file manager
            return ((RmiFileManager) _app.getFileManager().getRemote()).getRemoteFileIDList(app().getUser(), path,
                filter);
        } catch (RemoteException re) {
            System.out.println("getDriveList: RMI error getting file list for " + path + " Error:" + re);

            return null;
        }
    }

    @Override
    public List<Identifier> getDriveList() {
        try {
            return ((RmiFileManager) _app.getFileManager().getRemote()).getRemoteDriveIDList(app().getUser());
        } catch (RemoteException re) {
            System.out.println("getDriveList: RMI error getting drive list " + re);

            return null;
        }
    }

    @Override
    public boolean unlockFile(Identifier id, FileLock flock) {
        try {
            // Returns false when the remote call fails.
            return ((RmiFileManager) _app.getFileManager().getRemote()).unlockFile(id, flock);
        } catch (RemoteException re) {
            System.out.println("unlockFile: RMI Error unlocking " + id.getPath() + " Error:" + re);

            return false;
        }
    }

    @Override
    public boolean lockFile(Identifier id, FileLock flock) {
        try {
            // Returns false when the remote call fails.
            return ((RmiFileManager) _app.getFileManager().getRemote()).lockFile(id, flock);
        } catch (RemoteException re) {
            System.out.println("lockFile: RMI Error unlocking " + id.getPath() + " Error:" + re);

            return false;
        }
    }

    /**
     * Get the WatershedLocation that contains the current workspace.
     * 
     * @return WatershedLocation that contains the current workspace or null if a current Workspace does not exist or
     *         the current Workspace path (wkspDir) cannot be resolved
     */
    public WatershedLocation getWatershedLocation() {
        // The first location whose directory plus "/" is a prefix of the workspace path wins; the
        // slash keeps "/data/ws" from matching "/data/ws2/Shed".
        if (Workspace() == null) {
            return null;
        }

        Vector wlList = getWatershedLocations(true);
        String wkspDir = Workspace().getWorkspacePath();

        for (int i = 0; i < wlList.size(); i++) {
            WatershedLocation wl = (WatershedLocation) wlList.get(i);

            if (wkspDir.startsWith(wl.getDirectory() + "/")) {
                return wl;
            }
        }

        return null;
    }

    public static String getUserDisplayUrl() {
        // Needs a frame and returns null when the frame is hidden. The HecDisplay property takes
        // precedence; otherwise the result is the local host address plus ":0", or null if the
        // address cannot be found.
        if (!frame().isVisible()) {
            return null;
        }

        String display = System.getProperty("HecDisplay");
        String stringUrl = null;

        if ((display != null) && !display.equals("")) {
            stringUrl = display;
        } else {
            try {
                stringUrl = InetAddress.getLocalHost().getHostAddress() + ":0";
            } catch (UnknownHostException uhe) {
                System.out.println("Can't find my host address " + uhe);
            }
        }

        return stringUrl;
    }

    /**
     * Get the application version, suitable for use in the login interface
     * 
     * @return the application version as a String
     */
    public static String getVersionString() {
        final String VERSION = "1.2";
        String[] versionInfo = RMAIO.getVersionStamp();

        if ((versionInfo == null) || (versionInfo[0] == null)) {
            return VERSION;
        }

        // Return two most significant digits
        int idx = versionInfo[0].indexOf(".");

        if (idx > -1) {
            idx = versionInfo[0].indexOf(".", idx + 1);

            if (idx > -1) {
                return versionInfo[0].substring(0, idx);
            }
        }

        return VERSION;
    }

    public static void setCanExitJVM(boolean canExit) {
        _canExitJVM = canExit;
    }

    public static boolean canExitJVM() {
        return _canExitJVM;
    }

    /**
     * Display the TCU acceptance dialog if necessary, based on the application version
     * 
     * @param title
     *            application title
     * @param cls
     *            a JAR file class, may be null
     * @param tcuInfo
     *            structure containing the TCU text
     */
    protected static final void displayTCUAcceptDialog(String title, Class cls, TcuInfo tcuInfo) {
        // Do nothing showing TCU dialog if running in batch mode
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }

        // Get version from properties, or use default
        Properties properties = RMAIO.getAppVersionProperties(cls);

        String version;

        // The version comes from shortVersion in the application properties, empty if absent, or
        // from getVersionString when there are no properties.
        if (properties == null) {
            version = getVersionString();
        } else {
            version = properties.getProperty("shortVersion", "");
        }

        // Acceptance is stored per package of cls under TCU/<version>, so each new version asks
        // again.
        Preferences pref = Preferences.userNodeForPackage(cls);

        Preferences tcuNode = pref.node("TCU");

        // TCU version node
        Preferences versionNode = tcuNode.node(version);

        if (versionNode != null) {
            // Get Read flag
            int accepted = versionNode.getInt("ReadTCU", 0);

            // ReadTCU 0, the default, shows the dialog. Acceptance records the first run for this
            // version and stores 1; refusal exits the JVM with status 0.
            if (accepted == 0) {
                // Display dialog to read TCU
                TcuAcceptTermsDialog dialog = new TcuAcceptTermsDialog(null, tcuInfo);

                if (dialog.tcuAccepted()) {
                    setFirstTimeForVersion(true, version);

                    // Set the Read flag for this version to one
                    versionNode.putInt("ReadTCU", 1);
                } else {
                    // User declined TCU agreement, simply terminate
                    System.exit(0);
                }
            }
        }
    }

    /**
     * Set the flag indicating first time for this version, and the version, in the standard format (W.X.Y.Z)
     * 
     * @param firstTime
     *            flag indicating first time for this version
     * @param version
     *            the version in the standard format (W.X.Y.Z)
     */
    protected static void setFirstTimeForVersion(boolean firstTime, String version) {
        _tcuVersion = version;
        _firstTimeForVersion = firstTime;
    }

    /**
     * Return the flag indicating first time for this version
     * 
     * @return the flag indicating first time for this version
     */
    public static boolean isFirstTimeForVersion() {
        return _firstTimeForVersion;
    }

    public static String getFirstTimeTcuVersion() {
        return _tcuVersion;
    }

    public Preferences getAppPreferences() {
        return _preferences;
    }

    /**
     * Run a Jython script
     * 
     * @param jythonFile
     *            the Jython file to execute
     * @param args
     *            the parameters to the jython script
     */
    protected static void launchScript(String jythonFile, String[] args) {
        // A null or empty file name is ignored. The engine is initialized only when args are
        // given, and every Throwable is caught and printed.
        if ((jythonFile == null) || (jythonFile.length() == 0)) {
            return;
        }

        try {
            // Initialize and execute the script
            if (args != null) {
                ScriptEngine.init(args);
            }

            ScriptEngine.engine().execute(jythonFile, System.getProperty("user.name"),
                RMAIO.getFileNameNoExtension(jythonFile));
        } catch (Throwable e) {
            Throwable e1 = e;

            // Reflection failures are unwrapped so that the script's own error is printed instead
            // of the wrapper.
            if (e1 instanceof InvocationTargetException) {
                e1 = ((InvocationTargetException) e1).getTargetException();
            }

            System.out.println("launchScript:Error running " + jythonFile + " Error:" + e1);
            e1.printStackTrace();
        }
    }
}
