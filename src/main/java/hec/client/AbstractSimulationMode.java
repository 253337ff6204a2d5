/*
 * Provides the shared Swing controller for a client mode that opens, creates, edits, deletes and
 * computes simulation periods inside an open workspace. The constructor builds, in order, the
 * menus, the control panel, and the map toolbar. The control panel holds the time-window labels,
 * the simulation tree, the run details panel, the Compute button and the script panel.
 * setSimulation is the central transition: it checks and unloads the previous period, unlocks it,
 * locks the new one, rebinds the tree root, and refreshes menus, map layers and labels. A compute
 * goes through computeRun, which builds a fresh progress object, attaches the registered run
 * observers, and hands it a runnable that computes and writes the simulation; computeRuns chains
 * several runs on a background thread, waiting on a lock between them. Subclasses supply the
 * active run, popup handlers, the alternative editor and the workspace and simulation type codes.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.dssgui.ListSelection;
import hec.event.ActiveRunChangeListener;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.MapToolPanel;
import hec.map.MousePanAdapter;
import hec.model.ManagerProxy;
import hec.model.RunInfo;
import hec.model.RunTimeWindow;
import hec.model.Simulation;
import hec.model.SimulationExtract;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.model.StreamAlignment;
import hec.properties.HECProperties;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;
import hec.watershed.model.Study;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

import rma.swing.DefaultJPanel;
import rma.swing.ProgressIndicator;
import rma.swing.RmaInsets;
import rma.swing.event.NodeSelectedListener;
import rma.swing.event.ReflectMultiListener;
import rma.swing.tree.CheckBoxNode;
import rma.swing.tree.NodeSelectionListener;
import rma.util.RMAIO;

/**
 * A class implementing the SimulationMode interface.  Allows classes that contain
 * Simulation objects to inherit common Simulation related menu and panel items. <p>
 * 
 * Title:        AbstractSimulationMode<p>
 *
 * Description:<br>
 * An abstract class providing methods to control Simulations and SimulationRuns.
 */
public abstract class AbstractSimulationMode 
extends	ClientMode 
implements SimulationMode, ActiveRunChangeListener,ActionListener, RunObserver,
NodeSelectedListener
{
	/**
	 * App property key read in resetWorkspace; when its value is "true" (case ignored), the newest
	 * Re-Open entry is opened automatically after a workspace reset.
	 */
	public static final String RELOAD_LAST_SIMULATION_PROP = "SimulationModule.reloadLastSim";
	
	/**
	 * Property key read by initSimOptions. If it is absent, tree state is saved; if present, tree
	 * state is saved only when its value is "false". So a value of "true" turns saving off.
	 */
	public static final String DONT_SAVE_TREE_STATE_PROP = "SimulationModule.dontSaveTreeState";

	/**
	 * Property key read by initSimOptions. "true" makes getForceRecompute return true, which the
	 * Compute button's mouse handler turns into a Ctrl modifier so every model is recomputed.
	 */
	public static final String ALWAYS_RECOMPUTE_PROP = "SimulationModule.forceRecompute";

	/**
	 * Property key read by initSimOptions. "true" lets computeRun hide a visible compute dialog
	 * and open the next one at its size and location, instead of only raising the old one.
	 */
	public static final String REUSE_COMPUTE_DIALOG_PROP = "SimulationModule.reuseComputeDialog";

	/**
	 * Time-window value labels. They are filled by setSimulationDisplayTimes and read back, with
	 * spaces stripped, by copyTimeWindow.
	 */
	protected JLabel _startLabel;	
	protected JLabel _lookbackLabel;
	protected JLabel _labelLookback;
	protected JLabel _endLabel;
	protected JLabel _simulationNameLabel;
	protected JLabel _simulationLabel;
	protected JLabel _modeLabel;
	/**
	 * Disabled by computeRun while a compute dialog exists and re-enabled in runComplete.
	 * updateComputeButton enables it only when the tree has an active run.
	 */
	protected JButton _executeButton;
	
	protected JMenuItem _editMenuItem;
	protected JMenuItem _activeRunMenuItem;
	protected JMenuItem _editAlternativeMenuItem;
	protected JMenuItem _saveMenuItem;
	protected JMenuItem _runManagerMenuItem;
	
	protected JMenuItem _infoMenuItem;
	protected JMenu _reportsMenu;
	protected JMenu _alternativeMenu;

	
	protected JMenu _simMenu;

	/**
	 * History of opened simulations. Each item carries the identifier path as its component name
	 * and the display name as its text, which is how actionPerformed and resetWorkspace rebuild an
	 * Identifier from it.
	 */
	protected ReopenMenu _reopenMenu;
	protected JMenuItem _closeMenuItem;

	
	/**
	 * Shared create/edit dialog, created lazily by getUserSpecifiedSimulationName or
	 * editSimulation and then reused. displayCreateSimulationDialog reads its fields after
	 * createNewManager returns, so it must exist by then.
	 */
	protected CreateSimulationDialog m_simulationDialog = null;
	/**
	 * Callback returned through lockManager's out-array for the current simulation; it is handed
	 * back to unlockManager when the period is released.
	 */
	protected RmiFileCallBackImpl _simulationCallback;
	protected NodeSelectionListener _nodeSelectionListener;
	protected SimulationTreeNode _rootNode;
	protected SimulationTree _simulationTree;
	/**
	 * Currently open period, or null. Only setSimulation assigns it, and it stays null when
	 * locking the requested period fails.
	 */
	protected SimulationPeriod _simulation;
	/**
	 * Progress object of the most recent compute. computeRun replaces it each time and keeps it
	 * afterward, so getComputeDialog, stopSimRunComputes and removeRunObserver can still reach it.
	 */
	protected RmiProgressImpl _progress;
	protected WorkspaceInfoDialog _infoDialog;
	protected Study _study;
	/**
	 * Stream alignment of the open period; addManagerMaps draws it before the active run. It is
	 * cleared on every workspace reset and simulation switch.
	 */
	protected StreamAlignment _alignment;
	// List of opened networks
	protected Vector _openedNetworks = new Vector();	
	/**
	 * Message from the last runComplete callback; computeRun clears it to null before starting, so
	 * getComputeStatus reports null while a compute is pending.
	 */
	protected Object _lastComputeStatus;
	/**
	 * Dispatcher through which createModeMenu ties each menu item to the method of this object
	 * named by a string, so those method names must stay in step with the strings.
	 */
	protected ReflectMultiListener _listener;

	SimModeOptionsPanel _optionsPanel;
	
	/**
	 * False until the option properties have been read; getModuleOptionsPanels sets it back to
	 * false so the getters consult initSimOptions again after options are edited.
	 */
	protected boolean _simTreeOptionsInitd = false;
	protected boolean _saveSimTreeSettings = false;
	protected boolean _forceRecompute = false;
	protected boolean _reuseComputeDialog = false;
	/**
	 * Display word for the managed type, used in dialog titles, progress text and messages; the
	 * one-argument constructor sets it to "Simulation".
	 */
	private String _simType;
	
	/**
	 * Observers copied onto each new progress object in computeRun. computeRuns adds and removes
	 * its own observer here around every run.
	 */
	private List<RunObserver> _runObservers = new ArrayList<RunObserver>();
	/**
	 * Listeners notified by fireActiveRunChanged, in registration order.
	 */
	private List<ActiveRunChangeListener> _activeRunListeners = 
		new ArrayList<ActiveRunChangeListener>();
	
	/**
	 * Held only while the window is visible. setSimulation drops a hidden one so it can be garbage
	 * collected, and displayRunManagerDialog then builds a new one.
	 */
	private SimRunManagerWindow _runManagerWindow;
	/**
	 * Set by stopSimRunComputes and checked by the computeRuns loop before each next run. Each
	 * computeRuns call resets it to false.
	 */
	private boolean _stopRuns;
	
	/**
	 * Maps a data class to its PopupMenuHandler. The lookup uses the exact runtime class, so a
	 * subclass of a registered class is not matched.
	 */
	private Map _popupMenuMap = new HashMap();
	/**
	 * Filled by the tree selection listener with the selected run, and cleared when a non-run node
	 * is selected.
	 */
	private SimulationRunDetailsPanel _simRunDetailsPanel;
	
	/**
	 * _listener must exist before createModeMenu, because every menu item binds through it. The
	 * create methods run inside this constructor, so subclass overrides execute before the
	 * subclass's own field initializers have run.
	 */
	public AbstractSimulationMode(HecClientFrame frame, String simType)
	{
		
		super(frame);
		_simType = simType;
		_listener = new ReflectMultiListener();
		createModeMenu();
		createModePanel();
		createModeToolbar();		
	}

	public AbstractSimulationMode(HecClientFrame frame)
	{
		// Uses "Simulation" as the display word for titles and messages.
		this(frame, "Simulation");
	}

	/**
	 * Adds Script List and Set Active Alternative to the shared Edit menu, then builds the
	 * Simulation and Alternative menus and adds both to the frame. The Reports menu is only
	 * created here; it is filled through addMenuToReports and enabled by setSimulation and
	 * modeOpening.
	 */
	protected void createModeMenu() 
	{
		//Edit Menu Items
		JMenuItem menuItem;
		
		menuItem = new JMenuItem("Script List ...", KeyEvent.VK_L);
		menuItem.setName("Script_List");
		menuItem.addActionListener(_listener.add(this, menuItem,"editScriptList"));
		addEditMenuItem(menuItem);
		addEditMenuSeparator();
		_activeRunMenuItem  = new JMenuItem("Set Active Alternative", KeyEvent.VK_A);
		_activeRunMenuItem.addActionListener(_listener.add(this,_activeRunMenuItem,"selectActiveRun"));
		addEditMenuItem(_activeRunMenuItem);		


		//Simulation Menu Items
		_simMenu = new JMenu("Simulation");
		_simMenu.setMnemonic('S');

		menuItem = new JMenuItem("New...", KeyEvent.VK_N);
		menuItem.setName("SimPer_New");
		menuItem.addActionListener(_listener.add(this,menuItem,"displayCreateSimulationDialog"));
		_simMenu.add(menuItem);

		menuItem = new JMenuItem("Open...", KeyEvent.VK_O);
		menuItem.setName("SimPer_Open");
		menuItem.addActionListener(_listener.add(this,menuItem,"menuSimulationOpenAction"));
		_simMenu.add(menuItem);

		// The Re-Open menu starts hidden.
		_reopenMenu = new ReopenMenu("Re-Open", 5);
		_reopenMenu.setMnemonic('R');
		_reopenMenu.setName("SimPer_ReOpen");
		_reopenMenu.setVisible(false);		
		_simMenu.add(_reopenMenu);

		_closeMenuItem = new JMenuItem("Close", KeyEvent.VK_C);
		_closeMenuItem.addActionListener(_listener.add(this,_closeMenuItem,"menuSimulationCloseAction"));
		_simMenu.add(_closeMenuItem);

		_simMenu.addSeparator();

		_editMenuItem = new JMenuItem("Edit...", KeyEvent.VK_E);
		_editMenuItem.addActionListener(_listener.add(this,_editMenuItem,"editSimulation"));
		_simMenu.add(_editMenuItem);

		_saveMenuItem = new JMenuItem("Save", KeyEvent.VK_S);
		_saveMenuItem.addActionListener(_listener.add(this,_saveMenuItem,"saveSimulation"));
		_simMenu.add(_saveMenuItem);	

		menuItem = new JMenuItem("Delete...", KeyEvent.VK_D);
		menuItem.setName("SimPer_Delete");
		menuItem.addActionListener(_listener.add(this,menuItem,"menuSimulationDeleteAction"));
		_simMenu.add(menuItem);

		_infoMenuItem = new JMenuItem("Info...",KeyEvent.VK_I);
		_infoMenuItem.addActionListener(_listener.add(this,_infoMenuItem,"menuSimulationInfoAction"));
		_simMenu.add(_infoMenuItem);
				
		_runManagerMenuItem = new JMenuItem("Run Manager...", KeyEvent.VK_R);
		_runManagerMenuItem.setName("runManager");
		// Stays disabled until setSimulation locks a period or updateComputeButton sees an open
		// simulation.
		_runManagerMenuItem.setEnabled(false);
		_runManagerMenuItem.addActionListener(_listener.add(this,_runManagerMenuItem,"displayRunManagerDialog"));
		_simMenu.add(_runManagerMenuItem);
		
		addMenu(_simMenu);		

		_alternativeMenu = new JMenu("Alternative");
		_alternativeMenu.setMnemonic('A');
		// Alternative menu items
		_editAlternativeMenuItem = new JMenuItem("Edit...",KeyEvent.VK_E);
		_editAlternativeMenuItem.setName("Sim_Alternative");
		_editAlternativeMenuItem.addActionListener(_listener.add(this,_editAlternativeMenuItem,"displayAlternativeEditor"));
		_alternativeMenu.add(_editAlternativeMenuItem);
		
		addMenu(_alternativeMenu);

		_reportsMenu = new JMenu("Reports");
		_reportsMenu.setMnemonic('R');
	}

	/**
	 * Lays out a GridBag column: header, Simulation/start row, lookback row, end row, separator,
	 * tree, run details and Compute button. This column becomes the top of a vertical split whose
	 * bottom holds the script panel, and the split fills the control panel.
	 */
	protected void createModePanel() 
	{
		JPanel p = new JPanel(new GridBagLayout());
		_modeLabel = new JLabel("    Simulation Control    ");
		_modeLabel.setOpaque(true);
		_modeLabel.setBackground(new Color(0, 128, 128));
		_modeLabel.setForeground(Color.white);
		_modeLabel.setFont(new Font("Dialog",Font.BOLD,14));
		_modeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weighty = 0;
		gbc.insets = RmaInsets.insets(5,0,0,5);
		gbc.weighty = 0;
		gbc.weightx = 1.0;
		gbc.gridheight = 1;		
		gbc.gridwidth = 2;
		p.add(_modeLabel, gbc);		

		// This label heads the row whose value cell is _startLabel, so the start time is displayed
		// beside "Simulation: ". The lookback and end rows follow.
		_simulationNameLabel = new JLabel("Simulation: ", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = RmaInsets.insets(0,0,0,0);
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.gridheight = 1;		
		p.add(_simulationNameLabel, gbc);
		_startLabel = new JLabel("                                    ");
		_startLabel.setName("");
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 1; gbc.gridy = GridBagConstraints.RELATIVE; 
		gbc.insets = RmaInsets.insets(0,0,0,0);
		gbc.weighty = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		p.add(_startLabel, gbc);

		_labelLookback = new JLabel("Lookback: ", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = RmaInsets.insets(0,0,0,0);
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.gridheight = 1;		
		p.add(_labelLookback, gbc);
		_lookbackLabel = new JLabel("     ");
		_lookbackLabel.setName("");
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 1; gbc.gridy = GridBagConstraints.RELATIVE; 
		gbc.insets = RmaInsets.insets(0,0,0,0);
		gbc.weighty = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;		
		p.add(_lookbackLabel, gbc);

		JLabel label = new JLabel("End: ", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = RmaInsets.insets(0,0,0,0);
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.gridheight = 1;		
		p.add(label, gbc);
		_endLabel = new JLabel("     ");
		_endLabel.setName("");
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 1; gbc.gridy = GridBagConstraints.RELATIVE; 
		gbc.insets = RmaInsets.insets(0,0,0,0);
		gbc.weighty = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;		
		p.add(_endLabel, gbc);

		JSeparator separator = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weighty = 0;
		gbc.insets = RmaInsets.insets(5,0,0,0);
		gbc.weighty = 0;
		gbc.gridheight = 1;		
		gbc.gridwidth = 2;
		p.add(separator, gbc);
		
		// Root node and tree come from overridable factories. The root receives a back reference
		// to the tree before the mouse and selection listeners are attached.
		_rootNode = createRootNode();
		_simulationTree = createSimulationTree(_rootNode);
		_simulationTree.addActiveRunChangeListener(this);
		
		_rootNode.setTree(_simulationTree);
		_simulationTree.addActiveRunChangeListener(this);
		// Ignores mouse presses while no workspace is open, so check-box nodes cannot be toggled
		// without one.
		_nodeSelectionListener = new NodeSelectionListener(_simulationTree)
		{
			public void mousePressed(MouseEvent e) 
			{
				if(ClientApp.Workspace() == null) return;
				super.mousePressed(e);
			}
		};
		_nodeSelectionListener.addNodeSelectedListener(this);		
		_simulationTree.addMouseListener(_nodeSelectionListener);
		_simulationTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// A run node fills the details panel with its period and run; any other node,
				// including the root, clears the panel with nulls.
				Object obj = e.getPath().getLastPathComponent();
				if(obj instanceof SimulationRunTreeNode){
					SimulationRunTreeNode treeNode = (SimulationRunTreeNode)obj;
					SimulationRun simRun = treeNode.getSimulationRun();
					SimulationPeriod sim = treeNode.getSimulation();
					if(_simRunDetailsPanel != null)
						_simRunDetailsPanel.fillPanel(sim, simRun);
				}
				else{
					if(_simRunDetailsPanel != null)
						_simRunDetailsPanel.fillPanel(null, null);			
				}
			}
		});

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE;

		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weighty =0;
		gbc.insets = RmaInsets.insets(2,0,2,0);
		// The tree is the only component in this column with a nonzero weighty, so it takes all
		// extra vertical space; the labels, details panel and button keep their preferred heights.
		gbc.weighty = 1.1;
		gbc.weightx = 1;
		gbc.gridheight = 1;
		JScrollPane simTreeScrollPane = new JScrollPane(_simulationTree);
		p.add(simTreeScrollPane,gbc);
		
		_simRunDetailsPanel = createSimulationRunDetailsPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(2,0,2,0);					
		p.add(_simRunDetailsPanel,gbc);	
				
		_executeButton = new JButton("Compute");
		_executeButton.setToolTipText("Hold Ctrl key to force recompute");
		_executeButton.setMnemonic('C');
		_executeButton.setName("ForecastRun");
		// The compute is started from mousePressed, not through an ActionListener, so the mouse
		// modifiers reach actionPerformed. Only a left press on an enabled button triggers it.
		_executeButton.addMouseListener(
			new MouseAdapter() 
			{
				public void mousePressed(MouseEvent e) 
				{
					if(_executeButton.isEnabled() && 
					   SwingUtilities.isLeftMouseButton(e)) {					
						int modifiers = e.getModifiers();
						// Example: with the force-recompute option on, a plain click gains
						// CTRL_MASK, so actionPerformed passes recomputeAll true, the same as a
						// Ctrl-click.
						if(getForceRecompute()) { modifiers |= InputEvent.CTRL_MASK; }
						actionPerformed(new ActionEvent(_executeButton, ActionEvent.ACTION_PERFORMED, _executeButton.getActionCommand(),modifiers));
					}
				}	
			}	
		);
		Dimension d = new Dimension();
		d.height=25;
		d.width=200;
		_executeButton.setPreferredSize(d);
		_executeButton.setMaximumSize(d);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.insets = RmaInsets.insets(0,0,2,0);
		gbc.weighty = 0;
		gbc.weightx = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		p.add(_executeButton,  gbc);	
		
		// Caches its first preferred size, so later growth of the script panel does not change the
		// height the split asks for.
		JPanel bottom = new JPanel(new BorderLayout())
		{
			Dimension dd = null;
			public Dimension getPreferredSize()
			{
				if( dd == null) {
					dd = super.getPreferredSize();
				}
				return dd;
			}
		};
		createScriptPanel();
		_scriptPanel.setBorderWhenActive(new TitledBorder("Scripts"));
		bottom.add(_scriptPanel.getScrollPane(),BorderLayout.CENTER);
		JSplitPane scriptSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
										p, bottom);
		// A resize weight of 0.4 gives 40 percent of any extra split height to the top panel and
		// 60 percent to the scripts.
		scriptSplit.setResizeWeight(0.4);	
		p.setBorder(null);
		bottom.setBorder(null);
		scriptSplit.setBorder(null);
		
		// add our top level split pane to the mode panel
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		addControlPanelComponent(scriptSplit,gbc);	
		
		// A right click or platform popup trigger on any label of the time-window rows offers Copy
		// TimeWindow.
		MouseListener ml = new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e) 
			{
				if(e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) 
				{
					displayTimeWindowPopup(e);		
				}
			}
		};
		_simulationNameLabel.addMouseListener(ml);
		_startLabel.addMouseListener(ml);	
		_endLabel.addMouseListener(ml);
		_lookbackLabel.addMouseListener(ml);
		_labelLookback.addMouseListener(ml);
		label.addMouseListener(ml);
	}

	/**
	 * Hook for subclasses; its result is stored before the first tree selection event can reach
	 * it.
	 */
	protected SimulationRunDetailsPanel createSimulationRunDetailsPanel(){
		return new DefaultSimulationRunDetailsPanel();
	}
	/**
	 * Shows nothing while no simulation is open, so copyTimeWindow is only offered when the labels
	 * hold dates.
	 */
	protected void displayTimeWindowPopup(MouseEvent e) {
		if(getSimulation() == null) return;
		JPopupMenu popup = new JPopupMenu();
		JMenuItem mi = new JMenuItem("Copy TimeWindow");
		mi.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				copyTimeWindow();
			}
		});
		popup.add(mi);
		popup.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * Builds four newline-terminated lines: a "TimeWindow:" header, then lookback, start and end
	 * with every space removed. Example: a label "05 Mar 2021, 1200" is copied as
	 * "05Mar2021,1200".
	 */
	protected void copyTimeWindow(){
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection s = null;
		StringBuffer buf = new StringBuffer();
		buf.append("TimeWindow:");
		buf.append("\n");
		buf.append(RMAIO.removeChar(_lookbackLabel.getText(), ' '));
		buf.append("\n");
		buf.append(RMAIO.removeChar(_startLabel.getText(), ' '));
		buf.append("\n");
		buf.append(RMAIO.removeChar(_endLabel.getText(), ' '));
		buf.append("\n");
		s = new StringSelection(buf.toString());
		cb.setContents(s, s);					
	}

	/**
	 * Installs the map tool panel with three toggle buttons (pointer, zoom with a crosshair
	 * cursor, and pan from its default images). Each adapter is named by a class-name string.
	 */
	protected void createModeToolbar() 
	{
		JToggleButton button;
		setMapTools(new MapToolPanel(_frame.getMapPanel()));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		button = new JToggleButton();
		ButtonGifStrings bgstr = new ButtonGifStrings();
		bgstr.up    = "Images/Point.gif";  
		bgstr.down  = "Images/Point.gif";
		bgstr.over  = "Images/Point.gif";
		bgstr.on    = "Images/Point.gif";
		bgstr.toolTipText = "Pointer Tool";
		bgstr.borderPainted = true;
		bgstr.adapter="hec.map.PointerMouseAdapter";
		_mapTools.addToolButton(button, bgstr);

		button = new JToggleButton();
		bgstr = new ButtonGifStrings();
		bgstr.up    = "Images/ZoomUp.gif";   bgstr.down  = "Images/ZoomDown.gif";
		bgstr.over  = "Images/ZoomUp.gif";   bgstr.on    = "Images/ZoomDown.gif";
		bgstr.toolTipText = "Zoom Tool";
		bgstr.borderPainted = true;bgstr.adapter="hec.map.MouseZoomAdapter";
		bgstr.cursorType=Cursor.CROSSHAIR_CURSOR;
		_mapTools.addToolButton(button, bgstr);

		button = new JToggleButton();
		bgstr = MousePanAdapter.buildDefaultButtonGifStrings();
		gbc.weighty = 1;
		_mapTools.addToolButton(button, bgstr);

		// Index 0, the pointer tool, starts selected.
		_mapTools.forceSelectButton(0);
	}

	/**
	 * Factory hook; the default tree draws nodes with SimulationTreeCellRenderer.
	 */
	protected SimulationTree createSimulationTree(SimulationTreeNode rootNode)
	{
		SimulationTree tree;

		tree = new SimulationTree(rootNode);
		tree.setCellRenderer(new SimulationTreeCellRenderer());

		return tree;
	}

	/**
	 * Factory hook for the tree root, called once from createModePanel.
	 */
	protected SimulationTreeNode createRootNode()
	{
		return new SimulationTreeNode();
	}

	/**
	 * Handle user action events. It checks the event's source object to determine
	 * what action to perform.
	 *
	 * @param e The Action Event.
	 */
	public void actionPerformed(ActionEvent e)	
	{
		// Only two sources are handled. The Compute button computes the active run with lastModel
		// -1 (all models), and Ctrl decides recomputeAll. Menu items with the "reopen" command
		// rebuild an Identifier from the item's name (the path) and text (the display name). Other
		// menu items reaching here, such as the log-file items from getMenuLogFiles, are not acted
		// on.
		Object obj = e.getSource();

		if(obj == _executeButton) {
			boolean recomputeAll = ((e.getModifiers() & InputEvent.CTRL_MASK ) != 0);
			computeRun(getActiveRun(), -1, recomputeAll);
		} else if(obj instanceof JMenuItem) {
			JMenuItem mitem = (JMenuItem)obj;
			if("reopen".equals(mitem.getActionCommand())) {
				String path = mitem.getName();
				if(path == null) return;
				Identifier id = new Identifier(path);
				id.setName(mitem.getText());
				openSimulation(id);
			}			
		}
	}

	/**
	 * Wraps the object in a one-element array for the handler. It returns false when no handler is
	 * found, including for a null object, so the caller can fall back to other handling.
	 */
	public boolean objectPopupMenu(NamedType obj, LocalPt pt) 
	{
		PopupMenuHandler handler = getPopupMenuHandler(obj);
		if( handler != null ) {
			handler.objectPopupMenu(new NamedType[] { obj }, pt);	
			return true;
		}
		return false;
	}

	/**
	 * The handler chosen for the first object's class handles the whole selection.
	 */
	public boolean objectPopupMenu(NamedType[] objs, LocalPt pt) 
	{
		return getPopupMenuHandler(objs[0]).objectPopupMenu(objs, pt);	
	}
	
	abstract protected void updateMenus();

	/**
	 * Return an implentation of the PopupMenuHandler interface that will 
	 * display popup menu items for objects on the map screen.
	 * @see PopupMenuHandler
	 * @return a PopupMenuHandler.
	 */

	public abstract PopupMenuHandler getPopupMenuHandler();

	/**
	 * Exact-class lookup in _popupMenuMap. Anything unregistered falls back to the subclass's
	 * general handler, and a null object yields null.
	 */
	public PopupMenuHandler getPopupMenuHandler(NamedType obj)
	{
		if(obj == null) 
			return null;
		Object popupObj = _popupMenuMap.get(obj.getClass());
		if(!(popupObj instanceof PopupMenuHandler)){
			return getPopupMenuHandler();
		}
		return (PopupMenuHandler)popupObj; 
	}
	
	/**
	 * A later call for the same class replaces the earlier handler.
	 */
	public void addPopupMenuHandler(Class dataClass, PopupMenuHandler handler){
		_popupMenuMap.put(dataClass,handler);
	}
	/**
	 * Removes by the object's runtime class, so it drops whatever handler was registered for that
	 * class.
	 */
	public void removePopupMenuHandler(NamedType obj){
		if(obj == null) return; 
		_popupMenuMap.remove(obj.getClass());
	}

	abstract protected void closeAlternativeEditor();

	/**
	 * Return the Workspace file type code for this Simulation mode
	 */
	protected abstract String getWorkspaceType();

	/**
	 * Return the type of simulation manager for this Simulation mode
	 */
	protected abstract String getSimulationType();
	
	/**
	 * Model passed to SimulationPeriod.runExtract when a time-series extract is requested on
	 * create or edit.
	 */
	protected abstract SimulationExtract getExtractModel();

	/**
	 * After the base refresh, rebinds the map layers and menus to the current simulation.
	 */
	public void updateWorkspace()
	{
		super.updateWorkspace();
		updateManagerMaps();
	}

	/**
	 * This method resets all modifiable fields associated
	 * with a ClientMode.
	 */
	public void resetWorkspace()
	{
		// Returns at once while no workspace is open. The alignment and active run are cleared
		// before the base reset. The Re-Open history is then repointed at the new workspace path
		// and reloaded, so the optional auto-open sees that workspace's history, where entry 0 is
		// the most recent.
		ClientWorkspace wksp = ClientApp.Workspace();
		if(wksp == null) return;
		_alignment = null;
		setActiveSimRun(null);
		super.resetWorkspace();		
		_reopenMenu.setWorkspacePath(wksp.getWorkspacePath());
		_reopenMenu.loadMenus();
		if("true".equalsIgnoreCase(ClientApp.app().getAppProp(RELOAD_LAST_SIMULATION_PROP))) {	
			if (_reopenMenu.getMenuComponentCount() > 0){
				// Open the first menu (most recent entry in history)	
				JMenuItem mitem = (JMenuItem) _reopenMenu.getMenuComponent(0);
				String path = mitem.getName();
				if(path == null) return;
				Identifier id = new Identifier(path);
				id.setName(mitem.getText());
				openSimulation(id);
			}
		}		
		// Reports stay disabled until a simulation is set.
		_reportsMenu.setEnabled(false);		
		loadScripts();
	}

	/**
	 * Returns false, keeping the workspace open, when closing the current simulation is refused in
	 * setSimulation. The history is saved only after the simulation has been released.
	 */
	public boolean workspaceClosing() {	
		if( ! setSimulation(null) ) return false;
		_reopenMenu.saveMenus();
		modeClosing();	
		return true;
	}
	/**
	 * Runs only while this mode is current. It copies the tree's active run into the subclass
	 * first, because updateComputeButton, the labels and addManagerMaps all read it.
	 */
	public void updateManagerMaps()
	{
		if (!isCurrentMode()) return;
		setActiveSimRun(_simulationTree.getActiveRun());
			
		updateComputeButton();
		Simulation simulation = getSimulation();
		setSimulationDisplayTimes(simulation);
		
		addManagerMaps();	
		updateMenus();		
		_frame.getMapPanel().paintMap();
	}
	/**
	 * Replaces all manager layers with at most two: the stream alignment first, then the active
	 * run.
	 */
	public void addManagerMaps(){
		Vector vec = new Vector();
		if(_alignment != null) vec.addElement(_alignment);
		if(getActiveRun() != null) vec.addElement(getActiveRun());
		_frame.getMapPanel().resetManagerMaps(vec);
		_frame.setGlyphStateFromToolbar();		
	}
	public SimulationPeriod getSimulation()
	{
		return _simulation;
	}

	/**
	 * Returns false only when leaving the current period is refused (the change check gives less
	 * than 1). Otherwise it returns true, even when locking the new period fails, in which case
	 * _simulation ends up null. The cursor is restored in the finally block whatever happens.
	 */
	public boolean setSimulation(SimulationPeriod period){
		try{
			_frame.setWaitCursor();
			SimulationPeriod simulation = getSimulation();
			closeAlternativeEditor();
	
			// The change check and unloading happen only when switching to a different object;
			// passing the already open period skips them, though it is still unlocked and relocked
			// below.
			if(simulation != null && period != simulation) {
				if( checkAndSaveManagerChanges(ClientApp.app().getAppType(),simulation, simulation.getClass().getName(), "Simulation",false) <  1) return false;
				if (isCurrentMode()) _frame.getMapPanel().resetManagerMaps(null);
				ClientApp.Workspace().unloadManager(ClientApp.app().getAppType(),simulation.getIdentifier());
				simulation.unloading();	
				System.gc();	
			}
	
			// The old period is unlocked even when the same period is being set again, so the lock
			// below re-acquires it and refreshes _simulationCallback.
			if(simulation != null)unlockManager(simulation, "Failed to unlock Simulation "+simulation.getName(),_simulationCallback,null,2);
			if (isCurrentMode()) _frame.getMapPanel().resetManagerMaps(null);
			
			_alignment = null;
			setActiveSimRun(null);
	
			if(period != null) {
				// One-element array used as an out-parameter, through which lockManager returns
				// the callback for the new lock.
				RmiFileCallBackImpl callbackHolder[] = new RmiFileCallBackImpl[1];
				if(lockManager(period, "Failed to lock Simulation "+ period.getName(), null, null, callbackHolder, 3)) {
					_simulationCallback = callbackHolder[0];
					_simulation = period;
					_frame.printStatus("Loading Simulation...");
					_runManagerMenuItem.setEnabled(true);
					_alignment = _simulation.getStreamAlignment();
				} else {
					_simulation = null;
				}
			} else {
				_simulation = null;
			}
			// The root node is set to the requested period even when the lock failed, and the
			// model events make the tree rebuild its children from it.
			_rootNode.setSimulation(period);
			DefaultTreeModel model = (DefaultTreeModel)_simulationTree.getModel();
			model.nodeChanged(_rootNode);
			model.nodeStructureChanged(_rootNode);
			_simulationTree.revalidate();
			_reportsMenu.setEnabled(_simulation!=null);
			
			// A synthetic event with the tree as its source passes the source check in
			// activeRunChanged, so the Compute button, maps and listeners follow the new period.
			activeRunChanged(new ChangeEvent(_simulationTree));
			// A freshly loaded active run starts unmodified, so it is not reported as changed on
			// the next switch.
			if(getActiveRun() != null) getActiveRun().setModified(false);
			_alternativeMenu.setEnabled(_simulation!=null);
			// An open run manager is refilled for the new period; a closed one is released.
			if(_runManagerWindow != null && _runManagerWindow.isVisible()){
				_runManagerWindow.fillForm(this);
			} else{
				// this guy is allowed to become garbage, once this dialog is closed.
				_runManagerWindow = null;  
			}
			
			if (isCurrentMode()) {
				updateManagerMaps();
				_frame.validate();
				_frame.invalidate();
				_frame.repaint();
			}
	
		} finally {
			_frame.setDefaultCursor();
		}
		return true;
	}
	
	/**
	 * Set the Simulation Label text based on the current simulation class model.  Note
	 * that this is a hook method that is meant to be modified.
	 */
	protected void setSimulationDisplayTimes(Simulation simulation)
	{
		// Clears all three labels when simulation is null. Otherwise each stored date string is
		// parsed by HecTime and converted with the watershed zone's raw offset in minutes, then
		// formatted in the client display zone. Example: a raw offset of -18000000 ms becomes -300
		// minutes. A raw offset excludes daylight saving.
		if (simulation == null) {		
			_lookbackLabel.setText("");			
			_startLabel.setText("");
			_endLabel.setText("");
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, HHmm");
			HecTime temp = new HecTime();
			TimeZone dataTimeZone = ClientApp.Workspace().getWatershedTimeZone();
			TimeZone displayTimeZone = ClientApp.app().getClientTimeZone();
			dateFormat.setTimeZone(displayTimeZone);
			temp.set(simulation.getLookbackDateString());
			Date date = temp.getJavaDate(dataTimeZone.getRawOffset()/60000);
			_lookbackLabel.setText(dateFormat.format(date));			
			temp.set(simulation.getStartDateString());
			date = temp.getJavaDate(dataTimeZone.getRawOffset()/60000);
			_startLabel.setText(dateFormat.format(date));			
			temp.set(simulation.getEndDateString());
			date = temp.getJavaDate(dataTimeZone.getRawOffset()/60000);
			_endLabel.setText(dateFormat.format(date));
		}
	}

	/**
	 * The tz argument is not used. The labels are reformatted with the client zone read from
	 * ClientApp.
	 */
	public void setClientTimeZone(TimeZone tz)
	{
		setSimulationDisplayTimes(getSimulation());
	}

	/**
	 * Same as the Open menu command, including its chooser dialog.
	 */
	public void openSimulation()
	{
		menuSimulationOpenAction();
	}

	/**
	 * Returns true without reloading when the named simulation is already open. Otherwise the
	 * first identifier with exactly that name in the app-type list is opened, and true is returned
	 * as soon as the open is attempted, not after it succeeds. A null name, an empty list or no
	 * match gives false.
	 */
	public boolean openSimulation(String simulationName)
	{
		if (simulationName == null) return false;
		
		Simulation currentSim = getSimulation();
		if (currentSim != null && simulationName.equals(currentSim.getName()))
			return true;
		
		Vector idList = ClientApp.Workspace().getManagerIDList(ClientApp.app().getAppType(),
											 "hec.model.SimulationPeriod");
		if (idList == null || idList.size() == 0) {
			System.out.println("openSimulation: no Simulations in watershed");			
			return false;
		}
		for(int i = 0; i < idList.size(); i++) {
			Identifier id = (Identifier)idList.get(i);
			if(simulationName.equals(id.getName())) {				
				openSimulation(id);
				return true;
			}
		}

		System.out.println("openSimulation: simulation "+simulationName+" not found");
		return false;
	}

	/**
	 * Opening fails with an error message while no workspace is open. Choosing the already open
	 * object does nothing.
	 */
	public void menuSimulationOpenAction()
	{
		if(ClientApp.Workspace() == null) {
			ClientApp.app().postError("You must first open a Watershed", "Error");
			return;
		}
		SimulationPeriod newmanager = (SimulationPeriod)chooseManager(getWorkspaceType(),getSimulation(),"hec.model.SimulationPeriod", _simType);
		if(newmanager == null) return;
		if(_simulation == newmanager) return;
		String stringArrayBindingSites[] = null;

		try {
			_frame.setWaitCursor();
			// A RemoteException is swallowed, leaving the binding sites null, so the workspace is
			// loaded with a null site, the same as when not networked.
			try {stringArrayBindingSites = ClientApp.app().getAppServer().getBindingSites();} catch(RemoteException re){;}
			// Networked clients with known binding sites load through the first site; all other
			// cases pass null. The workspace path comes from the open workspace.
			newmanager.loadWorkspace((!ClientApp.app().networked || stringArrayBindingSites == null)?null:stringArrayBindingSites[0],ClientApp.Workspace().getWorkspacePath());
			setSimulation(newmanager);
			// The history is updated only after setSimulation has run.
			_reopenMenu.addMenuItem(newmanager.getIdentifier());	
		} finally {
			_frame.setDefaultCursor();
		}

	}

	/**
	 * If the workspace cannot open the identifier, its stale Re-Open entry is deleted and an error
	 * is posted. Otherwise the period is loaded the same way as in menuSimulationOpenAction and
	 * recorded in the history.
	 */
	private void openSimulation(Identifier newid)
	{
		SimulationPeriod newSimulation;
		
		_frame.setWaitCursor();
		
		try {
			newSimulation = (SimulationPeriod)ClientApp.Workspace().openManager(ClientApp.app().getAppType(),newid);
			if(newSimulation == null) {
				ClientApp.app().postError("Unable to open Simulation "+newid.getName(), "Error");
				_reopenMenu.deleteMenuItem(newid);
				return;
			}
			
			String[] stringArrayBindingSites=null;
			try {stringArrayBindingSites = ClientApp.app().getAppServer().getBindingSites();} catch(RemoteException re){;}
			newSimulation.loadWorkspace((!ClientApp.app().networked || stringArrayBindingSites == null)?null:stringArrayBindingSites[0],ClientApp.Workspace().getWorkspacePath());
			setSimulation(newSimulation);
			
			_reopenMenu.addMenuItem(newid);
			updateManagerMaps();
			
		} finally {
			_frame.setDefaultCursor();
		}
	}
	
	/**
	 * Same as the New menu command.
	 */
	public void createNewSimulation()
	{
		displayCreateSimulationDialog();
	}

	/**
	 * Scripted creation without dialogs. It returns null, with a console message, when no
	 * workspace is open, the name already exists, lookback is after start, or end is before start.
	 * Equal times pass the checks. On success the remaining setup runs with the extract enabled,
	 * and the manager is saved.
	 */
	public SimulationPeriod createSimulation(String name, String description, String lookback, String start, String end, int timeStepMinutes, int timeStepIncrement, String[] altNames)
	{
		if (ClientApp.Workspace() == null) {
			System.out.println("createSimulation:no Watershed opened");
			return null;
		}

		if (simulationExists(name)) {
			System.out.println("createSimulation:Simulation "+name+" already exists");
			return null;
		}

		HecTime lbTime = new HecTime(lookback);
		HecTime sdTime = new HecTime(start);
		HecTime edTime = new HecTime(end);

		if (lbTime.greaterThan(sdTime)) {
			System.out.println("createSimulation:Invalid lookback/start date-time lookback="+lbTime+" start="+sdTime);
			return null;
		}

		if (edTime.lessThan(sdTime)) {
			System.out.println("createSimulation:Invalid start/end date-time start="+sdTime+" end="+edTime);
			return null;
		}

		// Existing identifiers are passed to createNewManager together with the requested name.
		Vector<Identifier> idList = ClientApp.Workspace().getManagerIDList(getWorkspaceType(),"hec.model.SimulationPeriod");
		SimulationPeriod simulation = (SimulationPeriod)super.createNewManager(getWorkspaceType(),null,"hec.model.SimulationPeriod", SimulationPeriod.FILE_EXT, getSimulationType(), idList, name);

		if (simulation != null) {
			System.out.println("createSimulation:created simulation "+simulation.getName());
			finishCreatingSimulation(simulation, description, lookback, start, end, timeStepMinutes, timeStepIncrement, altNames, true);
			ClientApp.Workspace().saveManager(simulation);
		} else {
			System.out.println("createSimulation:failed to create simulation "+name);
		}

		return simulation;
	}

	/**
	 * The dialog values are read only after createNewManager returns a period; a null result, as
	 * on cancel, just repaints and returns. The extract flag comes from the dialog, unlike
	 * createSimulation, which always extracts.
	 */
	public void displayCreateSimulationDialog()
	{
		final SimulationPeriod simulation;

		if(ClientApp.Workspace() == null) {
			ClientApp.app().postError("You must first open a Watershed", "Error");
			return;
		}

		System.out.println("displayCreateSimulationDialog:*** starting new simulation ***");

		Vector idList = ClientApp.Workspace().getManagerIDList(getWorkspaceType(),"hec.model.SimulationPeriod");
		simulation = (SimulationPeriod)super.createNewManager(
			getWorkspaceType(), null, "hec.model.SimulationPeriod",
			SimulationPeriod.FILE_EXT, getSimulationType(),idList);

		if(simulation == null) {
			_frame.repaint();
			return;
		}

		finishCreatingSimulation(simulation, m_simulationDialog.getDescription(), m_simulationDialog.getLookbackDate(),
			m_simulationDialog.getStartDate(), m_simulationDialog.getEndDate(), m_simulationDialog.getTimestep(),
			m_simulationDialog.getTimeStepType(), m_simulationDialog.getSelectedRuns(), m_simulationDialog.runSimulationExtract());
	}

	/**
	 * The run class, app type and alternative key limits are set on the calling thread. The rest
	 * runs inside the progress indicator's runnable, which reports 5, 10, 50, 75 and 100 percent.
	 * The new period is added to Re-Open before that work starts.
	 */
	protected void finishCreatingSimulation(final SimulationPeriod simulation, final String description, final String lookback, final String start, final String end,
											final int timeStep, final int timeStepIncrement, final String[] selectedRuns, final boolean runExtract)
	{
		_frame.setWaitCursor();
		simulation.setSimulationRunClass(getSimulationRunClass());
		simulation.setSimulationAppType(ClientApp.app().getAppType());
		simulation.setKeyLength(getAlternativeKeyLength());
		simulation.setMaxAlternativeNameLength(getMaxAlternativeKeyLength());

		final ProgressIndicator pi = new ProgressIndicator(_frame, 100L, "Creating "+_simType);
		simulation.setUserInterface(pi);
		_reopenMenu.addMenuItem(simulation.getIdentifier());

		pi.setRunnable(
			new Runnable()
			{
				public void run()
				{
					try {
						pi.printMessage("Setting "+_simType+" Information...");
						pi.setProgress(5);
						simulation.setDescription(description);
						simulation.getIdentifier().setDescription(description);
						simulation.setStartDate(start);
						simulation.setEndDate(end);
						simulation.setLookbackDate(lookback);
						pi.setProgress(10);
						pi.printMessage("Loading "+_simType+" Workapce to Copy");
						simulation.setModified(true);
						simulation.setTimeStep(timeStep, timeStepIncrement);
						String stringArrayBindingSites[] = null;
						try {stringArrayBindingSites = ClientApp.app().getAppServer().getBindingSites();} catch(RemoteException re){;}
						// Unlike opening, creation loads from the application start directory
						// rather than the workspace path.
						simulation.loadWorkspace((!ClientApp.app().networked || stringArrayBindingSites == null)?null:stringArrayBindingSites[0],ClientApp.app().getAppStartDir());

						// Log the selected alternatives.
						if (selectedRuns != null) {
							for (int i=0; i < selectedRuns.length; ++i)
								System.out.println("adding "+_simType+" run "+selectedRuns[i]);
						} else {
							System.out.println("run:no SimulationRuns to add to "+simulation.getName());

						}

						// A failure setting the alternatives stops creation before the file is
						// written: an error is posted, the cursor is restored and the progress
						// indicator is closed.
						try {
							simulation.setSimulationRunClass(getSimulationRunClass());
							simulation.setAlternatives(selectedRuns);
						} catch (Exception e) {
							System.out.println("Error setting alternatives in new Simulation " + e);

							ClientApp.app().postError("Error occurred during creation of "+_simType, "Error");

							e.printStackTrace();
							_frame.setDefaultCursor();
							pi.computeComplete();
							return;
						}

						pi.setProgress(50);
						simulation.setSimulationRunClass(getSimulationRunClass());
						// The file is written before the period becomes the open simulation. The
						// user interface is switched from the progress indicator back to the
						// frame.
						simulation.writeFile(simulation.getIdentifier());
						simulation.setReloadOk(false);
						simulation.setUserInterface(_frame);
						setSimulationOnEventThread(simulation);
						pi.setProgress(75);

						// An extract failure does not stop creation; the error is shown on the
						// event thread and creation continues to createModelRunFiles.
						if (runExtract) {
							pi.printMessage("Running Time Series Extract");
							if (!simulation.runExtract(getExtractModel())) {
								try{
									javax.swing.SwingUtilities.invokeAndWait(
										new Runnable() {
											public void run(){
												ClientApp.app().postError("Errors Occured in the Time Series Extract. Check Log File For Details.", "Extract Error");
											}
										}
									);
								} catch(Exception e) {	/* ignore */ }
							}
						}

						createModelRunFiles(simulation);
						pi.setProgress(100);
						_frame.setDefaultCursor();
						pi.computeComplete();
						System.out.println("finishCreatingSimulation:*** new Simulation Created ***");
					} catch (final Throwable t){
						System.out.println("finishCreatingSimulation: error creating simulation "+t);
						pi.computeComplete();
						EventQueue.invokeLater(
							new Runnable(){
								public void run(){
									JOptionPane.showMessageDialog(_frame,"Error creating Simulation " + t,"Error",JOptionPane.ERROR_MESSAGE);
								}
							}
						);
					}
				}
			}
		);
		pi.setVisible(true);
		_frame.repaint();
	}
	
	/**
	 * No-op hook, called as the last step of creation, after the extract.
	 */
	protected void createModelRunFiles(SimulationPeriod simulation) {
	}

	/**
	 * Does nothing when none is open. The result of setSimulation is ignored, so a refused close
	 * leaves the simulation open.
	 */
	public void closeSimulation()
	{
		SimulationPeriod simulation = getSimulation();
		if(simulation == null) return;	
	
		setSimulation((SimulationPeriod)null);
	}
	public void menuSimulationCloseAction()
	{
		closeSimulation();
	}

	/**
	 * The period is locked only while the edit dialog is shown, and unlocked as soon as it closes,
	 * even before a cancel is checked. The dialog is reused, switched to edit mode 1 and filled
	 * from the period. Confirmed changes are applied in a progress indicator runnable.
	 */
	public void editSimulation()
	{
		final SimulationPeriod simulation = getSimulation();
		if(simulation == null) {
			ClientApp.app().postWarning("Please open a Simulation first", "");
			return;
		}

		RmiFileCallBackImpl[] callbackHolder = new RmiFileCallBackImpl[1];
		if(!lockManager(simulation, "Failed to lock Simulation "+simulation.getName()+" for editing.", null, null, callbackHolder)) return;
		_simulationCallback = callbackHolder[0];

		if (m_simulationDialog == null) {
			m_simulationDialog = getSimulationDialog(_frame, true);
		}
		m_simulationDialog.setEditMode(1);
		m_simulationDialog.setTablePanelBorderTitle(getTablePanelBorder());
		m_simulationDialog.fillForm(simulation);
		m_simulationDialog.setVisible(true);

		unlockManager(simulation, "Failed to unlock Simulation "+simulation.getName(),_simulationCallback, null);
		if(m_simulationDialog.isCanceled()) return;

		final ProgressIndicator pi = new ProgressIndicator(_frame, 100L, "Updating "+_simType);
		simulation.setUserInterface(pi);

		pi.setRunnable(
			new Runnable()
			{
				public void run()
				{
					pi.printMessage("Updating "+_simType+" Information...");

					// Example: if only the end date changed, recomputeAll becomes true. If neither
					// lookback nor end changed, it stays false and setComputeAll(false) is
					// applied. The start date is not applied from this dialog.
					RunTimeWindow rtw = simulation.getRunTimeWindow();
					boolean recomputeAll = false;

					if(!m_simulationDialog.getLookbackDate().equals(rtw.getLookbackTime())) { // lookback time changed
						recomputeAll = true;
					} else if (!m_simulationDialog.getEndDate().equals(rtw.getEndTime())) { // end time changed
						recomputeAll=true;
					}

					simulation.setDescription(m_simulationDialog.getDescription());
					simulation.getIdentifier().setDescription(simulation.getDescription());
					// The description is also pushed to the period's remote workspace under the
					// current user id; a RemoteException there is swallowed.
					try {simulation.getManagerRmiWorkspace().setDescription(hec.lang.UserId.getUserId(), simulation.getDescription());} catch(RemoteException re){;}
					simulation.setLookbackDate(m_simulationDialog.getLookbackDate());
					simulation.setEndDate(m_simulationDialog.getEndDate());
					simulation.setComputeAll(recomputeAll);
					simulation.setModified(true);
					simulation.setTimeStep(m_simulationDialog.getTimestep(),m_simulationDialog.getTimeStepType());

					ClientApp.app().getAppStartDir();

					String[] selectedRuns = m_simulationDialog.getSelectedRuns();
					pi.setProgress(5);
					pi.printMessage("Setting Selected "+_simType+" Runs...");

					simulation.setAlternatives(selectedRuns);
					simulation.writeFile(simulation.getIdentifier());
					simulation.setUserInterface(ClientApp.frame());
					// Makes the edited period the open simulation again so the tree and labels
					// reflect the edit; this must happen on the event thread.
					setSimulationOnEventThread(simulation);
					pi.setProgress(10);

					if (m_simulationDialog.runSimulationExtract()) {
						pi.printMessage("Running Time Series Extract");
						if (!simulation.runExtract(getExtractModel())) {
							try{
								javax.swing.SwingUtilities.invokeAndWait(
									new Runnable() {
										public void run(){
											RMAIO.postError(_frame, "Errors Occured in the Time Series Extract. Check Log File For Details.");
										}
									}
								);
							} catch(Exception e) {	/* ignore */ }
						}
					}
					_frame.setDefaultCursor();
					pi.computeComplete();
					simulationEditComplete();
				}
			}
		);
		pi.setVisible(true);
		_simulationTree.revalidate();
		_frame.repaint();
	}
	
	/**
	 * setSimulation for a worker thread: it runs on the event thread, since it lays out the main window, which off
	 * the event thread deadlocks with the status line being set there.
	 */
	private void setSimulationOnEventThread(final SimulationPeriod simulation){
		// invokeAndWait blocks the worker until setSimulation has finished, and exceptions are
		// only logged. It must not be called on the event thread, where invokeAndWait throws an
		// Error that this catch does not cover.
		try{
			javax.swing.SwingUtilities.invokeAndWait(
				new Runnable() {
					public void run(){
						setSimulation(simulation);
					}
				}
			);
		} catch(Exception e) {
			System.out.println("setSimulation: failed on the event thread " + e);
		}
	}

	/**
	 * No-op hook, called after an edit's updates and extract have completed.
	 */
	protected void simulationEditComplete(){
		
	}

	/**
	 * Nothing happens with no open simulation. When the normal save reports failure, the user is
	 * offered Save As.
	 */
	public void saveSimulation()
	{
		SimulationPeriod simulation = getSimulation();
		if(simulation == null) return;
		
		if( !ClientApp.Workspace().saveManager(ClientApp.app().getAppType(),simulation) )
			menuSimulationSaveAsAction();
	}

	/**
	 * Multi-selection chooser in mode 2 with a delete confirmation. A first pass closes the open
	 * period, matched by path, if it is among the selection, so its locks are released before any
	 * files are removed.
	 */
	public void menuSimulationDeleteAction()
	{
		Identifier id;
		ManagerChooser chooser = new ManagerChooser(_frame, true);

		chooser.setMode(2);
		chooser.setMultipleSelectionsAllowed(true);
		chooser.setTitle("Delete "+_simType);
		chooser.setManagerType(ClientApp.app().getAppType(), "hec.model.SimulationPeriod", _simType, _simType.toLowerCase());
		chooser.setDeleteConfirmMessage("<html>Do you really want to delete "+_simType+" <br><b>","</b> and all its files?</html>");
		chooser.setVisible(true);
		if(!chooser.ok()) return;

		Vector idList = chooser.getIdentifierList();
		int size = idList.size();
		if(size == 0) {
			System.out.println("No "+_simType+" selected to delete");
			return;
		}

		for(int i = 0; i < size; i++) {
			id = (Identifier)idList.get(i);
			
			SimulationPeriod current = getSimulation();
			if(current != null && current.getIdentifier().getPath().equals(id.getPath())) {
				setSimulation((SimulationPeriod)null);
			}
		}
		// DSS files are closed and cleared before each delete. Only successful deletions are
		// removed from Re-Open; failures are only logged.
		for(int i = 0; i < size; i++) {
			try {ClientApp.Workspace().getDssFileManager().closeAndClear();}
			catch (RemoteException e) { System.out.println("menuSimulationDeleteAction: RemoteException closing DSS files"+e); }

			id = (Identifier)idList.get(i);
			boolean success = ClientApp.Workspace().deleteManager(ClientApp.app().getAppType(),id);
			if(!success)
				System.out.println("Unable to delete specified system "+id.getPath());
			else
				_reopenMenu.deleteMenuItem(id);
		}

		updateManagerMaps();
	}
	
	/**
	 * Delete a simulation from the current watershed.
	 * @param simulationName the name of the simulation to be deleted.
	 */
	public boolean deleteSimulation(String simulationName){
		// Looks the name up through the workspace proxies. If the proxy's manager is the open
		// period object, it is closed first. The delete uses the workspace type, and its result is
		// returned; a null or unknown name gives false.
		boolean status = false;
		if(simulationName == null) return false;
		ManagerProxy proxy = findSimulationProxy(simulationName);
		if(proxy == null){
			System.out.println("deleteSimulation:failed to find ManagerProxy for " + simulationName);
			return false;
		}
		SimulationPeriod currentSim = getSimulation();
		if(currentSim != null){
			if(currentSim == proxy.getManager()){
				// close this sim to free up the file locks.
				setSimulation(null);
			}
		}
		Identifier id = proxy.getId();
		status = ClientApp.Workspace().deleteManager(getWorkspaceType(),id);
		return status;
	}
	
	/**
	 * Returns the first proxy whose name equals simulationName exactly. It returns null for a null
	 * name, no workspace, no proxy list or no match, and skips null entries.
	 */
	private ManagerProxy findSimulationProxy(String simulationName){
		if(simulationName == null) return null;
		if(ClientApp.Workspace() == null) return null;
		List simProxyList = ClientApp.Workspace().getManagerProxyList(
				getWorkspaceType(),SimulationPeriod.class.getName());
		if(simProxyList == null) return null;
		for (int i = 0; i < simProxyList.size();i++) {
			ManagerProxy proxy = (ManagerProxy)simProxyList.get(i);			
			if(proxy != null){
				String name = proxy.getName();
				if(simulationName.equals(name)){
					return proxy;
				}				
			}
		}
		return null;		
	}

	/**
	 * Existence means a proxy with exactly this name is found, with the same null rules as
	 * findSimulationProxy.
	 */
	public boolean simulationExists(String simulationName){
		ManagerProxy proxy = findSimulationProxy(simulationName);
		return (proxy != null);
	}

	/**
	 * Ask for a new name and save the current simulation under it.
	 */
	void menuSimulationSaveAsAction()
	{
		// Chooser in mode 1 asks for the new identifier. A cancel gives null and nothing is saved;
		// a failed save is only logged.
		Identifier id;
		ManagerChooser chooser = new ManagerChooser(_frame, true);
		chooser.setMode(1);
		chooser.setTitle("Save "+_simType);
		chooser.setManagerType(ClientApp.app().getAppType(), "hec.model.SimulationPeriod", ClientApp.app().getAppType(), _simType);
		chooser.setVisible(true);

		id = chooser.getIdentifier();
		if(id == null) return;
	
		boolean success = ClientApp.Workspace().saveManagerAs(ClientApp.app().getAppType(),getSimulation(),id);
		if(!success)
			System.out.println("Unable to save system");
	}
	/**
	 * Only events from this mode's tree are handled. They propagate when the tree has no active
	 * run, or when its active run differs from the mode's current one. Example: the tree moves
	 * from run A to B while getActiveRun still returns A, so the button, maps and listeners all
	 * update. If both already report B, nothing happens.
	 */
	public void activeRunChanged(javax.swing.event.ChangeEvent evt){
		if (evt.getSource() == _simulationTree){
			if((_simulationTree.getActiveRun() == null) ||
			   ((_simulationTree.getActiveRun() != null) && (_simulationTree.getActiveRun() != getActiveRun())))
			{
				updateComputeButton();
				updateManagerMaps();
				fireActiveRunChanged();
			}
		}
	}

	/**
	 * Listeners receive an event whose source is this mode, not the tree. The size is read once,
	 * so listeners added during dispatch are not called in this round.
	 */
	protected void fireActiveRunChanged(){
		int size = _activeRunListeners.size();
		getActiveRun();
		ChangeEvent e = new ChangeEvent(this);
		for(int i=0; i < size; i++){
			ActiveRunChangeListener listener = _activeRunListeners.get(i);
			listener.activeRunChanged(e);
		}
	}
	

	/**
	 * Nulls are ignored; the same listener added twice is notified twice.
	 */
	public void addActiveRunChangedListener(ActiveRunChangeListener listener){
		if(listener == null ) return;
		_activeRunListeners.add(listener);
	}

	/**
	 * Removes one registration per call.
	 */
	public void removeActiveRunChangedListener(ActiveRunChangeListener listener){
		_activeRunListeners.remove(listener);
	}


	
	/**
	 * Handles only the simulation type. A default name yields an identifier directly, with an
	 * empty description and no dialog. Other types return null.
	 */
	protected Identifier getUserSpecifiedName(String typename, Vector idlist, String defaultname)
	{
		Identifier newid;
		
		if(typename.equals(getSimulationType()) ) {
			if (defaultname != null) {
				newid = new Identifier();
				newid.setName(defaultname);
				newid.setDescription("");
				return newid;
			}
			
			return getUserSpecifiedSimulationName(typename, idlist, defaultname);
		}
		return null;
	}
	
	/**
	 * Creates the shared dialog on first use with the editor title, puts it in edit mode 0 and
	 * fills it for the app type and run class. It applies the default time step when one is given.
	 * Cancel returns null; otherwise only the entered name is used, with an empty description.
	 */
	protected Identifier getUserSpecifiedSimulationName(String typename, Vector idlist, String defaultname){
		Identifier newid;
		
		if(m_simulationDialog == null) {
			m_simulationDialog = getSimulationDialog(ClientApp.frame(), true);
			m_simulationDialog.setTitle(getSimulationEditorTitle());
		}
		m_simulationDialog.setEditMode(0);
		m_simulationDialog.fillForm(ClientApp.app().getAppType(), getSimulationRunClass());
		if (getDefaultTimeStep() != null)
			m_simulationDialog.setDefaultTimeStep(getDefaultTimeStep());
		
		m_simulationDialog.setLocationRelativeTo(ClientApp.frame().getMapPanel());
		m_simulationDialog.setVisible(true);
		if(m_simulationDialog.isCanceled()) return null;

		newid = new Identifier();
		newid.setName(m_simulationDialog.getName());
		newid.setDescription("");
		return newid;
		
	}
	
	/**
	 * Example: a display word of "Simulation" gives "Simulation Editor".
	 */
	protected String getSimulationEditorTitle(){
		return _simType +  " Editor";
	}
	/**
	 * Null before the first compute; afterwards it is the last compute's dialog, which may already
	 * be hidden.
	 */
	public RMIProgressDialog getComputeDialog(){
		if(_progress == null) return null;
		return _progress.getDialog();			
	}
	
	/**
	 * Stops computeRuns from starting another run, and closes the current compute's dialog through
	 * its close action when the display is a dialog.
	 */
	public void stopSimRunComputes(){
		_stopRuns = true;
		RMIProgressDisplay display = _progress.getDisplay();
		if(display instanceof RMIProgressDialog){
			RMIProgressDialog dlg = (RMIProgressDialog)display;
			dlg.closeButtonAction();
		}
		
	}

	/**
	 * Recompute all the simulation runs that are given.
	 * 
	 * @param runs	The SimulationRun objects to compute.
	 * @param lastModel  The last model in the simulation to compute; -1 computes all Models.
	 * @param recomputeAll  True if all Models must recomputed, false otherwise.
	 */
	public void computeRuns(SimulationRun[] runs, int lastModel, boolean recomputeAll) {
		// Same as the four-argument form with no completion observer.
		computeRuns(runs,lastModel,recomputeAll,null);
	}
	
	
	/**
	 * A null array returns at once. Each call starts its own background thread, one priority step
	 * below normal, that computes the runs one at a time. The thread writes the simulation file
	 * once the loop ends, and notifies runObs only after every run has finished or a stop was
	 * requested.
	 */
	public void computeRuns(SimulationRun[] runs, int lastModel, boolean recomputeAll, RunObserver runObs)  
	{
		if( runs == null){
			System.out.println("computeRuns: no runs to compute");
			return;
		}
		
		// The worker holds lock from before computeRun until wait releases it. The observer's
		// runComplete can therefore only take the lock and notify once the worker is waiting, so a
		// quickly finished run cannot be missed.
		final Object lock = new Object();
		_stopRuns = false;
		// Per-batch observer: on each run's completion it hides that run's dialog and wakes the
		// worker for the next run.
		final RunObserver ro = new RunObserver(){
			public void runComplete(Object message){
				synchronized(lock){
					_progress.getDialog().setVisible(false);
					lock.notify();
				}				
			}			
		};

				
		Thread runThread = new Thread("Simulation Compute"){
			public synchronized void run(){						
				synchronized(lock){
					for(int i=0; ((i < runs.length) && (! _stopRuns) ); i++){
						// The observer is registered before computeRun, which attaches it to the
						// new progress object before the compute starts.
						_runObservers.add(ro);
						computeRun(runs[i],lastModel,recomputeAll);
						_runObservers.remove(ro);
						try{
							lock.wait();							
						}catch(InterruptedException ie){
							System.out.println("InterruptedException " + ie);
						}						
					}				
					if(runObs != null)runObs.runComplete(null);
				}
				_simulation.writeFile(_simulation.getIdentifier());
			}
		};
		runThread.setPriority(Thread.NORM_PRIORITY - 1);
		runThread.start();
		
	}

	/**
	 * Compute the run without waiting for the compute to finish.
	 * @param run	The SimulationRun to compute.
	 * @param lastModel  The last model in the simulation to compute; -1 computes all Models.
	 * @param recomputeAll  True if all Models must recomputed, false otherwise.
	 */
	public void computeRun(SimulationRun run, int lastModel, boolean recomputeAll){
		// Starts the compute and returns without waiting.
		computeRun(run,lastModel,recomputeAll,false);
	}
	
	/**
	 * Hook for the compute text-area font; null keeps the dialog's default font.
	 */
	protected Font getComputeWindowFont() {
		return null;
	}
	
	/**
	 * Recompute the simulation run.
	 * 
	 * @param run The SimulationRun to compute.
	 * @param lastModel the last model in the simulation to compute; -1 computes all Models.
	 * @param recomputeAll a flag describing if all models must recomputed.
	 * 		True --> YES it must be recomputed,
	 * 		false --> only recompute models if their time window changed.
	 * @param waitForCompute a flag indicating if the compute will
	 * be performed synchronously.  If true then the compute() call is blocked until
	 * the run has finished.
	 */
	public void computeRun(SimulationRun run, int lastModel, boolean recomputeAll, boolean waitForCompute) {
		// Works only with an open simulation. If a compute dialog is still visible, the default
		// behavior is to raise it and return, so a second click starts nothing. With the reuse
		// option on, the old dialog is hidden and the new one takes its size and location. A
		// waiting compute gets a null parent frame.
		_lastComputeStatus = null;
		if(_simulation == null) return;
		System.out.println("computeRun: run=" + run + " lastModel=" + lastModel + " recomputeAll=" + recomputeAll);
		Dimension size = null;
		Point location = null;
		if( (_progress != null) && (_progress.getDialog() != null)
			&& (_progress.getDialog().isVisible())) {
			if(!_reuseComputeDialog) {
				_progress.getDialog().toFront();
				return;
			}
			size = _progress.getDialog().getSize();
			location = _progress.getDialog().getLocation();
			_progress.getDialog().setVisible(false);
		}
		RemoteWrapper _pdWrap = new RemoteWrapper();
		try {
			_progress = createComputeProgress(run, waitForCompute ? null : _frame);
			if(!waitForCompute) {
				_progress.getDialog().setTextAreaFont(getComputeWindowFont());
			}
			// A run with several alternatives reports one task per alternative; example: three
			// alternatives give three tasks.
			if(run.getAltList().size() > 1) {
				_progress.setNumberTasks(run.getAltList().size());
				
			}
		} catch(RemoteException re) { ; }

		// The button is disabled only when there is a dialog; runComplete re-enables it.
		if(_progress.getDialog() != null) {
			_executeButton.setEnabled(false);
		}
		_progress.makeCall();
		if(_progress.getDialog() != null) {
			if(size != null) _progress.getDialog().setSize(size);
			if(location != null) _progress.getDialog().setLocation(location);
		}
		// The workspace is saved before the compute starts.
		ClientApp.Workspace().saveWorkspace(false);
		// Networked clients export the progress object so callbacks can reach it, and the wrapper
		// is marked exported.
		if(ClientApp.app().networked) {
			_progress.exportServer();
			_pdWrap.setExported(true);
		}

		_pdWrap.setRemote(_progress);
		_progress.addRemoteWrapper(_pdWrap);
		// This mode is always an observer, so runComplete records the status. Then every observer
		// registered at this moment is attached; observers added later do not apply to this
		// compute.
		_progress.setRunObserver(this);
		for(int i = 0; i < _runObservers.size(); i++)
			_progress.addRunObserver(_runObservers.get(i));

		_simulation.setUserInterface(_pdWrap);

		_simulation.setComputeAll(recomputeAll);
		// The dialog title joins workspace name and run; example: workspace "Basin" and run "Alt1"
		// give "Basin-Alt1".
		final String title = ClientApp.Workspace().getName()+"-"+run.toString();
		_progress.setCompute(
			new Runnable() {
				public void run() 
				{
					// Runs on the progress object's compute: it points the simulation at the
					// progress display, computes the run up to lastModel, then writes the
					// simulation file.
					_simulation.setComputeDisplay(_progress.getDisplay());
					_simulation.computeRun(run, lastModel);
					_simulation.writeFile(_simulation.getIdentifier());
				}
			},
			title
		);
		_progress.makeCall();
		// When the progress is file-backed, this call blocks by joining its compute thread for at
		// most ten minutes (600000 ms), then returns whether or not the compute has finished.
		if(_progress._pd instanceof RMIProgressFile) {
			RMIProgressFile rpf = (RMIProgressFile)_progress._pd;
			Thread t = rpf.getThread();
			if(t != null) {
				try {
					// Wait up to ten minutes for the compute thread to finish.
					t.join(10*60*1000L);
				} catch(Exception e) {
					System.out.println("computeRun: Exception on Join()"+e);
				}
			}
		}
	}

	/**
	 * Hook for the progress implementation; a RemoteException from its construction gives null.
	 */
	protected RmiProgressImpl createComputeProgress(SimulationRun run, Frame parent) {
		try {
			return new RmiProgressImpl(parent);
		} catch(RemoteException re) { ; }
		return null;
	}

	/**
	 * Display the alternative editor.
	 * 
	 */
	public void displayAlternativeEditor()
	{
		// A null name opens the editor without a chosen alternative.
		displayAlternativeEditor(null);
	}
	
	/**
	 * Display the alternative editor for the given alternative.
	 */
	
	public abstract void displayAlternativeEditor(String alternativeName);
	
	
	/**
	 * Class name of the run type set on new and edited periods.
	 */
	protected abstract String getSimulationRunClass();

		


	/**
	 * Opens the DSS selection window on the open period's simulation.dss under its simulation
	 * path, or on the application start directory when none is open. The directory read first is
	 * replaced in both branches.
	 */
	public void dssVue_Action() 
	{
		_frame.setWaitCursor();
		try{
			boolean networked = ClientApp.app().networked;
			ListSelection    selectFrame  = new ListSelection("", 2, true, false, networked);
			String           path,
							 basePath = ClientApp.app().getAppStartDir();
			
			path = selectFrame.getDirectory();
			SimulationPeriod sim = getSimulation();
	
			if (sim != null) {
				String simPath = sim.getSimulationPath();
				path = simPath+"/"+"simulation.dss";
				selectFrame.setDSSFilename(path);
			} else {
				path = basePath;
				selectFrame.setDirectory(path);
			} 
			selectFrame.setVisible(true);
		} finally{
			_frame.setDefaultCursor();
		}
		
	}
	
	/**
	 * Get a Vector of all Run names associated with this study
	 */
	protected Vector getRunNames(boolean onlySelectedNames, String model) {
		// Returns an empty Vector when no workspace or simulation is open. For each selected run,
		// or each run in the tree, it adds a RunInfo pairing every model name matching model with
		// that run's toString name.
		Vector   runNames = new Vector();
		
		// if no workspace is open, just return
		ClientWorkspace wksp = ClientApp.Workspace();
		if(wksp == null) return runNames;
		
		// if no simulation is set, just return
		Simulation sim = getSimulation();
		if(sim == null) return runNames;
		
		Vector runs = null;
		
		if(onlySelectedNames) {
			runs = _simulationTree.getSelectedRuns();
		} else {		
			runs = _simulationTree.getSimulationRuns();
		}
		for(int i = 0; i < runs.size(); i++){
			SimulationRun run = (SimulationRun)runs.get(i);
			if(run != null ){
				String simRunName = run.toString();
				Vector v = run.getModelNames(model);
				for (int j=0; j<v.size(); j++) {
					RunInfo ri = new RunInfo((String)v.get(j), simRunName);
					if(!runNames.contains(v.get(j)))
						runNames.add(ri);
				}
			}
		}

		return runNames;
	}

	/** Return true if the simulation has a write lock */
	public boolean hasWriteLock() {
		// Write access is equated with the presence of an active run.
		return (getActiveRun() != null);
	}

	/**
	 * The menu is emptied first, so every early return leaves it empty. The comma-separated filter
	 * becomes a list of patterns; example: "log,txt" gives two entries. Files are listed remotely
	 * under the simulation path plus directory.
	 */
	public void getMenuLogFiles(JMenu menu, String directory, String filter, String actionCommand, boolean useTreeCheckboxes, boolean convertNames) {
		SimulationPeriod simulation = getSimulation();

		menu.removeAll();
		if(simulation == null) {
			System.out.println("getMenuLogsFiles: no "+_simType+" selected");
			return;
		}

		RmiFileManager fileMgr = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		if(fileMgr == null) {
			System.out.println("getMenuLogsFiles: ERROR no RmiFileManager! ");
			return;
		}

		try {
			Vector v = new Vector();
			for(StringTokenizer tokenizer = new StringTokenizer(filter,","); tokenizer.hasMoreTokens(); ) {
				v.add(tokenizer.nextToken());
			}

			String dir = simulation.getSimulationPath()+"/"+directory;
			Vector idList = fileMgr.getRemoteFileIDList(ClientApp.app().getUser(),dir, v);
			if(idList == null) return;
			for(int i = 0; i < idList.size(); i++) {
				Identifier id = (Identifier)idList.get(i);
				if(id != null) {
					String name = id.getName();
					name = RMAIO.getFileNameNoExtension(name);
					// Items show the file name without extension and store the full path as their
					// component name. Their action command is the given one, and this mode is
					// their listener.
					JMenuItem menuItem = new JMenuItem(name);
					menuItem.setName(id.getPath());
					menuItem.setActionCommand(actionCommand);
					menuItem.addActionListener(this);
					menu.add(menuItem);
				}
			}

		} catch(RemoteException re) {
			System.out.println("getMenuLogFiles: RMI Error getting directory listing from FileManager "+re);
			return;
		}
	}

	/** Call to update to states of the Compute button */

	protected void updateComputeButton(){
		// With no simulation, the Compute button and every simulation item are disabled and the
		// button text is reset. With a simulation, the items are enabled, and Compute is enabled
		// and labelled "Compute " plus the active run's user name only when the tree has an active
		// run.
		Simulation simulation = getSimulation();

		if(simulation == null) {
			_executeButton.setText("Compute");
			_executeButton.setEnabled(false);

			_editMenuItem.setEnabled(false);
			_activeRunMenuItem.setEnabled(false);
			_saveMenuItem.setEnabled(false);

			_infoMenuItem.setEnabled(false);			
			_runManagerMenuItem.setEnabled(false);
			_closeMenuItem.setEnabled(false);
		} else {
			SimulationRun run = _simulationTree.getActiveRun();
			boolean enabled = (run != null);

			_editMenuItem.setEnabled(true);
			_activeRunMenuItem.setEnabled(true);
			_saveMenuItem.setEnabled(true);
			_infoMenuItem.setEnabled(true);
			_closeMenuItem.setEnabled(true);		
			_runManagerMenuItem.setEnabled(true);		
			_executeButton.setEnabled(enabled);

			if (!enabled) _executeButton.setText("Compute");
			else _executeButton.setText("Compute "+run.getUserName());

		}
	}
	/**
	 * Cancel or no selection leaves the active run unchanged. Only the tree is set here; the
	 * mode's own active run follows when updateManagerMaps reads the tree.
	 */
	public void selectActiveRun(){
		SelectActiveRunDialog dialog = new SelectActiveRunDialog(_frame, true);
		dialog.setSimulation(getSimulation());
		dialog.setActiveRun(getActiveRun());
		dialog.setVisible(true);
		if(dialog.isCanceled()) return;
		SimulationRun run = dialog.getSelectedSimulationRun();
		if(run == null) return;
		_simulationTree.setActiveRun(run);
	}

	/**
	 * A null run is ignored, so the tree's active run cannot be cleared this way.
	 */
	public void setActiveRun(SimulationRun run){
		if(run == null ) return;
		_simulationTree.setActiveRun(run);
	}

	/**
	 * Copies the tree's runs into an array in tree order.
	 */
	public SimulationRun[] getSimulationRuns(){
		Vector v = _simulationTree.getSimulationRuns();
		SimulationRun[] runs = new SimulationRun[v.size()];
		v.copyInto(runs);
		return runs;
	}
	
	/**
	 * An empty selection returns a zero-length array.
	 */
	public SimulationRun[] getSelectedSimulationRuns(){
		Vector v = _simulationTree.getSelectedRuns();
		SimulationRun[] runs = new SimulationRun[v.size()];
		if( v.size() == 0){
			return runs;
		}
		v.copyInto(runs);
		return runs;
	}
	
	/**
	 * Returns the first tree run whose toString equals simRun, or null.
	 */
	public SimulationRun getSimulationRun(String simRun ){
		Vector v = _simulationTree.getSimulationRuns();
		SimulationRun[] runs = new SimulationRun[v.size()];
		v.copyInto(runs);
		for (int x = 0; x < v.size(); x++) { // for each simulation run
			String comp = v.get(x).toString();
			if (comp.equals(simRun))			
				return (SimulationRun)v.get(x);
		}
		return null;
	}

	/**
		* Display a text file 
		* @param logName the path of the log file to display
		*/
		public void viewLog(String logName)
		{
			// logName is an identifier path. Files ending in ".html" are shown as HTML text, and
			// the dialog is non-modal.
			if(logName == null) return;
			_frame.setWaitCursor();
			try {
				Identifier id = new Identifier(logName);
				RmiTextFileReaderJDialog logDisplayDialog = new RmiTextFileReaderJDialog(_frame, false,id.getName());
				logDisplayDialog.setHTTPText(id.getPath().endsWith(".html"));
				logDisplayDialog.fillForm(id);
				logDisplayDialog.setLocationRelativeTo(_frame);
				logDisplayDialog.setVisible(true);
			} finally {
				_frame.setDefaultCursor();
			}
		}
		
		/**
		 * Progress callback registered by computeRun. It logs and records the status, re-enables
		 * Compute, and refreshes the menus.
		 */
		public void runComplete(Object  obj){
			System.out.println("" + obj);
			_lastComputeStatus = obj;
			_executeButton.setEnabled(true);
			updateMenus();
		}
		public Object getComputeStatus(){
			return _lastComputeStatus;
		}
		/**
		 * Enables the Alternative and Reports menus only when a simulation is open, before the
		 * base class opens the mode.
		 */
		public void modeOpening(){
			boolean enabled = getSimulation() !=null;
			_alternativeMenu.setEnabled(enabled);
			_reportsMenu.setEnabled(enabled);
			super.modeOpening();
		}
		
		
		/**
		 * Return a string representing the current simulation time window, in the
		 * from startTime;endTime
		 * 
		 * @return String
		*/
		public String getTimeWindowString() {
			// Returns null with no simulation or when getTimeWindow fails. Otherwise it joins
			// start and end, each in HecTime style 104, with ";".
			String tsstr = null;			
			Simulation sim = getSimulation();
			if (sim==null)
				 return null;
			HecTime startTime = new HecTime();
			HecTime endTime = new HecTime();
			if (getTimeWindow(startTime, endTime))
				tsstr = startTime.dateAndTime(104)+";"+endTime.dateAndTime(104);
			return tsstr;
		}
		
		/**
		 * Fill in the starting and ending time window for the current simulation.
		 * 
		 * @param start the first date and time in the time window
		 * @param end the last date and time in the time window
		 * @return boolean, true if window was successfully set
		*/
		public boolean getTimeWindow(HecTime start, HecTime end) {
			// Returns false with no simulation. Otherwise the simulation fills start and end, the
			// mode stores them as its own start and end time, and the base class decides the
			// result.
			SimulationPeriod simulation = getSimulation();
			if(simulation == null) {
				return false;
			}
			simulation.getTimeWindow(start, end);
			setStartTime(start);
			setEndTime(end);
			return super.getTimeWindow(start, end);
		}
	/**
	 * Subclass may implementy this method to describe the keylength of the alternative.
	 */
	protected int getAlternativeKeyLength(){
		// Passed to each new period as its key length in finishCreatingSimulation.
		return 11;
	}
	
	/**
	 * This method returns the maximum alternative key length supported. Subclases may override
	 * this method to specify a different max alternative key length. By default this method
	 * returns 10;
	 * @return the maximum alternative name length
	 */
	
	protected int getMaxAlternativeKeyLength(){
		// Passed to each new period as the maximum alternative name length.
		return 10;
	}
	
	/**
	 * Null leaves the create dialog's own default time step in place.
	 */
	protected String getDefaultTimeStep(){
		return null;
	}

	/**
	 * Check-box node selections need no handling here by default.
	 */
	public void nodeSelected(CheckBoxNode node) {}
	
	/**
	 * Output DSS path of the open period, or null when none is open.
	 */
	public String getDSSFilename(){
		SimulationPeriod sp = getSimulation();
		if(sp == null) return null;
		return sp.getOutputDSSFilePath();
	}
	
	/**
	 * Run names (getName) in tree order, one array slot per run; getSimulationRun instead matches
	 * on toString.
	 */
	public String[] getFParts(){
		Vector runs= _simulationTree.getSimulationRuns();
		int size = runs.size();
		String[] fparts = new String[size];
		for(int i=0; i< size; i++) {
			SimulationRun run = (SimulationRun)runs.elementAt(i);
			fparts[i] = run.getName();
		}
		return fparts;
	}
	
	/**
	 * Same as getFParts, for the selected runs only.
	 */
	public String[] getSelectedFParts(){
		Vector runs= _simulationTree.getSelectedRuns();
		int size = runs.size();
		String[] fparts = new String[size];
		for(int i=0; i< size; i++) {
			SimulationRun run = (SimulationRun)runs.elementAt(i);
			fparts[i] = run.getName();
		}
		return fparts;
	}
	/**
	 * Return the SimulationRun that is currently selected in the Simulation Tree.    
	 * @return SimulationRun
	 */
	public abstract SimulationRun getActiveRun();
	/**
	 * Called with null when a workspace or simulation is reset, and with the tree's active run by
	 * updateManagerMaps.
	 */
	protected abstract void setActiveSimRun(SimulationRun run);

	/**
	 * Display Manager information for the Watershed or the open simulation.
	 */
	public void managerInfo() {
		// With a simulation open, the user chooses a target: option 0 shows the base workspace
		// information, and option 1 shows this period's manager information. Closing the dialog
		// returns -1 and shows nothing. With no simulation, the base information is shown
		// directly.
		SimulationPeriod sim = getSimulation();
		if (sim != null){
			int opt = JOptionPane.showOptionDialog(_frame,
					"Do you want to see Manager information for the Watershed or the "+_simType+"?",
					"Select Manager Information Location",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, new Object[] {"Watershed", _simType}, "Watershed");
			// Yes = 0
			// No  = 1	
			if (opt == 0) {
				super.managerInfo();
			} else if (opt == 1) {
				ManagerInfoDialog dialog = new ManagerInfoDialog(ClientApp.frame(),sim);
				dialog.setVisible(true);
			}   	
		} else {super.managerInfo();}
	} 
	/**
	 * One non-modal information dialog is created on first use and then refilled from the period's
	 * remote workspace on each call.
	 */
	public void menuSimulationInfoAction() {
		SimulationPeriod sim = getSimulation();
		if (sim == null)
			return;
		if (_infoDialog == null)
			_infoDialog = new WorkspaceInfoDialog(_frame, false);

		_infoDialog.fillForm(sim.getManagerRmiWorkspace());
		_infoDialog.setTitle(_simType+" Information");
		_infoDialog.setVisible(true);	
	}
	/**
	 * New dialog on each call, with its table border title taken from getTablePanelBorder.
	 */
	protected CreateSimulationDialog getSimulationDialog(Frame parent, boolean modal){
		CreateSimulationDialog dialog;
		dialog = new CreateSimulationDialog(parent, modal);
		dialog.setTablePanelBorderTitle(getTablePanelBorder());
		return dialog;
	}
	/**
	 * Border title of the dialog's run table, used on creation and again on each edit.
	 */
	protected String getTablePanelBorder(){
		return "Alternatives";
	}
	/**
	 * @return Returns the optionsPanel.
	 */
	protected SimModeOptionsPanel getOptionsPanel() {
		// May be null until getModuleOptionsPanels creates it.
		return _optionsPanel;
	}
	/**
	 * @param optionsPanel The optionsPanel to set.
	 */
	protected void setOptionsPanel(SimModeOptionsPanel optionsPanel) {
		_optionsPanel = optionsPanel;
	}
	/**
	 * Returns a single panel, creating it on first use. The options flag is cleared so the next
	 * getter call rereads the properties.
	 */
	public DefaultJPanel[] getModuleOptionsPanels(){
		DefaultJPanel[] panels = new DefaultJPanel[1];
		if(_optionsPanel == null){
			_optionsPanel = new SimModeOptionsPanel();
		}
		panels[0] = _optionsPanel;
		_simTreeOptionsInitd = false;
		return panels;
	}
	
	
	/**
	 * 
	 * A hook method for subclasses to override.  This hook method
	 * specifies if the trees expansion state information
	 * should be persistent from time to time. 
	 */
	
	public boolean getSaveSimTreeState(){
		// Lazily reads the options while the flag is false.
		if(!_simTreeOptionsInitd){
			initSimOptions();
		}
		return _saveSimTreeSettings;
	}

	/**
	 * 
	 * A hook method for subclasses to override.  This hook method
	 * specifies if the all simulation runs should be recomputed
	 * regardless if their time windows have not changed. 
	 */
	public boolean getForceRecompute(){
		// Also consulted on every Compute button press.
		if(!_simTreeOptionsInitd){
			initSimOptions();
		}
		return _forceRecompute;
	}

	/**
	 * Does nothing when there is no property set. Tree-state saving is on when its key is absent
	 * or "false", and off for any other value, e.g. "true". Force recompute and dialog reuse are
	 * on only for "true", case ignored.
	 */
	protected void initSimOptions(){
		HECProperties props = ClientApp.app().getProperties();
		if(props == null) return;
		String s = props.getProp(DONT_SAVE_TREE_STATE_PROP);
		if(s == null) {
			_saveSimTreeSettings = true;
		}else{
			_saveSimTreeSettings = ("false".equalsIgnoreCase(s));
		}
			
		s = props.getProp(ALWAYS_RECOMPUTE_PROP);
		_forceRecompute =("true".equalsIgnoreCase(s));
		
		s = props.getProp(REUSE_COMPUTE_DIALOG_PROP);
		_reuseComputeDialog =("true".equalsIgnoreCase(s));
	}

	/**
	 * Hook method for subclasses to implement, if they supply their own SimulationRunTreeNode type.
	 */
	public SimulationRunTreeNode newSimulationRunTreeNode(SimulationRun run, JTree tree){
		// Trial runs get the trial node type; all other runs get the plain run node.
		if(run instanceof SimulationTrialRun){
			return new SimTrialRunTreeNode((SimulationTrialRun)run, tree);
		}else{		
			return new SimulationRunTreeNode(run, tree);
		}
	}
	
	public SimulationTree getSimulationTree(){
		return _simulationTree;
	}
	
	
	/**
	 * Add a JMenu to the Reports Menu
	 */
	public void addMenuToReports(JMenu menu){
		if(menu == null) return;
		_reportsMenu.add(menu);
	}
	
	/**
	 * Add a JMenuItem to the Simulation Menu
	 */
	public void addMenuToSimulation(JMenuItem menu){
		if(menu == null) return;
		_simMenu.add(menu);
	}


	/**
	 * Add a RunObserver object that will be registered with each compute's progress object.
	 */
	public void addRunObserver(RunObserver ro){
		// Nulls are ignored. The observer applies to computes started afterwards, since computeRun
		// copies the list when it builds each progress object.
		if(ro == null) return;
		_runObservers.add(ro);
	}
	
	/**
	 * Also detaches the observer from the latest progress object, so a compute already running
	 * stops reporting to it.
	 */
	public void removeRunObserver(RunObserver ro){
		_runObservers.remove(ro);
		if(_progress != null) _progress.removeRunObserver(ro);
	}
	
	/**
	 * A visible window is restored from minimized and raised. Otherwise a new window is built for
	 * the simulation type and filled from this mode.
	 */
	public void displayRunManagerDialog(){
		if(_runManagerWindow != null && _runManagerWindow.isVisible()){
			_runManagerWindow.setExtendedState(java.awt.Frame.NORMAL);
			_runManagerWindow.toFront();
		} else {
			_runManagerWindow = new SimRunManagerWindow(getSimulationType());
			_runManagerWindow.fillForm(this);
			_runManagerWindow.setVisible(true);
		}
	}

	protected SimulationRunDetailsPanel getSimRunDetailsPanel() {
		return _simRunDetailsPanel;
	}
}
