package hec.client;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hec.properties.HECProperties;
import hec.script.ScriptConstants;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import rma.swing.RmaJComboBox;
import rma.util.RMAIO;

public class HecClientFrame extends HECclient implements ActionListener, ItemListener, UserInterface, MapApplicationFrame, ScriptConstants,
                                                         PropertyChangeListener {

  protected MapPanel _mapPanel;
  
  // begin toolbar stuff
  private JToolBar _frameToolBar = new FrameToolBar();
  private boolean _frameToolBarInitd = false;
  private IconToolBar _iconToolBar;
  private ToolBarPanel _toolbarPanel = new ToolBarPanel();
  
  protected Vector _modeMenus = null;
  protected HecLayerSelector _layerSelector = null;
  protected boolean _iconToolbarVisSet = false; // an override for icons toolbar

    String  _appTitle = "";

    JLabel _modeSelectorLabel;
    RmaJComboBox<ClientMode> _modeSelector = new RmaJComboBox<>(new DefaultComboBoxModel<ClientMode>());
    
  // end toolbar stuff
  
  // begin menu stuff
  protected JMenuItem menuItemSave;
  protected JMenuItem menuItemExport;
  protected JMenuItem menuItemSaveMap;
  protected JMenu menuEdit;
  protected JMenu menuView;
  protected JMenuItem MenuItemLayers;
  protected JCheckBoxMenuItem menuItemShowGrids;
  
  // menu items for the display of tool bar icons
  // or to select/deselect the tool bar, like other toolbars
  protected JCheckBoxMenuItem menuToolbarLayerSelector;
  protected JMenu iconMenu;
  protected JCheckBoxMenuItem cbmitemDefault;
  protected JCheckBoxMenuItem cbmitemSmall;
  protected JCheckBoxMenuItem cbmitemMedium;
  protected JCheckBoxMenuItem cbmitemLarge;
  
  protected JMenu menuTimeZone;
  protected JCheckBoxMenuItem asStoredTimeZoneItem;
  protected JMenu menuUnitSystem;
  protected JMenuItem scriptMenu;
  public JMenuItem scriptEditor;
  protected JMenuItem menuDownloadWatershed;

  Cursor _waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  Cursor _defaultCursor = Cursor.getDefaultCursor();
  
  // components that are enabled only while a project is open
  List _projectEnabledComponents = new ArrayList();

  protected void logOut() {
    int cachedMode = ClientApp.app().getCacheMode();
    // Only cache modes above CACHED_DBI_NETWORKED, other than 5, go on to log out. All the others
    // return without touching the login server.
    if (cachedMode <= ClientCache.CACHED_DBI_NETWORKED || cachedMode == 5) {
      return;
    }
    if (!ClientApp.app().isNetworked())
      return;
    
    RmiLogin loginServer = ClientApp.app().getLoginServer();
    if (loginServer != null) {
        try {
          loginServer.logout(ClientApp.app().getUserProfile());
        }
        catch (RemoteException re) {
          // On a remote failure the login server is looked up again and logout is retried once. A
          // second failure is only printed.
          ClientApp.app().setLoginServer();
          loginServer = ClientApp.app().getLoginServer();
          if (loginServer != null) {
              try {
                loginServer.logout(ClientApp.app().getUserProfile());
              } catch (RemoteException re2) {
                System.out.println("Caught RemoteException on logging out " + re);
              }            
          }
        }
        
        // Unbind runs whenever a login server was found at the start, whether or not either logout
        // call succeeded.
        ClientApp.app().unbind();
    }
  }
  
  public void unlockAll() {
      RmiFileManager fileManager = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
      unlockAll(fileManager);
  }
  
  public void unlockAll(RmiFileManager fm) {
    // unlock all modes
    int numModes = getNumberOfModes();
    for (int i = 0; i < numModes; i++) {
      ClientMode mode = _modeSelector.getItemAt(i);
      if (mode != null)
        mode.unlock();
    }

    // Modes are unlocked even without a file manager. Files are unlocked only when a workspace is
    // open and the client is networked. Manager callbacks are removed only after the remote unlock
    // succeeds.
    if (fm == null)
      return;
    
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
    int numModes = getNumberOfModes();
    for (int i = 0; i < numModes; i++)
    {
          ClientMode current = _modeSelector.getItemAt(i);
          if (current != null)
          {
              // The first mode that refuses to close vetoes the close. Later modes are not asked,
              // and the layer selector is not unlocked.
              if (!current.workspaceClosing())
                  return false;
          }	
    }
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
    menuEdit.setEnabled(b);
    menuView.setEnabled(b);
    scriptMenu.setEnabled(b);
    // The script editor item is enabled only when it is visible. Disabling leaves it as it is.
    if (b && scriptEditor.isVisible())
      scriptEditor.setEnabled(b);
    menuItemSave.setEnabled(b);
    menuItemSaveMap.setEnabled(b);
    menuItemExport.setEnabled(b);
    _frameToolBar.setEnabled(b);
    if (_modeMenus != null) {
      // Every entry of _modeMenus and _projectEnabledComponents must be a Component, or the cast
      // throws.
      for (int i = 0; i < _modeMenus.size(); i++) {
        ((Component)_modeMenus.elementAt(i)).setEnabled(b);
      }
    }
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
        // First clear every item that does not match, then select the matching one, so exactly one
        // size item stays checked. The isSelected checks skip setSelected calls that would not
        // change state. Sizes are 0 small, 1 medium, 2 large, and any other value means default.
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
        ClientMode cm = getCurrentMode();
        if (cm != null)
            cm.setIconSize(size, userSelected);
        _mapPanel.paintMap();
    }
    
  class FrameMouseMotionAdapter extends MouseMotionAdapter {    
    /**
     * Every mouse move over the frame resets the status text to "Ready".
     */
    public void mouseMoved(MouseEvent e) {
      printStatus("Ready");
    }
  }
  
  public class LItem implements ItemListener
	{
	  /**
	   * Deselect events are ignored. Only the item that became selected sets the size, always with
	   * userSelected false.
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
    // The toolbar is laid out once, on first request. Later calls return the same instance.
    if (!_frameToolBarInitd)
      createDefaultToolBar();
    return _frameToolBar;
  }
  
  private void createDefaultToolBar() {
    _frameToolBar.setFloatable(false);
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
    
    // The minimum width is the preferred width plus 15 pixels, so the combo box is not squeezed
    // when the toolbar narrows.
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
        IconToolBarImpl iconToolBar = new IconToolBarImpl(this);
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
    
    // The icon toolbar starts hidden. setIconToolBar or checkToolbarLayerSelector shows it later.
    if( getIconToolBar() != null)
        getIconToolBar().setVisible(false);    // hide toolbar initially
    _frameToolBarInitd = true;
  }
  
	public void setIconToolBar(boolean visible) {
		// record that it has been set, the menu may not exist yet
    _iconToolbarVisSet = visible;
	  // If the toolbar has not been built yet, only the flag is kept. checkToolbarLayerSelector
	  // applies it once the toolbar and menu exist.
	  if (_iconToolBar != null) {
	    _iconToolBar.setVisible(visible);
        checkToolbarLayerSelector();
      }
	}

	public boolean isIconToolBarVisible() {
        if( getIconToolBar() != null ) 
            return getIconToolBar().isVisible();
        else 
            return false;
    }
	  
  
  class ToolButtonAction extends AbstractAction {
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
      modeNames[i] = _modeSelector.getItemAt(i).getScriptableName();
    }
    return modeNames;
  }

  public ClientMode getModeByName(String modeName) {
    int numModes = getNumberOfModes();
    for (int i = 0; i < numModes; i++) {
      ClientMode mode = _modeSelector.getItemAt(i);
      // The first mode whose scriptable name matches is returned, or null if none matches.
      if (mode.getScriptableName().equals(modeName))
        return mode;
    }
    return null;
  }

  // -----------------------------------------------------------
  // end of mode stuff
  
  protected void setAppTitle(String title) {
    if (title == null)
      return;
    String version;
	Properties properties = RMAIO.getAppVersionProperties(ClientApp.app().getClass());
	if (properties == null)
		version = ClientApp.getVersionString();
	else
		version = properties.getProperty("shortVersion", "");
	if (version != null) {
	  // The version is appended directly, with a trailing space. For example, "App " and
	  // shortVersion "2.0" give "App 2.0 ". A missing shortVersion gives "App  ". A null title
	  // leaves the previous title unchanged.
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
        // Mode and window placement are set up only when showing. The splash window is closed on
        // both show and hide.
        if (b) {  // processing only for startup
            setDefaultMode();
            setLocation = setSizeAndLocation();
        }
        super.setVisible(b);
        SplashWindow.closeSplashWindow();
        // Maximize only after the frame is shown, and only when setSizeAndLocation rejected the
        // stored size.
        if (b && !setLocation)
            setExtendedState(Frame.MAXIMIZED_BOTH);
    }
    
    protected void setDefaultMode() {
        String lastModuleString = ClientApp.app().getAppProp("lastModuleAccessed");
        if (lastModuleString != null) {
            ClientMode curMode = (ClientMode) _modeSelector.getSelectedItem();
            if (!lastModuleString.equals(curMode.getScriptableName())) {
                // force mode to be set by blanking current then setting selected
                _modeSelector.setSelectedIndex(-1);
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
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		for (int j = 0; j < gs.length; j++) { 
			 GraphicsDevice gd = gs[j];
			 GraphicsConfiguration gc = gd.getDefaultConfiguration();
			 virtualBounds = virtualBounds.union(gc.getBounds());
		}
        String loc = ClientApp.app().getAppProp("mainWindow.position");
        if (loc != null) {
            int x = RMAIO.parseInt(RMAIO.getType(loc, ","), 0);
            int y = RMAIO.parseInt(RMAIO.getParam(loc, ","), 0);
            // The stored position is used only if the point lies within the combined bounds of all
            // screens. Unparsable parts default to 0.
            if (virtualBounds.contains(x, y))
                setLocation(x, y);
        }
        String windowSize = ClientApp.app().getAppProp("mainWindow.size");
        if (windowSize != null) {
            int width = (int) RMAIO.parseDouble(RMAIO.getType(windowSize,","), -1.0);
            // The size is parsed as a double because saveSizeAndLocation writes
            // Dimension.getWidth() and getHeight(), e.g. "1024.0,768.0", which parses to 1024 by
            // 768. An unparsable part becomes -1.
            int height = (int) RMAIO.parseDouble(RMAIO.getParam(windowSize,","), -1.0);
            // The stored size is tested as a rectangle at the origin. If it overlaps no screen, or
            // a part failed to parse (a -1 width or height gives an empty rectangle), this returns
            // false at once. The caller then maximizes, and the state, grid line and toolbar
            // settings below are skipped.
            if (!virtualBounds.intersects(new Rectangle(width, height)))
                return false;
            if (width > -1 && height > -1)
                setSize(width, height);
        }
        HECProperties properties = ClientApp.app().getProperties();
        if (properties != null) {
            String state = properties.getProp("mainWindow.state");
            if (state != null) {
                // The state must be an integer string, or Integer.valueOf throws. Only the
                // maximized bits are honoured; an iconified state is not restored.
                int extendedState = Integer.valueOf(state).intValue();
                if ((extendedState & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH)
                    setExtendedState(Frame.MAXIMIZED_BOTH);
            }
        }
        String gridLines = ClientApp.app().getAppProp("mainWindow.gridLines");
        // Only the exact string "false" turns the grids off. Any other value checks the menu item
        // and leaves the viewport as it is.
        if (gridLines != null && gridLines.equals(Boolean.FALSE.toString())) {
            getMapPanel().viewport().setDrawGrids(false);
        } else
            menuItemShowGrids.setSelected(true);
        checkToolbarLayerSelector();
        return true;
    }
    
    protected void checkToolbarLayerSelector() {
        if (menuToolbarLayerSelector != null && getIconToolBar() != null) {
            // The layer selector menu item is shown only when the icon toolbar was asked for. The
            // toolbar is then shown unless the stored setting is exactly "false".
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
      ClientApp.app().getProperties().setProp("mainWindow.position", "" + p.x + "," + p.y);
      // The size is written as doubles and the state as the raw extended state integer, matching
      // how setSizeAndLocation reads them back.
      ClientApp.app().getProperties().setProp("mainWindow.size", "" + d.getWidth() + "," + d.getHeight());
      int extendedState = getExtendedState();
      ClientApp.app().getProperties().setProp("mainWindow.state", Integer.toString(extendedState));
    }
    
  public void setWaitCursor() {
    setCursor(_waitCursor);
    _mapPanel.viewport().setCursor(_waitCursor);
  }
  
  public void setDefaultCursor() {
    setCursor(_defaultCursor);
    // This restores the cursor of the map's current mouse adapter, not the default cursor, so the
    // active map tool keeps its cursor.
    _mapPanel.viewport().setCursor(_mapPanel.viewport().getMapMouseAdapter().getCursor());
  }
  
	public void properties() {
	  ClientPropertiesJDialog propDialog = new ClientPropertiesJDialog(this, true);
	  propDialog.fillForm(ClientApp.app());
	  propDialog.setVisible(true);
	}
	
  public void managerInfo() {
    getCurrentMode().managerInfo();
  }
  
  public void setUnitsMenuEnabled(boolean enable)
  {
  	menuUnitSystem.setEnabled(enable);
  }

  public void setTimeZoneMenuVisible(boolean visible)
  {
  	menuTimeZone.setVisible(visible);
    // The time zone menu is initialized again after each visibility change.
    initTimeZone();
  }
  
  public void setAsStoredTimeZoneMenuVisible(boolean visible)
  {
  	asStoredTimeZoneItem.setVisible(visible);
        initTimeZone();
  }

  public void setAttributesMenuEnabled(boolean enable)
  {
  	;
  }

  public void setLayerMenuItemsEnabled(boolean enable) {
	  MenuItemLayers.setEnabled(enable);
      if (_layerSelector == null)
          return;
      if (!enable && _layerSelector.isModified()) {
          Object[] options = {"Yes", "No"};
          int opt;
          opt = JOptionPane.showOptionDialog(this,
              "Do you want to save changes made to Layers?",
              "Closing Layers Dialog",
              JOptionPane.DEFAULT_OPTION,
              JOptionPane.QUESTION_MESSAGE,
              null, options, options[0]);
          // showOptionDialog returns the index of the chosen option, so "Yes" (0) matches
          // YES_OPTION and "No" (1) matches NO_OPTION. Closing the dialog returns CLOSED_OPTION,
          // which leaves the layer changes neither applied nor cancelled.
          switch (opt) {
            case JOptionPane.YES_OPTION:  _layerSelector.ok();  break;
            case JOptionPane.NO_OPTION: _layerSelector.cancel();  break;
            default: break;
          }
      }
      else {
        // Enabling, or disabling with no changes, applies the selector's state directly.
        _layerSelector.ok();
      }
  }

  public void resetPasswdMenu_Action() {
    RmiLogin login = ClientApp.app().getLoginServer();
    Class c;
    try {
        c = Class.forName("hec.client.ResetPasswordJDialog");
    }
    catch (ClassNotFoundException e) {
      System.out.println("resetPasswdMenu_Action: ClassNotFoundException " + e);
      return;
    }
    
   // getConstructor needs a public constructor with exactly these types. The second one is the
   // boxed Boolean, not boolean. Any lookup or construction failure is printed and no dialog is
   // shown.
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
    
    d.pack();
    d.setVisible(true);
  }

  public void userEditorMenu_Action() {
  }

  public void restoreWindows_Action() {
    Frame[] frames = Frame.getFrames();
    if (frames == null || frames.length < 1)
      return;
    
    for (int i = 0; i < frames.length; i++) {
      // This frame is skipped. Minimized frames are restored, and the others are brought to the
      // front.
      if ((frames[i] != (Frame) this) && (frames[i] != null)) {
        if (frames[i].getState() == Frame.ICONIFIED)
          frames[i].setState(Frame.NORMAL);
        else
          frames[i].toFront();
      }
    }
 }

 protected void showGrids_Action() {
   if (menuItemShowGrids.isSelected()) {
     getMapPanel().viewport().setDrawGrids(true);
     // The choice is stored so that setSizeAndLocation restores it on the next start.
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
      if (menuToolbarLayerSelector.isSelected()) {
        // The choice is stored so that checkToolbarLayerSelector restores it on the next start.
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
    getCurrentMode().dssVue_Action();
  }
}
