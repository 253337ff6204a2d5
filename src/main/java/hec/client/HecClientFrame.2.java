package hec.client;
import hec.csinterface.RmiLogin;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hec.script.ScriptConstants;
import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.HecSecurityManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import rma.swing.RmaJComboBox;
import rma.swing.event.ReflectMultiListener;

/**
 * Main client frame. buildMenus creates the menu bar, routes most item events to one SymAction,
 * and adds the window listener and the frame-wide shortcuts.
 */
public class HecClientFrame extends HECclient implements
    ActionListener, ItemListener, UserInterface, MapApplicationFrame, ScriptConstants, PropertyChangeListener
{

    protected ClientApp _app;

    /**
     * The selector starts with an empty model.
     */
    RmaJComboBox<ClientMode> _modeSelector = new RmaJComboBox<>(
            new javax.swing.DefaultComboBoxModel<>());

    protected javax.swing.JMenuBar menuBar1;

        //File menu
        protected javax.swing.JMenu menuFile;
            protected javax.swing.JMenuItem menuItemNew;
            protected javax.swing.JMenuItem menuItemOpen;
            protected javax.swing.JMenuItem menuItemSave;
            protected javax.swing.JMenuItem menuItemExport;
            protected javax.swing.JMenuItem menuItemSaveMap;
            protected javax.swing.JMenuItem menuItemExit;

            //  Last 5 workspaces
            protected javax.swing.JMenuItem menuItemLast0;
            protected javax.swing.JMenuItem menuItemLast1;
            protected javax.swing.JMenuItem menuItemLast2;
            protected javax.swing.JMenuItem menuItemLast3;
            protected javax.swing.JMenuItem menuItemLast4;
        //  Edit menu
        protected javax.swing.JMenu menuEdit;
        //  View menu
        protected javax.swing.JMenu menuView;
            protected javax.swing.JMenuItem menuItemShowAll;
            protected javax.swing.JMenuItem MenuItemLayers;
            protected javax.swing.JMenuItem menuItemRestoreWindows;
            protected javax.swing.JCheckBoxMenuItem menuItemShowGrids;
            protected JCheckBoxMenuItem menuToolbarLayerSelector;
            protected javax.swing.JMenu iconMenu;
                protected javax.swing.JCheckBoxMenuItem cbmitemDefault;
                protected javax.swing.JCheckBoxMenuItem cbmitemSmall;
                protected javax.swing.JCheckBoxMenuItem cbmitemMedium;
                protected javax.swing.JCheckBoxMenuItem cbmitemLarge;
            protected javax.swing.JMenu menuTimeZone;
                protected javax.swing.JCheckBoxMenuItem asStoredTimeZoneItem;
                protected javax.swing.JCheckBoxMenuItem localTimeZoneItem;
                protected javax.swing.JCheckBoxMenuItem watershedTimeZoneItem;
                protected javax.swing.JCheckBoxMenuItem utcTimeZoneItem;
                protected javax.swing.JCheckBoxMenuItem selectTimeZoneItem;

                /**
                 * Set by buildMenus to the index just past the Time Zone menu; it is 0 only until
                 * then.
                 */
                protected int m_nextSystemViewMenu = 0;	// save the location of the next system menu Item to be added to the view menu - start at beginning

            protected javax.swing.JMenu menuUnitSystem;
                protected javax.swing.JCheckBoxMenuItem _asStoredunitItem;
                protected javax.swing.JCheckBoxMenuItem _englishUnitItem;
                protected javax.swing.JCheckBoxMenuItem _SIUnitItem;
        //  Help  menu
        protected javax.swing.JMenu menuHelp;
        // Tools MENU
        protected javax.swing.JMenu menuTools;
            protected javax.swing.JMenuItem menuOptions;
            protected javax.swing.JMenuItem scriptMenu;
            public javax.swing.JMenuItem scriptEditor;
            protected javax.swing.JMenuItem menuDssVue;
            protected javax.swing.JMenuItem msgMenu;
            protected javax.swing.JMenuItem resetPasswdMenu;
            protected javax.swing.JMenuItem menuMemoryMonitor;
            protected javax.swing.JMenuItem menuProperties;
            protected javax.swing.JMenu menuServerLog;
                protected javax.swing.JMenuItem menuDownloadServerLog;
                protected javax.swing.JMenuItem menuViewServerLog;
                protected javax.swing.JMenuItem menuDownloadServerLogs;
            protected javax.swing.JMenu menuUploadDownload;
                protected javax.swing.JMenuItem menuDownload;
                protected javax.swing.JMenuItem menuViewFile;
                protected javax.swing.JMenuItem menuEditFile;
                protected javax.swing.JMenuItem menuUpload;
                protected javax.swing.JMenuItem menuDownloadWatershed;
            /**
             * Null unless hasConsoleWindow() returned true when the menus were built.
             */
            protected javax.swing.JMenuItem menuShowConsole; // may not be available
            protected javax.swing.JMenuItem menuShowDssLog;
    SymAction lSymAction;

    /**
     * Window listener added by buildMenus: closing and closed events go to the frame's handlers,
     * and opening may reopen the last watershed.
     */
    class SymWindow extends java.awt.event.WindowAdapter
    {

        @Override
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // Events whose source is not this frame are ignored.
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

        @Override
        public void windowOpened(java.awt.event.WindowEvent event)
        {
            // Reopens the most recent watershed only when that option is on and no workspace is
            // loaded yet; with no history, menuItemLast0 is null and nothing happens.
            if (_app.getOpenLastWatershed() && ClientApp.Workspace() == null)
            {
                if (menuItemLast0 != null)
                {
                    // doClick(0) goes through the normal action path, so lSymAction handles the
                    // reopen as it would a user click; if the item was disabled because its
                    // workspace is missing, Swing ignores the click.
                    menuItemLast0.doClick(0);
                }
            }
        }
    }

    class FrameMouseMotionAdapter extends java.awt.event.MouseMotionAdapter
    {

        public void mouseMoved(java.awt.event.MouseEvent e)
        {
            // Any mouse movement over the frame resets the status line to "Ready".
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
        menuItemNew = new javax.swing.JMenuItem("New Watershed...",KeyEvent.VK_N);
        menuItemNew.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
        // Hidden, but still built and given a listener below.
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
        menuItemExport = new JMenuItem(
                "Export Watershed...", KeyEvent.VK_E);
        // Boolean.getBoolean reads the system property HasWatershedExport, and the item is added
        // only when it is "true"; it is created either way so that attaching its listener below
        // never meets null.
        if(java.lang.Boolean.getBoolean("HasWatershedExport"))
        {
            menuFile.add(menuItemExport);
        }
        menuItemSaveMap = new javax.swing.JMenuItem("Save Map As...",KeyEvent.VK_M);
        menuFile.add(menuItemSaveMap);
        menuFile.addSeparator();
        menuItemExit = new javax.swing.JMenuItem("Exit",KeyEvent.VK_X);
        // Exit uses Ctrl+Q as its accelerator, while its mnemonic is X.
        menuItemExit.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_Q, ActionEvent.CTRL_MASK, false));
        menuFile.add(menuItemExit);
        menuBar1.add(menuFile);

        //  Last 5 workspaces

        String[] lastWorkspaceName = ClientApp.app().getLastWorkspaceNames();
        Vector wlocs = ClientApp.app().getWatershedLocations(true);

        // History is read up to the first null entry; when the first entry is null, no separator
        // or recent items are added.
        if (lastWorkspaceName != null &&
                lastWorkspaceName[0] != null)
        {
            menuFile.addSeparator();
            JMenuItem menuItemLast = null;
            // The switch covers indices 0 to 4, one for each menuItemLast field.
            for (int i = 0; i < lastWorkspaceName.length &&
                    lastWorkspaceName[i] != null ; i++)
            {
                // For i = 0 and a name "Upper Basin", the label is "1 Upper Basin", with '1' as
                // its mnemonic.
                String menuLabel =
                        "" + (i + 1) + " " + lastWorkspaceName[i];
                // Workspaces not found in wlocs are listed but disabled; wlocs is read once for
                // the whole list.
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

        // The default zone is read once here; the Local label keeps this ID even if the default
        // changes later.
        TimeZone tz = TimeZone.getDefault();
        // Handlers are passed to rml.add by method name as a string, so renaming any of the time
        // zone action methods is not caught by the compiler.
        ReflectMultiListener rml = new ReflectMultiListener();

        //  Time Zone
        menuTimeZone = new JMenu("Time Zone");
        menuTimeZone.setMnemonic('N');
        // The whole Time Zone menu starts hidden, and As Stored is hidden within it as well.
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
        // Records the View menu position right after the Time Zone menu; the separator, Icons menu
        // and other items added below come after this index.
        m_nextSystemViewMenu = menuView.getMenuComponentCount();

        // One group makes the five time zone items mutually exclusive; Local is the starting
        // selection until initTimeZone runs below.
        ButtonGroup timeZoneGroup = new ButtonGroup();
        timeZoneGroup.add(asStoredTimeZoneItem);
        timeZoneGroup.add(localTimeZoneItem);
        timeZoneGroup.add(watershedTimeZoneItem);
        timeZoneGroup.add(selectTimeZoneItem);
        timeZoneGroup.add(utcTimeZoneItem);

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

        scriptEditor =
                new javax.swing.JMenuItem("Script Editor...", KeyEvent.VK_E);
        // Script Editor starts both disabled and hidden; the field is public, so other code can
        // turn it on.
        scriptEditor.setEnabled(false);
        scriptEditor.setVisible(false);
        menuTools.add(scriptEditor);

        msgMenu =
                new javax.swing.JMenuItem("Send Message...", KeyEvent.VK_M);
        menuTools.add(msgMenu);
        if (ClientApp.app().networked)
        {
            menuTools.addSeparator();
        }
        menuMemoryMonitor = new JMenuItem("Memory Monitor...", KeyEvent.VK_Y);
        menuTools.add(menuMemoryMonitor);
        // The item stays hidden, but Ctrl+M is also bound on the root pane at the end of this
        // method, so the shortcut does not rely on it.
        menuMemoryMonitor.setVisible(false);
        menuMemoryMonitor.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_M, ActionEvent.CTRL_MASK, false));
        // menuShowConsole stays null unless a console window exists, which is why it is
        // null-checked when listeners are attached.
        if (ClientApp.app().hasConsoleWindow())
        {
            menuShowConsole = new JMenuItem("Console Log...", KeyEvent.VK_C);
            menuTools.add(menuShowConsole);
        }
        menuShowDssLog = new JMenuItem("HEC-DSS Output...");
        menuTools.add(menuShowDssLog);
        menuShowDssLog.setVisible(false);


        RmiLogin login = ClientApp.app().getLoginServer();
        // These defaults stand when there is no login server or a remote call fails; if only
        // getEncryptionType fails, the fetched authentication type is kept.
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
        // Reset Password is always created so its listener can be attached below, but it reaches
        // the menu only under password-file authentication.
        resetPasswdMenu = new JMenuItem("Reset Password...", KeyEvent.VK_R);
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

        // Download Watershed is listed only in the normal or reload cache modes, but it is always
        // created and given a listener.
        if (ClientApp.getCacheMode() == ClientCache.NORMAL_CACHED ||
            ClientApp.getCacheMode() == ClientCache.RELOAD_CACHE)
        {
           menuUploadDownload.add(menuDownloadWatershed);
        }

        menuViewFile = new JMenuItem("View File...");
        menuUploadDownload.add(menuViewFile);
        menuEditFile = new JMenuItem("Edit File...");
        menuUploadDownload.add(menuEditFile);

        // The upload/download menu and its permission checks apply only to a networked client;
        // otherwise its items are built but never added.
        if (ClientApp.app().networked)
        {
            menuTools.add(menuUploadDownload);
            boolean enable = false;
            // enable is not reset between the two checks, so a result of 4 here also enables the
            // download, view and edit items below, while Upload depends on this result alone.
            if (HecSecurityManager.getSecurityManager().checkPermission(
                "watershedConfigModule", "configure") == 4)
            {
                enable = true;
            }
            menuUpload.setEnabled(enable);

            // A result of 3 turns on only the download, view and edit items; Upload was already
            // set from the first check.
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
        // Without a network, messaging is hidden and Reset Password is disabled.
        if (!ClientApp.app().networked)
        {
            msgMenu.setEnabled(false);
            msgMenu.setVisible(false);
            resetPasswdMenu.setEnabled(false);
        }
        setJMenuBar(menuBar1);

        // A single SymAction serves every menu item wired below.
        lSymAction = new SymAction();
        menuHelp = createHelpMenu();
        menuBar1.add(menuHelp);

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
        // Icon size comes from the app property and is compared case-insensitively: missing or
        // "small" gives 0, "medium" 1, "large" 2, and any other text -1.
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

        setDisplayUnitSystem(1);// English, the default
        initTimeZone();

        cbmitemDefault.addActionListener(lSymAction);
        cbmitemSmall.addActionListener(lSymAction);
        cbmitemMedium.addActionListener(lSymAction);
        cbmitemLarge.addActionListener(lSymAction);

        addMouseMotionListener(new FrameMouseMotionAdapter());
        setMenusEnabled(false);
        // The mode selector's listener is added only after every menu exists.
        _modeSelector.addItemListener(this);
        setupSignalHandler();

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
                public void actionPerformed(ActionEvent e) 
                {
                    // Ctrl+Right and Ctrl+Left are bound on the content pane rather than the root
                    // pane; the cast requires the content pane to be a JComponent.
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

}
