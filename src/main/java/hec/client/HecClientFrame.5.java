package hec.client;

import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.dataTable.HecDataTableFrame;
import hec.dataTable.TimeSeriesDataModel;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.PreferencesManager;
import hec.model.UserInterface;
import hec.script.ScriptButtonFrame;
import hec.script.ScriptConstants;
import hec.script.ScriptEditorDialog;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.FilenameFilter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.swing.DefaultJPanel;
import rma.swing.JarVersionDialog;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class HecClientFrame extends HECclient implements ActionListener, ItemListener, UserInterface,
        MapApplicationFrame, ScriptConstants, PropertyChangeListener {
    protected MapPanel _mapPanel;
    protected ClientApp _app;

    protected OptionDialog _optionsDialog = null;
    protected Preferences _preferences;
    protected HecLayerSelector _layerSelector = null;
    protected ScriptButtonFrame _scriptButtonFrame = null;
    protected ScriptEditorDialog _editorFrame = null;
    protected SendMessageWindow _sendMsgDialog = null;
    /**
     * Static, so every frame shares one setting. Values are 0 as stored, 1 English and 2 SI.
     */
    public static int _unitSystem;
    /**
     * Values set in this class are 1 watershed, 2 custom and 3 UTC.
     */
    public static int _timeZone;
    RmaJComboBox<ClientMode> _modeSelector = new RmaJComboBox(new DefaultComboBoxModel());
    protected JCheckBoxMenuItem asStoredTimeZoneItem;
    protected JCheckBoxMenuItem localTimeZoneItem;
    protected JCheckBoxMenuItem watershedTimeZoneItem;
    protected JCheckBoxMenuItem utcTimeZoneItem;
    protected JCheckBoxMenuItem selectTimeZoneItem;
    protected JCheckBoxMenuItem _asStoredunitItem;
    protected JCheckBoxMenuItem _englishUnitItem;
    protected JCheckBoxMenuItem _SIUnitItem;
    protected JMenuItem menuItemLast0;

    public void menuItemUtcTimeZone_Action() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        ClientApp.app().setClientTimeZone(tz);
        // A new Properties is created when none is stored, so the first save still succeeds.
        Properties properties = PreferencesManager.getProperties(0, "display.properties");
        if ( properties == null ) {
            properties = new Properties();
        }
        properties.setProperty("display.timezone", "UTC");
        PreferencesManager.setProperties(0, "display.properties", properties, "");
        _timeZone = 3; // UTC
    }

    public void menuItemWatershedTimeZone_Action() {
        // With no workspace open the client time zone is left unchanged, but "Watershed" is still
        // saved and _timeZone is still set to 1.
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
        _timeZone = 1; // watershed
    }
    public void menuItemSelectTimeZone_Action() {
        // radio buttons still work, so check this possibility.
        if (!selectTimeZoneItem.getState()) {
            return;
        }
        hec.gui.PanelEditor pe = new hec.gui.PanelEditor(this, false) {

            @Override
            public void cancelButtonAction() {
                // On cancel the menu checks are reset from the stored preference, since selecting
                // this item already moved the check here. If no properties are stored, or the
                // value matches none of the five names, no item is changed.
                super.cancelButtonAction();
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
        WatershedTimeZonePanel tzp = new WatershedTimeZonePanel() {

            @Override
            public boolean savePanel(NamedType dobj) {
                // The NamedType argument is ignored and the no-argument save is used. The menu
                // label shows the chosen zone's ID, e.g. "Custom (UTC)". The choice is stored both
                // as a user property and in display.properties, and the save always reports
                // success.
                super.savePanel();
                HecClientFrame._timeZone = 2; // custom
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
        pe.fillForm(null);
        pe.pack();
        pe.setVisible(true);
    }
    /**
     * Sets the display unit system: 0 as stored, 1 English, 2 SI.
     */
    public void setDisplayUnitSystem(int unitSystem) {
        // Any value other than 0, 1 or 2 is stored but changes neither the menu, the client nor
        // the preferences. Unlike the time zone actions, the unit preference is only saved while a
        // workspace is open.
        _unitSystem = unitSystem;
        if ( _unitSystem == 0 ) {
            _englishUnitItem.setSelected(false);
            _SIUnitItem.setSelected(false);
            if (!_asStoredunitItem.getState()) {
                _asStoredunitItem.setSelected(true);
            }
            // "As stored" takes the unit system from the open workspace. With no workspace the
            // client unit system stays as it was.
            if ( ClientApp.Workspace() != null ) {
                ClientApp.app().setClientUnitSystem(ClientApp.Workspace().getUnitSystem());
            }
            if ( ClientApp.Workspace() != null ) {
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if ( properties == null ) {
                    properties = new Properties();
                }
                properties.setProperty("display.units", "AsStored");
                PreferencesManager.setProperties(0, "display.properties", properties, "");
            }
        } else if ( _unitSystem == 1 ) {
            _asStoredunitItem.setSelected(false);
            _SIUnitItem.setSelected(false);
            if (!_englishUnitItem.getState()) {
                _englishUnitItem.setSelected(true);
            }
            ClientApp.app().setClientUnitSystem(1);
            if ( ClientApp.Workspace() != null ) {
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if ( properties == null ) {
                    properties = new Properties();
                }
                properties.setProperty("display.units", "English");
                PreferencesManager.setProperties(0, "display.properties", properties, "");
            }
        } else if ( _unitSystem == 2 ) {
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
        String cmd = null;
        int osType = RMAIO.getOSType();
        // OS types other than 0, 1 and 2 leave cmd null, and the method returns without launching
        // anything.
        if ((osType == 0) || (osType == 1)) {
            cmd = "cmd /c \"" + System.getProperty("user.dir") + "/" + "help/" + _app.getHelpFile() + "\"";
        } else if (osType == 2) {
            cmd = "netscape help/" + _app.getHelpFile();
        }

        // cmd is built before the help file is checked, so a null help file is caught here and not
        // launched.
        if ( (_app.getHelpFile() == null) || (cmd == null) ) {
            return;
        }

        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Runtime runtime = Runtime.getRuntime();
            System.out.println("Help cmd is [" + cmd + "]");
            // exec starts the command and does not wait for it to finish.
            runtime.exec(cmd);
        } catch (IOException io) {
            JOptionPane.showMessageDialog(this, "Failed to launch Netscape.\n" + io, "Error", JOptionPane.ERROR_MESSAGE);
            System.out.println("\nFailed to launch Netscape. " + io);
        } //end catch
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * Only events from HecDataTableFrame are handled. Each table setting is written to the
     * preferences so the next table opened through setTablePreferences starts with it. The new
     * values must be an Integer for the date and quality styles and a Boolean for the other
     * settings.
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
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

    /**
     * Registers this frame as the table's listener so later changes are saved back to the
     * preferences. Defaults when nothing is stored: commas on, normal order, date and time in one
     * column, date style 17. The date style is set on TimeSeriesDataModel as a static default, so
     * it reaches every model, not just this table.
     */
    public void setTablePreferences(HecDataTableFrame table) {
        table.addPropertyChangeListener(this);
        table.setCommasState(_preferences.getBoolean("showTableCommas", true));
        table.setReverseOrderState(_preferences.getBoolean("reverseOrderTable", false));
        table.setDateTimeAsTwoColumnsState(_preferences.getBoolean("showDateTimeAsTwoColumns", false));
        TimeSeriesDataModel.setDefaultDateStyle(_preferences.getInt("dateStyle", 17));
        // Quality is read as a string because older versions stored a boolean. "true" and "1" give
        // 1, "2" gives 2, and any other value, such as "false" or "0", gives 0. A missing key
        // leaves the table's own quality state unchanged. putInt in setTableQualityState stores 2
        // as "2", which this code reads back.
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
        helpAbout();
    }

    /**
     * Does nothing here. helpAbout(String) builds and shows the dialog.
     */
    public void helpAbout() {
    }

    /*****************************************************************************
     * Displays the about dialog with the given title.
     * @param title
     *****************************************************************************/
    public void helpAbout(String title) {
        Properties props = RMAIO.getAppVersionProperties(this.getClass());
        String versionStamp[] = RMAIO.getVersionStamp();
        String message;
        if ( props == null ) {
            message = title + "\n" + "Version " + ClientApp.getVersionString() + ", " + RMAIO.getBuildMonthYear();
            // The build lines are added only when both the build and the date stamp are present.
            if ( ( versionStamp[0] != null ) && ( versionStamp[1] != null ) ) {
                message += "\n" + "Build: " + versionStamp[0] + "\n" + "Build Date: " + versionStamp[1];
            }
        } else {
            String versionDate = props.getProperty("versionDate");
            if (versionDate == null) versionDate = RMAIO.getBuildMonthYear();
            message = title + "\n" + "Version " + props.getProperty("shortVersion", "") + ", " + versionDate;
            message += "\n" + "Revision: " + props.getProperty("fullVersion", "");
            if (versionStamp[0] != null) {
                // If the property is absent it counts as "true", so the build is labelled "CWMS
                // Build" unless the property says otherwise.
                boolean isCwmsVersion = "true".equalsIgnoreCase(props.getProperty("isCwmsVersion", "true"));
                if (isCwmsVersion)
                    message += "\n" + "CWMS Build: " + versionStamp[0];
                else
                    message += "\n" + "Build: " + versionStamp[0];
            }
        }
        message += " \n \n";
        message += "\n<br><br>For more information contact:\n<br><FONT SIZE=4>Example Software Group</FONT>\nExample Division\nExample Organization\n100 Example Street\n" + "Springfield, ST 00000";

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
        // Null means the dialog has no image.
        return null;
    }

    void menuItemVersion_Action() {
        JarVersionDialog jvd = new JarVersionDialog(this, true, "Jar Versions");
        Hashtable<String, JarInfo> jars = new JarVersion(false).getJarsList();
        // The local jar list is passed as both the client list and the list shown. Server details
        // are added only when networked.
        jvd.setClientJars(jars);
        jvd.setJars(jars);
        if (ClientApp.app().networked) {
            jvd.setCaviServer(ClientApp.app().getAppServer());
            jvd.setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
            jvd.setLoginServer(ClientApp.app().getLoginServer());
        }
        jvd.setMsg("Current Jars being used.");
        jvd.setVisible(true);
    }

    /**
     * The dialog is built once and reused. Its model-specific panels are cleared and re-added on
     * every call, in the order global, module, plug-in, so panels do not pile up across calls. The
     * current mode must not be null.
     */
    public void menuItemOptions_Action(Class tabClassToSelect) {
        if (_optionsDialog == null) {
            _optionsDialog = new OptionDialog(this, true);
            if (getAppTitle() != "") {
                _optionsDialog.setTitle(getAppTitle() + " Options");
            }
        }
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
        Dimension d = _optionsDialog.getPreferredSize();
        // Width comes from the preferred size, while the height is fixed at 340.
        _optionsDialog.setSize(d.width, 340);
        if (tabClassToSelect != null) {
            _optionsDialog.setSelectedTab(tabClassToSelect);
        }
        _optionsDialog.setVisible(true);
        if (!_optionsDialog.isCanceled()) {
        }
        // This runs after the modal dialog closes, whether or not it was canceled.
        setSavedMenus(ClientApp.app().getLastWorkspaceNames());
    }

    /*****************************************************************************
     * Handler for displaying script button frame.
     * @param event
     *****************************************************************************/
    void scriptMenu_Action(ActionEvent event) {
        // The frame is created lazily and kept. If it is already visible it is only brought to the
        // front, except on OS type 2.
        if (_scriptButtonFrame == null) {
            _scriptButtonFrame = new ScriptButtonFrame(this);
        }
        if (!_scriptButtonFrame.isVisible()) {
            _scriptButtonFrame.setVisible(true);
        } else if (RMAIO.getOSType() != 2) {
            _scriptButtonFrame.toFront();
        }
    }
    protected void scriptEditor_Action(ActionEvent event) {
        if ((_editorFrame == null) || ("Current Watershed" != ClientApp.Workspace().getName())) {
            _editorFrame = new ScriptEditorDialog(this, false);
        }
        _editorFrame.clearForm();
        // The node is named "ClientModule:" followed by the current mode's scriptable name.
        _editorFrame.setSelectedNode("ClientModule:" + getScriptableName(), "Current Watershed");
        _editorFrame.setVisible(true);
        getContentPane().repaint();
    }

    protected String getScriptableName() {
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
            // The window is created once and reused. When a modal dialog is showing it becomes the
            // owner, so the message window can still take input while that dialog is open. It
            // keeps that owner afterwards.
            if (_sendMsgDialog == null) {
                RmaJDialog modalDialog = RmaJDialog.getModalDialog();
                if (modalDialog != null) {
                    _sendMsgDialog = new SendMessageWindow(modalDialog, false, ClientApp.app().getLoginServer(), ClientApp.app().getUser(), ClientApp.app().getClientUrl());
                } else {
                    _sendMsgDialog = new SendMessageWindow(this, false, ClientApp.app().getLoginServer(), ClientApp.app().getUser(), ClientApp.app().getClientUrl());
                }
            }
            _sendMsgDialog.fillForm(user);
            _sendMsgDialog.setVisible(true);
        } finally {
            // Runs even if creating or showing the window throws, so the wait cursor is always
            // cleared.
            setDefaultCursor();
        }
    }

    public boolean isMsgWindowVisible() {
        if (_sendMsgDialog == null) {
            return false;
        }
        return _sendMsgDialog.isVisible();
    }

    public SendMessageWindow getMsgWindow() {
        return _sendMsgDialog;
    }

    /**
     * Acts only on events from this frame, so other windows using this listener are ignored.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == HecClientFrame.this) {
                HecClientFrame_WindowClosing(event);
            }
        }

        @Override
        public void windowClosed(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == HecClientFrame.this) {
                HecClientFrame_WindowClose(event);
            }
        }

        public void windowOpened(java.awt.event.WindowEvent event) {
            // Reopens the most recent workspace on first show, but only when that option is set,
            // no workspace is open and a recent entry exists. doClick(0) fires the item with no
            // press delay.
            if (_app.getOpenLastWatershed() && (ClientApp.Workspace() == null) && (menuItemLast0 != null)) {
                menuItemLast0.doClick(0);
            }
        }
    }

    void HecClientFrame_WindowClose(java.awt.event.WindowEvent event) {
    }
    /*****************************************************************************
     * Closing the window exits the application.
     *****************************************************************************/
    protected void HecClientFrame_WindowClosing(java.awt.event.WindowEvent event) {
        // Closing the window goes through the exit action with a null event.
        menuItemExit_Action(null);
    }

    /*****************************************************************************
     * Add the map selected from the file dialog to the current workspace and
     * redraw the map panel.
     * @param frame parent frame of the file dialog, or null for this frame
     *****************************************************************************/
    public boolean addMap(Frame frame) {
        Vector<FilenameFilter> filters = new Vector<FilenameFilter>();
        filters.add(new RMAFilenameFilter("*.*", "All Files (*.*)"));
        filters.add(new RMAFilenameFilter("*.dlg", "USGS DLG (*.dlg)"));
        filters.add(new RMAFilenameFilter("*.dxf", "AutoCAD DXF (*.dxf)"));
        filters.add(new RMAFilenameFilter("*.shp", "Arc Shapefile (*.shp)"));
        filters.add(new RMAFilenameFilter("*.img", "Raster Image (*.img)"));
        filters.add(new RMAFilenameFilter("*.dem", "USGS DEM (*.dem)"));
        filters.add(new RMAFilenameFilter("*.asc", "ArcInfo DEM (*.asc)"));

        if (frame == null) {
            frame = this;
        }

        // Browsing starts in the workspace's maps folder, so a workspace must be open.
        RmiFileDialog chooser = new RmiFileDialog(frame, true, ClientApp.Workspace().getWorkspacePath() + "/" + "maps", filters);
        chooser.setOpenTitle();
        chooser.setVisible(true);
        // Returns false on cancel or when no file was chosen, and true once the map is added.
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
        Vector v = new Vector(1);
        v.addElement(type);
        return addMap(v, dir);
    } //end addMap
    public MapIdentifier addMap(Vector types, String dir) {
        RmiFileDialog chooser = new RmiFileDialog(this, true, dir, types);
        chooser.setOpenTitle();
        chooser.setVisible(true);
        // No cancel check is made here. A canceled chooser is expected to give a null identifier,
        // which leads to a null result.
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
            // The map is opened through the remote file manager first, and the identifier it
            // returns replaces the one passed in. A RemoteException returns null and adds nothing
            // to the workspace.
            id = ((RmiFileManager) ClientApp.app().getFileManager().getRemote()).openFile(ClientApp.app().getUser(), id);
        } catch (RemoteException re) {
            System.out.println("Caught remote exception opening map " + id.getPath() + " exception " + re);
            return null;
        }

        MapIdentifier mapId = new MapIdentifier(id);

        setWaitCursor();

        ClientApp.Workspace().addMap(mapId);

        printMessage("\nMap " + id.getName() + " loaded");
        // Rebuilds the map panel so the new map is drawn.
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
        // A layer selector that is not showing is dropped rather than refreshed.
        if (_layerSelector != null) {
            if (_layerSelector.isVisible()) {
                _layerSelector.setMapPanel(_mapPanel);
            } else {
                _layerSelector = null;
            }
        }

        if (ClientApp.Workspace() != null) {
            // A failure loading maps or extents is printed and skipped, so the modes are still
            // updated and the map still repaints.
            try {
                _mapPanel.addMaps(ClientApp.Workspace().getMaps());
                _mapPanel.updateExtents();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } //end if

        int numModes = getNumberOfModes();
        // Every mode in the selector gets the workspace update, but only the current mode
        // refreshes its manager maps.
        for (int i = 0; i < numModes; ++i) {
            ClientMode mode = (ClientMode) _modeSelector.getItemAt(i);
            if (mode != null) {
                mode.updateWorkspace();
            }
        }

        ClientMode mode = getCurrentMode();
        if (mode != null) {
            mode.updateManagerMaps();
        }

        // Painting is enabled before the repaint.
        _mapPanel.setPaintEnabled(true);
        _mapPanel.paintMap();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } //end updateWorkspace
}
