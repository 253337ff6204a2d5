package hec.client;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.map.GeoDialog;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.PreferencesManager;
import hec.model.UserInterface;
import hec.properties.HECProperties;
import hec.script.ScriptButtonFrame;
import hec.script.ScriptConstants;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import rma.swing.RmaJComboBox;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.png.PngEncoder;
import rma.util.wmf.WMF;
import rma.util.wmf.WMFGraphics2D;

  public class HecClientFrame extends HECclient
  implements ActionListener, ItemListener, UserInterface,  
             MapApplicationFrame, ScriptConstants, PropertyChangeListener
  {
      // NOTE: this class extends HECclient.

    protected MapPanel _mapPanel;
    protected ClientApp _app;
    protected HecLayerSelector _layerSelector = null;
    protected GeoDialog _geoDialog = null;
    protected ScriptButtonFrame _scriptButtonFrame = null;
    RmaJComboBox<ClientMode> _modeSelector = new RmaJComboBox(new DefaultComboBoxModel());
    protected JMenuItem menuItemNew;
    protected JMenuItem menuItemOpen;
    protected JMenuItem menuItemSave;
    protected JMenuItem menuItemExport;
    protected JMenuItem menuItemSaveMap;
    protected JMenuItem menuItemExit;
    protected JMenuItem menuItemShowAll;
    protected JMenuItem MenuItemLayers;
    protected JMenuItem menuItemRestoreWindows;
    protected JCheckBoxMenuItem menuItemShowGrids;
    protected JCheckBoxMenuItem menuToolbarLayerSelector;
    protected JCheckBoxMenuItem cbmitemDefault;
    protected JCheckBoxMenuItem cbmitemSmall;
    protected JCheckBoxMenuItem cbmitemMedium;
    protected JCheckBoxMenuItem cbmitemLarge;
    protected JCheckBoxMenuItem _asStoredunitItem;
    protected JCheckBoxMenuItem _englishUnitItem;
    protected JCheckBoxMenuItem _SIUnitItem;
    protected JMenuItem menuItemHelpTopics;
    protected JMenuItem menuItemAbout;
    protected JMenuItem menuItemVersion;
    protected JMenuItem menuOptions;
    protected JMenuItem scriptMenu;
    public JMenuItem scriptEditor;
    protected JMenuItem menuDssVue;
    protected JMenuItem msgMenu;
    protected JMenuItem resetPasswdMenu;
    protected JMenuItem userEditorMenu;
    protected JMenuItem menuMemoryMonitor;
    protected JMenuItem menuProperties;
    protected JMenuItem menuDownloadServerLog;
    protected JMenuItem menuViewServerLog;
    protected JMenuItem menuDownloadServerLogs;
    protected JMenuItem menuDownload;
    protected JMenuItem menuViewFile;
    protected JMenuItem menuEditFile;
    protected JMenuItem menuUpload;
    protected JMenuItem menuDownloadWatershed;
    protected JMenuItem menuShowConsole;
    protected JMenuItem menuShowDssLog;
    protected JMenuItem menuItemLast0;
    protected JMenuItem menuItemLast1;
    protected JMenuItem menuItemLast2;
    protected JMenuItem menuItemLast3;
    protected JMenuItem menuItemLast4;
    /**
     * When true, the exit confirmation dialog is skipped.
     */
    boolean _shuttingDown = false;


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
			// Each recent-workspace item's name must begin with one digit from 1 to 5, which
			// becomes a 0-based index: a name starting with "3" reads entry 2. Only the first
			// character is parsed, and a non-digit there throws NumberFormatException.
			JMenuItem m = (JMenuItem) object;
			// the item name starts with its 1-based position in the recent list
			String sNum = m.getName().substring(0,1);
			int num = new Integer(sNum).intValue();
			num--;	
			String lastWkspName = ClientApp.app().getLastWorkspaceName(num);
			String wkspPath =ClientApp.app().getLastWorkspacePath(num);	
			// A slot with no saved path does nothing.
			if (wkspPath == null || wkspPath.equals(""))
				return;	
			Identifier id = new Identifier(wkspPath);
			id.setName(lastWkspName);

			// The server reopens the file for the current user and may return a different
			// Identifier. A RemoteException or a null result leaves the current workspace
			// untouched.
			try {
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
        ClientWorkspace workspace = ClientApp.Workspace();
        RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();

		// The script button frame is disposed before any prompt, so it stays closed even if the
		// user then cancels.
		if (_scriptButtonFrame != null) {
			_scriptButtonFrame.dispose();
			_scriptButtonFrame = null;
		}

	// If workspace == null, no workspace is active.
	if (workspace != null) {
			int opt = 0;
			String wkspName = workspace.getTitleName();

			// A listener can veto the close before the user is asked anything.
			if (!workspaceClosing()) {

				return false;
			}

			if (workspace.isModified() && isVisible())  {
				Object[] options = {"Yes", "No", "Cancel"};				
				// The dialog returns 0 for Yes, 1 for No, 2 for Cancel, or CLOSED_OPTION (-1) if
				// it is dismissed.
				opt = JOptionPane.showOptionDialog(this,"Save changes to " + wkspName+"?","",JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE,null, options, options[0]);		

			}
			else
				opt = 9; // nothing to ask, close without saving
			// Only Yes (0) and the no-prompt case (9) reach the manager check. No (1) and a
			// dismissed dialog (-1) match no case and close without saving.
			switch(opt) {
				case 0:
				case 9:
					// A failed manager check keeps the workspace open, even after the user
					// answered Yes.
					if (!getCurrentMode().validateManagers())
						return false;
					if (opt == 0) {
						if (!ClientApp.app().saveWorkspaceOnExit()) {
							Object[] options2 = {"Yes", "No"};
							// When the frame is hidden no question can be asked, so 0 means
							// continue closing after a failed save.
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
			case 2: // cancel watershed close so re-enable menu items and toolbar buttons
				// Cancelling the close re-enables the map tools of every mode in the selector.
				// Null entries and modes without tools are skipped.
				int numModes = getNumberOfModes();
				for (int i = 0; i < numModes; i ++) {
					ClientMode currentMode = (ClientMode)_modeSelector.getItemAt(i);
					if(currentMode != null) {
						MapToolPanel mapTools = currentMode.getMapTools();
						if (mapTools != null)
							mapTools.setEnabled(true);
					}
				}
				return false;
			}
		workspace.close();
		workspaceClosed();
        }
	// Unlocking runs even when no workspace was open. It is skipped only when the close was vetoed
	// or cancelled.
	unlockAll(fm);
	return true;
  }

  public void exitApplication() {
        // Sizes, state and properties are saved before the workspace close is attempted, so they
        // persist even if the user cancels the close.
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
		// The confirm dialog appears only when no unsaved changes exist, because closeWorkspace
		// already asks about those. It is suppressed while shutting down. Only an explicit Cancel
		// stops the exit.
		if (_app.getShowConfirmOnExit() && !_shuttingDown && (ClientApp.Workspace() == null || 
		!ClientApp.Workspace().isModified())) {
			int opt = JOptionPane.showConfirmDialog(this, "Exiting Application. Ok to continue?",  
				"Confirm Exit", JOptionPane.OK_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION)
				return;
		}
		exitApp();
	}

    protected void exitApp()
    {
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
        // If the JVM may not be exited, the frame is only hidden. canExitJVM is asked again after
        // closing because it may change by then.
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
		this.setVisible(false);
	}
    }

    protected void menuItemNew_Action(ActionEvent event)
    {
        // The title and workspace view are reset only when a new workspace was actually created.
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
	    if ( ClientApp.Workspace() == null)
		return;
	    // The modal dialog is created once and reused. Map extents are refreshed only when it
	    // closes without cancelling.
	    if (_geoDialog == null)
		_geoDialog = new GeoDialog(this, true);
	    _geoDialog.setVisible(true);
	    if (!_geoDialog.isCanceled())
		_mapPanel.updateExtents();
	}

	void menuItemSetGeoExt_Action(ActionEvent event)
	{
	    if ( ClientApp.Workspace() == null)
		return;
            hec.map.WorldRect ext = _mapPanel.getCurrentExtents();
            // Turning off grow-to-extents keeps the explicitly set extent from being enlarged
            // later.
            if (ClientApp.Workspace().setExtents(ext)) {
                ClientApp.Workspace().setGrowToExtents(false);
	        _mapPanel.updateExtents();
	    }
	}

void menuItemSetAttributes_Action(ActionEvent event) {
	PropertyJDialog dlg = new PropertyJDialog(this, false);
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
		RMAFilenameFilter wmfFileFilter = new RMAFilenameFilter("wmf", "Windows Metafile (*.wmf)");
		RMAFilenameFilter jpegFileFilter = new RMAFilenameFilter(new String[]{"jpg", "jpeg"}, "JPEG (*.jpg, *.jpeg)");
		RMAFilenameFilter pngFileFilter = new RMAFilenameFilter(new String[]{"png"}, "Portable Network Graphics (*.png)");
		JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);

		// metafiles are only offered for OS types 1 and 0
		if (RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0 )
			chooser.addChoosableFileFilter(wmfFileFilter);
		chooser.addChoosableFileFilter(jpegFileFilter);
		chooser.addChoosableFileFilter(pngFileFilter);

        int state = chooser.showSaveDialog(this);
        File file = chooser.getSelectedFile();
        // Cancel and error leave quietly. An approved dialog with no file selected shows an error
        // instead.
        if(state == JFileChooser.CANCEL_OPTION || state == JFileChooser.ERROR_OPTION)
            return;
        else if (file == null && state == JFileChooser.APPROVE_OPTION) {
            JOptionPane.showMessageDialog(this, "Please select a file!", "File Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The existence check uses the name as typed, before any extension is appended by the save
        // methods.
        if (file.exists()) {
            int reply = RMAIO.postYesNoWarning(this,file.getName()+
                " already exists!\n Do you want to replace it?");
            // postYesNoWarning returns 1 for No.
            if (reply == 1) // no
                return;
        }

		// The writer is chosen by the active filter, not by the extension typed. The all-files
		// filter is disabled, so a filter is always set.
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
        WMF wmf = new WMF();
        MapCanvas panel = getMapPanel().viewport();
        Dimension d = panel.getSize();

        WMFGraphics2D g = new WMFGraphics2D(wmf, d.width, d.height, panel.getForeground(), panel.getBackground());
        panel.paint(g);

        try {
            String path = file.getPath();
            // The extension is appended only if ".wmf" appears nowhere in the path: "map" becomes
            // "map.wmf", while "map.wmf.old" is kept as is.
            if (path.indexOf(".wmf") == -1)
                path = path.concat(".wmf");

            FileOutputStream out = new FileOutputStream(path);
            // The placeable header records the canvas size at the screen's resolution.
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

		// The image matches the current viewport size pixel for pixel. TYPE_INT_RGB has no alpha
		// channel.
		BufferedImage bImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = bImage.createGraphics();
		g.setColor(Color.white);
		panel.paint(g);

		try {
			String path = file.getPath();
			if (path.indexOf(".png") == -1)
				path = path.concat(".png");

			FileOutputStream out = new FileOutputStream(path);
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
			// Either ".jpg" or ".jpeg" anywhere in the path counts as an extension. Otherwise
			// ".jpg" is appended.
			if (path.indexOf(".jpg") == -1 && path.indexOf(".jpeg") == -1)
				path = path.concat(".jpg");

			FileOutputStream out = new FileOutputStream(path);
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
		// One layer selector is created and reused. Later calls rebind it to the current map panel
		// in case that panel has changed.
		if (_layerSelector == null ){
			_layerSelector = new HecLayerSelector(this, false, _mapPanel);
            	_layerSelector.configureLayersDialog();
			_layerSelector.setSystemClosable(false);
		}
		else {
			_layerSelector.setMapPanel(_mapPanel);
		}

        // A hidden selector is shown and an iconified one is restored. Either way it is brought to
        // the front.
        if (!_layerSelector.isVisible())
            _layerSelector.setVisible(true);
        else if (_layerSelector.getState() == Frame.ICONIFIED)
            _layerSelector.setState(Frame.NORMAL);
		_layerSelector.toFront();
	}

    
    /**
     * Shared by all frames. 0 is as stored, 1 is English and 2 is SI, matching the
     * setDisplayUnitSystem arguments below.
     */
    public static int _unitSystem;
    void menuItemAsStoredunitItem_Action(ActionEvent event) {
        Object object = event.getSource();
        if (object instanceof JCheckBoxMenuItem) {
           JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem) object;
           // Make sure the correct check box is being worked on.
             if (checkBox.getName().equals("StoredUnits")) {
                 // Unchecking the active system re-checks it, so one unit item always stays
                 // selected. Unchecking an inactive item changes nothing.
                 if (!checkBox.getState()) {
                    if (_unitSystem == 0)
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
                 if (!checkBox.getState()) {
                    if (_unitSystem == 1)
                        _englishUnitItem.setSelected(true);
                    return;
                 }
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
                    if (_unitSystem == 2)
                        _SIUnitItem.setSelected(true);
                    return;
                 }
                 setDisplayUnitSystem(2);
            }
        }
    }       
	
        /**
         * Shared by all frames. 0 means local time and 4 means as stored, as set below.
         */
        public static int _timeZone;
	public void menuItemLocalTimeZone_Action() {
                ClientApp.app().setClientTimeZone(java.util.TimeZone.getDefault());
                // Existing display properties are loaded first so that writing the timezone key
                // keeps the other keys. A new set is used only when none exist.
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if (properties == null)
                    properties = new Properties();
                properties.setProperty("display.timezone", "Local");
                PreferencesManager.setProperties(0, "display.properties",
                properties, "");
                _timeZone = 0;
	}
	
	public void menuItemAsStoredTimeZone_Action() {
                // A null client time zone means times are shown as stored.
                ClientApp.app().setClientTimeZone(null);
                Properties properties = PreferencesManager.getProperties(0, "display.properties");
                if (properties == null)
                    properties = new Properties();
                properties.setProperty("display.timezone", "As Stored");
                PreferencesManager.setProperties(0, "display.properties",
                properties, "");
                _timeZone = 4;
	}

  }
