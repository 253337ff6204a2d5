package hec.client;
import hec.map.GeoDialog;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.model.UserInterface;
import hec.script.ScriptButtonFrame;
import hec.script.ScriptConstants;
import hec.script.ScriptEditorDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import rma.swing.RmaJAttributeToolbarButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.swing.TextEditDlg;
import rma.util.StatusBarMemoryMonitor;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.WorkspaceLoadTimeLoggingMarker;

public class HecClientFrame 
	extends HECclient
	implements ActionListener, ItemListener, UserInterface,
		MapApplicationFrame, ScriptConstants, PropertyChangeListener
{
	public class FrameToolBar extends JToolBar
	{
		public void setEnabled(boolean b)
		{
			// Swing does not pass setEnabled on to child components, so each child is toggled
			// separately after the toolbar's own flag.
			super.setEnabled(b);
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

	private class ToolBarPanel extends JPanel
	{
		public ToolBarPanel()
		{
			super();
			setLayout(new CardLayout());
		}
		public void setEnabled(boolean b)
		{
			// Only the direct children, the cards, are toggled. This panel's own enabled flag is
			// left as it is, because super.setEnabled is not called.
			Component[] comps = getComponents();
			for(int i=0;i<comps.length;i++)
				comps[i].setEnabled(b);
		}
		
		public void modeClosing()
		{
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				if(comps[i].isVisible())
				{
					// This keeps only the children of the first visible card. If no card is
					// visible, the loop below sees the card panels themselves, and since none is a
					// toolbar button nothing is closed. The cast requires every card to be a
					// JPanel.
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

	protected OptionDialog _optionsDialog = null;
	protected RmaJFrame _memMonitorFrame = null;
	private JToolBar _frameToolBar = new FrameToolBar();
	private boolean _frameToolBarInitd = false;
	private IconToolBar _iconToolBar;
	private ToolBarPanel _toolbarPanel = new ToolBarPanel();
	protected int _modeIndex = -1;
	protected Vector _modeMenus = null;
	protected Preferences _preferences;
	protected HecLayerSelector _layerSelector = null;
	protected GeoDialog _geoDialog = null;
	protected ScriptButtonFrame _scriptButtonFrame = null;
	protected ScriptEditorDialog _editorFrame = null;
	protected SendMessageWindow _sendMsgDialog = null;
	protected Vector _iconLegendFrames = new Vector();
	protected String _remoteBrowseStartDir = null;
	protected String _localBrowseStartDir = null;
	protected String _dssLogFile = null;
	protected int _dssLogUnit = 7;
	protected boolean _iconToolbarVisSet = false;

	/*
	 * Map UI constructor
	 * 
	 */
	public HecClientFrame()
	{
		// Closing the window does nothing on its own. Hiding or disposing it has to be done by a
		// window listener.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The node follows the runtime class's package. A subclass in another package reads and
		// writes a different preferences node.
		_preferences = Preferences.userNodeForPackage(getClass());
		
		// The grid has four rows. Row 0 is the toolbar across both columns and row 1 is the alert
		// line. Row 2 holds the map in column 0, which takes all extra space, and the command
		// panel in column 1. Row 3 is the status bar.
		this.getContentPane().setLayout(new GridBagLayout());
		this.setSize(800,600);

		panelMap = new JPanel(new BorderLayout(0,0));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=new Insets(5,5,0,5);
		this.getContentPane().add(panelMap,gbc);
		
		// Column 1 has no weightx, so the command panel keeps its preferred width and only
		// stretches vertically.
		panelCommand = new JPanel(new CardLayout());
		gbc = new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=2;
		gbc.weighty=1.0;
		gbc.fill=GridBagConstraints.VERTICAL;
		gbc.insets=new Insets(5,5,0,5);
		this.getContentPane().add(panelCommand,gbc);
		
	
		panelToolbar = new JPanel(new CardLayout());
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth = 2;
		gbc.weightx=1.0;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=new Insets(5,5,0,5);
		this.getContentPane().add(panelToolbar,gbc);
	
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
		
		panelStatus = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=3;
		gbc.gridwidth = 2;
		gbc.weightx=1.0;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=new Insets(5,5,5,5);
		this.getContentPane().add(panelStatus,gbc);
	
		textFieldStatus = new RmaJTextField()
		{
			public Dimension getPreferredSize()
			{
				Dimension d = super.getPreferredSize();
				// The width is fixed at 250 whatever the text is. With weightx 0 here, all extra
				// status-bar width goes to the message area.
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
			public Dimension getMinimumSize()
			{
				Dimension d=super.getMinimumSize();
				// The minimum height tracks the status field's current height. This is 0 until the
				// field has been laid out.
				d.height=textFieldStatus.getHeight();
				return d;
			}
		};
		// It reuses the status field's border so both parts of the status bar look alike.
		scrollPane.setBorder(textFieldStatus.getBorder());
		panelStatus.add(scrollPane,gbc);
		
		_msgLineUpdater = new MessageLineUpdater();

		JButton textMessagesButton=new JButton("...")
		{
			public Dimension getPreferredSize()
			{
				Dimension d=super.getPreferredSize();
				// The button is kept to the scroll pane's preferred height so it does not make the
				// status row taller.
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
		textMessagesButton.addActionListener(new ActionListener()
		{
			TextEditDlg _dialog;
			public void actionPerformed(ActionEvent e)
			{
				// One non-modal dialog is created on first use and reused afterwards. Its text is
				// refreshed from the message area on every click.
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
		
		// This reads the system property "showMemoryUsage". The monitor is added only when the
		// property equals "true", ignoring case.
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
		// The map panel is created after the status and message widgets. This keeps them in place
		// before it is given this frame as its user interface.
		_mapPanel=new MapPanel();
		panelMap.add(_mapPanel,BorderLayout.CENTER);
		_mapPanel.setUserInterface(this);

		// Menus are built last, after every panel they may refer to exists.
		buildMenus();
	}

	public static final int ENGLISH_UNITS = 1;
	public static final int SI_UNITS = 2;
    /** unit system: as stored in file */
	public static final int AS_STORED_UNITS = 0;
    protected MessageLineUpdater _msgLineUpdater;

	/**
	 * This runs once when the class loads, before any frame is constructed. The stream-alignment
	 * draw properties then use HecStreamAlignmentDrwPro.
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

	public static final String AS_STORED_TIME_ZONE_STR = "As Stored";
	public static final String LOCAL_TIME_ZONE_STR = "Local";
	public static final String WATERSHED_TIME_ZONE_STR = "Watershed";
	public static final String CUSTOM_TIME_ZONE_STR = "Custom";
	public static final String UTC_TIME_ZONE_STR = "UTC";
	/**
	 * _timeZone holds these int codes, not the string labels above. Their order does not follow
	 * the label order; AS_STORED_TIME_ZONE is 4.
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
   * This is set up as a field initializer, so it exists before the constructor body runs.
   * FrameToolBar.setEnabled compares against it.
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

  SymAction lSymAction;
  boolean _shuttingDown = false;
  Cursor _waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  Cursor _defaultCursor = Cursor.getDefaultCursor();
  List _projectEnabledComponents=new ArrayList();

}
