package hec.client;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapApplicationModule;
import hec.model.UserInterface;
import hec.script.ScriptButtonFrame;
import hec.script.ScriptConstants;
import hec.util.TextDialog;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import rma.swing.RmaGlyphButtonInfo;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJToolbarButton;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Provides the main application frame for HEC client applications. The application frame contains a map and
 * provides color legends.
 */
public class HecClientFrame extends HECclient implements ActionListener,
		ItemListener, UserInterface, MapApplicationFrame, ScriptConstants,
		PropertyChangeListener {

	protected MapPanel _mapPanel; // map panel
	protected ClientApp _app; // client application
	private ToolBarPanel _toolbarPanel = new ToolBarPanel();
	protected int _modeIndex = -1; // current mode index
	protected Vector _modeMenus = null; // current mode menus
	protected HecLayerSelector _layerSelector = null; // layer selector
	protected ScriptButtonFrame _scriptButtonFrame = null;
	protected String _dssLogFile = null;
	protected int _dssLogUnit = 7;

	// Time zone choice indicator

	public static int _timeZone;

	JPanel panelCommand;
	JPanel panelToolbar;
	JPanel panelAlert;
	RmaJComboBox<ClientMode> _modeSelector = new RmaJComboBox<ClientMode>(new DefaultComboBoxModel<ClientMode>());
	// Menus
	protected JMenuBar menuBar1;
	protected JMenu menuEdit; // edit menu
	protected JMenu menuView; // view menu
	protected JCheckBoxMenuItem watershedTimeZoneItem;
	protected int m_nextSystemViewMenu = 0;

	protected JMenu menuHelp;
	protected JMenuItem menuItemHelpTopics;
	protected JMenuItem menuItemAbout;
	protected JMenuItem menuItemVersion;
	protected JMenu menuTools; // tools menu
	protected JMenuItem menuShowDssLog;

	SymAction lSymAction;

	boolean _shuttingDown = false;

	/**
	 * Handle the control-c signal, but only for the first occurrence. This can be used to catch code that is hanging on the first
	 * control-c, so the second one would effectively end the program.
	 */
	private void setupSignalHandler() {
		
		// The first Ctrl-C sets _shuttingDown before running the normal exit path. A second
		// Ctrl-C, arriving while that path is still running or hung, takes the else branch and
		// forces the JVM to exit with status 1.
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
		
		// Registers for SIGINT through sun.misc.Signal, which is a JVM-internal API rather than
		// part of the standard library.
		Signal.handle(new Signal("INT"),handler);
	}
	
	protected JMenu createHelpMenu()
	{
		JMenu menuHelp ;
		menuHelp = new JMenu("Help");
		menuHelp.setMnemonic('H');
		
		menuItemHelpTopics = new JMenuItem("Help Topics");
		menuItemHelpTopics.setMnemonic('T');
	 	menuItemHelpTopics.setEnabled( false );
	 	menuItemHelpTopics.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0, false ) );
		menuHelp.add( menuItemHelpTopics );
		menuHelp.addSeparator();
		menuItemAbout = new JMenuItem("About");
		menuItemAbout.setMnemonic('A');
		menuHelp.add( menuItemAbout );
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
	
	
	List _projectEnabledComponents = new ArrayList();

	/**
	 * Add a component that needs to be enabled when the project is loaded
	 * @param c
	 */
	public void addWorkspaceEnabledComponent(Component c) {
		if (c != null) {
			_projectEnabledComponents.add(c);
		}
	}

	protected void initTimeZone() {
		watershedTimeZoneItem.setSelected(true);
		ClientApp.app().setClientTimeZone(TimeZone.getDefault());
		HecClientFrame._timeZone = 1;
	}

	/**
	 * Add a menu Item to the "Display" menu at the top of this application's Frame
	 * 
	 * @param menu
	 *            JMenuItem - Swing Menu Item to add to "Display Menu"
	 */
	public void addDisplaySystemViewMenu(JMenuItem menu) {
		if (menu == null) {
			return;
		}
		// The counter moves past each inserted item, so system view items stay at the top of the
		// View menu in the order they were added. Mode view items are appended after them in
		// selectMode.
		menuView.insert(menu, m_nextSystemViewMenu++);
	}
	

	/**
	 * Sets the client application.
	 * 
	 * @param app
	 *            the client application
	 */
	public void setApp(ClientApp app) {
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
		return;
	}

	@Override
	public MapPanel getMapPanel() {
		return _mapPanel;
	}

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
			// When v is empty, the first character of the item text becomes the mnemonic.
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
		if (mode == null) {
			return;
		}
		ClientMode selectedMode = getCurrentMode();
		mode.modeClosing();
		// The listener is detached so that removing the element does not fire itemStateChanged and
		// switch modes on its own. The fallback selection is handled just below.
		_modeSelector.removeItemListener(this);
		((DefaultComboBoxModel) _modeSelector.getModel()).removeElement(mode);
		_modeSelector.addItemListener(this);
		// The removed mode was the selected one, so the first remaining mode is selected.
		// selectMode(0) does nothing when no modes remain.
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

		// The enabled flag is set on the mode even when it is disabled. A disabled mode never
		// reaches the selector or the card panels.
		mode.setEnabled(enabled);
		if (!enabled) {
			//don't add
			return;
		}

		// Detached so that inserting the item cannot trigger a mode switch.
		_modeSelector.removeItemListener(this);
		// A position that is negative or past the end appends the mode.
		if (position >= 0 && position < _modeSelector.getItemCount()) {
			_modeSelector.insertItemAt(mode, position);
		} else {
			_modeSelector.addItem(mode);
		}
		_modeSelector.addItemListener(this);
		// For example, with modes A, B, C and B current (_modeIndex 1), inserting at position 0
		// moves B to index 2, so _modeIndex becomes 2.
		if (_modeIndex >= position && position != -1) {
			// keep _modeIndex pointing at the same mode after the insert
			_modeIndex++;
		}
		mode.panel().setEnabled(false);
		// The cards are keyed by menuName, and selectMode shows them by the same name, so each
		// mode needs its own menuName.
		panelCommand.add(mode.menuName(), mode.panel());
		_toolbarPanel.add(mode.menuName(), mode.getToolBarItems());
		panelToolbar.add(mode.menuName(), getDefaultToolBar());
		//new mode, select it if its the only one
		if (_modeSelector.getItemCount() == 1) {
			selectMode(0);
		}
		mode.setClientTimeZone(ClientApp.app().getClientTimeZone());
	}

	@Override
	public void actionPerformed(ActionEvent event) { } // actionPerformed()

	@Override
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();

		// Change in mode
		//
		if ((object == _modeSelector)
				&& (event.getStateChange() == ItemEvent.SELECTED)) {
			// Only SELECTED events switch modes. The DESELECTED event for the previous item is
			// ignored.
			selectMode(_modeSelector.getSelectedIndex());
			return;
		} // if
	} // itemStateChanged()

	/**
	 * Switches to the next mode.
	 */
	protected void nextMode() {
		int i = _modeIndex + 1;

		// Wraps from the last mode back to the first.
		if (i >= getNumberOfModes())
			i = 0;
		selectMode(i);
		invalidate();
		validate();
		repaint();
	} // nextMode()

	/**
	 * Switches to the previous mode.
	 */
	protected void prevMode() {
		int i = _modeIndex - 1;

		// Wraps to the last mode. With no modes, i is -1 and selectMode ignores it.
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
		boolean found = false;
		if (modeName == null) {
			return false;
		}
		int numModes = getNumberOfModes();
		for (int i = 0; i < numModes; i++) {
			String s = ((ClientMode) _modeSelector.getItemAt(i)) .getScriptableName();

			if (s.equals(modeName)) {
				// If index i is not already selected, setting it fires itemStateChanged, which
				// calls selectMode(int) to do the actual switch.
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

		int numModes = getNumberOfModes();

		// Trap bad index
		//
		if ((idx < 0) || (idx >= numModes))
			return;

		ClientMode mode = (ClientMode) _modeSelector.getItemAt(idx);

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

		// The finally block restores the cursor on every early return below.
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
				// The workspace reset runs only while the mode reports its workspace as not
				// loaded. Errors, including a missing native library, are only logged so that the
				// switch can continue.
				try {
					// The command panel is enabled only when a workspace exists.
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
					System.out.println("error resetingWorkspace on mode " + mode.getClass() + " " + ule);
					ule.printStackTrace();
				} catch (Exception e) {
					System.out.println("error resetingWorkspace on mode " + mode.getClass() + " " + e);
					e.printStackTrace();
				}
			}

			// The new mode refused to open, so the combo is put back on the current mode without
			// firing events. When _modeIndex is -1, this clears the selection.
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
				currentMode = (ClientMode) _modeSelector.getItemAt(_modeIndex);
				// The current mode can veto the switch, for example when it has unsaved data. Only
				// the pass where i equals _modeIndex changes anything: it reverts the selection
				// with the listener detached.
				if (!currentMode.switchModeOk()
						|| !currentMode.validateManagers()) {
					for (int i = 0; i < numModes; i++) {
						_modeSelector.removeItemListener(this);
						if (i == _modeIndex) {
							_modeSelector.setSelectedIndex(_modeIndex);
						}
						_modeSelector.addItemListener(this);
					}
					return;
				}
				// The toolbar is closed before the outgoing mode.
				_toolbarPanel.modeClosing();
				currentMode.modeClosing();
			}
			// Brings the combo in line when this method is called directly, as from nextMode or
			// addMode, without re-entering through the listener.
			if (_modeSelector.getSelectedIndex() != idx) {
				_modeSelector.removeItemListener(this);
				_modeSelector.setSelectedIndex(idx);
				_modeSelector.addItemListener(this);
			}
			_mapPanel.setPaintEnabled(false);

			// The mode is being reselected. Menus and cards stay as they are; only the opening
			// notification is repeated.
			if (_modeIndex == idx) {
				// This mode is already the current one. We turned off painting in the map.
				// We need to notify the mode it is active and then
				// we allow the MapPanel to paint the map again and then we are done!
				mode.modeOpening();
				_mapPanel.setPaintEnabled(true);
				// Reapplies the mode's currently selected map tool.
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
				for (int i = 0; i < _modeMenus.size(); i++) {
					if (_modeMenus.elementAt(i) != null) {
						menuBar1.remove((Component) _modeMenus.elementAt(i));
					}
				}
			}

			_modeMenus = mode.menus();
			int menuLength = 0;
			if (_modeMenus != null) {
				//
				// Add in menus by this order, keeping Tools and Help last
				//
				menuLength = _modeMenus.size();
				// Tools and Help are removed and added back after the mode menus so they stay
				// rightmost.
				menuBar1.remove(menuHelp);
				menuBar1.remove(menuTools);

				for (int i = 0; i < menuLength; i++) {
					if (_modeMenus.elementAt(i) != null)
						menuBar1.add((JMenu) _modeMenus.elementAt(i));
				}
				
				menuBar1.add(menuTools);
				menuBar1.add(menuHelp);
			}
			

			boolean enabled = (ClientApp.Workspace() != null);			
			// menuLength is 0 when mode.menus() returned null, so this loop is skipped.
			for (int i = 0; i < menuLength; i++) {
				if (_modeMenus.elementAt(i) != null) {
					((Component) _modeMenus.elementAt(i)).setEnabled(enabled);
				}
			}
			
			
			// The edit menu is rebuilt on each switch. A null list hides it; an empty list shows
			// an empty menu.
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

			// Only the previous mode's own items are removed, so system view items stay. The
			// previous mode must return the same component instances it returned when it was
			// opened.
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

			// The map tools are set before the mode is told it is opening. A failure in
			// updateManagerMaps afterwards is only logged.
			mode.modeOpening();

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
			// The card is shown in either case; the whole panel is hidden when the mode has no
			// command components.
			if (mode.hasCommandPanelComponents()){
				panelCommand.setVisible( true );
			} else {
				panelCommand.setVisible( false );
			}
			((CardLayout) (panelToolbar.getLayout())).show(panelToolbar, menuName);
			((CardLayout) (_toolbarPanel.getLayout())).show(_toolbarPanel, menuName);
			if (getIconToolBar() != null) {
				getIconToolBar().fillForm();
			}
			menuBar1.repaint();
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
			// Painting resumes only after menus, cards and layout are all in place.
			_mapPanel.paintMap();
			// The layer selector is refreshed only while it is showing.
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
		Runnable run = new Runnable() {

			@Override
			public void run() {
				// The visible child is the card CardLayout is showing for the current mode. If
				// none is visible, comps keeps the card panels, and the loop below finds no
				// toolbar buttons.
				Component[] comps = _toolbarPanel.getComponents();
				for( int i=0; i < comps.length; ++i) {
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
							glyph.showMapElement(attrName,ginfo.getGlyphElement(), button.isSelected());
							// A button stays enabled only if its glyph is on the map and, when an
							// attribute set is named, the glyph has that attribute.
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

		// Runs at once on the event thread; otherwise it is queued there.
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
		if (cls == null) {
			return null;
		}
		ComboBoxModel<ClientMode> model = _modeSelector.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			Object mode = model.getElementAt(i);
			// Returns the first mode that is an instance of cls, including a subclass.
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
		return (MapApplicationModule) _modeSelector.getSelectedItem();
	}
	
	public ClientMode[] getModes(){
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
		// "nolog", in any case, keeps the current unit and opens no file.
		if( logFile != null && logFile.equalsIgnoreCase("nolog") ) {
			return;  //use default
		}
		stringContainer name = new stringContainer();
		_dssLogUnit = openDssLogFile(_dssLogUnit,logFile,"HEC-DSS",name);
		_dssLogFile = name.string;
		// 6 is what openDssLogFile returns when the open failed. In that case the show-log item is
		// left as it was.
		if( _dssLogUnit != 6 ) {
			menuShowDssLog.setVisible(true);
		}
		// The unit is passed to the DSS library under "MUNIT" even when it is the fallback 6.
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
		String pathSeparator = System.getProperty( "file.separator");
		String tempDirectory = System.getProperty("java.io.tmpdir");
		if( !tempDirectory.endsWith(pathSeparator) ) {
			tempDirectory += pathSeparator;
		}
		// Class.toString gives "class hec.x.MyApp", which becomes "MyApp". With no dot in the
		// name, the whole string "class MyApp" is kept.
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
		if( givenName == null ) {
			name = tempDirectory + prefix + ".log";
		}
		else {
			name = givenName;
		}
		f = new File( name );
		boolean success = true; //assume success
		// An existing log is deleted so each run starts with a fresh file.
		if( f.exists() ) {
			success = success && f.delete();
		}
		if( !success ) {
			// Tries prefix0.log through prefix99.log in the application temp directory, even when
			// givenName was given. If all of them exist and cannot be deleted, name stays
			// unchanged.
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
		// finalName is filled in before the open, so it holds the name even when the open fails.
		finalName.string = name;
		int stat = Heclib.fortranOpen( name, unit );
		if( stat != 0 ) {
			return 6;
		}
		return unit;
	}
	
	public void showDssOutput() {
		if( _dssLogFile == null ) {
			return;
		}
		// Flushes the unit so the dialog shows everything written so far.
		Heclib.fortranFlush( _dssLogUnit );
		try {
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

	
}
