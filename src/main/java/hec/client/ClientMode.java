package hec.client;

import hec.heclib.util.HecTime;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapToolPanel;
import hec.map.appInterface.MapApplicationModule;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.StreamNode;
import hec.model.TSLocationSet;
import hec.script.ScriptableObject;
import hec.security.HecSecurityManager;
import hec.server.RmiFileCallBackImpl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rma.swing.DefaultJPanel;

/**
 * A mode of the main window: its menus, its command panel, its tool bar items and map tools. The
 * frame shows one mode at a time and calls these hooks when the mode or the workspace changes;
 * a subclass fills the mode and overrides the hooks it needs.
 */
public class ClientMode implements ScriptableObject, MapApplicationModule, ActionListener
{
	protected HecClientFrame _frame;
	protected MapToolPanel _mapTools;
	protected TSLocationSet _tsLocationSet;
	private String _menuName = "";
	/**
	 * Components go in with GridBag constraints through addControlPanelComponent.
	 */
	private final JPanel _panel = new JPanel(new GridBagLayout());
	private final JPanel _toolBarItems = new JPanel();
	protected ScriptPanel _scriptPanel;
	private final Vector<JMenu> _menus = new Vector<>();
	private final List<JComponent> _editMenuItems = new ArrayList<>();
	private boolean _workspaceLoaded;
	private boolean _enabled = true;
	private Object _popupObject;
	private LocalPt _popupPoint;
	/** The time window set from the time window editor: relative (look back/ahead counts, units 0 hours 1 days) or specific. */
	protected int _lookbackTime, _lookbackUnits, _iconUpdateInterval, _lookaheadTime, _lookaheadUnits;
	protected boolean _useRelativeTime;
	protected HecTime _startTime = new HecTime(), _endTime = new HecTime();

	public ClientMode(HecClientFrame frame)
	{
		_frame = frame;
	}

	public HecClientFrame getFrame()
	{
		return _frame;
	}

	/** The user's permission level in this mode, from the security manager (0 without one). */
	public int getModePermission()
	{
		HecSecurityManager security = HecSecurityManager.getSecurityManager();
		// The mode's name is the resource and "write" the access asked about.
		return security == null ? 0 : security.checkPermission(_menuName, "write");
	}

	public boolean checkModePermission(int level)
	{
		return getModePermission() >= level;
	}

	/** Whether this user holds the write lock (type 3) of the mode's location set, which the glyph is drawn from. */
	public boolean hasWriteLock(MapGlyph glyph)
	{
		// The glyph is not looked at; the lock is that of the whole location set, and there is
		// none while the set is null.
		return _tsLocationSet != null && _tsLocationSet.hasLock() == 3;
	}

	/** The items of the node context menu (ModePopupMenuFactory) that name the mode as listener; a mode that has them overrides this. */
	public void actionPerformed(ActionEvent e)
	{
	}

	/** The name shown in the mode selector. */
	@Override
	public String toString()
	{
		return _menuName;
	}

	public String getName()
	{
		return _menuName;
	}

	public String getScriptableName()
	{
		return _menuName;
	}

	public String menuName()
	{
		return _menuName;
	}

	protected void setMenuName(String menuName)
	{
		_menuName = menuName;
	}

	/** Adds a menu that the frame shows while this mode is current. */
	protected void setMenu(JMenu menu)
	{
		// This adds and does not replace, so two calls give two menus.
		addMenu(menu);
	}

	protected void addMenu(JMenu menu)
	{
		_menus.add(menu);
	}

	/** Adds an item to the Edit menu the frame shows while this mode is current. */
	protected void addEditMenuItem(JMenuItem item)
	{
		_editMenuItems.add(item);
	}

	protected void addEditMenuSeparator()
	{
		_editMenuItems.add(new JSeparator());
	}

	public Vector menus()
	{
		return _menus;
	}

	public List getEditMenuItems()
	{
		return _editMenuItems;
	}

	public List getViewMenuItems()
	{
		// Null means the mode adds no View items.
		return null;
	}

	public List getToolsMenuItems()
	{
		// Null means the mode adds no Tools items.
		return null;
	}

	/** The mode's command panel, the left part of the main window. */
	public JPanel panel()
	{
		return _panel;
	}

	protected void addControlPanelComponent(JComponent component, GridBagConstraints gbc)
	{
		_panel.add(component, gbc);
	}

	public boolean hasCommandPanelComponents()
	{
		// True once any component has been added.
		return _panel.getComponentCount() > 0;
	}

	public JComponent getToolBarItems()
	{
		return _toolBarItems;
	}

	protected void setMapTools(MapToolPanel mapTools)
	{
		_mapTools = mapTools;
	}

	public MapToolPanel mapTools()
	{
		return _mapTools;
	}

	public MapToolPanel getMapTools()
	{
		return _mapTools;
	}

	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
	}

	public boolean getWorkspaceLoaded()
	{
		return _workspaceLoaded;
	}

	public void setWorkspaceLoaded(boolean loaded)
	{
		_workspaceLoaded = loaded;
	}

	protected boolean isCurrentMode()
	{
		// False while there is no frame.
		return _frame != null && _frame.getCurrentMode() == this;
	}

	protected Object getPopupObject()
	{
		return _popupObject;
	}

	protected void setPopupObject(StreamNode popupObject)
	{
		_popupObject = popupObject;
	}

	protected LocalPt getPopupPoint()
	{
		return _popupPoint;
	}

	protected void setPopupPoint(LocalPt popupPoint)
	{
		_popupPoint = popupPoint;
	}

	/** The popup menu of the objects picked on the map at the point; a mode that has one overrides this (none here). */
	public boolean objectPopupMenu(hec.lang.NamedType[] objs, LocalPt pt)
	{
		return false;
	}

	/** The object double-clicked on the map; a mode that acts on it overrides this (nothing here). */
	public boolean objectDoubleClick(hec.lang.NamedType obj, LocalPt pt)
	{
		return false;
	}

	/** Makes the panel of the mode's script buttons. */
	protected void createScriptPanel()
	{
		_scriptPanel = new ScriptPanel();
	}

	/** Makes the mode's script buttons again, from the open workspace's scripts. */
	protected void loadScripts()
	{
		if (_scriptPanel != null) _scriptPanel.loadScripts(getName());
	}

	/**
	 * Asks for one of the workspace's managers of the class in the model's list (ManagerChooser in its Open mode)
	 * and opens it; null when the user cancels or nothing could be opened.
	 */
	protected Manager chooseManager(String model, Manager current, String className, String typeName)
	{
		ManagerChooser chooser = new ManagerChooser(_frame, true);
		chooser.setMode(ManagerChooser.OPEN);
		chooser.setTitle("Open " + typeName);
		chooser.setManagerType(model, className, typeName);
		chooser.setVisible(true);
		Identifier id = chooser.ok() ? chooser.getIdentifier() : null;
		// Nothing is opened when the user cancels or the chooser gives no identifier.
		return id == null ? null : ClientApp.Workspace().openManager(model, id);
	}

	protected Manager createNewManager(String model, Object parent, String className, String ext, String typeName, Vector idList)
	{
		return createNewManager(model, parent, className, ext, typeName, idList, null);
	}

	/**
	 * Makes a new manager of the class in the model's list: its name comes from getUserSpecifiedName (the name
	 * given, or asked for), its file is <workspace>/<model>/<name><ext>, written at once. Null when no name is given.
	 */
	protected Manager createNewManager(String model, Object parent, String className, String ext, String typeName, Vector idList,
			String name)
	{
		Identifier newId = getUserSpecifiedName(typeName, idList, name);
		// A blank name makes nothing; the name is trimmed before it is used for the file.
		if (newId == null || newId.getName() == null || newId.getName().trim().length() == 0) return null;
		ClientWorkspace wksp = ClientApp.Workspace();
		Manager mgr = wksp.newManager(model, className);
		// Null when the workspace gives no manager for the class.
		if (mgr == null) return null;
		Identifier id = wksp.getManagerIdentifier(model, className, newId.getName().trim(), ext);
		id.setDescription(newId.getDescription());
		// The manager takes the whole identifier first, so its own name and description then match
		// the file's.
		mgr.getIdentifier().copy(id);
		mgr.setName(id.getName());
		mgr.setDescription(id.getDescription());
		// Written at once, so the file exists even if the user changes nothing.
		wksp.saveManager(model, mgr);
		return mgr;
	}

	/** The name (and description) of a new manager: the one given, or the one typed in ManagerChooser's New mode. */
	protected Identifier getUserSpecifiedName(String typeName, Vector idList, String defaultName)
	{
		// A given name skips the dialog and gets an empty description.
		if (defaultName != null)
		{
			Identifier id = new Identifier();
			id.setName(defaultName);
			id.setDescription("");
			return id;
		}
		ManagerChooser chooser = new ManagerChooser(_frame, true);
		chooser.setMode(ManagerChooser.NEW);
		chooser.setTitle("New " + typeName);
		chooser.setVisible(true);
		// Null when the user cancels.
		return chooser.ok() ? chooser.getIdentifier() : null;
	}

	/**
	 * Asks whether to save the changes of a manager before going on. Returns 1 when the caller may
	 * go on (nothing changed, saved, or changes dropped) and 0 when the user cancels.
	 */
	protected int checkAndSaveManagerChanges(String title, Manager manager, String className, String typeName,
			boolean canCancelOnly)
	{
		if (manager == null || !manager.isModified())
		{
			return 1;
		}
		int reply = JOptionPane.showConfirmDialog(_frame, "Save changes to " + typeName + " " + manager.getName() + "?",
				title, JOptionPane.YES_NO_CANCEL_OPTION);
		// Closing the question counts as cancel.
		if (reply == JOptionPane.CANCEL_OPTION || reply == JOptionPane.CLOSED_OPTION)
		{
			return 0;
		}
		if (reply == JOptionPane.YES_OPTION)
		{
			manager.saveManager();
		}
		return 1;
	}

	/** Takes the write lock of the manager's file (lock type 3); shows the message when that fails. */
	protected boolean lockManager(Manager manager, String failMessage, Object owner, Object message,
			RmiFileCallBackImpl[] callBack)
	{
		return lockManager(manager, failMessage, owner, message, callBack, 3);
	}

	/** Takes a lock of the type on the manager's file; shows the message when that fails. */
	protected boolean lockManager(Manager manager, String failMessage, Object owner, Object message,
			RmiFileCallBackImpl[] callBack, int lockType)
	{
		// A null manager counts as a failed lock and also shows the message.
		if (manager != null && manager.setLocked(lockType))
		{
			return true;
		}
		JOptionPane.showMessageDialog(_frame, failMessage, "Lock", JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/** Gives the manager's write lock back (lock type 2). */
	protected boolean unlockManager(Manager manager, String failMessage, RmiFileCallBackImpl callBack, Object message)
	{
		return unlockManager(manager, failMessage, callBack, message, 2);
	}

	protected boolean unlockManager(Manager manager, String failMessage, RmiFileCallBackImpl callBack, Object message, int unlockType)
	{
		// A null manager gives false; unlike lockManager, a failure shows no message here.
		return manager != null && manager.setLocked(unlockType);
	}

	/** Hooks the frame calls; a mode overrides those it needs. */
	public boolean canOpen()
	{
		// False after setEnabled(false).
		return _enabled;
	}

	public void modeOpening()
	{
	}

	public void modeClosing()
	{
	}

	public boolean switchModeOk()
	{
		return true;
	}

	public boolean validateManagers()
	{
		return true;
	}

	public void resetWorkspace()
	{
		// resetWorkspace marks the workspace loaded and workspaceClosed clears it.
		_workspaceLoaded = true;
	}

	public void updateWorkspace()
	{
	}

	public void updateFrameToolBar()
	{
	}

	public void updateManagerMaps()
	{
	}

	public void refreshMode()
	{
	}

	public void workspaceOpening()
	{
	}

	public boolean workspaceClosing()
	{
		return true;
	}

	public void workspaceClosed()
	{
		_workspaceLoaded = false;
	}

	public void unlock()
	{
	}

	/** Opens the script editor at this mode's scripts (its "ClientModule:" node). */
	public void editScriptList()
	{
		// Called with no event.
		ClientApp.frame().scriptEditor_Action(null);
	}

	/** Shows the managers of the open watershed. */
	public void managerInfo()
	{
		// Nothing is shown while no watershed is open.
		if (ClientApp.Workspace() != null) new ManagerInfoDialog(_frame, ClientApp.Workspace()).setVisible(true);
	}

	/** Opens the data viewer in the application directory (a simulation mode opens its simulation's file). */
	public void dssVue_Action()
	{
		// The finally block restores the cursor even when the viewer fails to open.
		_frame.setWaitCursor();
		try
		{
			hec.dssgui.ListSelection selectFrame = new hec.dssgui.ListSelection("", 2, true, false, ClientApp.app().networked);
			selectFrame.setDirectory(ClientApp.app().getAppStartDir());
			selectFrame.setVisible(true);
		}
		finally
		{
			_frame.setDefaultCursor();
		}
	}

	public void setClientUnitSystem(int unitSystem)
	{
	}

	public void setClientTimeZone(TimeZone timeZone)
	{
	}

	public void setIconSize(int size, boolean repaint)
	{
	}

	public DefaultJPanel[] getModuleOptionsPanels()
	{
		return null;
	}

	public void setLookbackTime(int lookback, int units, int iconUpdateInterval)
	{
		_lookbackTime = lookback;
		_lookbackUnits = units;
		_iconUpdateInterval = iconUpdateInterval;
	}

	public void setLookaheadTime(int lookahead, int units)
	{
		_lookaheadTime = lookahead;
		_lookaheadUnits = units;
	}

	public void setUseRelativeTime(boolean useRelativeTime)
	{
		_useRelativeTime = useRelativeTime;
	}

	public void setTimeWindow(HecTime start, HecTime end)
	{
		// The mode keeps copies, so later changes to the caller's times do not move its window.
		_startTime = new HecTime(start);
		_endTime = new HecTime(end);
	}

	protected void setStartTime(HecTime start)
	{
		_startTime = new HecTime(start);
	}

	protected void setEndTime(HecTime end)
	{
		_endTime = new HecTime(end);
	}

	/** Copies the mode's time window into start and end; false when it is not set. */
	public boolean getTimeWindow(HecTime start, HecTime end)
	{
		// The caller's objects are set; the result is true only when both ends are defined.
		start.set(_startTime);
		end.set(_endTime);
		return start.isDefined() && end.isDefined();
	}

	/** Called after the time window values are set; a mode that shows time windowed data overrides it. */
	public void timeWindowChanged()
	{
	}
}
