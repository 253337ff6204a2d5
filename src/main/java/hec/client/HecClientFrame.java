/*
 * Builds and runs the client's main map window: a toolbar row, a red alert line, the map with a
 * per-mode command panel beside it, and a status bar with a message log. Pluggable modes live in
 * the mode combo box, and selectMode moves the chosen mode's menus, command panel card, toolbar
 * card and map tools onto the frame once the old mode agrees to close. resetWorkspace loads a
 * workspace's maps and prepares the current mode; the other modes are prepared lazily the first
 * time they are selected. closeWorkspace and the exit paths undo this work, saving window state
 * and releasing server file locks. Menu items funnel through SymAction, and message and status
 * text is applied on the event dispatch thread.
 */
package hec.client;
import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.dataTable.HecDataTableFrame;
import hec.dataTable.TimeSeriesDataModel;
import hec.dssmapgui.client.IconLegendFrame;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.Identifier;
import hec.lang.ApplicationProperties;
import hec.lang.NamedType;
import hec.map.GeoDialog;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapApplicationModule;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.model.PreferencesManager;
import hec.model.UserInterface;
import hec.model.WatershedLocation;
import hec.model.WkspExportOptions;
import hec.msgsystem.Msg;
import hec.properties.HECProperties;
import hec.script.ScriptButtonFrame;
import hec.script.ScriptConstants;
import hec.script.ScriptEditorDialog;
import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.HecSecurityManager;
import hec.util.ExportResults;
import hec.util.TextDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.Document;
import rma.swing.DefaultJPanel;
import rma.swing.JarVersionDialog;
import rma.swing.RmaGlyphButtonInfo;
import rma.swing.RmaJAttributeToolbarButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.swing.RmaJToolbarButton;
import rma.swing.TextEditDlg;
import rma.swing.event.ReflectMultiListener;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.MemoryMonitor;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.StatusBarMemoryMonitor;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.WorkspaceLoadTimeLoggingMarker;
import rma.util.png.PngEncoder;
import rma.util.wmf.WMF;
import rma.util.wmf.WMFGraphics2D;
import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Provides the main application frame for HEC client applications. The application frame contains a map and
 * provides color legends.
 * Main client frame; holds the map panel, the toolbar and the status line.
 * Main client frame. buildMenus creates the menu bar, routes most item events to one SymAction,
 * and adds the window listener and the frame-wide shortcuts.
 */
public class HecClientFrame 
	extends HECclient
	implements ActionListener, ItemListener, UserInterface,
		MapApplicationFrame, ScriptConstants, PropertyChangeListener
{
	/**
	 * Toolbar shared by every mode. Its setEnabled leaves the mode selector and its label alone,
	 * so the user can still switch modes after setMenusEnabled(false) disables the rest while no
	 * workspace is open.
	 */
	public class FrameToolBar extends JToolBar
	{
		public void setEnabled(boolean b)
		{
			super.setEnabled(b);
			// getComponents returns only direct children. The per-mode button rows inside
			// _toolbarPanel are reached through ToolBarPanel.setEnabled, which this loop calls
			// because that panel is one of the children.
			Component[] c=getComponents();
			for(int i=0;i<c.length;i++)
			{
				// the mode selector stays usable while the rest of the toolbar is disabled
				if(c[i] != _modeSelector && c[i] != _modeSelectorLabel)
					c[i].setEnabled(b);
			}
		}
	}

	/** Marking logger for workspace load time.  */
	private static final MarkingClassLogger WORKSPACE_LOAD_TIME_LOGGER =
		MarkingClassLogger.forMarkingClass(WorkspaceLoadTimeLoggingMarker.class);

	/**
	 * Keys of the display.properties preferences. The unit and time zone handlers below write
	 * these same strings as literals, so a change to a key must be made there as well.
	 */
	public static final String UNIT_SYSTEM_PROP_KEY = "display.units";
	public static final String TIME_ZONE_PROP_KEY = "display.timezone";
	public static final String CUSTOM_TIME_ZONE_KEY = "CustomTimeZoneValue";
	
	/**
	 * the map panel
	 */
	protected MapPanel _mapPanel;

	/**
	 * a reference to the main application
	 */
	protected ClientApp _app;

	/**
	 * Card panel with one toolbar row per mode, keyed by the mode's menuName. selectMode shows the
	 * card of the mode being opened, so only one row is visible at a time.
	 */
	private class ToolBarPanel extends JPanel
	{
		public ToolBarPanel()
		{
			super();
			setLayout(new CardLayout());
		}
		/**
		 * Passes the state to each card but never calls super, so the panel's own enabled flag
		 * does not change.
		 */
		public void setEnabled(boolean b)
		{
			Component[] comps = getComponents();
			for(int i=0;i<comps.length;i++)
				comps[i].setEnabled(b);
		}
		
		/**
		 * Closes the drawing-property dialogs opened from attribute buttons on the visible card.
		 * selectMode calls it before the outgoing mode closes, so no dialog outlives its mode.
		 */
		public void modeClosing()
		{
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				if(comps[i].isVisible())
				{
					// The cast requires every card to be a JPanel. If no card is visible the loop
					// ends without replacing comps, and the second loop then inspects the cards
					// themselves.
					comps = ((JPanel)comps[i]).getComponents();
					break;
				}
			}
			if(comps==null)
				return;
			for (int i = 0; i < comps.length; i++)
			{
				Component c = comps[i];
				if(c instanceof RmaJAttributeToolbarButton)
				{
					RmaJAttributeToolbarButton button = (RmaJAttributeToolbarButton)c;
					button.closeDrawPropDialog();
				}
			}
		}
	}

	/**
	 * Options dialog, created on first use and reused. resetWorkspace refreshes its global panels
	 * when it already exists.
	 */
	protected OptionDialog _optionsDialog = null;
	protected RmaJFrame _memMonitorFrame = null;
	/**
	 * Built lazily by createDefaultToolBar on the first getDefaultToolBar call; _frameToolBarInitd
	 * records that this has happened.
	 */
	private JToolBar _frameToolBar = new FrameToolBar();
	private boolean _frameToolBarInitd = false;
	/**
	 * Layer icon list placed at the right end of the toolbar. It stays null when the system
	 * property icon.list.enable is true.
	 */
	private IconToolBar _iconToolBar;
	private ToolBarPanel _toolbarPanel = new ToolBarPanel();
	/**
	 * Index of the mode that selectMode last opened, or -1 before the first one. It can lag behind
	 * the combo's selected index while a switch is being checked, which lets a refused switch put
	 * the old selection back.
	 */
	protected int _modeIndex = -1;
	/**
	 * Menus the open mode added to the menu bar. selectMode removes them before it adds the next
	 * mode's menus.
	 */
	protected Vector _modeMenus = null;
	protected Preferences _preferences;
	protected HecLayerSelector _layerSelector = null;
	protected GeoDialog _geoDialog = null;
	protected ScriptButtonFrame _scriptButtonFrame = null;
	protected ScriptEditorDialog _editorFrame = null;
	protected SendMessageWindow _sendMsgDialog = null;
	/**
	 * Legend frames registered through addIconLegendFrame. All of them are closed on every mode
	 * switch and workspace reset.
	 */
	protected Vector _iconLegendFrames = new Vector();
	/**
	 * Start folders of the remote and local browse dialogs. They are kept between calls and stored
	 * in the app properties DownloadDirectory and UploadDirectory.
	 */
	protected String _remoteBrowseStartDir = null;
	protected String _localBrowseStartDir = null;
	/**
	 * Name of the opened log file and the Fortran unit it was opened on. setDssLogFile replaces
	 * the starting unit 7 with the unit that openDssLogFile returns, which is 6 when the open
	 * fails.
	 */
	protected String _dssLogFile = null;
	protected int _dssLogUnit = 7;
	/**
	 * Icon toolbar visibility that was asked for. It is kept even while the toolbar or its menu
	 * item does not exist yet, so checkToolbarLayerSelector can apply it later.
	 */
	protected boolean _iconToolbarVisSet = false;

	/*
	 * Map UI constructor
	 * 
	 */
	public HecClientFrame()
	{
		// Closing the window does nothing by itself. SymWindow sends the close through
		// menuItemExit_Action, where the user can still cancel.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The preferences node follows the runtime class, so each subclass stores its own data
		// table settings.
		_preferences = Preferences.userNodeForPackage(getClass());
		
		// Grid rows: 0 holds the toolbar across both columns, 1 the alert line, 2 the map in
		// column 0 and the command panel in column 1, and 3 the status bar.
		this.getContentPane().setLayout(new GridBagLayout());
		this.setSize(800,600);

		// Only the map cell has both weights at 1.0, so it takes all extra space when the frame is
		// resized.
		panelMap = new JPanel(new BorderLayout(0,0));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=new Insets(5,5,0,5);
		this.getContentPane().add(panelMap,gbc);
		
		// Holds one command panel per mode, keyed by menuName. It has vertical weight only, so its
		// width stays at its preferred size.
		panelCommand = new JPanel(new CardLayout());
		gbc = new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=2;
		gbc.weighty=1.0;
		gbc.fill=GridBagConstraints.VERTICAL;
		gbc.insets=new Insets(5,5,0,5);
		this.getContentPane().add(panelCommand,gbc);
		
	
		// Holds one card per mode, and each card is the shared frame toolbar from
		// getDefaultToolBar.
		panelToolbar = new JPanel(new CardLayout());
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth = 2;
		gbc.weightx=1.0;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=new Insets(5,5,0,5);
		this.getContentPane().add(panelToolbar,gbc);
	
		// Alert line filled by setAlarmMessage. setAlertPanel shows or hides it.
		panelAlert = new JPanel();
		panelAlert.setLayout(new BorderLayout(0,0));
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=new Insets(5,5,0,5);
		this.getContentPane().add(panelAlert,gbc);
		
		textFieldAlert = new RmaJTextField();
		textFieldAlert.setEditable(false);
		textFieldAlert.setText(" " );
		textFieldAlert.setForeground(new java.awt.Color(255, 0, 0) );
		panelAlert.add("North",textFieldAlert );
		
		// Status bar: a fixed-width status field, then the message log, then a button that opens
		// the log in a dialog, and optionally a memory meter.
		panelStatus = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=3;
		gbc.gridwidth = 2;
		gbc.weightx=1.0;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=new Insets(5,5,5,5);
		this.getContentPane().add(panelStatus,gbc);
	
		// The preferred width is pinned to 250 pixels so the message log in the next column, which
		// has weight 1.0, receives the remaining width.
		textFieldStatus = new RmaJTextField()
		{
			public Dimension getPreferredSize()
			{
				Dimension d = super.getPreferredSize();
				d.width = 250;
				return d;
			}
		};
		textFieldStatus.setEditable(false);
		textFieldStatus.setText("Status");
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0.0;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=new Insets(0,0,0,0);
		panelStatus.add(textFieldStatus, gbc);
		
		// A one-row log. MessageLineUpdater appends to it, and the scroll pane shows the latest
		// line.
		textAreaMessages = new RmaJTextArea("Messages",1,40);
		textAreaMessages.setEditable(false);
		textAreaMessages.setRows(1);
		gbc = new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.weightx=1.0;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=new Insets(0,0,0,0);
		JScrollPane scrollPane =
			new JScrollPane(textAreaMessages,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER)
		{
			// The minimum height follows the status field's current height, so the one-row log
			// never shrinks below the field beside it.
			public Dimension getMinimumSize()
			{
				Dimension d=super.getMinimumSize();
				d.height=textFieldStatus.getHeight();
				return d;
			}
		};
		// Reuses the status field's border so the two boxes look alike.
		scrollPane.setBorder(textFieldStatus.getBorder());
		panelStatus.add(scrollPane,gbc);
		
		_msgLineUpdater = new MessageLineUpdater();

		// The button's height is matched to the log's scroll pane so the status row lines up.
		JButton textMessagesButton=new JButton("...")
		{
			public Dimension getPreferredSize()
			{
				Dimension d=super.getPreferredSize();
				d.height=scrollPane.getPreferredSize().height;
				return d;
			}
		};
		gbc=new GridBagConstraints();
		gbc.gridx=2;
		gbc.gridy=0;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=new Insets(0,2,0,0);
		panelStatus.add(textMessagesButton, gbc);
		// The dialog is created once and then reused. It is given the log's Document, so it shows
		// the same text, including lines added while it is open; setEditable(false) keeps it
		// read-only.
		textMessagesButton.addActionListener(new ActionListener()
		{
			TextEditDlg _dialog;
			public void actionPerformed(ActionEvent e)
			{
				if(_dialog==null)
				{
					_dialog = new TextEditDlg(HecClientFrame.this,"Message",false);
					_dialog.setSystemClosable(false);
				}
				_dialog.setText(textAreaMessages.getText());
				_dialog.setTextDocument(textAreaMessages.getDocument());
				_dialog.setEditable(false);
				_dialog.setVisible(true);
			}
		});
		
		// Boolean.getBoolean is true only when the system property showMemoryUsage equals "true",
		// ignoring case. In every other case no meter is added.
		if(Boolean.getBoolean("showMemoryUsage"))
		{
			StatusBarMemoryMonitor smm = StatusBarMemoryMonitor.getInstance();
			gbc=new GridBagConstraints();
			gbc.gridx=3;
			gbc.gridy=0;
			gbc.fill=GridBagConstraints.HORIZONTAL;
			gbc.insets=new Insets(0,2,0,0);
			panelStatus.add(smm, gbc);
		}
		// The map panel reports to this frame through the UserInterface methods, such as
		// printMessage and printStatus.
		_mapPanel=new MapPanel();
		panelMap.add(_mapPanel,BorderLayout.CENTER);
		_mapPanel.setUserInterface(this);

		// buildMenus comes last because it ends up calling paintMap on _mapPanel and enabling
		// _frameToolBar, so both must already exist.
		buildMenus();
	}

	/**
	 * Unit system codes. Several methods pass the raw values 0, 1 and 2, and the workspace's
	 * getUnitSystem is compared with 1 and 2.
	 */
	public static final int ENGLISH_UNITS = 1;
	public static final int SI_UNITS = 2;
    /** unit system: as stored in file */
	public static final int AS_STORED_UNITS = 0;
    /**
     * Buffers text from printMessage until it is appended to the log on the event dispatch thread.
     */
    protected MessageLineUpdater _msgLineUpdater;

	/**
	 * Runs once when the class loads, so the stream-alignment drawing properties use
	 * HecStreamAlignmentDrwPro before any frame exists.
	 */
	static
	{
		StreamAlignmentDrwPro.setDrawPropClassname(
			HecStreamAlignmentDrwPro.class.getName());
	}

	/**
	* the current unit system in use
	* Valid values are AS_STORED_UNITS, ENGLISH_UNITS and SI_UNITS
	*/
	public static int _unitSystem = AS_STORED_UNITS;

	/**
	 * Display labels of the time zone choices. The handlers store these words in
	 * display.properties, and loadUnitsTimezone and the custom dialog's cancel compare them
	 * ignoring case.
	 */
	public static final String AS_STORED_TIME_ZONE_STR = "As Stored";
	public static final String LOCAL_TIME_ZONE_STR = "Local";
	public static final String WATERSHED_TIME_ZONE_STR = "Watershed";
	public static final String CUSTOM_TIME_ZONE_STR = "Custom";
	public static final String UTC_TIME_ZONE_STR = "UTC";
	/**
	 * Codes kept in the static _timeZone, which is shared by every frame in the process.
	 */
	public static final int LOCAL_TIME_ZONE = 0;
	public static final int WATERSHED_TIME_ZONE = 1;
	public static final int CUSTOM_TIME_ZONE = 2;
	public static final int UTC_TIME_ZONE = 3;
	public static final int AS_STORED_TIME_ZONE = 4;
	/**
	 * the current time zone in use
	 * Valid values are LOCAL_TIME_ZONE, WATERSHED_TIME_ZONE, CUSTOM_TIME_ZONE,
	 * UTC_TIME_ZONE and AS_STORED_TIME_ZONE
	 */
	public static int _timeZone = LOCAL_TIME_ZONE;

  /**
   * Empty until setAppTitle runs. menuItemOptions_Action checks it before it titles the options
   * dialog.
   */
  String _appTitle="";
  JPanel panelMap;
  JPanel panelCommand;
  JPanel panelToolbar;
  JPanel panelAlert;
  protected RmaJTextField textFieldAlert;
  JPanel panelStatus;
  RmaJTextField textFieldStatus;
  JTextArea textAreaMessages;
  JLabel _modeSelectorLabel;
  /**
   * The combo box is the only list of modes. Its item order defines the indices used by
   * selectMode, _modeIndex and every loop over getNumberOfModes.
   */
  RmaJComboBox<ClientMode> _modeSelector = new RmaJComboBox<ClientMode>(new DefaultComboBoxModel<ClientMode>());

  //------------------------------------------------------------------------
  // Begin Menus
  //------------------------------------------------------------------------
  protected JMenuBar menuBar1;
  // Begin file menu
  protected JMenu menuFile;
  protected JMenuItem menuItemNew;
  protected JMenuItem menuItemOpen;
  protected JMenuItem menuItemSave;
  protected JMenuItem menuItemExport;
  protected JMenuItem menuItemSaveMap;
  protected JMenuItem menuItemExit;
  // Begin edit menu
  protected JMenu menuEdit;
  // Begin view menu
  protected JMenu menuView;
  protected JMenuItem menuItemShowAll;
  protected JMenuItem MenuItemLayers;
  protected JMenuItem MenuItemGeoDialog;
  protected JMenuItem menuItemRestoreWindows;
  protected JCheckBoxMenuItem menuItemShowGrids;
  protected JCheckBoxMenuItem menuToolbarLayerSelector;
  protected JMenu iconMenu;
  protected JCheckBoxMenuItem cbmitemDefault;
  protected JCheckBoxMenuItem cbmitemSmall;
  protected JCheckBoxMenuItem cbmitemMedium;
  protected JCheckBoxMenuItem cbmitemLarge;
  protected JMenu menuTimeZone;
  protected JCheckBoxMenuItem asStoredTimeZoneItem;
  protected JCheckBoxMenuItem localTimeZoneItem;
  protected JCheckBoxMenuItem watershedTimeZoneItem;
  protected JCheckBoxMenuItem utcTimeZoneItem;
  protected JCheckBoxMenuItem selectTimeZoneItem;
  /**
   * Position in the View menu just after the time zone menu. addDisplaySystemViewMenu inserts
   * there and increments it, so added items keep the order of the calls.
   */
  protected int m_nextSystemViewMenu = 0;
  protected JMenu menuUnitSystem;
  protected JCheckBoxMenuItem _asStoredunitItem;
  protected JCheckBoxMenuItem _englishUnitItem;
  protected JCheckBoxMenuItem _SIUnitItem;
  // Begin help menu
  protected JMenu menuHelp;
  protected JMenuItem menuItemHelpTopics;
  protected JMenuItem menuItemAbout;
  protected JMenuItem menuItemVersion;
  // Begin Tools menu
  protected JMenu menuTools;
  protected JMenuItem menuOptions;
  protected JMenuItem scriptMenu;
  public JMenuItem scriptEditor;
  protected JMenuItem menuDssVue;
  protected JMenuItem msgMenu;
  protected JMenuItem resetPasswdMenu;
  protected JMenuItem userEditorMenu;
  protected JMenuItem menuMemoryMonitor;
  protected JMenuItem menuProperties;
  
  protected JMenu  menuServerLog;
  protected JMenuItem  menuDownloadServerLog;
  protected JMenuItem  menuViewServerLog;
  protected JMenuItem  menuDownloadServerLogs;
  //Begin Upload Download Menu
  protected JMenu menuUploadDownload;
  protected JMenuItem menuDownload;
  protected JMenuItem menuViewFile;
  protected JMenuItem menuEditFile;
  protected JMenuItem menuUpload;
  protected JMenuItem menuDownloadWatershed;
  protected JMenuItem menuShowConsole;
  protected JMenuItem menuShowDssLog;
  // File menu "recent projects" items
  protected JMenuItem menuItemLast0;
  protected JMenuItem menuItemLast1;
  protected JMenuItem menuItemLast2;
  protected JMenuItem menuItemLast3;
  protected JMenuItem menuItemLast4;

  /**
   * Single dispatcher for most menu items. It is created in buildMenus before createHelpMenu,
   * which attaches it to the help items.
   */
  SymAction lSymAction;
  /**
   * Set by the first interrupt signal. It suppresses the exit confirmation, and a second signal
   * then ends the process at once.
   */
  boolean _shuttingDown = false;
  Cursor _waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  Cursor _defaultCursor = Cursor.getDefaultCursor();
  /**
   * Components that setMenusEnabled switches together with the menus. Entries are added through
   * addWorkspaceEnabledComponent and are never removed.
   */
  List _projectEnabledComponents=new ArrayList();


    /**
     * Window listener added by buildMenus. It only reacts to events whose source is this frame.
     */
    class SymWindow extends java.awt.event.WindowAdapter
    {

        @Override
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == HecClientFrame.this)
            {
                HecClientFrame_WindowClosing(event);
            }
        }

        @Override
        public void windowClosed(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == HecClientFrame.this)
            {
                HecClientFrame_WindowClose(event);
            }
        }

        /**
         * When the application is set to reopen the last watershed and none is open yet, this
         * clicks the first recent-workspace item. The open then goes through the same path as a
         * user's click.
         */
        @Override
        public void windowOpened(java.awt.event.WindowEvent event)
        {
            if (_app.getOpenLastWatershed() && ClientApp.Workspace() == null)
            {
                if (menuItemLast0 != null)
                {
                    // doClick with a zero delay fires the item's action listeners at once, which
                    // includes SymAction.
                    menuItemLast0.doClick(0);
                }
            }
        }
    }

    /**
     * Any mouse movement over the frame, but not over child components that take their own mouse
     * events, resets the status text.
     */
    class FrameMouseMotionAdapter extends java.awt.event.MouseMotionAdapter
    {

        public void mouseMoved(java.awt.event.MouseEvent e)
        {
            printStatus("Ready");
        }
    }

    /**
     *	Builds the menu bar, hooks up its listeners and registers the frame's keyboard shortcuts.
     */
    protected void buildMenus()
    {
        menuBar1 = new javax.swing.JMenuBar();
        menuFile = new javax.swing.JMenu("File");
        menuFile.setName("menuFile");
        menuFile.setMnemonic('F');
        // Ctrl+N is registered even while the item is hidden. setNewWatershedMenuVisible decides
        // whether it shows.
        menuItemNew = new javax.swing.JMenuItem("New Watershed...",KeyEvent.VK_N);
        menuItemNew.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
        menuItemNew.setVisible(false);
        menuFile.add(menuItemNew);

        menuItemOpen = new javax.swing.JMenuItem("Open Watershed...",KeyEvent.VK_O);
        menuItemOpen.setName("menuItemOpen");
        menuItemOpen.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_O, ActionEvent.CTRL_MASK, false));
        menuFile.add(menuItemOpen);

        menuItemSave = new javax.swing.JMenuItem("Save Watershed",KeyEvent.VK_S);
        menuItemSave.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_S, ActionEvent.CTRL_MASK, false));
        menuFile.add(menuItemSave);
        // The export item is always created and wired to SymAction, because setMenusEnabled and
        // the dispatcher use it. It appears in the File menu only when the system property
        // HasWatershedExport is true.
        menuItemExport = new JMenuItem(
                "Export Watershed...", KeyEvent.VK_E);
        if(java.lang.Boolean.getBoolean("HasWatershedExport"))
        {
            menuFile.add(menuItemExport);
        }
        menuItemSaveMap = new javax.swing.JMenuItem("Save Map As...",KeyEvent.VK_M);
        menuFile.add(menuItemSaveMap);
        menuFile.addSeparator();
        // The mnemonic is X, but the keyboard accelerator is Ctrl+Q.
        menuItemExit = new javax.swing.JMenuItem("Exit",KeyEvent.VK_X);
        menuItemExit.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_Q, ActionEvent.CTRL_MASK, false));
        menuFile.add(menuItemExit);
        menuBar1.add(menuFile);

        //  Last 5 workspaces

        String[] lastWorkspaceName = ClientApp.app().getLastWorkspaceNames();
        // The recent list stops at the first null name. The switch below covers positions 0 to 4.
        Vector wlocs = ClientApp.app().getWatershedLocations(true);

        if (lastWorkspaceName != null &&
                lastWorkspaceName[0] != null)
        {
            menuFile.addSeparator();
            JMenuItem menuItemLast = null;
            for (int i = 0; i < lastWorkspaceName.length &&
                    lastWorkspaceName[i] != null ; i++)
            {
                // The label starts with the 1-based position, for example "2 Basin". SymAction
                // reads that first digit back to find the entry.
                String menuLabel =
                        "" + (i + 1) + " " + lastWorkspaceName[i];
                // Items for workspaces that menuWorkspaceExists cannot find are shown disabled.
                // The tooltip shows the stored path.
                boolean exists = menuWorkspaceExists(i, wlocs);
                String menuToolTip = ClientApp.app().
                        getLastWorkspacePath(i);
                switch(i)
                {
                    case 0 :
                        menuItemLast0 =
                                new JMenuItem(menuLabel, KeyEvent.VK_1);
                        menuItemLast = menuItemLast0;
                        break;
                    case 1 :
                        menuItemLast1 =
                                new JMenuItem(menuLabel, KeyEvent.VK_2);
                        menuItemLast = menuItemLast1;
                        break;
                    case 2 :
                        menuItemLast2 =
                                new JMenuItem(menuLabel, KeyEvent.VK_3);
                        menuItemLast = menuItemLast2;
                        break;
                    case 3 :
                        menuItemLast3 =
                                new JMenuItem(menuLabel, KeyEvent.VK_4);
                        menuItemLast = menuItemLast3;
                        break;
                    case 4 :
                        menuItemLast4 =
                                new JMenuItem(menuLabel, KeyEvent.VK_5);
                        menuItemLast = menuItemLast4;
                        break;
                }
                menuItemLast.setName(menuLabel);
                menuItemLast.setEnabled(exists);
                menuItemLast.setToolTipText(menuToolTip);
                menuFile.add(menuItemLast);
            }
        }
        menuEdit = new JMenu("Edit");
        menuEdit.setMnemonic('e');
        menuBar1.add(menuEdit);

        menuView = new javax.swing.JMenu("View");
        menuView.setMnemonic('V');
        menuItemShowAll = new javax.swing.JMenuItem("Zoom to All",KeyEvent.VK_Z);
        menuView.add(menuItemShowAll);
        menuView.addSeparator();
        MenuItemLayers = new javax.swing.JMenuItem("Layers...",KeyEvent.VK_L);
        menuView.add(MenuItemLayers);
        menuToolbarLayerSelector = new JCheckBoxMenuItem(
            "Toolbar Layer Selector");
        menuToolbarLayerSelector.setVisible(false);
        menuView.add(menuToolbarLayerSelector);
        menuView.addSeparator();
        // The English and SI items are given the names that their handlers check before acting.
        menuUnitSystem = new JMenu("Unit System");
        menuUnitSystem.setMnemonic('U');
        _asStoredunitItem = new javax.swing.JCheckBoxMenuItem("As Stored");
        _englishUnitItem = new javax.swing.JCheckBoxMenuItem("English");
        _englishUnitItem.setMnemonic('G');
        _englishUnitItem.setName("EnglishUnits");
        menuUnitSystem.add(_englishUnitItem);
        _SIUnitItem = new javax.swing.JCheckBoxMenuItem("SI");
        _SIUnitItem.setMnemonic('S');
        _SIUnitItem.setName("SIUnits");
        menuUnitSystem.add(_SIUnitItem);
        menuView.add(menuUnitSystem);

        // The default zone's ID goes into the Local item's label, as in "Local (UTC)".
        TimeZone tz = TimeZone.getDefault();
        // rml.add returns an ActionListener that calls the named method of this frame, looked up
        // by its name string. Renaming a time zone handler without changing its string here breaks
        // the item, and the compiler will not catch it.
        ReflectMultiListener rml = new ReflectMultiListener();

        //  Time Zone
        menuTimeZone = new JMenu("Time Zone");
        menuTimeZone.setMnemonic('N');
        // The time zone menu stays hidden until setTimeZoneMenuVisible(true).
        menuTimeZone.setVisible(false);

        asStoredTimeZoneItem =
                new JCheckBoxMenuItem("As Stored");
        asStoredTimeZoneItem.setMnemonic('S');
        asStoredTimeZoneItem.setName("AS_STORED_TIME_ZONE_STR");
        ActionListener al =
            rml.add(this,asStoredTimeZoneItem, "menuItemAsStoredTimeZone_Action");
        asStoredTimeZoneItem.addActionListener(al);
        asStoredTimeZoneItem.setVisible(false);
        menuTimeZone.add(asStoredTimeZoneItem);

        localTimeZoneItem =
                new JCheckBoxMenuItem("Local ("+tz.getID()+")");
        localTimeZoneItem.setMnemonic('O');
        localTimeZoneItem.setName("LocalTimeZone");
        al = rml.add(this,localTimeZoneItem, "menuItemLocalTimeZone_Action");
        localTimeZoneItem.addActionListener(al);
        menuTimeZone.add(localTimeZoneItem);

        watershedTimeZoneItem =
                new JCheckBoxMenuItem("Watershed");
        watershedTimeZoneItem.setMnemonic('A');
        watershedTimeZoneItem.setName("WatershedTimeZone");
        al = rml.add(this,watershedTimeZoneItem, "menuItemWatershedTimeZone_Action");
        watershedTimeZoneItem.addActionListener(al);
        menuTimeZone.add(watershedTimeZoneItem);
        //  standard UTC time menu item

        utcTimeZoneItem = new javax.swing.JCheckBoxMenuItem("UTC (GMT)");
        utcTimeZoneItem.setMnemonic('U');
        utcTimeZoneItem.setName("UtcTimeZone");
        al = rml.add(this,utcTimeZoneItem, "menuItemUtcTimeZone_Action");
        utcTimeZoneItem.addActionListener(al);
        menuTimeZone.add(utcTimeZoneItem);

        selectTimeZoneItem = new JCheckBoxMenuItem("Custom");
        selectTimeZoneItem.setMnemonic('C');
        selectTimeZoneItem.setName("SelectTimeZone");
        menuTimeZone.add(selectTimeZoneItem);
        al = rml.add(this,selectTimeZoneItem,
            "menuItemSelectTimeZone_Action");
        selectTimeZoneItem.addActionListener(al);
        menuView.add(menuTimeZone);
        // Records the View menu position right after the time zone menu, where
        // addDisplaySystemViewMenu inserts.
        m_nextSystemViewMenu = menuView.getMenuComponentCount();

        // The button group makes the five time zone items exclusive: checking one clears the rest.
        ButtonGroup timeZoneGroup = new ButtonGroup();
        timeZoneGroup.add(asStoredTimeZoneItem);
        timeZoneGroup.add(localTimeZoneItem);
        timeZoneGroup.add(watershedTimeZoneItem);
        timeZoneGroup.add(selectTimeZoneItem);
        timeZoneGroup.add(utcTimeZoneItem);

        // This selection lasts only until initTimeZone, called later in this method, checks the
        // Watershed item instead.
        localTimeZoneItem.setSelected(true);

        menuView.addSeparator();
        iconMenu = new javax.swing.JMenu("Icons");
        iconMenu.setMnemonic('I');
        menuView.add(iconMenu);

        cbmitemDefault = new javax.swing.JCheckBoxMenuItem("Default");
        cbmitemDefault.setMnemonic('R');
        iconMenu.add(cbmitemDefault);

        cbmitemSmall = new javax.swing.JCheckBoxMenuItem("Small Icons");
        cbmitemSmall.setMnemonic(KeyEvent.VK_S);
        iconMenu.add(cbmitemSmall);

        cbmitemMedium = new javax.swing.JCheckBoxMenuItem("Medium Icons");
        cbmitemMedium.setMnemonic(KeyEvent.VK_E);
        iconMenu.add(cbmitemMedium);

        cbmitemLarge = new javax.swing.JCheckBoxMenuItem("Large Icons");
        cbmitemLarge.setMnemonic(KeyEvent.VK_L);
        iconMenu.add(cbmitemLarge);
        //end icon menu

        menuItemRestoreWindows =
              new javax.swing.JMenuItem("Restore Windows",KeyEvent.VK_S);
        menuView.add(menuItemRestoreWindows);

        // The check state is set later by setSizeAndLocation from the saved mainWindow.gridLines
        // value.
        menuItemShowGrids = new JCheckBoxMenuItem("Grid Lines");
        menuView.add(menuItemShowGrids);

        menuBar1.add(menuView);

        menuTools = new javax.swing.JMenu("Tools");
        menuTools.setMnemonic('T');

        menuDssVue = new javax.swing.JMenuItem("HEC-DSSVue...",KeyEvent.VK_D);
        menuTools.add(menuDssVue);

        scriptMenu =
        new javax.swing.JMenuItem("Scripts...", KeyEvent.VK_S);
        menuTools.add(scriptMenu);

        // Starts hidden and disabled. setMenusEnabled only switches it on, and only while it is
        // visible.
        scriptEditor =
                new javax.swing.JMenuItem("Script Editor...", KeyEvent.VK_E);
        scriptEditor.setEnabled(false);
        scriptEditor.setVisible(false);
        menuTools.add(scriptEditor);

        msgMenu =
                new javax.swing.JMenuItem("Send Message...", KeyEvent.VK_M);
        menuTools.add(msgMenu);
        // In networked mode a separator sets the network items apart.
        if (ClientApp.app().networked)
        {
            menuTools.addSeparator();
        }
        // The item is hidden, but the same Ctrl+M key is also registered on the root pane below,
        // so the monitor can still be opened from the keyboard.
        menuMemoryMonitor = new JMenuItem("Memory Monitor...", KeyEvent.VK_Y);
        menuTools.add(menuMemoryMonitor);
        menuMemoryMonitor.setVisible(false);
        menuMemoryMonitor.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_M, ActionEvent.CTRL_MASK, false));
        if (ClientApp.app().hasConsoleWindow())
        {
            menuShowConsole = new JMenuItem("Console Log...", KeyEvent.VK_C);
            menuTools.add(menuShowConsole);
        }
        menuShowDssLog = new JMenuItem("HEC-DSS Output...");
        menuTools.add(menuShowDssLog);
        menuShowDssLog.setVisible(false);


        // Asks the login server which authentication and encryption it uses. With no server, or
        // when the call fails, operating-system authentication is assumed and the menu is still
        // built.
        RmiLogin login = ClientApp.app().getLoginServer();
        AuthenticationType authType =
            AuthenticationType.OperatingSystemAuthentication;
        EncryptionType encryptionType =
            EncryptionType.VERSION_KEY;

        try
        {
            if (login != null)
            {
                authType = login.getAuthenticationServiceType();
                encryptionType = login.getEncryptionType();
            }
        }
        catch(java.rmi.RemoteException re)
        {
            System.out.println("failed to get authorization type from " +
                    "LoginServer " + re);
        }
        resetPasswdMenu = new JMenuItem("Reset Password...", KeyEvent.VK_R);
        // Reset Password is added to the menu only under password-file authentication. The item is
        // still created and wired in every case.
        if (authType == AuthenticationType.PasswordFileAuthentication)
        {
            menuTools.addSeparator();
            menuTools.add(resetPasswdMenu);
        }
        menuServerLog = new JMenu("Server Log");
        menuViewServerLog = new JMenuItem("View Current Log...");
        menuServerLog.add(menuViewServerLog);

        menuDownloadServerLog = new JMenuItem("Download Current Log...");
        menuServerLog.add(menuDownloadServerLog);

        menuDownloadServerLogs = new JMenuItem("Download Multiple Logs...");
        menuServerLog.add(menuDownloadServerLogs);
        if (ClientApp.app().networked)
        {
            menuTools.add(menuServerLog);
        }

        menuUploadDownload = new JMenu("Download/Upload");
        menuDownload = new JMenuItem("Download...");
        menuUploadDownload.add(menuDownload);
        menuUpload = new JMenuItem("Upload...");
        menuUploadDownload.add(menuUpload);
        menuDownloadWatershed = new JMenuItem("Download Watershed...");

        // Download Watershed is offered only in the NORMAL_CACHED and RELOAD_CACHE cache modes.
        // setMenusEnabled then also requires an open workspace.
        if (ClientApp.getCacheMode() == ClientCache.NORMAL_CACHED ||
            ClientApp.getCacheMode() == ClientCache.RELOAD_CACHE)
        {
           menuUploadDownload.add(menuDownloadWatershed);
        }

        menuViewFile = new JMenuItem("View File...");
        menuUploadDownload.add(menuViewFile);
        menuEditFile = new JMenuItem("Edit File...");
        menuUploadDownload.add(menuEditFile);

        // enable carries over between the two checks. When the configure check returns 4, all five
        // items are enabled. When it returns anything else but the write check returns 3, Upload
        // stays disabled and the other four are enabled.
        if (ClientApp.app().networked)
        {
            menuTools.add(menuUploadDownload);
            boolean enable = false;
            if (HecSecurityManager.getSecurityManager().checkPermission(
                "watershedConfigModule", "configure") == 4)
            {
                enable = true;
            }
            menuUpload.setEnabled(enable);

            if (HecSecurityManager.getSecurityManager().
                  checkPermission("watershedConfigModule", "write")
                  == 3)
            {
                enable = true;
            }
            menuDownload.setEnabled(enable);
            menuViewFile.setEnabled(enable);
            menuEditFile.setEnabled(enable);
            menuDownloadWatershed.setEnabled(enable);
        }
        menuTools.addSeparator();
        menuOptions = new JMenuItem("Options...", KeyEvent.VK_O);
        menuTools.add(menuOptions);
        menuProperties = new JMenuItem("Information...", KeyEvent.VK_I);
        menuTools.add(menuProperties);
        menuBar1.add(menuTools);
        // Standalone sessions hide Send Message and disable Reset Password.
        if (!ClientApp.app().networked)
        {
            msgMenu.setEnabled(false);
            msgMenu.setVisible(false);
            resetPasswdMenu.setEnabled(false);
        }
        setJMenuBar(menuBar1);

        // Must exist before createHelpMenu, which attaches it to the help items.
        lSymAction = new SymAction();
        menuHelp = createHelpMenu();
        menuBar1.add(menuHelp);

        // These items are null when fewer than five recent workspaces were saved.
        if (menuItemLast0 != null)menuItemLast0.addActionListener(lSymAction);
        if (menuItemLast1 != null)menuItemLast1.addActionListener(lSymAction);
        if (menuItemLast2 != null)menuItemLast2.addActionListener(lSymAction);
        if (menuItemLast3 != null)menuItemLast3.addActionListener(lSymAction);
        if (menuItemLast4 != null)menuItemLast4.addActionListener(lSymAction);


        menuItemExit.addActionListener(lSymAction);
        menuItemNew.addActionListener(lSymAction);
        menuItemOpen.addActionListener(lSymAction);
        menuItemSave.addActionListener(lSymAction);
        menuItemExport.addActionListener(lSymAction);
        menuItemSaveMap.addActionListener(lSymAction);
        menuItemShowAll.addActionListener(lSymAction);
        MenuItemLayers.addActionListener(lSymAction);
        menuItemRestoreWindows.addActionListener(lSymAction);
        menuItemShowGrids.addActionListener(lSymAction);
        menuToolbarLayerSelector.addActionListener(lSymAction);
        menuOptions.addActionListener(lSymAction);
        menuMemoryMonitor.addActionListener(lSymAction);
        menuDssVue.addActionListener(lSymAction);
        menuProperties.addActionListener(lSymAction);
        if (menuShowConsole != null)
        {
            menuShowConsole.addActionListener(lSymAction);
        }
        menuDownloadServerLog.addActionListener(lSymAction);
        menuViewServerLog.addActionListener(lSymAction);
        menuDownloadServerLogs.addActionListener(lSymAction);
        menuShowDssLog.addActionListener(lSymAction);
        menuDownload.addActionListener(lSymAction);
        menuViewFile.addActionListener(lSymAction);
        menuEditFile.addActionListener(lSymAction);
        menuUpload.addActionListener(lSymAction);
        menuDownloadWatershed.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        _englishUnitItem.addActionListener(lSymAction);
        _SIUnitItem.addActionListener(lSymAction);

        scriptMenu.addActionListener(lSymAction);
        scriptEditor.addActionListener(lSymAction);

        msgMenu.addActionListener(lSymAction);
        resetPasswdMenu.addActionListener(lSymAction);
        // Maps the saved iconSize setting, ignoring case: missing or "small" gives 0, "medium" 1,
        // "large" 2, and anything else, including "Default", gives -1, which selects the Default
        // item.
        String iconSize = ClientApp.app().getAppProp("iconSize");
        int size;
        if (iconSize == null)
        {
            size = 0;
        }
        else if (iconSize.equalsIgnoreCase("small"))
        {
                size = 0;
        }
        else if (iconSize.equalsIgnoreCase("medium"))
        {
            size = 1;
        }
        else if (iconSize.equalsIgnoreCase("large"))
        {
            size = 2;
        }
        else
        {
            size = -1;
        }
        setIconSize(size, false);

        // English is only the starting value. loadUnitsTimezone replaces it when a workspace is
        // loaded.
        setDisplayUnitSystem(1);// English, the default
        // Checks the Watershed zone item and sets the client zone to the JVM default until a
        // workspace provides its own.
        initTimeZone();

        cbmitemDefault.addActionListener(lSymAction);
        cbmitemSmall.addActionListener(lSymAction);
        cbmitemMedium.addActionListener(lSymAction);
        cbmitemLarge.addActionListener(lSymAction);

        addMouseMotionListener(new FrameMouseMotionAdapter());
        // Workspace menus start disabled. resetWorkspace enables them when a workspace loads.
        setMenusEnabled(false);
        // Selecting a mode in the combo runs selectMode through itemStateChanged. Code that
        // changes the selection itself removes this listener first, so the change does not start a
        // second switch.
        _modeSelector.addItemListener(this);
        // Installs the interrupt-signal handler that runs the normal exit path.
        setupSignalHandler();

        // Root-pane shortcuts work while focus is anywhere in the frame and fire on key release.
        // Alt+Enter opens the properties dialog, Ctrl+Alt+M the manager info, Ctrl+M the memory
        // monitor, Ctrl+F5 refreshes the selected mode, and Ctrl+Alt+V shows the jar versions.
        getRootPane().registerKeyboardAction(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    properties();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_MASK, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        getRootPane().registerKeyboardAction(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    managerInfo();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        getRootPane().registerKeyboardAction(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    memoryMonitor_Action();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        getRootPane().registerKeyboardAction(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    getCurrentMode().refreshMode();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_MASK, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        getRootPane().registerKeyboardAction(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    menuItemVersion_Action();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        ((JComponent)getContentPane()).registerKeyboardAction(
            new ActionListener() 
            {
                // Ctrl+Right and Ctrl+Left, registered on the content pane, cycle through the
                // modes and wrap around at either end.
                public void actionPerformed(ActionEvent e) 
                {
                    nextMode();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        ((JComponent)getContentPane()).registerKeyboardAction(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    prevMode();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
    }

	/**
	 * Handle the control-c signal, but only for the first occurrence. This can be used to catch code that is hanging on the first
	 * control-c, so the second one would effectively end the program.
	 */
	private void setupSignalHandler() {
		
		// The first interrupt goes through menuItemExit_Action. _shuttingDown is set first, so no
		// exit confirmation is asked. If the exit stalls or is cancelled, the next interrupt
		// finalizes and ends the process with status 1.
		SignalHandler handler = new SignalHandler() {

			@Override
			public void handle(Signal sig) {
				if (!_shuttingDown) {
					_shuttingDown = true;
					System.out.println("Shutting down");
					menuItemExit_Action(null);
				} else {
					System.out.println("Final exit");
					System.gc();
					System.runFinalization();
					System.exit(1);
				}
			}
			
		};
		
		// "INT" is the interrupt signal that Ctrl+C sends to a console process.
		Signal.handle(new Signal("INT"),handler);
	}

	
	/**
	 * Protected so a subclass can build its own help menu. buildMenus adds whatever this returns
	 * after Tools.
	 */
	protected JMenu createHelpMenu()
	{
		JMenu menuHelp ;
		menuHelp = new JMenu("Help");
		menuHelp.setMnemonic('H');
		
		// Help Topics starts disabled. setApp enables it once the application reports a help file.
		// F1 is its accelerator.
		menuItemHelpTopics = new JMenuItem("Help Topics");
		menuItemHelpTopics.setMnemonic('T');
	 	menuItemHelpTopics.setEnabled( false );
	 	menuItemHelpTopics.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0, false ) );
		menuHelp.add( menuItemHelpTopics );
		menuHelp.addSeparator();
		menuItemAbout = new JMenuItem("About");
		menuItemAbout.setMnemonic('A');
		menuHelp.add( menuItemAbout );
		// The Version item gets a listener but is not added to the menu here. The Ctrl+Alt+V
		// shortcut calls its handler directly.
		menuItemVersion = new JMenuItem( "Version" );
		menuItemVersion.setMnemonic('V');
		menuBar1.add( menuHelp );

		menuItemAbout.addActionListener( lSymAction );
		menuItemHelpTopics.addActionListener( lSymAction );
		menuItemVersion.addActionListener( lSymAction );	
		return menuHelp;
	}

	
	public JMenu getToolsMenu(){
		return menuTools;
	}

	/**
	 * Add a component that needs to be enabled when the project is loaded
	 * @param c
	 */
	public void addWorkspaceEnabledComponent(Component c) {
		// Null is ignored and duplicates are kept. setMenusEnabled then switches every entry.
		if (c != null) {
			_projectEnabledComponents.add(c);
		}
	}

	/**
	 * Checks the Watershed item and sets the client zone to the JVM default, because the
	 * watershed's own zone is known only after loadUnitsTimezone runs for a loaded workspace.
	 */
	protected void initTimeZone() {
		watershedTimeZoneItem.setSelected(true);
		ClientApp.app().setClientTimeZone(TimeZone.getDefault());
		HecClientFrame._timeZone = WATERSHED_TIME_ZONE;
	}

	/**
	 * Add a menu Item to the "Display" menu at the top of this application's Frame
	 * 
	 * @param menu
	 *            JMenuItem - Swing Menu Item to add to "Display Menu"
	 */
	public void addDisplaySystemViewMenu(JMenuItem menu) {
		// Null is ignored. Each accepted item goes right after the previous one.
		if (menu == null) {
			return;
		}
		menuView.insert(menu, m_nextSystemViewMenu++);
	}

	

	/**
	 * Sets the client application.
	 * 
	 * @param app
	 *            the client application
	 */
	public void setApp(ClientApp app) {
		// A null application is stored without other changes. Otherwise Help Topics is enabled
		// only when a help file is named.
		_app = app;
		if( _app != null ) {
		 	menuItemHelpTopics.setEnabled( _app.getHelpFile() != null );
		}
	}

	/**
	 * Sets the visibility if the alert panel.
	 * 
	 * @param on
	 *            true to turn on the panel, false to turn off the panel
	 */
	public void setAlertPanel(boolean on) {
		panelAlert.setVisible(on);
	}

	/**
	 * Sets the visibility of the tool panel. This method currently does nothing.
	 * 
	 * @param on
	 *            true to turn on the panel, false to turn off the panel
	 */
	public void setToolPanel(boolean on) {
		// Returns without doing anything, whatever the argument.
		return;
	}

	@Override
	public MapPanel getMapPanel() {
		return _mapPanel;
	}

	/**
	 * Chooses a mnemonic from the item's text. With v empty, the first character is used.
	 * Otherwise the index i carries over from one character to the next, and valid becomes true
	 * once any entry of v is passed without a clash. Example: v holds one item with mnemonic 'A'
	 * and the text is "Area". 'A' clashes at i=0. Then 'r' passes entry 0, so valid becomes true
	 * and 'r' is chosen.
	 */
	private void addMnemonic(Vector v, JMenu mode, JCheckBoxMenuItem item) {
		int index = 0, i = 0;
		boolean valid = false;

		if (!v.isEmpty()) {
			for (index = 0; index < item.getText().length(); index++) {
				char key = item.getText().charAt(index);
				// the position in v carries over from one character to the next
				for (; i < v.size(); i++) {
					JCheckBoxMenuItem test = (JCheckBoxMenuItem) v.elementAt(i);
					test.getMnemonic();
					if ((key == test.getMnemonic())
							|| (key == mode.getMnemonic())) {
						break;
					}
					valid = true;
				}
				if (valid) {
					item.setMnemonic(key);
					return;
				}
			}
		} else {
			//
			// If empty then thru 0 index
			//
			char key = item.getText().charAt(index);
			item.setMnemonic(key);
		}
	}

	/**
	 * Used to remove mode from the selector mode list
	 * 
	 * @param mode
	 *            the mode to be removed
	 */
	public void removeMode(ClientMode mode) {
		// The selected mode is read before the removal so the code can tell whether the open mode
		// went away. The item listener is detached so removing the item does not open whichever
		// item becomes selected.
		if (mode == null) {
			return;
		}
		ClientMode selectedMode = getCurrentMode();
		// The mode is told to close even when it is not the open one.
		mode.modeClosing();
		_modeSelector.removeItemListener(this);
		((DefaultComboBoxModel) _modeSelector.getModel()).removeElement(mode);
		_modeSelector.addItemListener(this);
		// When the removed mode was open, the first remaining mode is selected. If no modes
		// remain, selectMode(0) rejects the index and nothing opens.
		if (selectedMode == mode) { //doesn't contain this mode anymore
			selectMode(0); //select first mode
		}		
	}

	
	/**
	 * Add an additional mode that is available from the mode selector
	 * 
	 * @param mode
	 *            the mode to be added
	 */
	public void addMode(ClientMode mode) {
		// Adds an enabled mode at the end of the selector.
		addMode(mode, true);
	}

	/**
	 * Add an additional mode that is available from the mode selector
	 * 
	 * @param mode
	 *            the mode to be added
	 */
	public void addMode(ClientMode mode, boolean enabled) {
		addMode(mode, enabled, -1);
	}

	/**
	 * Adds a mode to the set of modes available with the mode selector.
	 * 
	 * @param mode
	 *            the mode to add
	 */
	public void addMode(ClientMode mode, boolean enabled, int position) {
		if (mode == null) {
			return;
		}

		// A disabled mode is marked disabled but never enters the selector, so the mode count, the
		// index loops and the card panels ignore it.
		mode.setEnabled(enabled);
		if (!enabled) {
			//don't add
			return;
		}

		_modeSelector.removeItemListener(this);
		// A position of -1, or one at or past the item count, appends the mode.
		if (position >= 0 && position < _modeSelector.getItemCount()) {
			_modeSelector.insertItemAt(mode, position);
		} else {
			_modeSelector.addItem(mode);
		}
		_modeSelector.addItemListener(this);
		// Keeps _modeIndex on the same mode after an insert. Example: the open mode is at 2 and a
		// mode is inserted at 1. The open mode moves to 3, so the index becomes 3. Appends never
		// shift it.
		if (_modeIndex >= position && position != -1) {
			// keep _modeIndex pointing at the same mode after the insert
			_modeIndex++;
		}
		// The command panel starts disabled. selectMode and resetWorkspace enable it when a
		// workspace is open.
		mode.panel().setEnabled(false);
		// All three card panels use menuName as the card key, so two modes with the same menu name
		// would replace each other's cards.
		panelCommand.add(mode.menuName(), mode.panel());
		_toolbarPanel.add(mode.menuName(), mode.getToolBarItems());
		panelToolbar.add(mode.menuName(), getDefaultToolBar());
		//new mode, select it if its the only one
		if (_modeSelector.getItemCount() == 1) {
			// The first mode added is opened at once, so the frame always shows a mode once one
			// exists.
			selectMode(0);
		}
		// New modes start with the application's current client time zone.
		mode.setClientTimeZone(ClientApp.app().getClientTimeZone());
	}

	/**
	 * Empty on purpose: menu events go to SymAction and mode changes arrive through
	 * itemStateChanged.
	 */
	@Override
	public void actionPerformed(ActionEvent event) { } // actionPerformed()

	/**
	 * The combo fires DESELECTED for the old item and SELECTED for the new one. Only the SELECTED
	 * event starts a mode switch.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();

		// Change in mode
		//
		if ((object == _modeSelector)
				&& (event.getStateChange() == ItemEvent.SELECTED)) {
			selectMode(_modeSelector.getSelectedIndex());
			return;
		} // if
	} // itemStateChanged()

	/**
	 * Switches to the next mode.
	 */
	protected void nextMode() {
		// Wraps to the first mode after the last one. With three modes and _modeIndex at 2, the
		// next index is 0. With _modeIndex at -1, it is also 0.
		int i = _modeIndex + 1;

		if (i >= getNumberOfModes())
			i = 0;
		selectMode(i);
		// Forces a new layout and repaint after the menus, cards and panels were swapped.
		invalidate();
		validate();
		repaint();
	} // nextMode()

	/**
	 * Switches to the previous mode.
	 */
	protected void prevMode() {
		// Wraps to the last mode before the first one. With _modeIndex at 0 or -1 and four modes,
		// the new index is 3.
		int i = _modeIndex - 1;

		if (i < 0)
			i = getNumberOfModes() - 1;
		selectMode(i);
		invalidate();
		validate();
		repaint();
	} // prevMode()

	/**
	 * Switches to the mode with the given scriptable name.
	 * 
	 * @param modeName
	 *            the scriptable name of the mode
	 * @return true if the mode was found
	 */
	public boolean selectMode(String modeName) {
		// Matching is exact and case-sensitive. The switch happens through the combo's item
		// listener, so true means the name was found, not that the mode opened. The current mode
		// may still veto the switch.
		boolean found = false;
		if (modeName == null) {
			return false;
		}
		int numModes = getNumberOfModes();
		for (int i = 0; i < numModes; i++) {
			String s = _modeSelector.getItemAt(i).getScriptableName();

			if (s.equals(modeName)) {
				// If index i is already selected the combo fires no event and nothing reopens.
				// setDefaultMode clears the selection first for that reason.
				_modeSelector.setSelectedIndex(i);
				found = true;
				break;
			}
		}
		if (found == false) {
			System.out.println("selectMode:failed to find module named " + modeName);
		}
		return found;
	} // selectMode( )

	
	/**
	 * Switches to the specified mode. Updates the title and command panel accordingly.
	 * 
	 * @param idx
	 *            the index of the mode to switch to
	 */
	public void selectMode(int idx) {

		// Indices outside 0 to count-1 are ignored. Callers such as removeMode and nextMode rely
		// on this when no modes remain.
		int numModes = getNumberOfModes();

		// Trap bad index
		//
		if ((idx < 0) || (idx >= numModes))
			return;

		ClientMode mode = _modeSelector.getItemAt(idx);

		if (mode == null) // nothing to do
			return;

		//
		// Close all the legend frames when we change modes
		//
		closeAllIconLegendFrames();

		//
		// These can take do some lengthy work
		//
		setWaitCursor();

		// Every return below passes through the finally block, so the wait cursor set above is
		// always reset.
		try {
			////////////////////////////////////////////////////////////////////
			//
			// Check to see if the new ClientMode is ready to open.
			//
			// If our Workspace has been loaded, then lets ask the mode if it's ready to be opened
			// These calls can do some gui stuff like show message boxes
			//
			////////////////////////////////////////////////////////////////////
			if (!mode.getWorkspaceLoaded()) {
				// The first time a mode is entered after a workspace reset, it gets its own reset
				// and rebuilds its toolbar here, because resetWorkspace prepares only the mode
				// that is open.
				try {
					mode.panel().setEnabled(ClientApp.Workspace() != null);

					//
					// Do "resetWorkspace" which is used to tell the mode to
					// do any work needed to move into the new workspace
					//
					mode.resetWorkspace();

					//
					// NOTE: The update frame may show up but the "setWaitCursor" has set the cursor
					// to have a WAIT look so the user shouldn't notice the frame.
					//
					mode.updateFrameToolBar();
					_toolbarPanel.revalidate();
					_toolbarPanel.repaint();

				} catch (UnsatisfiedLinkError ule) {
					// Errors from the reset, including missing native code, are logged and the
					// switch continues.
					System.out.println("error resetingWorkspace on mode " + mode.getClass() + " " + ule);
					ule.printStackTrace();
				} catch (Exception e) {
					System.out.println("error resetingWorkspace on mode " + mode.getClass() + " " + e);
					e.printStackTrace();
				}
			}

			// A mode that cannot open leaves the frame as it was. The combo is put back on
			// _modeIndex, with the listener detached so no new switch starts. With _modeIndex at
			// -1 this clears the selection.
			if (mode.canOpen() == false) {
				_modeSelector.removeItemListener(this);
				_modeSelector.setSelectedIndex(_modeIndex);
				_modeSelector.addItemListener(this);
				return;
			}
			
			ClientMode currentMode = null;
			
			////////////////////////////////////////////////////////////////////
			//
			// Check to see if the current ClientMode will allow a switch.
			// For example, if it has unsaved data we may opt not to allow it to switch.
			//
			// These calls can do some gui stuff like show message boxes
			//
			////////////////////////////////////////////////////////////////////
			if (_modeIndex >= 0 && _modeIndex < numModes) {
				// get the current mode
				currentMode = _modeSelector.getItemAt(_modeIndex);
				// The outgoing mode can refuse to let go, for example with unsaved data, and its
				// managers must validate. Either refusal puts the combo back and stops.
				if (!currentMode.switchModeOk()
						|| !currentMode.validateManagers()) {
					// Only the pass where i equals _modeIndex changes the selection. The other
					// passes just detach and reattach the listener.
					for (int i = 0; i < numModes; i++) {
						_modeSelector.removeItemListener(this);
						if (i == _modeIndex) {
							_modeSelector.setSelectedIndex(_modeIndex);
						}
						_modeSelector.addItemListener(this);
					}
					return;
				}
				// Toolbar property dialogs of the outgoing card are closed before the mode itself
				// closes.
				_toolbarPanel.modeClosing();
				currentMode.modeClosing();
			}
			// When the switch came from code such as nextMode, the combo is moved to match without
			// firing another switch.
			if (_modeSelector.getSelectedIndex() != idx) {
				_modeSelector.removeItemListener(this);
				_modeSelector.setSelectedIndex(idx);
				_modeSelector.addItemListener(this);
			}
			// Map painting stays off while the frame is rebuilt, so the old map is not drawn with
			// the new tools. Both exits below turn it back on.
			_mapPanel.setPaintEnabled(false);

			// Selecting the mode that is already open reopens it and presses its selected map tool
			// again. The menus and cards are left as they are.
			if (_modeIndex == idx) {
				// This mode is already the current one. We turned off painting in the map.
				// We need to notify the mode it is active and then
				// we allow the MapPanel to paint the map again and then we are done!
				mode.modeOpening();
				_mapPanel.setPaintEnabled(true);
				// forceSelectButton presses the same tool again so it takes hold of the map once
				// more.
				mode.mapTools().forceSelectButton(mode.mapTools().getSelectedButton());
				return;
			}

			//////////////////////////////////////////////////////////////////////
			//
			// This is a new mode. Configure the new mode and allow it to
			// take over the gui.
			//
			//////////////////////////////////////////////////////////////////////
			
			_modeIndex = idx;

			//
			// Remove the last modes menus
			//
			if (_modeMenus != null) {
				// Null entries are skipped here and when the menus are added, so a mode may leave
				// gaps in its menu list.
				for (int i = 0; i < _modeMenus.size(); i++) {
					if (_modeMenus.elementAt(i) != null) {
						menuBar1.remove((Component) _modeMenus.elementAt(i));
					}
				}
			}

			// Tools and Help are taken off and put back so they stay last. Example: File, Edit,
			// View, Tools, Help plus mode menus A and B gives File, Edit, View, A, B, Tools, Help.
			// With no mode menus the bar keeps its order.
			_modeMenus = mode.menus();
			int menuLength = 0;
			if (_modeMenus != null) {
				//
				// Add in menus by this order, keeping Tools and Help last
				//
				menuLength = _modeMenus.size();
				menuBar1.remove(menuHelp);
				menuBar1.remove(menuTools);

				for (int i = 0; i < menuLength; i++) {
					if (_modeMenus.elementAt(i) != null)
						menuBar1.add((JMenu) _modeMenus.elementAt(i));
				}
				
				menuBar1.add(menuTools);
				menuBar1.add(menuHelp);
			}
			

			// Mode menus are usable only while a workspace is open.
			boolean enabled = (ClientApp.Workspace() != null);			
			for (int i = 0; i < menuLength; i++) {
				if (_modeMenus.elementAt(i) != null) {
					((Component) _modeMenus.elementAt(i)).setEnabled(enabled);
				}
			}
			
			
			// The Edit menu is rebuilt for each switch. It is hidden when the mode supplies no
			// items and disabled when no workspace is open.
			menuEdit.removeAll();
			List<?> editMenus = mode.getEditMenuItems();
			if( editMenus == null ) {
				menuEdit.setVisible(false);
			}
			else {
				for( int i=0; i < editMenus.size(); ++i ) {
					menuEdit.add((JComponent) editMenus.get(i));
				}
				menuEdit.setVisible(true);
				if( !enabled) {
					menuEdit.setEnabled(false);
				} else {
					menuEdit.setEnabled(true);
				}				
				menuEdit.revalidate();
			}

			// The old mode's View items are removed by identity before the new mode's items are
			// appended. An item used by both modes is therefore removed and then added again at
			// the end.
			if( currentMode != null ) {
				List<?> viewMenus = currentMode.getViewMenuItems();
				if (viewMenus != null) {
					for (int i = 0; i < viewMenus.size(); i++) {
						menuView.remove((Component) viewMenus.get(i));
					}
				}
			}

			List<?> viewMenus = mode.getViewMenuItems();
			if (viewMenus != null) {
				for (int i = 0; i < viewMenus.size(); i++) {
					menuView.add((JComponent) viewMenus.get(i));
				}
				menuView.revalidate();
			}
			
			// Same removal for the Tools menu. The new mode's items are then appended after the
			// fixed Tools items.
			if( currentMode != null ) {
				List<?> toolsMenus = currentMode.getToolsMenuItems();
				if (toolsMenus != null){
					for (int i = 0; i < toolsMenus.size(); i++) {
						menuTools.remove((Component) toolsMenus.get(i));
					}	
				}
			}

			List<?> toolsMenus = mode.getToolsMenuItems();
			if (toolsMenus != null) {
				for (int i = 0; i < toolsMenus.size(); i++) {
					menuTools.add((JComponent) toolsMenus.get(i));
				}
				menuTools.revalidate();
			}			

			//
			// Set the map tools on the map panel
			//
			_mapPanel.setMapTools(mode.mapTools());

			// The mode is opened only after its menus and map tools are in place.
			mode.modeOpening();

			// A failure to update the manager maps is logged and does not stop the switch.
			try {
				mode.updateManagerMaps();
			} catch (Exception e) {
				System.out.println("selectMode: error on updateManagerMaps " + e);
			}

			//
			// Show the command Panel card, and check to see if it's even valid
			//
			String menuName = mode.menuName();
			((CardLayout) (panelCommand.getLayout())).show(panelCommand, menuName);
			// With no command panel components the side panel is hidden, and the map takes the
			// full width.
			if (mode.hasCommandPanelComponents()){
				panelCommand.setVisible( true );
			} else {
				panelCommand.setVisible( false );
			}
			((CardLayout) (panelToolbar.getLayout())).show(panelToolbar, menuName);
			((CardLayout) (_toolbarPanel.getLayout())).show(_toolbarPanel, menuName);
			// Refills the icon list for the new mode's layers.
			if (getIconToolBar() != null) {
				getIconToolBar().fillForm();
			}
			menuBar1.repaint();
			// Reapplies the new card's toolbar button states to the map's glyphs before painting.
			setGlyphStateFromToolbar();
			_mapPanel.repaint();
			validate();

			//////////////////////////////////////////////////////////////////////
			//
			// OK, everything is set and good to go, let the map Panel repaint the
			// window and if there is a layer selector up
			// lets set up it's information
			//
			//////////////////////////////////////////////////////////////////////
			_mapPanel.setPaintEnabled(true);
			// Painting is allowed again and the map is drawn once, with everything switched over.
			_mapPanel.paintMap();
			// An open layer selector closes its child dialogs and rebinds to the map so it lists
			// the new mode's layers.
			if ((_layerSelector != null) && _layerSelector.isVisible()) {
				_layerSelector.closeChildDialogs();
				_layerSelector.setMapPanel(_mapPanel);
				_layerSelector.modeChanged();
			}
			if( _scriptButtonFrame != null && _scriptButtonFrame.isVisible() ) {
				_scriptButtonFrame.updateScriptButtons();
			}
		} finally {
			setDefaultCursor();
		}
	} // selectMode()

	/**
	 * Check the state of the toolbar buttons and set the layer display states on the
	 * map.  This will basically restore the layer display states to what they 
	 * were before the last mode change happened.  This would be the state the 
	 * user requested the last time that mapElement was needed.
	 */
	public void setGlyphStateFromToolbar() {
		// For each glyph button on the visible toolbar card, finds the map glyph of the button's
		// class and shows or hides the button's element to match the button's selected state. A
		// button is disabled when its glyph is missing, or when it names an attribute set that the
		// glyph lacks.
		Runnable run = new Runnable() {

			@Override
			public void run() {
				Component[] comps = _toolbarPanel.getComponents();
				for( int i=0; i < comps.length; ++i) {
					// Only the visible card's buttons count. If no card is visible, the loop below
					// inspects the cards themselves.
					if( comps[i].isVisible() ) {
						comps =  ((JPanel)comps[i]).getComponents();
						break;
					}
				}
				for( int i=0; i < comps.length; ++i) {			
					Component c = comps[i];
					if( c instanceof RmaJToolbarButton) {
						RmaJToolbarButton button = (RmaJToolbarButton)c;
						RmaGlyphButtonInfo ginfo = button.getGlyphButtonInfo();
						String glyphName = ginfo.getMapGlyphClass();
						MapGlyph glyph = _mapPanel.findGlyphOfClass(glyphName);										
						if( glyph != null ) {
							String attrName = ginfo.getAttributeSetName();												
							// showMapElement receives the attribute set name, which may be null,
							// the glyph element, and whether the button is pressed.
							glyph.showMapElement(attrName,ginfo.getGlyphElement(), button.isSelected());
							if( ginfo.getAttributeSetName() != null && 
									! glyph.isAttributeAvailable(attrName) ) {
								button.setEnabled(false);
							} else{
								button.setEnabled(true);
							}							
						}
						else {
							button.setEnabled( false );
						}
					}
				}				
			}
		};

		// Runs at once on the event dispatch thread, and otherwise is queued there, because it
		// changes Swing buttons.
		if( SwingUtilities.isEventDispatchThread() ) {
			run.run();
		}
		else {
			SwingUtilities.invokeLater(run);
		}
	}

	
	/**
	 * Gets the client mode for a specific class.
	 * 
	 * @param cls
	 *            the client mode class 
	 * 
	 * @return The ClientMode that matches the given class.
	 */
	@SuppressWarnings("unchecked")
	public ClientMode getModeByClass(Class cls) {
		// Returns the first mode in selector order that is an instance of the class or of a
		// subclass. It returns null for a null class or when nothing matches.
		if (cls == null) {
			return null;
		}
		ComboBoxModel<ClientMode> model = _modeSelector.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			Object mode = model.getElementAt(i);
			if(cls.isInstance(mode)){
				return (ClientMode) mode;
			}
		}
		return null;
	}

	/**
	 * Edits the script list of the current mode.
	 */
	public void editScriptList() {
		ClientMode cm = getCurrentMode();

		if (cm != null)
			cm.editScriptList();
	} // editScriptList()

	/**
	 * Gets the current mode.
	 * 
	 * @return the current mode, or null if no mode is selected
	 */
	public ClientMode getCurrentMode() {
		// Reads the combo's selection, which can differ from _modeIndex for the moment while
		// selectMode is checking a switch.
		if (_modeSelector != null) {
			return (ClientMode) _modeSelector.getSelectedItem();
		}
		return null;
	}

	/**
	 * Gets the current mode.
	 * 
	 * @return the current mode, or null if no mode is selected
	 */
	@Override
	public MapApplicationModule getCurrentModule() {
		// Returns null when nothing is selected. Any other selection must implement
		// MapApplicationModule or the cast fails.
		return (MapApplicationModule) _modeSelector.getSelectedItem();
	}

	
	public ClientMode[] getModes(){
		// Returns a new array in selector order. Changing it does not change the selector.
		int size = _modeSelector.getItemCount();
		ClientMode[] modes = new ClientMode[size];
		for( int i=0; i < size; ++i ){
			modes[i] = _modeSelector.getItemAt(i);
		}
		return modes;
	}

	/** 
	 * Set the name of the DSS files that will be used for DSS messages, warnings, etc. 
	 * @param logFile the name of the log file, or null to use default
	 */
	public void setDssLogFile( String logFile ) {
		// "nolog", in any case, leaves the log unit and the menu untouched. A null name asks
		// openDssLogFile to use its default name under the temp folder.
		if( logFile != null && logFile.equalsIgnoreCase("nolog") ) {
			return;  //use default
		}
		stringContainer name = new stringContainer();
		// Gets back either the unit that was passed in, or 6 when the open failed. The chosen file
		// name comes back through the container.
		_dssLogUnit = openDssLogFile(_dssLogUnit,logFile,"HEC-DSS",name);
		_dssLogFile = name.string;
		// The output menu item is shown only when the file actually opened. 6 is the value
		// openDssLogFile returns after a failed open.
		if( _dssLogUnit != 6 ) {
			menuShowDssLog.setVisible(true);
		}
		// Passes the unit to Heclib under the key "MUNIT", whether it is the new file's unit or 6.
		Heclib.zset("MUNIT","",_dssLogUnit);
	}

	
	/**
	 * Open the DSS log file.  If no name is given, a file named after the prefix
	 * is used in an application directory under the temporary directory.  If that
	 * file exists and can't be deleted, a numbered name in that directory is tried
	 * instead.  DSS messages will be written to this file during
	 * the execution of the application.
	 *
	 *	@param unit The unit number for DSS.
	 *	@param givenName The name to use to open the log file.
	 *	@param prefix The stub name to use for the log file.
	 * @param finalName Will be filled in with the actual name
	 *		of the file that was opened.
	 *	@return The unit number used to open the file, or 6 if the file could not be opened.
	 */
	protected int openDssLogFile( int unit, String givenName, String prefix, 
							stringContainer finalName ) {
		// The temp folder gets a trailing separator, so adding the folder name cannot run the two
		// names together.
		String pathSeparator = System.getProperty( "file.separator");
		String tempDirectory = System.getProperty("java.io.tmpdir");
		if( !tempDirectory.endsWith(pathSeparator) ) {
			tempDirectory += pathSeparator;
		}
		// Class.toString gives "class a.b.Name", and the text after the last dot becomes the
		// folder. For "class hec.client.MyApp" the folder is MyApp. With no dot the whole string
		// is used.
		String appName = _app.getClass().toString();
		int idx = appName.lastIndexOf(".");
		if( idx > 0 ) {
			++idx;
			appName = appName.substring(idx);
		}
		tempDirectory += appName;
		File f = new File( tempDirectory );
		if( !f.isDirectory() ) {
			f.mkdirs();
		}
		tempDirectory += System.getProperty("file.separator");

		String name;
		// With no given name the file is prefix.log inside that folder, for example
		// MyApp/HEC-DSS.log under the temp folder.
		if( givenName == null ) {
			name = tempDirectory + prefix + ".log";
		}
		else {
			name = givenName;
		}
		f = new File( name );
		boolean success = true; //assume success
		// An existing file is deleted so each run starts with an empty log. If it cannot be
		// deleted, prefix0.log through prefix99.log in the application folder are tried, and the
		// first one that is absent or can be deleted wins. If all hundred fail, the original name
		// is kept.
		if( f.exists() ) {
			success = success && f.delete();
		}
		if( !success ) {
			for( int i=0; i < 100; ++i ) {
				String tryName = tempDirectory + prefix + Integer.toString(i) + ".log";
				f = new File( tryName );
				if( !f.exists() ) {
					name = tryName;
					break;
				}
				if( f.delete() ) {
					name = tryName;
					break;
				}
			}
		}
		// The name is reported before the open, so the caller learns it even when the open fails.
		finalName.string = name;
		// Any nonzero status counts as a failed open, and 6 is returned in place of the unit.
		int stat = Heclib.fortranOpen( name, unit );
		if( stat != 0 ) {
			return 6;
		}
		return unit;
	}

	
	public void showDssOutput() {
		// Does nothing when no log file was opened.
		if( _dssLogFile == null ) {
			return;
		}
		// Flushes the unit so the dialog shows everything written up to now.
		Heclib.fortranFlush( _dssLogUnit );
		try {
			// Any failure to read the file is shown as a warning that names the file.
			TextDialog textDialog = new TextDialog(this);

			textDialog.initialize(_dssLogFile, false);
			textDialog.setLocation(20, 20);
			textDialog.setSize(700, 500);
			textDialog.setVisible(true);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Unable to access DSS log file: " + _dssLogFile + "\n" + e.toString(),
					"", JOptionPane.WARNING_MESSAGE);
			return;
		}
	}


    /**
     * Routes each event by comparing its source with the menu fields. Sources that match none of
     * them are ignored. Recent-workspace items created later by setSavedMenus use this listener
     * too.
     */
    class SymAction implements java.awt.event.ActionListener
       {
	  public void actionPerformed(ActionEvent event)
	  {
	     Object object = event.getSource();
	     if (object == menuItemExit)
		menuItemExit_Action(event);
	     else if (object == menuItemNew)
		menuItemNew_Action(event);
	     else if (object == menuItemOpen)
		menuItemOpen_Action(event);
	     else if (object == menuItemSave)
		menuItemSave_Action(event);
	     else if (object ==  menuItemSaveMap)
	       	 menuItemSaveMap_Action();
	     else if (object ==  menuItemShowAll)
		menuItemShowAll_Action(event);
	     else if (object ==  MenuItemLayers)
		menuItemLayers_Action();
	     else if (object ==  _asStoredunitItem)
		menuItemAsStoredunitItem_Action(event);
	     else if (object ==  _englishUnitItem)
		menuItemEnglishUnitItem_Action(event);
	     else if (object ==  _SIUnitItem)
		menuItemSIUnitItem_Action(event);
	     else if (object ==  menuItemHelpTopics)
		menuItemHelpTopics_Action(event);
	     else if (object ==  menuItemAbout)
		menuItemAbout_Action(event);
	     else if (object == menuItemVersion)
		 menuItemVersion_Action();
	     else if (object == menuOptions)
		menuItemOptions_Action(null);
	     else if (object == scriptMenu)
		scriptMenu_Action(event);
	     else if (object == scriptEditor)
		scriptEditor_Action(event);
	     else if (object == msgMenu)
		 msgMenu_Action(null);
	     else if (object == resetPasswdMenu)
		 resetPasswdMenu_Action();
	     else if (object == userEditorMenu)
		 userEditorMenu_Action();
	     else if (object == menuItemRestoreWindows)
		restoreWindows_Action(); 
	     else if (object == menuItemShowGrids)
		 showGrids_Action();
	     else if (object == menuToolbarLayerSelector)
		toolbarLayer_Action();
	     else if (object == menuDssVue)
		 dssVue_Action();
         else if (object == menuMemoryMonitor)
			 memoryMonitor_Action();
	     else if (object == menuProperties)
		 properties();
	     else if (object == menuViewServerLog)
		 viewServerLog();
	     else if (object == menuDownloadServerLog)
		 downloadCurrentServerLog();
	     else if (object == menuDownloadServerLogs)
		 downloadServerLogs();
	     else if (object == menuDownload)
		download(null);
	     else if (object == menuViewFile)
		 viewFile(false);
	     else if (object == menuEditFile)
		viewFile(true);
	     else if (object == menuUpload)
		upload();
	     else if (object == menuDownloadWatershed) {
		 // A new download dialog is created for every use.
		 DownloadWatershed dload = new DownloadWatershed();
		 dload.setVisible(true);
	     }
		else if (object == cbmitemSmall)
			setIconSize(0, true);
		else if (object == cbmitemMedium)
			setIconSize(1, true);
		else if (object == cbmitemLarge)
			setIconSize(2, true);
		else if (object == cbmitemDefault)
			setIconSize(-1, true);
		else if (object == menuShowConsole)
			ClientApp.app().showConsole();
		else if (object == menuItemExport)
			exportWatershed();
		else if (object == menuShowDssLog)
			showDssOutput();
		else if (object == menuItemLast0 ||
				 object == menuItemLast1 ||
			 	 object == menuItemLast2 ||
				 object == menuItemLast3 ||
				 object == menuItemLast4) {
			// Recent items are named like their labels, "n name", so the first character gives the
			// 1-based position. Example: "2 Basin" gives "2", and index 1 is used for the name and
			// the path.
			JMenuItem m = (JMenuItem) object;
			// the item name starts with its 1-based position in the recent list
			String sNum = m.getName().substring(0,1);
			int num = new Integer(sNum).intValue();
			num--;	
			String lastWkspName = ClientApp.app().getLastWorkspaceName(num);
			String wkspPath =ClientApp.app().getLastWorkspacePath(num);	
			// Entries without a stored path are ignored.
			if (wkspPath == null || wkspPath.equals(""))
				return;	
			Identifier id = new Identifier(wkspPath);
			id.setName(lastWkspName);

			try {
				// The server's file manager resolves the identifier for the current user. A
				// RemoteException or a null result ends the open without a message.
				id = ((RmiFileManager) ClientApp.app().getFileManager().getRemote()).openFile(ClientApp.app().getUser(), id);
			}
			catch (RemoteException re) {
				return;
			}

			if (id == null)
				return;

			ClientApp.app().openWorkspace(id);
		}
	  }
       }

  public boolean closeWorkspace() {
        // May be null. That case skips the prompts and only unlocks.
        ClientWorkspace workspace = ClientApp.Workspace();
        RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();

		// The script button frame is disposed even when the close is cancelled later on.
		if (_scriptButtonFrame != null) {
			_scriptButtonFrame.dispose();
			_scriptButtonFrame = null;
		}

	// If workspace == null, no workspace is active.
	if (workspace != null) {
			int opt = 0;
			String wkspName = workspace.getTitleName();

			// Any mode can veto the close. The first refusal returns false before the user is
			// asked anything.
			if (!workspaceClosing()) {

				return false;
			}

			// The save question appears only for a modified workspace in a visible frame. The
			// options map to 0 for Yes, 1 for No and 2 for Cancel. 9 marks the case where nothing
			// was asked and the workspace closes without saving.
			if (workspace.isModified() && isVisible())  {
				Object[] options = {"Yes", "No", "Cancel"};				
				opt = JOptionPane.showOptionDialog(this,"Save changes to " + wkspName+"?","",JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE,null, options, options[0]);		

			}
			else
				opt = 9; // nothing to ask, close without saving
			switch(opt) {
				case 0:
				case 9:
					// Yes and the no-question case both require the current mode's managers to
					// validate. No skips the check and the save.
					if (!getCurrentMode().validateManagers())
						return false;
					if (opt == 0) {
						// If saving fails, the user can still choose to close. In a hidden frame
						// opt stays 0, so the close goes ahead. The maps are then cleared here
						// because the save did not finish.
						if (!ClientApp.app().saveWorkspaceOnExit()) {
							Object[] options2 = {"Yes", "No"};
							opt = 0;
							if (isVisible())
								opt = JOptionPane.showOptionDialog(this, "Saving  watershed "+wkspName+" failed. Continue closing watershed?", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, options2[0]);
							if (opt == 1) // does not want to proceed
								return false;
							// If the user wants to proceed with removing the watershed, the watershed needs to be
							// removed here in the case of no save.
							getMapPanel().removeAllMaps();
							// Remove the watershed title from the main frame of the app.
							updateTitle();
						}
					}
	                break;
			// Cancel turns the map tools of every mode back on and leaves the workspace open.
			case 2: // cancel watershed close so re-enable menu items and toolbar buttons
				int numModes = getNumberOfModes();
				for (int i = 0; i < numModes; i ++) {
					ClientMode currentMode = _modeSelector.getItemAt(i);
					if(currentMode != null) {
						MapToolPanel mapTools = currentMode.getMapTools();
						if (mapTools != null)
							mapTools.setEnabled(true);
					}
				}
				return false;
			}
		// The workspace is closed before the modes are told it has closed.
		workspace.close();
		workspaceClosed();
        }
	// Locks are released whether or not a workspace was open, and the method reports success.
	unlockAll(fm);
	return true;
  }

  /**
   * Saves window geometry, state and changed properties, then ends the process with status 0 if
   * the workspace closes. Unlike exitApp it never asks canExitJVM.
   */
  public void exitApplication() {
        saveSizeAndLocation();
        saveState();
        HECProperties appProps = ClientApp.app().getPropertiesObject();
        if (appProps != null && appProps.isModified()) {
                appProps.saveProperties();
        }
        hec.properties.HECGlobalProperties props = ClientApp.app().getGlobalProperties();
        if (props != null && props.isModified()) {
            	props.saveProperties(1);
	}
        if (closeWorkspace()) {
			System.gc();
			System.runFinalization();
	    	logOut();
			this.setVisible(false);
	       	System.exit(0);
	    }
  }

	protected void menuItemExit_Action(ActionEvent event)
	{
		// The confirmation is asked only when the application wants it, no signal shutdown is
		// under way, and there are no unsaved changes. With unsaved changes, closeWorkspace asks
		// about saving instead.
		if (_app.getShowConfirmOnExit() && !_shuttingDown && (ClientApp.Workspace() == null || 
		!ClientApp.Workspace().isModified())) {
			int opt = JOptionPane.showConfirmDialog(this, "Exiting Application. Ok to continue?",  
				"Confirm Exit", JOptionPane.OK_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION)
				return;
		}
		// Window geometry and properties are saved even when the workspace close is cancelled
		// later.
		exitApp();
	}

    protected void exitApp()
    {
        // Saves the same state as exitApplication.
        saveSizeAndLocation();
        saveState();
        HECProperties appProps = ClientApp.app().getPropertiesObject();
        if (appProps != null && appProps.isModified()) {
                appProps.saveProperties();
        }
        hec.properties.HECGlobalProperties props =
		ClientApp.app().getGlobalProperties();
        if (props != null && props.isModified()) {
            	props.saveProperties(1);
	}
        // When the process may not end here, the close is skipped and the frame is only hidden.
        if (ClientApp.canExitJVM()) {
            if (closeWorkspace()) {
				logOut();
				this.setVisible(false);
				System.gc();
				System.runFinalization();
				// check again whether the JVM may be exited after closing
				if (ClientApp.canExitJVM())
		    		System.exit(0);
		    }
		}
	else {
		// Hides the frame but leaves the workspace open and the process running.
		this.setVisible(false);
	}
    }

    protected void menuItemNew_Action(ActionEvent event)
    {
        // If the application declines to create the workspace, nothing changes. Otherwise the
        // title is updated and the new workspace is loaded into the modes.
        if (!ClientApp.app().newWorkspace())
            return;
        updateTitle();
		resetWorkspace();
	}

    protected void menuItemOpen_Action(ActionEvent event)
    {
        if (!ClientApp.app().openWorkspace()) {
            return;
		}
    }

    protected void menuItemSave_Action(ActionEvent event)
    {
        // The title changes only after a successful save.
        if (!ClientApp.app().saveWorkspace())
            return;
		updateTitle();
		invalidate();
    }

    void menuItemShowAll_Action(ActionEvent event)
    {
    	_mapPanel.showAll();
	}

	public void menuItemGeoDialog_Action(ActionEvent event)
	{
	    // Ignored when no workspace is open. The modal dialog is created once, and the map extents
	    // are recomputed unless it was cancelled.
	    if ( ClientApp.Workspace() == null)
		return;
	    if (_geoDialog == null)
		_geoDialog = new GeoDialog(this, true);
	    _geoDialog.setVisible(true);
	    if (!_geoDialog.isCanceled())
		_mapPanel.updateExtents();
	}

	void menuItemSetGeoExt_Action(ActionEvent event)
	{
	    // Stores the current view as the workspace extents and, when the workspace accepts them,
	    // turns off growing to extents and refreshes the map.
	    if ( ClientApp.Workspace() == null)
		return;
            hec.map.WorldRect ext = _mapPanel.getCurrentExtents();
            if (ClientApp.Workspace().setExtents(ext)) {
                ClientApp.Workspace().setGrowToExtents(false);
	        _mapPanel.updateExtents();
	    }
	}

void menuItemSetAttributes_Action(ActionEvent event) {
	PropertyJDialog dlg = new PropertyJDialog(this, false);
	// The dialog is shown only when fillForm finds properties. Otherwise a message says none are
	// available.
	if (dlg.fillForm()) {
		dlg.setModified(false);
		dlg.setVisible(true);
	}
	else {
		// no properties
		JOptionPane.showMessageDialog(this, "No Schematic Display Properties Available.", "Message", JOptionPane.PLAIN_MESSAGE);
		System.out.println("\nNo Schematic Display Properties Available.");
	}
}

	public void menuItemSaveMap_Action()
	{
		// The chosen filter decides the file format; the typed extension does not.
		RMAFilenameFilter wmfFileFilter = new RMAFilenameFilter("wmf", "Windows Metafile (*.wmf)");
		RMAFilenameFilter jpegFileFilter = new RMAFilenameFilter(new String[]{"jpg", "jpeg"}, "JPEG (*.jpg, *.jpeg)");
		RMAFilenameFilter pngFileFilter = new RMAFilenameFilter(new String[]{"png"}, "Portable Network Graphics (*.png)");
		JFileChooser chooser = new JFileChooser();
        // Without the all-files filter, every choice maps to one of the formats handled below.
        chooser.setAcceptAllFileFilterUsed(false);

		// metafiles are only offered for OS types 1 and 0
		if (RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0 )
			chooser.addChoosableFileFilter(wmfFileFilter);
		chooser.addChoosableFileFilter(jpegFileFilter);
		chooser.addChoosableFileFilter(pngFileFilter);

        int state = chooser.showSaveDialog(this);
        File file = chooser.getSelectedFile();
        // Cancel and error end quietly. Approval without a file gets an error message.
        if(state == JFileChooser.CANCEL_OPTION || state == JFileChooser.ERROR_OPTION)
            return;
        else if (file == null && state == JFileChooser.APPROVE_OPTION) {
            JOptionPane.showMessageDialog(this, "Please select a file!", "File Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The existence check uses the name as typed, before any extension is added. Example:
        // "map" chosen with the PNG filter checks "map" but writes "map.png".
        if (file.exists()) {
            int reply = RMAIO.postYesNoWarning(this,file.getName()+
                " already exists!\n Do you want to replace it?");
            // A reply of 1 is the No answer and keeps the existing file.
            if (reply == 1) // no
                return;
        }

		RMAFilenameFilter ff = (RMAFilenameFilter)chooser.getFileFilter();
		if (ff.equals(wmfFileFilter))
 			saveToMetafile(file);
		else if (ff.equals(jpegFileFilter))
			saveToJpeg(file);
		else if (ff.equals(pngFileFilter))
			saveToPng(file);
    }

    public void saveToMetafile(String fileName)
    {
        saveToMetafile(new File(fileName));
    }

    public void saveToMetafile(File file)
    {
        // Paints the map viewport into a metafile recorder at its current pixel size. The result
        // is written as a placeable metafile at the screen's resolution.
        WMF wmf = new WMF();
        MapCanvas panel = getMapPanel().viewport();
        Dimension d = panel.getSize();

        WMFGraphics2D g = new WMFGraphics2D(wmf, d.width, d.height, panel.getForeground(), panel.getBackground());
        panel.paint(g);

        try {
            // ".wmf" is appended when it appears nowhere in the path, so "a.wmf.bak" is kept as it
            // is.
            String path = file.getPath();
            if (path.indexOf(".wmf") == -1)
                path = path.concat(".wmf");

            // IOExceptions are printed to the console only. The user gets no dialog.
            FileOutputStream out = new FileOutputStream(path);
            wmf.writePlaceableWMF(out, 0, 0, d.width, d.height, Toolkit.getDefaultToolkit().getScreenResolution());
            out.close();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

	public void saveToPng(String fileName)
	{
		saveToPng(new File(fileName));
	}

	public void saveToPng(File file)
	{
		MapCanvas panel = getMapPanel().viewport();
		Dimension d = panel.getSize();

		// The image is the viewport's current size. A viewport with zero width or height makes the
		// BufferedImage constructor throw before the try block.
		BufferedImage bImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = bImage.createGraphics();
		g.setColor(Color.white);
		panel.paint(g);

		try {
			String path = file.getPath();
			// Adds ".png" only when it appears nowhere in the path.
			if (path.indexOf(".png") == -1)
				path = path.concat(".png");

			FileOutputStream out = new FileOutputStream(path);
			// The whole image is encoded in memory and written in one call.
			PngEncoder pngEncoder = new PngEncoder(bImage);
			byte[] data = pngEncoder.pngEncode();
			out.write(data);
			out.close();

		}
		catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	public void saveToJpeg(String fileName)
	{
		saveToJpeg(new File(fileName));
	}

	public void saveToJpeg(File file)
	{
		MapCanvas panel = getMapPanel().viewport();
		Dimension d = panel.getSize();

		BufferedImage bImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = bImage.createGraphics();
		g.setColor(Color.white);
		panel.paint(g);

		try {
			String path = file.getPath();
			// A path containing either ".jpg" or ".jpeg" is kept. Otherwise ".jpg" is added.
			if (path.indexOf(".jpg") == -1 && path.indexOf(".jpeg") == -1)
				path = path.concat(".jpg");

			FileOutputStream out = new FileOutputStream(path);
			// The format is given to ImageIO by its informal name "JPG".
			ImageIO.write(bImage, "JPG", out);
			out.close();

		}
		catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	protected void menuItemLayers_Action()
	{
		// The layer selector is built once and made non-closable from the title bar. Later calls
		// rebind it to the map panel.
		if (_layerSelector == null ){
			_layerSelector = new HecLayerSelector(this, false, _mapPanel);
            	_layerSelector.configureLayersDialog();
			_layerSelector.setSystemClosable(false);
		}
		else {
			_layerSelector.setMapPanel(_mapPanel);
		}

        // Shows it when hidden and restores it when minimized. In every case it is brought to the
        // front.
        if (!_layerSelector.isVisible())
            _layerSelector.setVisible(true);
        else if (_layerSelector.getState() == Frame.ICONIFIED)
            _layerSelector.setState(Frame.NORMAL);
		_layerSelector.toFront();
	}

    void menuItemAsStoredunitItem_Action(ActionEvent event) {
        // Acts only when the event comes from a check box menu item with the expected name.
        Object object = event.getSource();
        if (object instanceof JCheckBoxMenuItem) {
           JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem) object;
           // Make sure the correct check box is being worked on.
             if (checkBox.getName().equals("StoredUnits")) {
                 // Clicking the checked item unchecks it. When it belongs to the active unit
                 // system it is checked again, so one unit item always stays checked.
                 if (!checkBox.getState()) {
                    if (_unitSystem == AS_STORED_UNITS)
                        _asStoredunitItem.setSelected(true);
                    return;
                 }
                 setDisplayUnitSystem(0);
            }
        }
   }


   void menuItemEnglishUnitItem_Action(ActionEvent event) {
       Object object = event.getSource();
        if (object instanceof JCheckBoxMenuItem) {
           JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem) object;
           // Make sure the correct check box is being worked on.
             if (checkBox.getName().equals("EnglishUnits")) {
                 // Example: English is active and the user clicks English. The state becomes
                 // false, _unitSystem is ENGLISH_UNITS, the item is checked again and nothing else
                 // changes.
                 if (!checkBox.getState()) {
                    if (_unitSystem == ENGLISH_UNITS)
                        _englishUnitItem.setSelected(true);
                    return;
                 }
                 // Applies English, which also unchecks the other unit items and saves the choice
                 // when a workspace is open.
                 setDisplayUnitSystem(1);
            }
        }
    }        

   void menuItemSIUnitItem_Action(ActionEvent event) {
       Object object = event.getSource();
        if (object instanceof JCheckBoxMenuItem) {
           JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem) object;
           // Make sure the correct check box is being worked on.
             if (checkBox.getName().equals("SIUnits")) {
                 if (!checkBox.getState()) {
                    if (_unitSystem == SI_UNITS)
                        _SIUnitItem.setSelected(true);
                    return;
                 }
                 // Applies SI in the same way.
                 setDisplayUnitSystem(2);
            }
        }
    }       

	public void menuItemLocalTimeZone_Action() {
                // Called by name through the listener built in buildMenus. Sets the client zone to
                // the JVM default and stores "Local" in display.properties at level 0.
                ClientApp.app().setClientTimeZone(java.util.TimeZone.getDefault());
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if (properties == null)
                    properties = new Properties();
                properties.setProperty("display.timezone", "Local");
                PreferencesManager.setProperties(0, "display.properties",
                properties, "");
                // Updated last, after the preference is written.
                _timeZone = LOCAL_TIME_ZONE;
	}

	
	public void menuItemAsStoredTimeZone_Action() {
                // A null client zone leaves times as they are stored. "As Stored" is saved for the
                // next load.
                ClientApp.app().setClientTimeZone(null);
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if (properties == null)
                    properties = new Properties();
                properties.setProperty("display.timezone", "As Stored");
                PreferencesManager.setProperties(0, "display.properties",
                properties, "");
                _timeZone = AS_STORED_TIME_ZONE;
	}

    public void menuItemUtcTimeZone_Action() {
        // Uses the fixed UTC zone and stores "UTC".
        TimeZone tz = TimeZone.getTimeZone("UTC");
        ClientApp.app().setClientTimeZone(tz);
        Properties properties = PreferencesManager.getProperties(0, "display.properties");
        if ( properties == null ) {
            properties = new Properties();
        }
        properties.setProperty("display.timezone", "UTC");
        PreferencesManager.setProperties(0, "display.properties", properties, "");
        _timeZone = UTC_TIME_ZONE;
    }

    public void menuItemWatershedTimeZone_Action() {
        // The watershed zone can be applied only while a workspace is open. The choice is stored
        // either way, and loadUnitsTimezone applies it when a workspace loads.
        if (ClientApp.Workspace() != null) {
            TimeZone tz = ClientApp.Workspace().getWatershedTimeZone();
            ClientApp.app().setClientTimeZone(tz);
        }
        Properties properties = PreferencesManager.getProperties(0, "display.properties");
        if ( properties == null ) {
            properties = new Properties();
        }
        properties.setProperty("display.timezone", "Watershed");
        PreferencesManager.setProperties(0, "display.properties", properties, "");
        _timeZone = WATERSHED_TIME_ZONE;
    }

    public void menuItemSelectTimeZone_Action() {
        // radio buttons still work, so check this possibility.
        if (!selectTimeZoneItem.getState()) {
            return;
        }
        // Non-modal editor that hosts the time zone panel.
        hec.gui.PanelEditor pe = new hec.gui.PanelEditor(this, false) {

            @Override
            public void cancelButtonAction() {
                super.cancelButtonAction();
                // On cancel, the check mark is put back on the zone stored in display.properties.
                // With no stored properties, or an unknown value, Custom stays checked.
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if (properties == null) {
                    return;
                }
                String timeZoneProperty = properties.getProperty("display.timezone");
                if ("Local".equalsIgnoreCase(timeZoneProperty)) {
                    localTimeZoneItem.setSelected(true);
                } else if ("As Stored".equalsIgnoreCase(timeZoneProperty)) {
                    asStoredTimeZoneItem.setSelected(true);
                } else if ("Watershed".equalsIgnoreCase(timeZoneProperty)) {
                    watershedTimeZoneItem.setSelected(true);
                } else if ("Custom".equalsIgnoreCase(timeZoneProperty)) {
                    selectTimeZoneItem.setSelected(true);
                } else if ("UTC".equalsIgnoreCase(timeZoneProperty)) {
                    utcTimeZoneItem.setSelected(true);
                }
            }
        };
        // The panel's save records the Custom choice in the frame code, the Custom label, the user
        // property and display.properties.
        WatershedTimeZonePanel tzp = new WatershedTimeZonePanel() {

            @Override
            public boolean savePanel(NamedType dobj) {
                super.savePanel();
                HecClientFrame._timeZone = CUSTOM_TIME_ZONE;
                // The label shows the ID of the client zone as it stands after the panel's own
                // save.
                selectTimeZoneItem.setText("Custom (" + ClientApp.app().getClientTimeZone().getID() + ")");
                ClientApp.app().setUserProperty("display.timezone", "Custom");
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if ( properties == null ) {
                    properties = new Properties();
                }
                properties.setProperty("display.timezone", "Custom");
                PreferencesManager.setProperties(0, "display.properties", properties, "");
                return true;
            }
        };

        pe.setLocationRelativeTo(getMapPanel());
        pe.setTitle("Select a Time Zone");
        pe.addPanel(tzp);
        // No data object is passed in, so the panel starts from its own defaults.
        pe.fillForm(null);
        pe.pack();
        pe.setVisible(true);
    }

    /**
     * Sets the display unit system: 0 as stored, 1 English, 2 SI.
     */
    public void setDisplayUnitSystem(int unitSystem) {
        // Stored first, even for a value other than 0, 1 or 2, which then changes nothing else.
        _unitSystem = unitSystem;
        // Each branch unchecks the other two items and checks its own. The choice is saved only
        // while a workspace is open, so the startup call from buildMenus does not overwrite the
        // saved choice.
        if ( _unitSystem == AS_STORED_UNITS ) {
            _englishUnitItem.setSelected(false);
            _SIUnitItem.setSelected(false);
            if (!_asStoredunitItem.getState()) {
                _asStoredunitItem.setSelected(true);
            }
            // As Stored copies the open workspace's own unit system to the client. Without a
            // workspace the client setting is left alone.
            if ( ClientApp.Workspace() != null ) {
                ClientApp.app().setClientUnitSystem(ClientApp.Workspace().getUnitSystem());
            }
            if ( ClientApp.Workspace() != null ) {
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if ( properties == null ) {
                    properties = new Properties();
                }
                // loadUnitsTimezone recognizes only English and SI, so "AsStored" later resolves
                // to the workspace's own unit system.
                properties.setProperty("display.units", "AsStored");
                PreferencesManager.setProperties(0, "display.properties", properties, "");
            }
        } else if ( _unitSystem == ENGLISH_UNITS ) {
            _asStoredunitItem.setSelected(false);
            _SIUnitItem.setSelected(false);
            if (!_englishUnitItem.getState()) {
                _englishUnitItem.setSelected(true);
            }
            // English and SI are passed to the client directly, with or without a workspace.
            ClientApp.app().setClientUnitSystem(1);
            if ( ClientApp.Workspace() != null ) {
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if ( properties == null ) {
                    properties = new Properties();
                }
                properties.setProperty("display.units", "English");
                PreferencesManager.setProperties(0, "display.properties", properties, "");
            }
        } else if ( _unitSystem == SI_UNITS ) {
            _asStoredunitItem.setSelected(false);
            _englishUnitItem.setSelected(false);
            if (!_SIUnitItem.getState()) {
                _SIUnitItem.setSelected(true);
            }
            ClientApp.app().setClientUnitSystem(2);
            if ( ClientApp.Workspace() != null ) {
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if ( properties == null ) {
                    properties = new Properties();
                }
                properties.setProperty("display.units", "SI");
                PreferencesManager.setProperties(0, "display.properties", properties, "");
            }
        }
    }


    /*****************************************************************************
     * Handler for displaying help file window. Launches the help file with a
     * system command.
     * @param event
     *****************************************************************************/
    void menuItemHelpTopics_Action(ActionEvent event) {
        // OS types 0 and 1 run the help file through cmd, which opens it with the program linked
        // to its type. Type 2 uses a browser command. Any other type has no command and the method
        // returns.
        String cmd = null;
        int osType = RMAIO.getOSType();
        if ((osType == 0) || (osType == 1)) {
            cmd = "cmd /c \"" + System.getProperty("user.dir") + "/" + "help/" + _app.getHelpFile() + "\"";
        } else if (osType == 2) {
            cmd = "netscape help/" + _app.getHelpFile();
        }

        // The command string is built before this check, so a missing help file only ends the
        // method here.
        if ( (_app.getHelpFile() == null) || (cmd == null) ) {
            return;
        }

        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Runtime runtime = Runtime.getRuntime();
            System.out.println("Help cmd is [" + cmd + "]");
            // The help program is started without waiting for it.
            runtime.exec(cmd);
        } catch (IOException io) {
            JOptionPane.showMessageDialog(this, "Failed to launch Netscape.\n" + io, "Error", JOptionPane.ERROR_MESSAGE);
            System.out.println("\nFailed to launch Netscape. " + io);
        } //end catch
        // The normal cursor comes back after the start or after the error dialog.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        // Only data table frames are handled. setTablePreferences registers this frame with them,
        // so table changes flow back into the stored preferences.
        if (evt.getSource() instanceof HecDataTableFrame) {

            String property = evt.getPropertyName();

            if (property.equals(HecDataTableFrame.DATE_STYLE)) {
                setDateStyle((Integer) evt.getNewValue());
            } else if (property.equals(HecDataTableFrame.QUALITY_STYLE)) {
                setTableQualityState(((Integer) evt.getNewValue()).intValue());
            } else if (property.equals(HecDataTableFrame.SHOW_COMMAS_PROPERTY)) {
                setTableCommasState(((Boolean) evt.getNewValue()).booleanValue());
            } else if (property.equals(HecDataTableFrame.REVERSE_ORDER_PROPERTY)) {
                setTableReverseOrderState(((Boolean) evt.getNewValue()).booleanValue());
            }
            else if (property.equals(HecDataTableFrame.SHOW_DATE_AS_TWO_COLUMNS)) {
                setDateTimeAsTwoColumns(((Boolean) evt.getNewValue()).booleanValue());
            }
        }
    }

    public void setTableCommasState(boolean showCommas) {
        // Stored at once in the preferences node, and read back by setTablePreferences for the
        // next table.
        _preferences.putBoolean("showTableCommas", showCommas);
    }

    public void setTableReverseOrderState(boolean reverseOrder) {
        _preferences.putBoolean("reverseOrderTable", reverseOrder);
    }

    public void setDateTimeAsTwoColumns(boolean showDateTimeAsTwoColumns) {
        _preferences.putBoolean("showDateTimeAsTwoColumns", showDateTimeAsTwoColumns);
    }



    public void setDateStyle(int dateStyle) {
        _preferences.putInt("dateStyle", dateStyle);
    }

    public void setTableQualityState(int qualityStyle) {
        _preferences.putInt("showTableQuality", qualityStyle);
    }

    public void setTablePreferences(HecDataTableFrame table) {
        // Subscribes this frame to the table's changes, then applies the stored values. The
        // defaults are commas on, normal order and one date column.
        table.addPropertyChangeListener(this);
        table.setCommasState(_preferences.getBoolean("showTableCommas", true));
        table.setReverseOrderState(_preferences.getBoolean("reverseOrderTable", false));
        table.setDateTimeAsTwoColumnsState(_preferences.getBoolean("showDateTimeAsTwoColumns", false));
        // The date style is set as the model-wide default, not on this one table. 17 is used when
        // nothing is stored.
        TimeSeriesDataModel.setDefaultDateStyle(_preferences.getInt("dateStyle", 17));
        // Quality is read as a string because older versions stored a boolean. "true" and "1" give
        // 1, "2" gives 2, and any other value gives 0. When nothing is stored the table keeps its
        // own setting.
        String temp = _preferences.get("showTableQuality", null);
        
        // old value of property was a boolean
        if (temp != null) {
            if (temp.equals("true")) table.setQualityState(1);
            else if (temp.equals("1")) table.setQualityState(1);
            else if (temp.equals("2")) table.setQualityState(2);
            else table.setQualityState(0);
        }

    }

    /*****************************************************************************
     * Handler for displaying about dialog.
     * @param event
     *****************************************************************************/
    void menuItemAbout_Action(ActionEvent event) {
        // Delegates to helpAbout, which does nothing unless a subclass overrides it.
        helpAbout();
    }

    public void helpAbout() {
    }

    /*****************************************************************************
     * Displays the about dialog with the given title.
     * @param title
     *****************************************************************************/
    public void helpAbout(String title) {
        // Uses the application's version properties when they exist. Otherwise it falls back to
        // the application version string and the build stamp.
        Properties props = RMAIO.getAppVersionProperties(this.getClass());
        String versionStamp[] = RMAIO.getVersionStamp();
        String message;
        if ( props == null ) {
            message = title + "\n" + "Version " + ClientApp.getVersionString() + ", " + RMAIO.getBuildMonthYear();
            // Without properties, a build line is added only when both stamp entries are present.
            if ( ( versionStamp[0] != null ) && ( versionStamp[1] != null ) ) {
                message += "\n" + "Build: " + versionStamp[0] + "\n" + "Build Date: " + versionStamp[1];
            }
        } else {
            // A missing versionDate falls back to the build month and year.
            String versionDate = props.getProperty("versionDate");
            if (versionDate == null) versionDate = RMAIO.getBuildMonthYear();
            message = title + "\n" + "Version " + props.getProperty("shortVersion", "") + ", " + versionDate;
            message += "\n" + "Revision: " + props.getProperty("fullVersion", "");
            if (versionStamp[0] != null) {
                // The label of the build line depends on a boolean version property that counts as
                // true when absent.
                boolean isCwmsVersion = "true".equalsIgnoreCase(props.getProperty("isCwmsVersion", "true"));
                if (isCwmsVersion)
                    message += "\n" + "CWMS Build: " + versionStamp[0];
                else
                    message += "\n" + "Build: " + versionStamp[0];
            }
        }
        message += " \n \n";
        message += "\n<br><br>For more information contact:\n<br><FONT SIZE=4>Example Software Group</FONT>\nExample Division\nExample Organization\n100 Example Street\n" + "Springfield, ST 00000";

        // Modal, so helpAbout returns only after the dialog closes.
        AboutDialog aboutDialog = new AboutDialog(this, true, //modal?
                title, //title
                message, //contents
                "www.example-software.example", //url
                getHelpAboutImageFilename());
        aboutDialog.setLocationRelativeTo(this);
        aboutDialog.setVisible(true);
    }

    /**
     * Returns the name of the image file used in the about dialog.
     * The default value is null.
     * @return The name of the about dialog image file
     */
    protected String getHelpAboutImageFilename() {
        // Default of no image. Subclasses override it to supply one.
        return null;
    }

    void menuItemVersion_Action() {
        JarVersionDialog jvd = new JarVersionDialog(this, true, "Jar Versions");
        // The local jar list is given both as the client jars and as the list to show.
        Hashtable<String, JarInfo> jars = new JarVersion(false).getJarsList();
        jvd.setClientJars(jars);
        jvd.setJars(jars);
        // In networked mode the dialog also gets the server handles it needs to query server-side
        // jars.
        if (ClientApp.app().networked) {
            jvd.setCaviServer(ClientApp.app().getAppServer());
            jvd.setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
            jvd.setLoginServer(ClientApp.app().getLoginServer());
        }
        jvd.setMsg("Current Jars being used.");
        jvd.setVisible(true);
    }

    public void menuItemOptions_Action(Class tabClassToSelect) {
        // Created once as a modal dialog. The title is set only then, and only when an application
        // title exists.
        if (_optionsDialog == null) {
            _optionsDialog = new OptionDialog(this, true);
            if (getAppTitle() != "") {
                _optionsDialog.setTitle(getAppTitle() + " Options");
            }
        }
        // The model panels are rebuilt on every open in this order: global panels, then the
        // current mode's panels, then plug-in panels.
        _optionsDialog.removeModelSpecificPanels();
        DefaultJPanel[] globalPanels = ClientApp.app().getGlobalPanels();
        if (globalPanels != null) {
            for (int i = 0; i < globalPanels.length; i++) {
                _optionsDialog.addModelSpecificPanel(globalPanels[i]);
            }
        }
        DefaultJPanel[] modulePanels = getCurrentMode().getModuleOptionsPanels();
        if (modulePanels != null) {
            for (int i = 0; i < modulePanels.length; i++) {
                _optionsDialog.addModelSpecificPanel(modulePanels[i]);
            }
        }
        DefaultJPanel[] plugInPanels = ClientApp.app().getOptionPanels();
        if (plugInPanels != null) {
            for (int i = 0; i < plugInPanels.length; i++) {
                _optionsDialog.addModelSpecificPanel(plugInPanels[i]);
            }
        }
        // Keeps the preferred width but fixes the height at 340 pixels.
        Dimension d = _optionsDialog.getPreferredSize();
        _optionsDialog.setSize(d.width, 340);
        // A given tab class selects the matching tab when the dialog opens.
        if (tabClassToSelect != null) {
            _optionsDialog.setSelectedTab(tabClassToSelect);
        }
        _optionsDialog.setVisible(true);
        if (!_optionsDialog.isCanceled()) {
        }
        // After the modal dialog closes, the recent-workspace items are rebuilt, since the options
        // can change that list.
        setSavedMenus(ClientApp.app().getLastWorkspaceNames());
    }

    /*****************************************************************************
     * Handler for displaying script button frame.
     * @param event
     *****************************************************************************/
    void scriptMenu_Action(ActionEvent event) {
        // The frame is kept between calls. closeWorkspace disposes it and clears the reference.
        if (_scriptButtonFrame == null) {
            _scriptButtonFrame = new ScriptButtonFrame(this);
        }
        if (!_scriptButtonFrame.isVisible()) {
            _scriptButtonFrame.setVisible(true);
        } else if (RMAIO.getOSType() != 2) {
            // An open frame is raised, except on OS type 2.
            _scriptButtonFrame.toFront();
        }
    }

    protected void scriptEditor_Action(ActionEvent event) {
        if ((_editorFrame == null) || ("Current Watershed" != ClientApp.Workspace().getName())) {
            _editorFrame = new ScriptEditorDialog(this, false);
        }
        _editorFrame.clearForm();
        // Selects the node for the current mode's scriptable name under "Current Watershed".
        _editorFrame.setSelectedNode("ClientModule:" + getScriptableName(), "Current Watershed");
        _editorFrame.setVisible(true);
        getContentPane().repaint();
    }

    protected String getScriptableName() {
        // Asks the application's registered frame for its current mode.
        ClientMode mode = ClientApp.frame().getCurrentMode();
        return mode.getScriptableName();
    }

    /**
     * Displays a send message window so users can send messages to other users.
     * 
     * @param user
     *                The user the message will be sent to.
     */
    void msgMenu_Action(String user) {
        try {
            setWaitCursor();
            if (_sendMsgDialog == null) {
                // While a modal dialog is open, the message window is parented to it so it is not
                // blocked behind it. Later calls reuse the window, whatever its parent.
                RmaJDialog modalDialog = RmaJDialog.getModalDialog();
                if (modalDialog != null) {
                    _sendMsgDialog = new SendMessageWindow(modalDialog, false, ClientApp.app().getLoginServer(), ClientApp.app().getUser(), ClientApp.app().getClientUrl());
                } else {
                    _sendMsgDialog = new SendMessageWindow(this, false, ClientApp.app().getLoginServer(), ClientApp.app().getUser(), ClientApp.app().getClientUrl());
                }
            }
            // fillForm receives the recipient. The menu passes null.
            _sendMsgDialog.fillForm(user);
            _sendMsgDialog.setVisible(true);
        } finally {
            setDefaultCursor();
        }
    }

    public boolean isMsgWindowVisible() {
        // False until the window has been created once.
        if (_sendMsgDialog == null) {
            return false;
        }
        return _sendMsgDialog.isVisible();
    }

    public SendMessageWindow getMsgWindow() {
        return _sendMsgDialog;
    }

    void HecClientFrame_WindowClose(java.awt.event.WindowEvent event) {
    }

    /*****************************************************************************
     * Closing the window exits the application.
     *****************************************************************************/
    protected void HecClientFrame_WindowClosing(java.awt.event.WindowEvent event) {
        // Closing the window follows the same exit path as the Exit menu.
        menuItemExit_Action(null);
    }

    /*****************************************************************************
     * Add the map selected from the file dialog to the current workspace and
     * redraw the map panel.
     * @param frame parent frame of the file dialog, or null for this frame
     *****************************************************************************/
    public boolean addMap(Frame frame) {
        // Filters offered in the map file dialog. The first one accepts every file.
        Vector<FilenameFilter> filters = new Vector<FilenameFilter>();
        filters.add(new RMAFilenameFilter("*.*", "All Files (*.*)"));
        filters.add(new RMAFilenameFilter("*.dlg", "USGS DLG (*.dlg)"));
        filters.add(new RMAFilenameFilter("*.dxf", "AutoCAD DXF (*.dxf)"));
        filters.add(new RMAFilenameFilter("*.shp", "Arc Shapefile (*.shp)"));
        filters.add(new RMAFilenameFilter("*.img", "Raster Image (*.img)"));
        filters.add(new RMAFilenameFilter("*.dem", "USGS DEM (*.dem)"));
        filters.add(new RMAFilenameFilter("*.asc", "ArcInfo DEM (*.asc)"));

        // A null frame makes this frame the parent of the dialog.
        if (frame == null) {
            frame = this;
        }

        // Starts in the workspace's maps folder, so a workspace must be open.
        RmiFileDialog chooser = new RmiFileDialog(frame, true, ClientApp.Workspace().getWorkspacePath() + "/" + "maps", filters);
        chooser.setOpenTitle();
        chooser.setVisible(true);
        // A cancelled dialog returns false. A dialog closed without a selection also returns
        // false.
        if (chooser.isCanceled()) {
            return false;
        }
        if (chooser.getIdentifier() != null) {
            Identifier id = chooser.getIdentifier();
            addMap(id);
            chooser.dispose();
            return true;
        } // end if
        return false;
    } //end addMap

    public MapIdentifier addMap(RMAFilenameFilter type, String dir) {
        // Wraps the single filter in a list for the general overload.
        Vector v = new Vector(1);
        v.addElement(type);
        return addMap(v, dir);
    } //end addMap

    public MapIdentifier addMap(Vector types, String dir) {
        RmiFileDialog chooser = new RmiFileDialog(this, true, dir, types);
        chooser.setOpenTitle();
        chooser.setVisible(true);
        // Returns null when nothing was chosen. In that case nothing is added to the workspace.
        if (chooser.getIdentifier() != null) {
            Identifier id = chooser.getIdentifier();
            MapIdentifier mapId = addMap(id);
            chooser.dispose();
            return mapId;
        } // end if
        chooser.dispose();
        return null;
    } //end addMap

    public MapIdentifier addMap(Identifier id) {

        try {
            // The file manager resolves the identifier for the current user. A RemoteException is
            // logged and returns null before the workspace is touched.
            id = ((RmiFileManager) ClientApp.app().getFileManager().getRemote()).openFile(ClientApp.app().getUser(), id);
        } catch (RemoteException re) {
            System.out.println("Caught remote exception opening map " + id.getPath() + " exception " + re);
            return null;
        }

        MapIdentifier mapId = new MapIdentifier(id);

        setWaitCursor();

        // The map is added to the workspace, and updateWorkspace then loads the workspace's maps
        // into the panel.
        ClientApp.Workspace().addMap(mapId);

        printMessage("\nMap " + id.getName() + " loaded");
        updateWorkspace();
        setDefaultCursor();
        return mapId;
    } //end addMap


    /*****************************************************************************
     * Updates the MapPanel with the maps in the current Workspace. This method
     * adds the workspace maps into the MapPanel, recalculates the extents,
     * updates the modes and repaints the map.
     *****************************************************************************/
    public void updateWorkspace() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // A hidden layer selector is dropped, so the next Layers action builds a new one. A
        // visible one is rebound to the map.
        if (_layerSelector != null) {
            if (_layerSelector.isVisible()) {
                _layerSelector.setMapPanel(_mapPanel);
            } else {
                _layerSelector = null;
            }
        }

        // Errors while loading maps or computing extents are printed, and the update goes on.
        if (ClientApp.Workspace() != null) {
            try {
                _mapPanel.addMaps(ClientApp.Workspace().getMaps());
                _mapPanel.updateExtents();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } //end if

        // Every mode hears about the change, but only the current mode refreshes its manager maps.
        int numModes = getNumberOfModes();
        for (int i = 0; i < numModes; ++i) {
            ClientMode mode = _modeSelector.getItemAt(i);
            if (mode != null) {
                mode.updateWorkspace();
            }
        }

        ClientMode mode = getCurrentMode();
        if (mode != null) {
            mode.updateManagerMaps();
        }

        // Turns painting on, because a mode switch or reset may have left it off.
        _mapPanel.setPaintEnabled(true);
        _mapPanel.paintMap();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } //end updateWorkspace

	public void resetWorkspace() {
		int numModes = this.getNumberOfModes();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Legend frames and all maps are cleared before anything from the new workspace loads.
		this.closeAllIconLegendFrames();
		_mapPanel.removeAllMaps();
		if (ClientApp.Workspace() != null) {
			try {
				// Progress runs 50, 60, 70 and upwards through this method, and each step's time
				// goes to the load-time logger at fine level.
				_app.printStatus("Loading...");
				_app.printMessage("Loading maps ....\n");
				long t1;
				long t2;

				t1 = System.currentTimeMillis();
				_mapPanel.addMaps(ClientApp.Workspace().getMaps());

				t2 = System.currentTimeMillis();
				WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
						"Loading Maps took %s ms.", (t2 - t1));

				// The panel takes the workspace's saved manager order once the maps are in.
				_mapPanel.resetManagerOrder(ClientApp.Workspace()
						.getManagerOrder());
				t1 = System.currentTimeMillis();
				WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
						"Reset Manager Order took %s ms.", (t1 - t2));

				_app.setProgress(50);
				_app.printMessage("Loading schematic elements ....\n");
				_app.setProgress(60);
				_mapPanel.updateExtents();
				t2 = System.currentTimeMillis();
				WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
						"Update Map Extents took %s ms.", (t2 - t1));

			} catch (Exception e) {
			}
			// Any exception while loading the maps is ignored. The menus are still enabled and the
			// stream alignment drawing is reset.
			setMenusEnabled(true);
			StreamAlignmentDrwPro.getInstance().reset();
		} else {
			// With no workspace, the menus and the current mode's map tools are disabled.
			ClientMode currentMode = getCurrentMode();
			setMenusEnabled(false);
			currentMode.mapTools().setEnabled(false);

		}
		try {
			_app.printStatus("Loading modules...");
			long t1 = System.currentTimeMillis();
			for (int i = 0; i < numModes; i++) {
				ClientMode mode = _modeSelector.getItemAt(i);
				if (mode != null) {
					// Every mode is marked not loaded, so selectMode resets each one on its first
					// visit. Only the current mode is reset in this method.
					mode.setWorkspaceLoaded(false);
				}
			}
			_app.setProgress(70);
			ClientMode currentMode = getCurrentMode();
			ModeDrawingAttributeSet.workspaceOpening();
			long t2 = System.currentTimeMillis();
			WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
					"Cleaning up modules took %s ms.", (t2 - t1));

			if (currentMode != null) {

				try {
					// Work that touches Swing is packed into a Runnable. invokeAndWait blocks
					// until it is done, so canOpen below sees the reset's result. An exception
					// inside it arrives as InvocationTargetException.
					Runnable run = new Runnable() {
						@Override
						public void run() {
							_app.setProgress(72);
							currentMode.panel().setEnabled(
									ClientApp.Workspace() != null);

							_app.setProgress(73);
							long t1 = System.currentTimeMillis();
							currentMode.resetWorkspace();
							long t2 = System.currentTimeMillis();
							WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
									"ResetWorkspace on %s took: %s ms",
									currentMode,
									(t2 - t1));
							_app.setProgress(75);
							currentMode.updateFrameToolBar();
							t1 = System.currentTimeMillis();
							WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
									"Loading toolbar %s took: %s ms",
									currentMode,
									(t1 - t2));

							_toolbarPanel.revalidate();
							_toolbarPanel.repaint();
						}
					};
					if (SwingUtilities.isEventDispatchThread())
						run.run();
					else
						SwingUtilities.invokeAndWait(run);
					// A mode that cannot open causes the workspace to be closed later on the event
					// thread, and this method returns at once, skipping the steps that follow.
					if (!currentMode.canOpen()) {
						System.out
								.println("resetWorkspace: can't open mode "
										+ currentMode);
						SwingUtilities.invokeLater(new Runnable() {
							// If the mode can't open, close this workspace
							@Override
							public void run() {
								// Locks are released before the workspace is closed and cleared,
								// because unlockAll contacts the server only while a workspace is
								// set.
								unlockAll();
								ClientApp.Workspace().close();
								System.out
										.println("resetWorkspace: invokeLater setWorkspace(null) now executing, "
												+ currentMode);
								ClientApp.setWorkspace(null);
								setMenusEnabled(false);
								currentMode.panel().setEnabled(false);
								currentMode.mapTools().setEnabled(false);
								updateTitle();

								getMapPanel().removeAllMaps();
							}
						});

						return;
					}
					// Units and time zone are applied after the reset and before the mode opens,
					// so the mode opens with the workspace's settings.
					loadUnitsTimezone();
					_app.setProgress(80);

					t1 = System.currentTimeMillis();
					currentMode.modeOpening();
					t2 = System.currentTimeMillis();
					WORKSPACE_LOAD_TIME_LOGGER
					.atFine()
					.log("Opening mode %s took: %s ms", currentMode,
							(t2 - t1));

				} catch (UnsatisfiedLinkError ule) {
					System.out.println("error resetingWorkspace on mode "
							+ currentMode.getClass() + " " + ule);
					ule.printStackTrace();
				} catch (InvocationTargetException ite) {
					// Logs the cause that the Runnable threw, not the wrapper.
					System.out.println("error resetingWorkspace on mode "
							+ currentMode.getClass() + " " + ite.getCause());
					if (ite.getCause() != null) {
						ite.getCause().printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("error resetingWorkspace on mode "
							+ currentMode.getClass() + " " + e);
					e.printStackTrace();
				}
			}
			_app.printMessage("Updating schematic...\n");
			t1 = System.currentTimeMillis();

			if (currentMode != null) {

				// Refreshes the current mode's manager maps before the first full paint.
				currentMode.updateManagerMaps();
			}
			_app.setProgress(85);
			_mapPanel.setPaintEnabled(true);
			_mapPanel.paintMap();
			t2 = System.currentTimeMillis();
			_app.setProgress(90);
			WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
					"Updating schematic took: %s ms", (t2 - t1));

			// After an existing workspace is opened, its modified flag is cleared, so the load
			// steps do not count as unsaved changes.
			if (ClientApp.Workspace() != null
					&& ClientApp.app()._openExistingWksp) {
				ClientApp.Workspace().setModified(false);
			}

		} catch (Exception e) {
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Reapplies the toolbar button states to the new maps.
		this.setGlyphStateFromToolbar();
		if (_scriptButtonFrame != null && _scriptButtonFrame.isVisible()) {

			long t1 = System.currentTimeMillis();
			_scriptButtonFrame.updateScriptButtons();
			long t2 = System.currentTimeMillis();
			WORKSPACE_LOAD_TIME_LOGGER.atFine().log("loading script buttons took: %s ms",
					(t2 - t1));

		}
		// An existing options dialog gets the global panels again. Mode panels are added the next
		// time it opens.
		if (_optionsDialog != null) {
			_optionsDialog.removeModelSpecificPanels();
			DefaultJPanel[] globalPanels = ClientApp.app().getGlobalPanels();
			if (globalPanels != null) {
				for (int i = 0; i < globalPanels.length; ++i) {
					_optionsDialog.addModelSpecificPanel(globalPanels[i]);
				}
			}
		}
		// A hidden layer selector is dropped, and a visible one is rebound and retitled.
		if (_layerSelector != null) {
			if (_layerSelector.isVisible()) {
				_layerSelector.setMapPanel(_mapPanel);
				_layerSelector.updateTitle();
			} else {
				_layerSelector = null;
			}
		}

	}

	protected void loadUnitsTimezone() {
		// Does nothing without a workspace.
		if (ClientApp.Workspace() != null) {
			// Marks the workspace's own unit system in the labels. Example: a workspace that
			// reports 2 shows "SI (Watershed)" and plain "English".
			if (ClientApp.Workspace().getUnitSystem() == 1) {
				_englishUnitItem.setText("English (Watershed)");
				_SIUnitItem.setText("SI");
			} else if (ClientApp.Workspace().getUnitSystem() == 2) {
				_SIUnitItem.setText("SI (Watershed)");
				_englishUnitItem.setText("English");
			}

			int offset = ClientApp.Workspace().getGmtOffset();
			// The label shows the whole-hour offset, so -6 reads "Watershed (GMT -6:00)".
			watershedTimeZoneItem.setText("Watershed (GMT " + offset + ":00)");

			// Get properties for use below
			String timeZoneProperty = null;
			String unitSystemProperty = null;
			String customTimeZoneProperty = null;
			Properties properties = PreferencesManager.getProperties(
					0, "display.properties");
			if (properties != null) {
				unitSystemProperty = properties.getProperty("display.units");
				timeZoneProperty = properties.getProperty("display.timezone");
				customTimeZoneProperty = properties
						.getProperty("CustomTimeZoneValue");
			}

			// Set unit system
			if ("English".equals(unitSystemProperty)) {
				// A stored English or SI wins. Anything else, including "AsStored" or a missing
				// value, uses the workspace's own unit system.
				setDisplayUnitSystem(1);
			} else if ("SI".equals(unitSystemProperty)) {
				setDisplayUnitSystem(2);
			} else {
				setDisplayUnitSystem(ClientApp.Workspace().getUnitSystem());
			}

			// Set time zone.
			if ("Local".equalsIgnoreCase(timeZoneProperty)) {
				// Each stored zone word, compared ignoring case, checks its item, sets the client
				// zone, sets _timeZone and resets the Custom label.
				localTimeZoneItem.setSelected(true);
				ClientApp.app().setClientTimeZone(TimeZone.getDefault());
				_timeZone = LOCAL_TIME_ZONE;
				selectTimeZoneItem.setText("Custom");
			} else if ("As Stored".equalsIgnoreCase(timeZoneProperty)) {
				asStoredTimeZoneItem.setSelected(true);
				ClientApp.app().setClientTimeZone(null);
				_timeZone = AS_STORED_TIME_ZONE;
				selectTimeZoneItem.setText("Custom");
			} else if ("Watershed".equalsIgnoreCase(timeZoneProperty)) {
				watershedTimeZoneItem.setSelected(true);
				ClientApp.app().setClientTimeZone(
						ClientApp.Workspace().getWatershedTimeZone());
				_timeZone = WATERSHED_TIME_ZONE;
				selectTimeZoneItem.setText("Custom");
			} else if ("UTC".equalsIgnoreCase(timeZoneProperty)) {
				utcTimeZoneItem.setSelected(true);
				TimeZone tz = TimeZone.getTimeZone("UTC");
				ClientApp.app().setClientTimeZone(tz);
				_timeZone = UTC_TIME_ZONE;
				selectTimeZoneItem.setText("Custom");
			} else if ("Custom".equalsIgnoreCase(timeZoneProperty)) {
				selectTimeZoneItem.setSelected(true);
				TimeZone customTimeZone = null;
				// Without a stored custom ID the JVM default is used. TimeZone.getTimeZone returns
				// GMT for an ID it does not know.
				if (customTimeZoneProperty != null) {
					customTimeZone = TimeZone
							.getTimeZone(customTimeZoneProperty);
				} else {
					customTimeZone = TimeZone.getDefault();
				}
				// The Custom label is built from the zone that was actually set.
				ClientApp.app().setClientTimeZone(customTimeZone);
				_timeZone = CUSTOM_TIME_ZONE;
				selectTimeZoneItem.setText("Custom ("
						+ ClientApp.app().getClientTimeZone().getID() + ")");

			} else {
				// A missing or unknown value falls back to the watershed zone, and the Custom
				// label is left unchanged.
				watershedTimeZoneItem.setSelected(true);
				ClientApp.app().setClientTimeZone(
						ClientApp.Workspace().getWatershedTimeZone());
				_timeZone = WATERSHED_TIME_ZONE;
			}
		}
	}

	@Override
	public void printMessage(String msg) {
		// Null and empty messages are dropped.
		if (msg != null && msg.length() != 0)
		{
			// The text goes into the updater's buffer first. A later run drains everything
			// buffered so far, so queued runs that find an empty buffer do nothing.
			_msgLineUpdater.setText(msg);
			if (SwingUtilities.isEventDispatchThread())
				_msgLineUpdater.run();
			else {
				SwingUtilities.invokeLater(_msgLineUpdater);
			}
		}
	}

	/** Shows a server's alarm in the alert line above the map. */
	public void setAlarmMessage(String message, Color foregroundColor,
			Color backgroundColor) {
		// Queued even when called on the event thread, so the three field changes run together
		// after the current event.
		SwingUtilities.invokeLater(() -> {
			textFieldAlert.setText(message);
			textFieldAlert.setForeground(foregroundColor);
			textFieldAlert.setBackground(backgroundColor);
		});
	}

	@Override
	public void printStatus(String msg) {
		// Null is ignored. Swing fields are changed only on the event thread.
		if (msg == null) {
			return;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			textFieldStatus.setText(msg);
		} else {
			SwingUtilities
					.invokeLater(new TextFieldThread(textFieldStatus, msg));
		}
	}

	@Override
	public void printWarningMessage(String msg) {
		if (msg == null) {
			return;
		}
		// Warnings and errors go to the application's message box with levels 3 and 1.
		_app.errMsgBox(new Msg(msg, 3));
	}

	@Override
	public void printErrorMessage(String msg) {
		if (msg == null) {
			return;
		}
		_app.errMsgBox(new Msg(msg, 1));
	}

	@Override
	public void setProgress(int n) {
		// Progress appears only as status text, for example "Progress 50".
		printStatus("Progress " + n);
	}

	public void saveState() {
		// The current mode's scriptable name is saved so setDefaultMode can reopen it at the next
		// start.
		ClientApp.app().putAppProp("lastModuleAccessed",
				getCurrentMode().getScriptableName());
		// Saved with a capital first letter. buildMenus reads the value ignoring case, and
		// "Default" falls into its catch-all branch.
		String iconSizeString = null;
		if (cbmitemSmall.isSelected()) {
			iconSizeString = "Small";
		} else if (cbmitemMedium.isSelected()) {
			iconSizeString = "Medium";
		} else if (cbmitemLarge.isSelected()) {
			iconSizeString = "Large";
		} else if (cbmitemDefault.isSelected()) {
			iconSizeString = "Default";
		}
		if (iconSizeString != null) {
			ClientApp.app().putAppProp("iconSize", iconSizeString);
		}
		// The unit name computed here is not written anywhere in this method.
		String unitSystem = null;
		if (_unitSystem == ENGLISH_UNITS) {
			unitSystem = "English";
		} else if (_unitSystem == SI_UNITS) {
			unitSystem = "SI";
		} else {
			unitSystem = "As Stored";
		}
	}

	@Override
	public void computeComplete() {
		this.printStatus("Compute Complete");
	}

	@Override
	public boolean isCanceled() {

		// Computations started through this interface are never reported as cancelled.
		return false;
	}

	/**
	 * No title is kept here. Subclasses override this to show the workspace in the title.
	 */
	public void updateTitle() {
	}

	private boolean menuWorkspaceExists(int num, Vector wkspLocs) {
		// A null location list makes every recent item count as missing, even in standalone mode.
		if (wkspLocs == null)
			return false;
		String wkspPath = ClientApp.app().getLastWorkspacePath(num);
		boolean exists = false;
		if (wkspPath != null && !wkspPath.equals("")) {
			// Standalone mode only asks the file manager whether the path exists.
			if (ClientApp.app().isStandalone()) {
				try {
					exists = ((RmiFileManager) ClientApp.app()
							.getFileManager().getRemote()).fileExists(wkspPath);
				} catch (RemoteException re) {
					exists = false;
				}
				return exists;
			} else {
				WatershedLocation wl;
				// Networked mode also requires the path to lie under one of the watershed location
				// folders, tested with a slash added to each folder. A RemoteException counts as
				// missing.
				for (int i = 0; i < wkspLocs.size(); i++) {
					wl = (WatershedLocation) wkspLocs.get(i);
					if (RMAIO
							.isRelativePathTo(wl.getDirectory() + "/", wkspPath)) {
						try {
							exists = ((RmiFileManager) ClientApp.app()
									.getFileManager().getRemote())
									.fileExists(wkspPath);
						} catch (RemoteException re) {
							exists = false;
						}
						if (exists)
							return true;
					}
				}
			}
		}
		return false;
	}

	public void setSavedMenus(String[] wkspNames) {
		int i = 0;
		String menuLabel;
		String menuToolTip;
		// Rebuilds the recent-workspace items from a name array, in the same "n name" form that
		// SymAction parses.
		Vector wlocs = ClientApp.app().getWatershedLocations(true);
		boolean exists = false;
		// Nothing changes for a null array or an empty first entry.
		if (wkspNames == null || wkspNames[0] == null)
			return;

		// The separator is added only before the first recent item ever created.
		if (menuItemLast0 == null)
			menuFile.addSeparator();
		// Existing items are renamed in place. New ones are created, wired to SymAction and
		// appended. Items beyond the new list's length keep their old text.
		for (i = 0; i < wkspNames.length && wkspNames[i] != null; i++) {
			menuLabel = "" + (i + 1) + " " + wkspNames[i];
			exists = menuWorkspaceExists(i, wlocs);
			menuToolTip = ClientApp.app().getLastWorkspacePath(i);
			switch (i) {
			case 0:
				if (menuItemLast0 == null) {
					menuItemLast0 = new JMenuItem(menuLabel, KeyEvent.VK_1);
					menuItemLast0.addActionListener(lSymAction);
					menuFile.add(menuItemLast0);
				} else
					menuItemLast0.setText(menuLabel);
				menuItemLast0.setToolTipText(menuToolTip);
				menuItemLast0.setName(menuLabel);
				// An item whose workspace cannot be found is disabled, as in buildMenus.
				menuItemLast0.setEnabled(exists);
				break;
			case 1:
				if (menuItemLast1 == null) {
					menuItemLast1 = new JMenuItem(menuLabel, KeyEvent.VK_2);
					menuItemLast1.addActionListener(lSymAction);
					menuFile.add(menuItemLast1);
				} else
					menuItemLast1.setText(menuLabel);
				menuItemLast1.setToolTipText(menuToolTip);
				menuItemLast1.setName(menuLabel);
				menuItemLast1.setEnabled(exists);
				break;
			case 2:
				if (menuItemLast2 == null) {
					menuItemLast2 = new JMenuItem(menuLabel, KeyEvent.VK_3);
					menuItemLast2.addActionListener(lSymAction);
					menuFile.add(menuItemLast2);
				} else
					menuItemLast2.setText(menuLabel);
				menuItemLast2.setToolTipText(menuToolTip);
				menuItemLast2.setName(menuLabel);
				menuItemLast2.setEnabled(exists);
				break;
			case 3:
				if (menuItemLast3 == null) {
					menuItemLast3 = new JMenuItem(menuLabel, KeyEvent.VK_4);
					menuItemLast3.addActionListener(lSymAction);
					menuFile.add(menuItemLast3);
				} else
					menuItemLast3.setText(menuLabel);
				menuItemLast3.setToolTipText(menuToolTip);
				menuItemLast3.setName(menuLabel);
				menuItemLast3.setEnabled(exists);
				break;
			case 4:
				if (menuItemLast4 == null) {
					menuItemLast4 = new JMenuItem(menuLabel, KeyEvent.VK_5);
					menuItemLast4.addActionListener(lSymAction);
					menuFile.add(menuItemLast4);
				} else
					menuItemLast4.setText(menuLabel);
				menuItemLast4.setToolTipText(menuToolTip);
				menuItemLast4.setName(menuLabel);
				menuItemLast4.setEnabled(exists);
				break;
			// Positions past 4 have no menu item.
			default:
				break;

			}
		}
	}

	public void setSavedMenus(Vector wkspNames) {
		int i = 0;
		Object obj;
		String menuLabel;
		String menuToolTip;
		Vector wlocs = ClientApp.app().getWatershedLocations(true);
		boolean exists = false;
		// Same as the array version for a Vector. An empty vector or a null first element changes
		// nothing.
		if (wkspNames == null || wkspNames.size() < 1)
			return;
		int size = wkspNames.size();
		obj = wkspNames.get(0);
		if (obj == null)
			return;

		if (menuItemLast0 == null)
			menuFile.addSeparator();
		for (i = 0; i < size; i++) {
			obj = wkspNames.get(i);
			// A null entry stops the update at that position.
			if (obj == null)
				return;
			menuLabel = "" + (i + 1) + " " + obj;
			exists = menuWorkspaceExists(i, wlocs);
			menuToolTip = ClientApp.app().getLastWorkspacePath(i);
			switch (i) {
			case 0:
				if (menuItemLast0 == null) {
					menuItemLast0 = new JMenuItem(menuLabel, KeyEvent.VK_1);
					menuItemLast0.addActionListener(lSymAction);
					menuFile.add(menuItemLast0);
				} else
					menuItemLast0.setText(menuLabel);
				menuItemLast0.setName(menuLabel);
				menuItemLast0.setToolTipText(menuToolTip);
				menuItemLast0.setEnabled(exists);
				break;
			case 1:
				if (menuItemLast1 == null) {
					menuItemLast1 = new JMenuItem(menuLabel, KeyEvent.VK_2);
					menuItemLast1.addActionListener(lSymAction);
					menuFile.add(menuItemLast1);
				} else
					menuItemLast1.setText(menuLabel);
				menuItemLast1.setName(menuLabel);
				menuItemLast1.setToolTipText(menuToolTip);
				menuItemLast1.setEnabled(exists);
				break;
			case 2:
				if (menuItemLast2 == null) {
					menuItemLast2 = new JMenuItem(menuLabel, KeyEvent.VK_3);
					menuItemLast2.addActionListener(lSymAction);
					menuFile.add(menuItemLast2);
				} else
					menuItemLast2.setText(menuLabel);
				menuItemLast2.setName(menuLabel);
				menuItemLast2.setToolTipText(menuToolTip);
				menuItemLast2.setEnabled(exists);
				break;
			case 3:
				if (menuItemLast3 == null) {
					menuItemLast3 = new JMenuItem(menuLabel, KeyEvent.VK_4);
					menuItemLast3.addActionListener(lSymAction);
					menuFile.add(menuItemLast3);
				} else
					menuItemLast3.setText(menuLabel);
				menuItemLast3.setName(menuLabel);
				menuItemLast3.setToolTipText(menuToolTip);
				menuItemLast3.setEnabled(exists);
				break;
			case 4:
				if (menuItemLast4 == null) {
					menuItemLast4 = new JMenuItem(menuLabel, KeyEvent.VK_5);
					menuItemLast4.addActionListener(lSymAction);
					menuFile.add(menuItemLast4);
				} else
					menuItemLast4.setText(menuLabel);
				menuItemLast4.setName(menuLabel);
				menuItemLast4.setToolTipText(menuToolTip);
				menuItemLast4.setEnabled(exists);
				break;
			default:
				break;

			}
		}

	}

  protected void logOut() {
    // Cache modes up to CACHED_DBI_NETWORKED, and mode 5, skip the server logout, as do
    // non-networked sessions.
    int cachedMode = ClientApp.app().getCacheMode();
    if (cachedMode <= ClientCache.CACHED_DBI_NETWORKED || cachedMode == 5) {
      return;
    }
    if (!ClientApp.app().isNetworked())
      return;
    
    RmiLogin loginServer = ClientApp.app().getLoginServer();
    if (loginServer != null) {
        try {
          // If the logout call fails, the login server is looked up again and the logout is tried
          // once more.
          loginServer.logout(ClientApp.app().getUserProfile());
        }
        catch (RemoteException re) {
          ClientApp.app().setLoginServer();
          loginServer = ClientApp.app().getLoginServer();
          if (loginServer != null) {
              try {
                loginServer.logout(ClientApp.app().getUserProfile());
              } catch (RemoteException re2) {
                // A second failure is only printed, and the message shows the first exception.
                System.out.println("Caught RemoteException on logging out " + re);
              }            
          }
        }
        
        // The unbind runs after the logout attempts whether they succeeded or not.
        ClientApp.app().unbind();
    }
  }

  
  public void unlockAll() {
      // Gets the file manager from the application and unlocks with it.
      RmiFileManager fileManager = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
      unlockAll(fileManager);
  }

  
  public void unlockAll(RmiFileManager fm) {
    // unlock all modes
    int numModes = getNumberOfModes();
    // Each mode releases its own locks, even when no file manager is available.
    for (int i = 0; i < numModes; i++) {
      ClientMode mode = _modeSelector.getItemAt(i);
      if (mode != null)
        mode.unlock();
    }

    if (fm == null)
      return;
    
    // Server locks are released only in networked mode with a workspace open. Manager callbacks
    // are removed only after that call succeeds.
    if (ClientApp.Workspace() != null && ClientApp.app().networked) {
         try {
          System.out.println("Unlocking files with filemanager");
          fm.unlockAll(ClientApp.app().getUser());
          ClientApp.Workspace().removeAllManagersCallbacks();
        }
        catch (RemoteException re) {
           System.out.println("Caught remote exception unlocking all files " + re);
        }
    }
  }

  // ----------------------------------------------------------
  // workspaceOpening
  // Pass call to all modes.
  // ----------------------------------------------------------
  public void workspaceOpening()
  {
	    // Every mode is told first, and then the icon list is refilled.
	    int numModes = getNumberOfModes();
	    for (int i = 0; i < numModes; i++)
	    {
          ClientMode current = _modeSelector.getItemAt(i);
          if (current != null)
            current.workspaceOpening();
	    }
	    if (getIconToolBar() != null)
	    	getIconToolBar().fillForm();
  }

  
  // ----------------------------------------------------------
  // workspaceClosing
  // Pass call to all modes.
  // ----------------------------------------------------------
  public boolean workspaceClosing()
  {
    // Modes are asked in selector order. The first refusal returns false, and the modes after it
    // are not asked.
    int numModes = getNumberOfModes();
    for (int i = 0; i < numModes; i++)
    {
          ClientMode current = _modeSelector.getItemAt(i);
          if (current != null)
          {
              if (!current.workspaceClosing())
                  return false;
          }	
    }
	// The layer selector releases its lock only when every mode agreed and it is visible.
	if (_layerSelector != null && _layerSelector.isVisible())
		_layerSelector.unlock();
	return true;
  }

  
  // ----------------------------------------------------------
  // workspaceClosed
  // Pass call to all modes.
  // ----------------------------------------------------------
  public void workspaceClosed()
  {
    int numModes = getNumberOfModes();
    for (int i = 0; i < numModes; i++)
    {
          ClientMode current = _modeSelector.getItemAt(i);
          if (current != null)
          {
              current.workspaceClosed();
          }	
    }
  }

  
  public String getModeName()
  {
      // Returns an empty string when no mode is selected.
      ClientMode current = (ClientMode) _modeSelector.getSelectedItem();
      if (current != null)
          return current.getName();
      else
          return "";
  }

  public void setIconMenuEnabled(boolean b)
  {
	  iconMenu.setEnabled(b);
  }

  // ----------------------------------------------------------
  // enables or disables the menus and components that need
  // an open workspace
  // ----------------------------------------------------------
  public void setMenusEnabled(boolean b) {
    // Switches the workspace-dependent menus, the frame toolbar except the mode selector, the mode
    // menus and the registered components together.
    menuEdit.setEnabled(b);
    menuView.setEnabled(b);
    scriptMenu.setEnabled(b);
    // The script editor item is only switched on here, and only while it is visible.
    if (b && scriptEditor.isVisible())
      scriptEditor.setEnabled(b);
    menuItemSave.setEnabled(b);
    menuItemSaveMap.setEnabled(b);
    menuItemExport.setEnabled(b);
    _frameToolBar.setEnabled(b);
    if (_modeMenus != null) {
      for (int i = 0; i < _modeMenus.size(); i++) {
        ((Component)_modeMenus.elementAt(i)).setEnabled(b);
      }
    }
    // Entries from addWorkspaceEnabledComponent follow the same state.
    if (_projectEnabledComponents != null) {
        for (int i = 0; i < _projectEnabledComponents.size(); i++)
            ((Component)_projectEnabledComponents.get(i)).setEnabled(b);
    }
    // download watershed item needs an open workspace
    if (b)
      menuDownloadWatershed.setEnabled(ClientApp.Workspace() != null);
    else
      menuDownloadWatershed.setEnabled(b);
  }

    // ----------------------------------------------------------
    //  Set Size of Icons for IconToolbar and IconLayerSelector
    // ----------------------------------------------------------
    public void setIconSize(int size, boolean userSelected)  {
        // The icon size items share no button group, so the others are unchecked by hand. 0 is
        // small, 1 medium, 2 large, and any other value checks Default; for example, 5 ends on
        // Default.
        if( size != 0 && cbmitemSmall.isSelected() ) cbmitemSmall.setSelected(false);
        if( size != 1 && cbmitemMedium.isSelected() ) cbmitemMedium.setSelected(false);
        if( size != 2 && cbmitemLarge.isSelected() ) cbmitemLarge.setSelected(false);
        if( size != -1 && cbmitemDefault.isSelected()) cbmitemDefault.setSelected(false);

        if( size == 0 ) {
            if( !cbmitemSmall.isSelected() ) 
                cbmitemSmall.setSelected(true);
        }
        else if( size == 1 ) {
            if( !cbmitemMedium.isSelected() ) 
                cbmitemMedium.setSelected(true);
        }
        else if( size == 2 ) {
            if( !cbmitemLarge.isSelected() ) 
                cbmitemLarge.setSelected(true);
        }
        else {
            if( !cbmitemDefault.isSelected() ) 
               cbmitemDefault.setSelected(true);
        }
        // The current mode receives the size and whether the user chose it, and the map is then
        // repainted.
        ClientMode cm = getCurrentMode();
        if (cm != null)
            cm.setIconSize(size, userSelected);
        _mapPanel.paintMap();
    }

  
  public class LItem implements ItemListener
	{
	  /**
	   * Reacts only when an item becomes checked, and passes userSelected as false.
	   */
	  public void itemStateChanged(ItemEvent event)
		{
		  Object object = event.getSource();
		  if(object == cbmitemSmall && cbmitemSmall.isSelected())
			setIconSize( 0, false );
		  else if(object == cbmitemMedium && cbmitemMedium.isSelected())
		    setIconSize( 1, false );
          if(object == cbmitemLarge && cbmitemLarge.isSelected())
			setIconSize( 2, false );
          if(object == cbmitemDefault && cbmitemDefault.isSelected())
			setIconSize( -1, false );
		}
	}

  
  public JToolBar getDefaultToolBar() {
    // The toolbar is built on first use only.
    if (!_frameToolBarInitd)
      createDefaultToolBar();
    return _frameToolBar;
  }

  
  private void createDefaultToolBar() {
    _frameToolBar.setFloatable(false);
    // Cells: the "Module:" label in column 0, the mode combo in column 1, and a spacer and the
    // mode toolbar cards both in column 2. The layer icon list, when present, is in column 3.
    _frameToolBar.setLayout(new GridBagLayout());
    
    GridBagConstraints gbc;
    
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(8, 5, 0, 5);
    _modeSelectorLabel = new JLabel("Module: ");
    _modeSelectorLabel.setDisplayedMnemonic('m');
    _modeSelectorLabel.setLabelFor(_modeSelector);
    _frameToolBar.add(_modeSelectorLabel, gbc);
    
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 5);
    _frameToolBar.add(_modeSelector, gbc);
    
    // The combo's minimum width is its preferred width plus 15 pixels, so it is not squeezed when
    // the toolbar narrows.
    Dimension dim = _modeSelector.getPreferredSize();
    dim.width += 15;
    _modeSelector.setMinimumSize(dim);
       
    // need a gap here so JCombo doesn't fill/extend out to end of toolbar
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 0, 0, 5);
    _frameToolBar.add(new JLabel(" "), gbc);
    
    // add the ToolBarPanel to take up the rest of the
    // available space on the FrameToolBar
    gbc = new GridBagConstraints();
    // Shares column 2 with the spacer. Its horizontal fill makes the mode toolbars use the width
    // left between the combo and the icon list.
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 0, 0, 5);
    _frameToolBar.add(_toolbarPanel, gbc);

    // add the icon toolbar to the right-most end of toolbar
    if (!Boolean.getBoolean("icon.list.enable")) {
        // The layer list is added unless the system property icon.list.enable is set to true.
        LayerSelectionList iconToolBar = new LayerSelectionList(this);
        setIconToolBar(iconToolBar);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 0, 5);
        _frameToolBar.add(iconToolBar, gbc);
    }
    
    // The icon list starts hidden. checkToolbarLayerSelector shows it once it has been asked for.
    if( getIconToolBar() != null)
        getIconToolBar().setVisible(false);    // hide toolbar initially
    _frameToolBarInitd = true;
  }

  
	public void setIconToolBar(boolean visible) {
		// record that it has been set, the menu may not exist yet
    _iconToolbarVisSet = visible;
	  // The request is applied at once only when the icon toolbar exists.
	  if (_iconToolBar != null) {
	    _iconToolBar.setVisible(visible);
        checkToolbarLayerSelector();
      }
	}

	public boolean isIconToolBarVisible() {
        // False when no icon toolbar exists.
        if( getIconToolBar() != null ) 
            return getIconToolBar().isVisible();
        else 
            return false;
    }

	  
  
  class ToolButtonAction extends AbstractAction {
    /**
     * A toolbar action with a label and an icon whose action does nothing.
     */
    public ToolButtonAction(String text, Icon icon) {
      super(text, icon);
    }
    
    public void actionPerformed(ActionEvent e) {
      
    }
  }

  
  // -----------------------------------------------------------
  // mode stuff
  // -----------------------------------------------------------

  public int getNumberOfModes() {
    return _modeSelector.getItemCount();
  }

  public String[] getModeNames() {
    String[] modeNames = new String[getNumberOfModes()];
    for (int i = 0; i < modeNames.length; i++) {
      // Names come back in selector order.
      modeNames[i] = _modeSelector.getItemAt(i).getScriptableName();
    }
    return modeNames;
  }

  public ClientMode getModeByName(String modeName) {
    int numModes = getNumberOfModes();
    for (int i = 0; i < numModes; i++) {
      ClientMode mode = _modeSelector.getItemAt(i);
      // Exact, case-sensitive match. Returns null when no mode has the name.
      if (mode.getScriptableName().equals(modeName))
        return mode;
    }
    return null;
  }

  // -----------------------------------------------------------
  // end of mode stuff
  
  protected void setAppTitle(String title) {
    // A null title leaves the old one in place.
    if (title == null)
      return;
    String version;
	Properties properties = RMAIO.getAppVersionProperties(ClientApp.app().getClass());
	if (properties == null)
		version = ClientApp.getVersionString();
	else
		version = properties.getProperty("shortVersion", "");
	if (version != null) {
	  // The version is added directly after the title with a trailing space. "App " with "1.0"
	  // gives "App 1.0 ".
	  _appTitle = title + version + " ";
	}
	else
		_appTitle = title;
  }

  
  public String getAppTitle() {
    return _appTitle;
  }

  
    @Override
    public void setVisible(boolean b) {
        boolean setLocation = true;
        // Only showing the frame picks the start mode and restores the saved geometry, before the
        // frame becomes visible.
        if (b) {  // processing only for startup
            setDefaultMode();
            setLocation = setSizeAndLocation();
        }
        super.setVisible(b);
        // The splash window closes whenever visibility changes.
        SplashWindow.closeSplashWindow();
        // Saved geometry that would fall off every screen makes the frame open maximized.
        if (b && !setLocation)
            setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    
    protected void setDefaultMode() {
        // Without a saved module the first mode is selected. When the saved one is not current,
        // the selection is cleared first so the combo fires and the mode really opens.
        String lastModuleString = ClientApp.app().getAppProp("lastModuleAccessed");
        if (lastModuleString != null) {
            ClientMode curMode = (ClientMode) _modeSelector.getSelectedItem();
            if (!lastModuleString.equals(curMode.getScriptableName())) {
                // force mode to be set by blanking current then setting selected
                _modeSelector.setSelectedIndex(-1);
                // A saved name that no longer matches any mode falls back to the first mode.
                if (!selectMode(lastModuleString)) {
                    _modeSelector.setSelectedIndex(0);
                }                
            }
        }
        else {
            _modeSelector.setSelectedIndex(0);            
        }
    } 

    
    protected boolean setSizeAndLocation() {
        // union of the bounds of all screens
        Rectangle virtualBounds = new Rectangle();
        // The union of all screen bounds, so positions on any monitor are accepted.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		for (int j = 0; j < gs.length; j++) { 
			 GraphicsDevice gd = gs[j];
			 GraphicsConfiguration gc = gd.getDefaultConfiguration();
			 virtualBounds = virtualBounds.union(gc.getBounds());
		}
        String loc = ClientApp.app().getAppProp("mainWindow.position");
        if (loc != null) {
            // A saved "x,y" is applied only when that point lies on some screen. Otherwise the
            // default position stays.
            int x = RMAIO.parseInt(RMAIO.getType(loc, ","), 0);
            int y = RMAIO.parseInt(RMAIO.getParam(loc, ","), 0);
            if (virtualBounds.contains(x, y))
                setLocation(x, y);
        }
        String windowSize = ClientApp.app().getAppProp("mainWindow.size");
        if (windowSize != null) {
            // Sizes are saved as doubles such as "800.0,600.0", so they are parsed as doubles and
            // truncated. -1 marks a value that could not be parsed.
            int width = (int) RMAIO.parseDouble(RMAIO.getType(windowSize,","), -1.0);
            int height = (int) RMAIO.parseDouble(RMAIO.getParam(windowSize,","), -1.0);
            // A size rectangle at the origin that misses every screen, for example a negative or
            // zero size, returns false, and setVisible then maximizes the frame.
            if (!virtualBounds.intersects(new Rectangle(width, height)))
                return false;
            if (width > -1 && height > -1)
                setSize(width, height);
        }
        HECProperties properties = ClientApp.app().getProperties();
        if (properties != null) {
            String state = properties.getProp("mainWindow.state");
            if (state != null) {
                // The maximized state is restored only when the saved state has both maximized
                // bits.
                int extendedState = Integer.valueOf(state).intValue();
                if ((extendedState & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH)
                    setExtendedState(Frame.MAXIMIZED_BOTH);
            }
        }
        // Grid lines are on unless the saved value is exactly "false".
        String gridLines = ClientApp.app().getAppProp("mainWindow.gridLines");
        if (gridLines != null && gridLines.equals(Boolean.FALSE.toString())) {
            getMapPanel().viewport().setDrawGrids(false);
        } else
            menuItemShowGrids.setSelected(true);
        checkToolbarLayerSelector();
        return true;
    }

    
    protected void checkToolbarLayerSelector() {
        if (menuToolbarLayerSelector != null && getIconToolBar() != null) {
            // The toolbar layer item appears only once the icon toolbar has been asked for. Its
            // check and the toolbar's visibility follow mainWindow.toolbarLayer, which counts as
            // true unless it is "false".
            if (_iconToolbarVisSet) {
                menuToolbarLayerSelector.setVisible(true);
                String s = ClientApp.app().getAppProp("mainWindow.toolbarLayer");
                if(s != null && s.equals(Boolean.FALSE.toString())) {
                    menuToolbarLayerSelector.setSelected(false);
                    getIconToolBar().setVisible(false);
                }
                else {
                    menuToolbarLayerSelector.setSelected(true);
                    getIconToolBar().setVisible(true);
                }
            }
            else
                menuToolbarLayerSelector.setVisible(false);
        }
    }

    
    protected void saveSizeAndLocation() {
      Point p = getLocation();
      Dimension d = getSize();
      // Saves position as "x,y", size as double values and the extended state as an integer, the
      // forms setSizeAndLocation and setVisible read back.
      ClientApp.app().getProperties().setProp("mainWindow.position", "" + p.x + "," + p.y);
      ClientApp.app().getProperties().setProp("mainWindow.size", "" + d.getWidth() + "," + d.getHeight());
      int extendedState = getExtendedState();
      ClientApp.app().getProperties().setProp("mainWindow.state", Integer.toString(extendedState));
    }

    
  public void setWaitCursor() {
    setCursor(_waitCursor);
    // The viewport gets the wait cursor too, because it sets its own cursor for the map tools.
    _mapPanel.viewport().setCursor(_waitCursor);
  }

  
  public void setDefaultCursor() {
    setCursor(_defaultCursor);
    // The viewport gets the active map tool's cursor back.
    _mapPanel.viewport().setCursor(_mapPanel.viewport().getMapMouseAdapter().getCursor());
  }

  
	public void properties() {
	  // A new modal dialog is built for each use.
	  ClientPropertiesJDialog propDialog = new ClientPropertiesJDialog(this, true);
	  propDialog.fillForm(ClientApp.app());
	  propDialog.setVisible(true);
	}

	
  public void managerInfo() {
    // Delegates to the current mode.
    getCurrentMode().managerInfo();
  }

  
  public void setUnitsMenuEnabled(boolean enable)
  {
  	menuUnitSystem.setEnabled(enable);
  }

  public void setTimeZoneMenuVisible(boolean visible)
  {
  	menuTimeZone.setVisible(visible);
    // Also resets the zone choice to Watershed with the JVM default zone, whether the menu is
    // being shown or hidden.
    initTimeZone();
  }

  
  public void setAsStoredTimeZoneMenuVisible(boolean visible)
  {
  	// Also resets the zone choice through initTimeZone.
  	asStoredTimeZoneItem.setVisible(visible);
        initTimeZone();
  }

  public void setAttributesMenuEnabled(boolean enable)
  {
  	// Does nothing.
  	;
  }

  public void setLayerMenuItemsEnabled(boolean enable) {
	  MenuItemLayers.setEnabled(enable);
      // With no layer selector only the menu item changes.
      if (_layerSelector == null)
          return;
      // Disabling with unsaved layer changes asks first: Yes applies them, No discards them, and
      // closing the question does neither. In every other case the changes are applied.
      if (!enable && _layerSelector.isModified()) {
          Object[] options = {"Yes", "No"};
          int opt;
          opt = JOptionPane.showOptionDialog(this,
              "Do you want to save changes made to Layers?",
              "Closing Layers Dialog",
              JOptionPane.DEFAULT_OPTION,
              JOptionPane.QUESTION_MESSAGE,
              null, options, options[0]);
          switch (opt) {
            case JOptionPane.YES_OPTION:  _layerSelector.ok();  break;
            case JOptionPane.NO_OPTION: _layerSelector.cancel();  break;
            default: break;
          }
      }
      else {
        _layerSelector.ok();
      }
  }

  public void resetPasswdMenu_Action() {
    RmiLogin login = ClientApp.app().getLoginServer();
    Class c;
    try {
        // The dialog class is loaded by name. Each loading or construction failure is printed and
        // the method returns.
        c = Class.forName("hec.client.ResetPasswordJDialog");
    }
    catch (ClassNotFoundException e) {
      System.out.println("resetPasswdMenu_Action: ClassNotFoundException " + e);
      return;
    }
    
   // The constructor must take Frame, Boolean, String and RmiLogin, so the flag is passed boxed as
   // Boolean.TRUE.
   Class[] parameterTypes = new Class[] {Frame.class, Boolean.class, String.class, RmiLogin.class};
   Constructor ctor;
    try {
      ctor = c.getConstructor(parameterTypes);
    }
    catch (SecurityException e) {
      System.out.println("resetPasswdMenu_Action:Error finding constructor.SecurityException " + e);
      return;
    }
    catch (NoSuchMethodException e) {
      System.out.println("resetPasswdMenu_Action:Error finding constructor. NoSuchMethodException " + e);
      return;
    }  
    
    JDialog d;
    
    Object[] initargs = new Object[] {this, Boolean.TRUE, ClientApp.app().getUserName(), login};
    
    try {
      d = (JDialog)ctor.newInstance(initargs);
    }
    catch (IllegalArgumentException e) {
      System.out.println("resetPasswdMenu_Action:Error on creating Dialog. IllegalArgumentException " + e);
      return;
    }
    catch (InstantiationException e) {
      System.out.println("resetPasswdMenu_Action:Error on creating Dialog. InstantiationException " + e);
      return;
    }
    catch (IllegalAccessException e) {
      System.out.println("resetPasswdMenu_Action:Error on creating Dialog. IllegalAccessException " + e);
      return;
    }
    catch (InvocationTargetException e) {
      System.out.println("resetPasswdMenu_Action:Error on creating Dialog. InvocationTargetException " + e);
      return;
    }
    
    // Sized by pack and shown. The dialog owns the rest of the reset.
    d.pack();
    d.setVisible(true);
  }

  public void userEditorMenu_Action() {
  }

  public void restoreWindows_Action() {
    // Restores every other minimized frame in the process and brings the rest to the front.
    Frame[] frames = Frame.getFrames();
    if (frames == null || frames.length < 1)
      return;
    
    for (int i = 0; i < frames.length; i++) {
      if ((frames[i] != (Frame) this) && (frames[i] != null)) {
        if (frames[i].getState() == Frame.ICONIFIED)
          frames[i].setState(Frame.NORMAL);
        else
          frames[i].toFront();
      }
    }
 }

 protected void showGrids_Action() {
   // Saves the choice for the next start and repaints the map.
   if (menuItemShowGrids.isSelected()) {
     getMapPanel().viewport().setDrawGrids(true);
     ClientApp.app().putAppProp("mainWindow.gridLines", Boolean.TRUE.toString());
   }
   else {
     getMapPanel().viewport().setDrawGrids(false);
     ClientApp.app().putAppProp("mainWindow.gridLines", Boolean.FALSE.toString());
   }
   _mapPanel.paintMap();
 }

  protected void toolbarLayer_Action()  {
      if (getIconToolBar() == null)
          return;
      // Saves the choice in mainWindow.toolbarLayer, which checkToolbarLayerSelector reads.
      if (menuToolbarLayerSelector.isSelected()) {
        ClientApp.app().putAppProp("mainWindow.toolbarLayer", Boolean.TRUE.toString());
        getIconToolBar().setVisible(true);
      }
      else {
        ClientApp.app().putAppProp("mainWindow.toolbarLayer", Boolean.FALSE.toString());
        getIconToolBar().setVisible(false);
      }
      repaint();
  }

  public void dssVue_Action() {
    // Delegates to the current mode.
    getCurrentMode().dssVue_Action();
  }

  public void memoryMonitor_Action() {
    // Only one monitor frame exists at a time. Closing it stops the animation and clears the
    // reference, so the next call builds a new one.
    if (_memMonitorFrame == null) {
      final MemoryMonitor demo = new MemoryMonitor();
      WindowListener l = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          demo.surf.stop();
          _memMonitorFrame = null;
        }

        public void windowDeiconified(WindowEvent e) {
          demo.surf.start();
        }

        public void windowOpened(WindowEvent e) {
          demo.surf.start();
        }

        // The animation pauses while the frame is minimized and starts again when the frame is
        // restored.
        public void windowIconified(WindowEvent e) {
          demo.surf.stop();
        }
      };
      _memMonitorFrame = new RmaJFrame("MemoryMonitor");
      _memMonitorFrame.setSystemClosable(false);
      _memMonitorFrame.addWindowListener(l);
      _memMonitorFrame.getContentPane().add("Center", demo);
      _memMonitorFrame.pack();
      _memMonitorFrame.setSize(new Dimension(200, 200));
      _memMonitorFrame.setVisible(true);
    }
    else if (_memMonitorFrame.getState() == Frame.ICONIFIED) {
      _memMonitorFrame.setState(Frame.NORMAL);
    }
    else if (!_memMonitorFrame.isVisible()) {
      _memMonitorFrame.setVisible(true);
    }
    else {
      _memMonitorFrame.toFront();
    }
  }


  protected void download(String directory) {

    // A null or empty remote selection ends the download, as does a cancelled choice of local
    // folder.
    Identifier[] remoteIds = remoteBrowse(directory);
    if (remoteIds == null) {
      return;
    }
    if (remoteIds.length == 0) {
      return;
    }

    Identifier localDir = localBrowseForDirectory();
    if (localDir == null) {
      return;
    }
    String localDirectory = localDir.getPath();

    String localName = localDirectory;

    String what;
    // With one item, the prompt names it. A single remote folder lands in a matching local folder:
    // "/data/run1" into "C:/out" becomes "C:/out/run1".
    if (remoteIds.length == 1) {
      what = remoteIds[0].getPath();
      String name = RMAIO.getFileFromPath(what);
      localName = localName + "/" + name;
      if (remoteIds[0].isDirectory()) {
        localDirectory = localName;
      }
    }
    else {
      what = "files";
    }

    Vector<String> remoteNames = new Vector<String>();
    Vector<String> localNames = new Vector<String>();
    // Fills the matching remote and local file names under the target folder.
    ClientCache.getLocalNames(remoteIds, localDirectory, remoteNames, localNames);

    StringBuffer message = new StringBuffer();
    boolean exists = false;
    File f;
    // Stops at the first local file that already exists. With one name the prompt names it; with
    // more it reports that files exist.
    for (int i = 0; i < localNames.size(); i++) {
      f = new File(localNames.elementAt(i));
      if (!f.exists()) {
        continue;
      }
      if (localNames.size() == 1) {
        message.append(localNames.elementAt(i) + " already exists.\n");
      }
      else {
        message.append("Files already exist.\n");
      }
      exists = true;
      break;
    }

    // Existing files were already checked with the unconverted path; the system's form is what
    // the prompt shows and what is passed to the download.
    localDirectory = localDirectory.replace('/', File.separatorChar);

    message.append("Are you sure you want to download " + what + " to " + localDirectory);
    if (exists) {
      message.append("\nand overwrite existing file(s)?");
    }
    else {
      message.append("?");
    }
    // Nothing is downloaded unless the user answers Yes.
    int opt = JOptionPane.showConfirmDialog(this,
                                            message.toString(),
                                            "Download",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
    if (opt == JOptionPane.YES_OPTION) {
      setWaitCursor();
      ClientApp.app().getCache().downloadWithProgress(remoteIds, localDirectory, true);
      setDefaultCursor();
    }
  }

  protected String getServerLogDir() {
    // Built from the application property named in the code. The result is never null, even when
    // the property is missing.
    String cwmsHome = _app.getApplicationProperty("CWMS_HOME");
    String logDir = cwmsHome + "/dated/logs/caviServers";

    return logDir;
  }

  protected String getServerLogName() {
    String baseDir = getServerLogDir();

    boolean error = false;
    String logName = null;

    try {
      if (baseDir == null) {
        return null;
      }
      // Backup files with ".bak" are left out of the listing.
      String[] exclude = new String[1];
      exclude[0] = ".bak";
      byte[] compressedNames = ( (RmiFileManager) _app.getFileManager().getRemote()).
          getCompressedFileNamesAndInfo(_app.getUser(), baseDir, exclude);
      // An empty listing marks an error, which produces a warning after the try block.
      if (compressedNames == null || compressedNames.length == 0) {
        error = true;
      }
      String[] remoteNames = ClientCache.uncompressFileNames(compressedNames, "");
      if (remoteNames == null || remoteNames.length == 0) {
        error = true;
      }

      // Pick the server log with the greatest name
      String lastName = null;
      String currentName = null;
      if (!error) {
        for (int i = 0; i < remoteNames.length; i++) {
          // Only names containing "ervers.dy." past index 0 count. The text after the first slash
          // is compared as a string, so "x.2" beats "x.10".
          int idx = remoteNames[i].indexOf("ervers.dy.");
          if (idx > 0) {
            idx = remoteNames[i].indexOf("/");
            if (idx > 0) {
              currentName = remoteNames[i].substring(idx + 1);
              if (lastName != null) {
                if (currentName.compareTo(lastName) > 0) {
                  lastName = currentName;
                }
              }
              else {
                lastName = currentName;
              }
            }
          }
        }
        // Returns the greatest name, or null without a message when none matched.
        return lastName;

      }
    }
    catch (Exception e) {
      // Exceptions from the listing end in a warning and null.
      JOptionPane.showMessageDialog(this,
                                    "Unable to access log file area " + e,
                                    "View Server Log", JOptionPane.WARNING_MESSAGE);
      return null;
    }
    if (error) {
      JOptionPane.showMessageDialog(this,
                                    "Unable to access log file area ",
                                    "View Server Log", JOptionPane.WARNING_MESSAGE);

      return null;
    }
    return logName;
  }

  protected void viewServerLog() {
    try {
      String name = getServerLogName();
      if (name == null) {
        return;
      }
      String path = getServerLogDir() + "/" + name;
      // The log is downloaded into a new temp file. A name shorter than three characters makes
      // createTempFile throw, and that shows as the temp-file warning.
      File file = File.createTempFile(name, ".tmp");

      setWaitCursor();
      boolean success = _app.getCache().downloadFile(path, file.getPath(), true);
      setDefaultCursor();
      if (success) {
        // Opens the downloaded copy in a text dialog titled with the log name.
        TextDialog textDialog = new TextDialog(this);
        textDialog.initialize(file.getPath(), true);
        textDialog.showMenuItems(false, true, true, true);
        textDialog.setTitle(name);
        textDialog.setLocation(20, 20);
        textDialog.setSize(700, 500);
        textDialog.setVisible(true);
      }
      else {
        JOptionPane.showMessageDialog(this,
                                      "Error on reading file " + path,
                                      "View Server Log", JOptionPane.WARNING_MESSAGE);
      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
                                    "Unable to create temporary file " + e,
                                    "View Server Log", JOptionPane.WARNING_MESSAGE);
    }
  }

  protected void downloadCurrentServerLog() {

    // The local folder is chosen before the server is asked for the log name.
    Identifier localDir = localBrowseForDirectory();
    if (localDir == null) {
      return;
    }
    String name = getServerLogName();
    if (name == null) {
      return;
    }
    String path = getServerLogDir() + "/" + name;
    // The copy is saved as the log name plus ".txt" in the chosen folder.
    String downloadedLog = localDir.getPath() + "/" + name + ".txt";
    int opt = JOptionPane.showConfirmDialog(this,
                                            "Are you sure you want to download the server log\n" + path + " to\n" +
                                            downloadedLog + "?",
                                            "Download Server Log",
                                            JOptionPane.YES_NO_OPTION);
    if (opt != JOptionPane.YES_OPTION) {
      return;
    }

    try {
      setWaitCursor();
      // Only a successful download is reported. Exceptions get a warning.
      boolean success = _app.getCache().downloadFile(path, downloadedLog, true);
      setDefaultCursor();
      if (success) {
        JOptionPane.showMessageDialog(this,
                                      "Server log file downloaded to " +
                                      downloadedLog,
                                      "Download Server log",
                                      JOptionPane.
                                      INFORMATION_MESSAGE);

      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
                                    "Error downloading log file " +
                                    downloadedLog + "\n" + e,
                                    "Download Server log",
                                    JOptionPane.WARNING_MESSAGE);
    }

  }

  protected void downloadServerLogs() {
    // Browses from the server log folder. Since a start folder is given, the remembered download
    // folder is not changed.
    String directory = getServerLogDir();
    download(directory);
  }

  protected void viewFile(boolean edit) {
    // A single file is chosen, not a folder.
    Identifier remoteFile = remoteBrowse(false);
    if (remoteFile == null) {
      return;
    }
    try {
      String name = RMAIO.getFileFromPath(remoteFile.getPath());
      String tmpname = name;
      // createTempFile needs a prefix of at least three characters, so "ab" becomes "tmpab".
      if (tmpname.length() < 3) {
        tmpname = "tmp" + name;
      }
      File file = File.createTempFile(tmpname, ".tmp");
      setWaitCursor();
      boolean success = _app.getCache().downloadFile(remoteFile.getPath(), file.getPath(), true);
      setDefaultCursor();
      if (success) {
        TextDialog textDialog = new TextDialog(this);
        textDialog.initialize(file.getPath(), true);
        // Edit mode shows the editing menu items and is modal, so saved() below is read after the
        // user closes the dialog. View mode is not modal.
        if (edit) {
          textDialog.showMenuItems(true, false, true, true);
        }
        else {
          textDialog.showMenuItems(false, false, false, true);
        }
        textDialog.setEditMode(edit);
        textDialog.setTitle(name);
        textDialog.setLocation(20, 20);
        textDialog.setSize(700, 500);
        if (edit) {
          textDialog.setModal(true);
        }
        textDialog.setVisible(true);
        if (textDialog.saved()) {
          // A saved edit is uploaded back to the same remote path, and the result is reported.
          success = _app.getCache().uploadFile(file.getPath(), remoteFile.getPath(), true);
          if (success) {
            JOptionPane.showMessageDialog(this,
                                          remoteFile.getPath() + " saved.",
                                          "Edit File",
                                          JOptionPane.INFORMATION_MESSAGE);
          }
          else {
            JOptionPane.showMessageDialog(this, "Error in attempting to save " + remoteFile.getPath(),
                                          "Edit File", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
      else {
        JOptionPane.showMessageDialog(this,
                                      "Error on reading file " + remoteFile.getPath(),
                                      "View/Edit File", JOptionPane.WARNING_MESSAGE);

      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
                                    "Unable to create temporary file " + e,
                                    "View/Edit File", JOptionPane.WARNING_MESSAGE);
    }
  }

  protected void upload() {

    // A null or empty local selection ends the upload, as does a cancelled remote folder.
    File[] files = localBrowse();
    if (files == null) {
      return;
    }
    if (files.length == 0) {
      return;
    }

    Identifier remoteDir = remoteBrowse(true);
    if (remoteDir == null) {
      return;
    }
    String remoteDirectory = remoteDir.getPath();

    String remoteName = remoteDirectory;

    String what;
    // A single local folder is uploaded into a remote folder of the same name.
    if (files.length == 1) {
      what = files[0].getPath();
      String name = RMAIO.getFileFromPath(what);
      remoteName = remoteName + "/" + name;
      if (files[0].isDirectory()) {
        remoteDirectory = remoteName;
      }
    }
    else {
      what = "files";
    }

    boolean exists = false;
    StringBuffer message = new StringBuffer();
    // Without a file manager the upload stops with a message.
    RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
    if (fm == null) {
      JOptionPane.showMessageDialog(this, "Unable to communicate with server");
      return;
    }

    Vector<String> localNames = new Vector<String>();
    Vector<String> remoteNames = new Vector<String>();
    // Fills the matching local and remote names for the existence check.
    ClientCache.getRemoteNames(files, remoteDirectory, localNames, remoteNames);

    // Each remote name is checked on the server until the first one that exists. Any error aborts
    // the upload.
    for (int i = 0; i < remoteNames.size(); i++) {
      try {
        if (fm.fileExists(remoteNames.elementAt(i))) {
          if (remoteNames.size() == 1) {
            message.append(remoteNames.elementAt(i) + " already exists.\n");
          }
          else {
            message.append("Files already exist.\n");
          }
          exists = true;
          break;
        }
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(this, "Unable to communicate with server\n" + e);
        System.out.println(e);
        return;
      }
    }
    message.append("Are you sure you want to upload " + what + " to " + remoteName);
    if (exists) {
      message.append("\nand overwrite existing file(s)?");
    }
    else {
      message.append("?");
    }
    int opt = JOptionPane.showConfirmDialog(this,
                                            message.toString(),
                                            "Upload",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
    // Nothing is uploaded unless the user answers Yes.
    if (opt == JOptionPane.YES_OPTION) {
      setWaitCursor();
      ClientApp.app().getCache().uploadWithProgress(files, remoteDirectory, true);

      setDefaultCursor();
    }
  }

  protected Identifier remoteBrowse(boolean directory) {

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    Vector v = new Vector();
    v.addElement("*.*");

    // The start folder is chosen in this order: the remembered folder, the DownloadDirectory
    // property, then the server's home folder property. A "." or missing result falls back to the
    // local user.dir.
    if (_remoteBrowseStartDir == null) {
      _remoteBrowseStartDir = _app.getAppProp("DownloadDirectory");
    }
    if (_remoteBrowseStartDir == null) {
      try {
        // A failure reading the server property ends the browse with null.
        _remoteBrowseStartDir = _app.getServerProperty(ApplicationProperties.getAppHomeVariable());
      }
      catch (Exception re) {
        return null;
      }
    }
    if (_remoteBrowseStartDir == null || _remoteBrowseStartDir.equals(".")) {
      _remoteBrowseStartDir = System.getProperty("user.dir");
    }
    RmiFileDialog fd = new RmiFileDialog( (java.awt.Dialog)
                                         SwingUtilities.windowForComponent(this),
                                         true, _remoteBrowseStartDir, v);
    // In folder mode the dialog opens folders. Otherwise it picks a single file.
    if (directory) {
      fd.setOpenDirectory();
      fd.setStartDir(_remoteBrowseStartDir);
      fd.setTitle("Select Remote Folder");
    }
    else {
      fd.setTitle("Select Remote File");
    }
    // The application opens the remote files for the dialog.
    fd.setFileOpener(_app);

    setCursor(Cursor.getDefaultCursor());

    fd.setVisible(true);
    if (fd.isCanceled()) {
      return null;
    }
    Identifier id = fd.getIdentifier();
    // The folder the user ended in is remembered and saved for the next browse.
    _remoteBrowseStartDir = fd.getDirectory();
    _app.putAppProp("DownloadDirectory", _remoteBrowseStartDir);
    return id;
  }

  protected Identifier[] remoteBrowse(String startDir) {

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    Vector v = new Vector();
    v.addElement("*.*");

    if (_remoteBrowseStartDir == null) {
      _remoteBrowseStartDir = _app.getAppProp("DownloadDirectory");
    }
    if (_remoteBrowseStartDir == null) {
      try {
        _remoteBrowseStartDir = _app.getServerProperty(ApplicationProperties.getAppHomeVariable());
      }
      catch (Exception re) {
        return null;
      }
    }
    if (_remoteBrowseStartDir == null || _remoteBrowseStartDir.equals(".")) {
      _remoteBrowseStartDir = System.getProperty("user.dir");
    }
    boolean startSpecified = true;
    // With no start folder given, the remembered one is used, and only then is the final folder
    // remembered. Browsing the log folder leaves the user's choice alone.
    if (startDir == null) {
      startDir = _remoteBrowseStartDir;
      startSpecified = false;
    }
    RmiFileDialog fd = new RmiFileDialog( (java.awt.Dialog)
                                         SwingUtilities.windowForComponent(this),
                                         true, startDir, v);
    // Several files, or a folder, can be picked at once.
    fd.setMultipleSelectionAllowed(true);
    fd.setOpenDirectoryOrFiles();
    fd.setStartDir(startDir);
    fd.setTitle("Select Remote Directory or File(s)");
    fd.setFileOpener(_app);

    setCursor(Cursor.getDefaultCursor());

    fd.setVisible(true);
    if (fd.isCanceled()) {
      return null;
    }
    // An empty selection returns null, the same as a cancel.
    Identifier[] ids = fd.getIdentifierList();
    if (ids == null || ids.length == 0) {
      return null;
    }
    if (!startSpecified) {
      _remoteBrowseStartDir = fd.getDirectory();
      _app.putAppProp("DownloadDirectory", _remoteBrowseStartDir);
    }
    return ids;
  }

  protected Identifier localBrowseForDirectory() {
    // Starts in the remembered local folder, then the UploadDirectory property, then user.dir.
    if (_localBrowseStartDir == null) {
      _localBrowseStartDir = _app.getAppProp("UploadDirectory");
    }
    if (_localBrowseStartDir == null) {
      _localBrowseStartDir = System.getProperty("user.dir");
    }
    JFileChooser chooser = new JFileChooser(_localBrowseStartDir);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setDialogTitle("Select Local Directory");
    int opt = chooser.showOpenDialog(this);
    if (opt != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    File f = chooser.getSelectedFile();
    if (f == null) {
      return null;
    }
    // The chosen folder is remembered and saved as UploadDirectory, which localBrowse shares.
    Identifier id = new Identifier(f.getAbsolutePath());
    _localBrowseStartDir = f.getAbsolutePath();
    _app.putAppProp("UploadDirectory", _localBrowseStartDir);
    return id;
  }

  protected File[] localBrowse() {
    if (_localBrowseStartDir == null) {
      _localBrowseStartDir = _app.getAppProp("UploadDirectory");
    }
    if (_localBrowseStartDir == null) {
      _localBrowseStartDir = System.getProperty("user.dir");
    }
    JFileChooser chooser = new JFileChooser(_localBrowseStartDir);
    // Files and folders, several at once.
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setDialogTitle("Select Local Directory or File(s)");
    chooser.setMultiSelectionEnabled(true);
    int opt = chooser.showDialog(this, "Select");
    if (opt != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    File[] f = chooser.getSelectedFiles();
    if (f == null || f.length == 0) {
      return null;
    }
    // The first selection's path is remembered, whether it is a file or a folder.
    _localBrowseStartDir = f[0].getAbsolutePath();
    _app.putAppProp("UploadDirectory", _localBrowseStartDir);
    return f;
  }

  public void addIconLegendFrame(IconLegendFrame iconLegendFrame) {
    // A frame already registered is not added twice.
    if (!_iconLegendFrames.contains(iconLegendFrame)) {
      _iconLegendFrames.add(iconLegendFrame);
    }
  }

  public void removeIconLegendFrame(IconLegendFrame iconLegendFrame) {
    _iconLegendFrames.remove(iconLegendFrame);
  }

  public void exportWatershed() {
    // Modal, so the options are read after it closes.
    ExportWatershedDialog dlg = new ExportWatershedDialog(this, true);
    dlg.setTitle("Select Export Watershed file");

    dlg.setVisible(true);
    if (dlg.isCanceled()) {
      return;
    }
    WkspExportOptions options = new WkspExportOptions();
    options.setExistingOk(dlg.shouldOverwrite());
    options.setWkspDirectory(dlg.getDirectory());
    options.setWkspName(dlg.getWatershedName());

    // A failed export lists each message on its own line in an error dialog. A successful one
    // shows nothing.
    ExportResults results = ClientApp.Workspace().export(options);
    if (!results.wasSuccessful()) {
      List<String> messages = results.getMessages();
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < messages.size(); i++) {
        buffer.append(messages.get(i));
        buffer.append("\n");
      }
      JOptionPane.showMessageDialog(this, buffer.toString(),
                                    "Export Watershed", JOptionPane.ERROR_MESSAGE);
    }
  }

  protected void closeAllIconLegendFrames() {
    // Nothing to do when no frames are registered.
    if (_iconLegendFrames.size() == 0) {
      return;
    }

    // Iterates over a copy, so the loop is unaffected if closeFrame removes entries from the list.
    Vector frames = (Vector) _iconLegendFrames.clone();
    for (int i = 0; i < frames.size(); i++) {
      IconLegendFrame iconLegendFrame = (IconLegendFrame) frames.elementAt(i);
      if (iconLegendFrame != null) {
        iconLegendFrame.closeFrame();
      }
    }

    // The list is cleared even for entries that were null.
    _iconLegendFrames.removeAllElements();
  }


  public void setNewWatershedMenuVisible(boolean b) {
    menuItemNew.setVisible(b);
  }


  public void setIconToolBar(IconToolBar iconToolBar) {
    _iconToolBar = iconToolBar;
  }

  public IconToolBar getIconToolBar() {
    return _iconToolBar;
  }

  /**
   * Collects message text from any thread and appends it to the log on the event thread. setText
   * and run share the buffer under its lock.
   */
  public class MessageLineUpdater implements Runnable {
    private final StringBuilder _txt = new StringBuilder();

    public void setText(String message) {
      if (message == null || message.length() == 0) {
        return;
      }
      // Adds a newline when the message lacks one, so each message ends a line in the buffer.
      boolean needsNewLine = !(message.charAt(message.length() - 1) == '\n');
      synchronized (_txt) {
        _txt.append(message);
        if (needsNewLine) {
          _txt.append('\n');
        }
      }
      // Every message is also echoed to standard output as given.
      System.out.print(message);
    }

    /**
     * Takes everything buffered, drops one trailing newline, and appends the rest after a leading
     * newline. Example: "a" and "b\n" buffered give "\na\nb" appended.
     */
    public void run() {
      String toAppend;
      synchronized (_txt) {
        if (_txt.length() == 0) {
          return;
        }
        if (_txt.charAt(_txt.length() - 1) == '\n') {
          toAppend = _txt.substring(0, _txt.length() - 1);
        }
        else {
          toAppend = _txt.toString();
        }
        // The buffer is emptied inside the lock, so text added after this point waits for the next
        // run.
        _txt.delete(0, _txt.length());
      }
      // Start the pending text on a new line
      textAreaMessages.append("\n" + toAppend);
      int pos = 0;
      Document document = textAreaMessages.getDocument();
      if (document != null && document.getLength() > 0) {
        pos = document.getLength() - 1;
      }
      // The caret goes to the last character, which scrolls the log to its newest line.
      textAreaMessages.setCaretPosition(pos);
    }
  }

  /**
   * Returns null here. Subclasses override it to supply a panel.
   */
  public DefaultJPanel getWatershedDataAccessoryPanel() {
    return null;
  }
}
