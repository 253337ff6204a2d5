/*
 * A Swing editor for test configuration files, each a tree of watershed (.wksp) files, their
 * simulation (.simperiod) files and the alternatives picked from those simulations. Every tab
 * holds one ConfigFilePanel that reads a file through SimTestConfigFile into its tree, edits the
 * tree, and writes it back from the tree's entry objects. The frame owns the File menu, up to five
 * recently used paths kept in user preferences, and the exit path that offers to save modified
 * tabs. Compute ends this JVM and, from a shutdown hook, starts a new Java process whose command
 * line points at the current configuration file.
 */
package hec.util;

import hec.client.FileChooserFld;
import hec.client.LookAndFeel;
import hec.client.ObjectChooser;
import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;
import hec.io.HecAsciiDeserializer;
import hec.lang.NamedType;
import hec.model.SimulationPeriod;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.DefaultJPanel;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Top-level window; every component placed in _tabbedPane is a ConfigFilePanel, and the casts in
 * saveForm, saveFormAs, loadFile and askToSave depend on that. The inner panels reach back into
 * this frame's fields (_tabbedPane, _reloadMenu, _lastDir) and methods, so they share one menu,
 * one tab strip and one last-used directory.
 */
public class ComputeConfigFileEditor extends RmaJFrame 
{
    private String _title;
    private JMenuItem _openMenu;
    private JMenuItem _saveMenu;
    private JMenuItem _saveAsMenu;
    /**
     * Recent-file list: each item's component name is the absolute path, its label comes from
     * RMAIO.getFileFromPath, the newest entry sits at index 0, and addReloadMenuItem keeps it to
     * at most five items.
     */
    private JMenu _reloadMenu;
    private JMenuItem _exitMenu;
    /**
     * Starting folder for the Save dialogs; the panels set it after adding watersheds or
     * simulations and after loading a file, so it follows the user's most recent work across all
     * tabs.
     */
    private String _lastDir;
    /**
     * Always holds at least one tab, since buildControls adds one and nothing in this class
     * removes a tab; saveFormAs relies on a selected component existing.
     */
    private RmaJTabbedPane _tabbedPane;

    /**
     * The order matters: buildControls creates the menu items and the first tab, addListeners
     * needs those menu items, and loadPreferences may call loadFile, which reads tab 0 and adds
     * items to _reloadMenu, so both must exist first. pack runs last so the size covers whatever
     * the loaded file put in the window.
     */
    public ComputeConfigFileEditor()
    {
        buildControls();
        addListeners();
        loadPreferences();
        pack();
        setLocationRelativeTo(null);
    }

    private void addListeners()
    {
        // The open dialog starts in JFileChooser's default folder, not _lastDir; the chosen file
        // goes through loadFile, which decides whether to reuse the first tab.
        _openMenu.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser = new JFileChooser();
                if(chooser.showOpenDialog(ComputeConfigFileEditor.this) == JFileChooser.APPROVE_OPTION)
                    loadFile(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        // Save writes every tab, not just the selected one.
        _saveMenu.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                saveForm();
            }
        });
        // Save As applies only to the selected tab.
        _saveAsMenu.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                saveFormAs();
            }
        });
        _exitMenu.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                exitAppAction();
            }
        });
        // Closing the window takes the same route as File > Exit; main sets DO_NOTHING_ON_CLOSE so
        // this handler, not Swing, decides when the process ends.
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e)
            {
                exitAppAction();
            }
        });
    }
    
    /**
     * Casts the selected tab to ConfigFilePanel; the at-least-one-tab rule on _tabbedPane keeps
     * getSelectedComponent from returning null here.
     */
    protected void saveFormAs()
    {
        ConfigFilePanel panel = (ConfigFilePanel)_tabbedPane.getSelectedComponent();
        panel.saveFormAs();
    }

    /**
     * Calls saveForm on every panel whether or not it is modified, so an unnamed panel raises a
     * save dialog of its own and a named one is rewritten.
     */
    protected void saveForm()
    {
        for(int i=0; i<_tabbedPane.getTabCount(); i++)
        {
            ConfigFilePanel panel = (ConfigFilePanel)_tabbedPane.getComponent(i);
            panel.saveForm();
        }
    }
    
    private void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        _title = "Compute Testing Configuration Editor";
        setTitle(_title);
        buildMenus();

        _tabbedPane = new RmaJTabbedPane();
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_tabbedPane, gbc);
        
        // The empty title marks a tab that has never held a file; loadFile checks tab 0's title
        // for this marker before reusing it, and fillForm replaces it with the file's name.
        _tabbedPane.addTab("", new ConfigFilePanel());
    }

    // --------------------------------------------------------------------------
    // Load/save preferences
    // --------------------------------------------------------------------------
    
    private void savePreferences()
    {
        // Writes the menu top to bottom under keys file0, file1, ..., so file0 is always the most
        // recently used path; each value is the item's component name, which addReloadMenuItem
        // sets to the absolute path.
        int cnt = _reloadMenu.getMenuComponentCount();
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        for(int i=0; i<cnt; i++)
        {
            prefs.put("file"+i, _reloadMenu.getMenuComponent(i).getName());
        }
    }

    /**
     * Restores the recent-file menu and then reopens the most recent file, so the editor starts
     * where the last session left off.
     */
    private void loadPreferences()
    {
        String path;
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        path = null;
        // Walks from file4 down to file0 because addReloadMenuItem inserts at index 0: the oldest
        // entry goes in first and is pushed down, and file0 ends on top, in the same order
        // savePreferences wrote them. Missing keys give null and are skipped.
        for(int i=4; i>=0; i--)
        {
            path = prefs.get("file"+i, null);
            if(path != null)
                addReloadMenuItem(path);
        }
        // After the loop path holds only the value read for file0 (possibly null), so only the
        // most recent file is reopened, and nothing is opened when file0 is absent even if higher
        // keys exist.
        if(path != null)
            loadFile(path);
    }
    
    /**
     * Moves a path to the top of the recent list, or adds it there, and keeps the list at five
     * items; called on every load and on every save that picks a new path.
     */
    private void addReloadMenuItem(String absolutePath)
    {
        // Null and empty paths never enter the menu, so every item's name is a usable path.
        if(absolutePath == null || absolutePath.length() == 0)
            return;
        
        int cnt = _reloadMenu.getMenuComponentCount();
        // The list is trimmed before the duplicate search, so moving an existing entry can drop
        // the oldest one.
        if(cnt == 5)
        {
            // remove last one
            _reloadMenu.remove(--cnt);
        }
        // Paths are compared with RMAIO.pathsEqual rather than String.equals; on a match the
        // existing item, with its listener already attached, is moved to index 0 instead of adding
        // a second one.
        for(int i=0; i<cnt; i++)
        {
            JMenuItem tmp = (JMenuItem)_reloadMenu.getMenuComponent(i);
            if(RMAIO.pathsEqual(absolutePath, tmp.getName()))
            {
                _reloadMenu.remove(i);
                _reloadMenu.insert(tmp, 0);
                return;
            }
        }
        // The label shows the file part, the tooltip and component name keep the full path; the
        // name is what savePreferences stores and what the listener below reopens.
        JMenuItem newGuy = new JMenuItem(RMAIO.getFileFromPath(absolutePath));
        newGuy.setActionCommand("loadFile");
        newGuy.setToolTipText(absolutePath);
        newGuy.setName(absolutePath);
        _reloadMenu.insert(newGuy, 0);
        newGuy.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                // Reads the path back from the clicked item's name, so the item moving in the menu
                // later does not change which file it opens.
                loadFile(((JMenuItem)e.getSource()).getName());
            }
        });
    }

    /**
     * Chooses the panel that receives the file: tab 0 while it still carries the empty "never
     * used" title and has no changes, otherwise a new tab titled from the path. The panel then
     * loads the file and its tab is selected.
     */
    protected void loadFile(String name) 
    {
        ConfigFilePanel panel;
        String title = _tabbedPane.getTitleAt(0);
        // Load first tab if it is the one, otherwise create tab
        if("".equals(title))
        {
            // only 1 tab and it hasn't been used
            panel = (ConfigFilePanel)_tabbedPane.getComponentAt(0);
            // An unused tab can still hold unsaved edits (a tree built by hand before any file was
            // named); those edits are kept by loading the file into a new tab instead.
            if(panel.isModified())
            {
                panel = new ConfigFilePanel();
                _tabbedPane.add(RMAIO.getFileFromPath(name), panel);
            }
        }
        else
        {
            panel = new ConfigFilePanel();
            _tabbedPane.add(RMAIO.getFileFromPath(name), panel);
        }
        // panel.loadFile may prompt to save and may show a "doesn't exist" message, in which case
        // the tab stays with its tree unchanged but is still selected.
        panel.loadFile(name);
        int idx = _tabbedPane.indexOfComponent(panel);
        _tabbedPane.setSelectedIndex(idx);
    }
    
    // --------------------------------------------------------------------------
    // Menu stuff
    // --------------------------------------------------------------------------
    private void buildMenus()
    {
        JMenuBar mbar = new JMenuBar();
        
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        mbar.add(fileMenu);
        
        _openMenu = new JMenuItem("Open...");
        _openMenu.setMnemonic('O');
        _openMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
        fileMenu.add(_openMenu);
        
        _saveMenu = new JMenuItem("Save");
        _saveMenu.setMnemonic('S');
        _saveMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        fileMenu.add(_saveMenu);
        
        _saveAsMenu = new JMenuItem("Save As...");
        _saveAsMenu.setMnemonic('a');
        fileMenu.add(_saveAsMenu);
        fileMenu.addSeparator();
        // Starts empty; addReloadMenuItem fills it, first from preferences and then on each load
        // or save.
        _reloadMenu = new JMenu("Reload");
        _reloadMenu.setMnemonic('R');
        fileMenu.add(_reloadMenu);
        fileMenu.addSeparator();
        _exitMenu = new JMenuItem("Exit");
        _exitMenu.setMnemonic('E');
        fileMenu.add(_exitMenu);
        
        setJMenuBar(mbar);
    }

    //--------------------------------------------------------------------------
    // Exit
    //--------------------------------------------------------------------------
    protected void exitAppAction() 
    {
        // isModified here is the frame's own flag; askToSave checks it again before prompting, and
        // choosing No still exits, so there is no way to cancel the exit.
        if(isModified())
        {
            askToSave();
        }
        // Preferences are written after any save so that a path chosen in a save dialog, which
        // addReloadMenuItem puts on top, is stored as file0.
        savePreferences();
        System.exit(0);
    }
    
    /**
     * One configuration file: the file path and base directory fields, the tree with the root
     * "Watersheds" over WatershedNode, SimulationNode and AlternativeNode levels, the action
     * buttons, and a card area showing details of the selected node. The tree nodes wrap
     * WatershedEntry, SimulationEntry and AlternativeEntry objects, and saving rebuilds the file
     * from those entries.
     */
    private class ConfigFilePanel extends DefaultJPanel
    {
        /**
         * Holds the configuration file path; both of its events lead to configFilePathChanged, and
         * setModified and fillForm derive the tab title from it.
         */
        private FileChooserFld _configFileFld;
        /**
         * Base directory of the watersheds; addWatershedAction may fill it from the first
         * watershed's path, and it starts the watershed chooser and the Add All search.
         */
        private FileChooserFld _baseDirFld;
        private JTree _tree;
        /**
         * Its user object is the string "Watersheds", which the popup menu compares against to
         * recognise the root row; its children are always WatershedNode instances, as
         * getWatershedList assumes.
         */
        private DefaultMutableTreeNode _rootNode;
        /**
         * CardLayout with four cards keyed "", "Watershed", "Simulation" and "Alternative"; the
         * tree selection listener picks one by the type of the selected node.
         */
        private JPanel _cardPanel;
        private WatershedPanel _watershedPanel;
        private SimulationPanel _simulationPanel;
        private AlternativePanel _alternativePanel;
        private JButton _addButton;
        private JButton _deleteButton;
        private JButton _addAllButton;
        private JButton _expandAllButton;
        private JButton _collapseAllButton;
        private JButton _computeButton;

        /**
         * Controls must exist before addListeners attaches handlers to the tree, buttons and file
         * field.
         */
        public ConfigFilePanel()
        {
            buildControls();
            addListeners();
        }
        
        protected void buildControls() 
        {
            JLabel label;
            GridBagConstraints gbc;
            setLayout(new GridBagLayout());
            label = new JLabel("File:");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            add(label, gbc);
            
            _configFileFld = new FileChooserFld();
            _configFileFld.setColumns(40);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            add(_configFileFld, gbc);

            label = new JLabel("Base Dir:");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            add(label, gbc);
            
            _baseDirFld = new FileChooserFld();
            _baseDirFld.setOpenDirectory();
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            add(_baseDirFld, gbc);
            
            // The root is a plain DefaultMutableTreeNode, so removing a watershed from it uses the
            // default remove, unlike the overrides on WatershedNode and SimulationNode.
            _rootNode = new DefaultMutableTreeNode("Watersheds");
            _tree = new JTree(_rootNode)
            {
                @Override
                public String getToolTipText(MouseEvent e)
                {
                    return super.getToolTipText(e);
                }
            };
            // TreeRenderer only changes icons for simulation and alternative rows; the root and
            // watershed rows keep the default look.
            _tree.setCellRenderer(new TreeRenderer());

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            // The tree row is the only one with vertical weight, so it takes all extra height when
            // the window grows.
            add(new JScrollPane(_tree), gbc);
            
            JPanel btnPanel = new JPanel(new GridBagLayout());
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 4;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            add(btnPanel, gbc);
            
            _addButton = new JButton("Add"){

                @Override
                public String getToolTipText(MouseEvent e) 
                {
                    return getButtonToolTip(this);
                }
                
            };
            // A non-null tooltip text registers the button with Swing's ToolTipManager; without it
            // the overridden getToolTipText would never be asked, and the per-selection text from
            // getButtonToolTip would not appear.
            _addButton.setToolTipText("");
            // Every button starts disabled and is only enabled by the selection listener once a
            // tree row is selected.
            _addButton.setEnabled(false);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            btnPanel.add(_addButton, gbc);
            
            _deleteButton = new JButton("Remove"){
                @Override
                public String getToolTipText(MouseEvent e) 
                {
                    return getButtonToolTip(this);
                }
            };
            _deleteButton.setToolTipText("");
            _deleteButton.setEnabled(false);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            btnPanel.add(_deleteButton, gbc);

            _addAllButton = new JButton("Add All"){
                @Override
                public String getToolTipText(MouseEvent e) 
                {
                    return getButtonToolTip(this);
                }
            };
            _addAllButton.setToolTipText("");
            _addAllButton.setEnabled(false);
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            btnPanel.add(_addAllButton, gbc);

            _expandAllButton = new JButton("Expand All"){
                @Override
                public String getToolTipText(MouseEvent e) 
                {
                    return getButtonToolTip(this);
                }
            };
            _expandAllButton.setToolTipText("");
            _expandAllButton.setEnabled(false);
            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            btnPanel.add(_expandAllButton, gbc);

            _collapseAllButton = new JButton("Collapse All"){
                @Override
                public String getToolTipText(MouseEvent e) 
                {
                    return getButtonToolTip(this);
                }
            };
            _collapseAllButton.setToolTipText("");
            _collapseAllButton.setEnabled(false);
            gbc = new GridBagConstraints();
            gbc.gridx = 4;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            btnPanel.add(_collapseAllButton, gbc);

            _computeButton = new JButton("Compute"){
                @Override
                public String getToolTipText(MouseEvent e) 
                {
                    return "Run ResSim's Compute Testing";
                }
            };
            _computeButton.setToolTipText("");
            _computeButton.setEnabled(false);
            gbc = new GridBagConstraints();
            gbc.gridx = 5;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            btnPanel.add(_computeButton, gbc);

            _cardPanel = new JPanel(new CardLayout());
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 6;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            add(_cardPanel, gbc);
            
            // The blank card, shown when nothing or the root is selected, so stale details of a
            // removed node are not left on screen.
            _cardPanel.add(new JPanel(), "");
            _watershedPanel = new WatershedPanel();
            _simulationPanel = new SimulationPanel();
            _alternativePanel = new AlternativePanel();
            _cardPanel.add(_watershedPanel, "Watershed");
            _cardPanel.add(_simulationPanel, "Simulation");
            _cardPanel.add(_alternativePanel, "Alternative");

            // Builds a right-click menu that offers the same add and remove actions as the
            // buttons, worded for the node under the mouse.
            MouseAdapter ma = new MouseAdapter()
            {
                private void myPopupEvent(MouseEvent e)
                {
                    int x = e.getX();
                    int y = e.getY();
                    JTree tree = (JTree)e.getSource();
                    // Clicking empty space below the rows gives no path, and then no menu appears.
                    TreePath path = tree.getPathForLocation(x, y);
                    if (path == null)
                        return;
    
                    // The row under the mouse is selected first because addAction and deleteAction
                    // read the tree selection, not the clicked row; this also updates the buttons
                    // and card through the selection listener.
                    tree.setSelectionPath(path);
                    
                    String addLabel = null;
                    String removeLabel = null;
                    Object comp = path.getLastPathComponent();
                    // The root is recognised by its text, compared ignoring case, and gets only an
                    // add item; an alternative gets only a remove item since nothing can be added
                    // beneath it.
                    if(comp.toString().equalsIgnoreCase("Watersheds"))
                        addLabel = "Add Watershed";
                    else if(comp instanceof AlternativeNode)
                    {
                        removeLabel = "Remove Alternative " + comp.toString();
                    }
                    else if(comp instanceof SimulationNode)
                    {
                        removeLabel = "Remove Simulation " + comp.toString();
                        addLabel = "Add Alternative";
                    }
                    else if(comp instanceof WatershedNode)
                    {
                        removeLabel = "Remove Watershed " + comp.toString();
                        addLabel = "Add Simulation";
                    }
                    if(addLabel != null || removeLabel != null)
                    {
                        JPopupMenu popup = new JPopupMenu();
                        if(addLabel != null)
                        {
                            JMenuItem addmi = new JMenuItem(addLabel);
                            popup.add(addmi);
                            addmi.addActionListener(new ActionListener()
                            {
                                @Override
                                public void actionPerformed(ActionEvent e)
                                {
                                    addAction();
                                }
                                
                            });
                            
                        }
                        if(removeLabel != null)
                        {
                            JMenuItem removemi = new JMenuItem(removeLabel);
                            popup.add(removemi);
                            removemi.addActionListener(new ActionListener()
                            {
                                @Override
                                public void actionPerformed(ActionEvent e)
                                {
                                    deleteAction();
                                }
                            });
                        }
                        popup.show(tree, x, y);
                    }
                }
                @Override
                public void mousePressed(MouseEvent e) 
                {
                    // Both press and release are checked because platforms differ in which of the
                    // two events reports the popup trigger.
                    if(e.isPopupTrigger())
                        myPopupEvent(e);
                }
                @Override
                public void mouseReleased(MouseEvent e) 
                {
                    if(e.isPopupTrigger())
                        myPopupEvent(e);
                }
            };
            _tree.addMouseListener(ma);
        }
        
        /**
         * Supplies the hover text of the Add, Remove, Add All, Expand All and Collapse All buttons
         * from the current selection; null means no tooltip, as for an empty selection, the root
         * row, and Add on an alternative.
         */
        protected String getButtonToolTip(JButton btn)
        {
            TreePath path = _tree.getSelectionPath();
            if(path == null)
                return null;
            Object comp = path.getLastPathComponent();
            // For an alternative the text uses the button's own label, so Remove gives "Remove the
            // Alternative X" and Add All gives "Add All the Alternative X". For simulations and
            // watersheds every button other than Add shows the removal text.
            if(comp instanceof AlternativeNode)
            {
                if(btn == _addButton)
                    return null;
                else
                    return btn.getText() + " the Alternative " + comp.toString();
            }
            else if(comp instanceof SimulationNode)
            {
                if(btn == _addButton)
                    return "Add an Alternative";
                else
                    return "Remove the Simulation " + comp.toString();
            }
            else if(comp instanceof WatershedNode)
            {
                if(btn == _addButton)
                    return "Add a Simulation";
                else
                    return "Remove the Watershed " + comp.toString();
            }
            else
                return null;
        }

        /**
         * The changed check uses this panel's own flag, but askToSave is the frame's and offers to
         * save every modified tab. The field is then set before fillForm, which reads the path
         * back from it.
         */
        protected void loadFile(String filename) 
        {
            if(isModified())
                askToSave();
            _configFileFld.setText(filename);
            fillForm();
        }

        protected void addListeners()
        {
            // Keeps the buttons and the detail card in step with the selection; updateTree and the
            // popup both change the selection and so drive this listener too.
            _tree.addTreeSelectionListener(new TreeSelectionListener()
            {
                @Override
				public void valueChanged(TreeSelectionEvent e)
                {
                    TreePath path = _tree.getSelectionPath();
                    if(path == null)
                    {
                        _deleteButton.setEnabled(false);
                        _addButton.setEnabled(false);
                        _addAllButton.setEnabled(false);
                        _expandAllButton.setEnabled(false);
                        _collapseAllButton.setEnabled(false);
                        _computeButton.setEnabled(false);
                    }
                    else
                    {
                        _deleteButton.setEnabled(true);
                        _addButton.setEnabled(true);
                        _addAllButton.setEnabled(true);
                        _expandAllButton.setEnabled(true);
                        _collapseAllButton.setEnabled(true);
                        _computeButton.setEnabled(true);
                        // Alternatives are the lowest level, so Add is the only button turned off
                        // for them; every other selected row, the root included, leaves all six
                        // enabled.
                        if(path.getLastPathComponent() instanceof AlternativeNode)
                        {
                            _addButton.setEnabled(false);
                        }
                    }
                    // Each detail card is refilled from the selected node's entry on every
                    // selection change, so it shows current values without any separate refresh.
                    if(path == null)
                    {
                        ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "");
                    }
                    else
                    {
                        Object node = path.getLastPathComponent();
                        if(node instanceof WatershedNode)
                        {
                            ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "Watershed");
                            _watershedPanel.fillPanel((WatershedNode)node);
                        }
                        else if(node instanceof SimulationNode)
                        {
                            ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "Simulation");
                            _simulationPanel.fillPanel((SimulationNode)node);
                        }
                        else if(node instanceof AlternativeNode)
                        {
                            ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "Alternative");
                            _alternativePanel.fillPanel((AlternativeNode)node);
                        }
                        else
                        {
                            ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "");
                        }
                    }
                }
            });
            
            _addButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    addAction();
                }
            });
            _deleteButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    deleteAction();
                }
            });
            _addAllButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    addAllAction();
                }
            });
            _expandAllButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    expandAllAction();
                }
            });
            _collapseAllButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    collapseAllAction();
                }
            });
            _computeButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    computeAction();
                }
            });
            // Choosing a file in the field's chooser and pressing Enter in it both reload the
            // panel from the new path.
            _configFileFld.addFileSelectedListener(new FileSelectedListener() 
            {
                @Override
                public void fileSelected(FileSelectedEvent event) 
                {
                    configFilePathChanged();
                }
            });
            _configFileFld.addActionListener(new ActionListener() 
            {
                @Override
				public void actionPerformed(ActionEvent e)
                {
                    configFilePathChanged();
                }
            });

        }
        
        /**
         * getRowCount is read again on every pass, so rows made visible by expanding row i are
         * reached later in the same loop. Example: root expanded with 2 watersheds gives 3 rows;
         * expanding row 1 with 2 simulations makes 5 rows, and the loop goes on through them,
         * opening the whole tree.
         */
        protected void expandAllAction()
        {
            if(_tree != null)
            {
                // Traverse tree from root 
                for (int i = 0; i < _tree.getRowCount(); i++) 
                {
                    _tree.expandRow(i);
                }
            }
        }
        protected void collapseAllAction()
        {
            if(_tree != null)
            {
                // Collapse from the bottom up, leaving the root row expanded
                for (int i = _tree.getRowCount()-1; i >= 1; i--) 
                {
                    _tree.collapseRow(i);
                }
            }
        }
        
        /**
         * Hands the restart to actionRestart with a task that runs just before System.exit: it
         * offers to save, then stores the recent-file list. An IOException from the restart is
         * printed and the editor stays open.
         */
        protected void computeAction()
        {
            try {
				actionRestart(new Runnable() {

				    @Override
				    public void run() {
				        // Something that should be executed before the re-start ...
				        ComputeConfigFileEditor.this.askToSave();
				        ComputeConfigFileEditor.this.savePreferences();
				        System.out.println("Restarting the application ...");
				    }
				}, _configFileFld);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        }
        
        /**
         * With nothing, the root, or an alternative selected this adds a watershed; a watershed
         * adds simulations beneath it and a simulation adds an alternative beneath it.
         */
        protected void addAction()
        {
            TreePath path = _tree.getSelectionPath();
            if(path == null)
            {
                addWatershedAction();
            }
            else
            {
                Object node = path.getLastPathComponent();
                if(node instanceof WatershedNode)
                    addSimulationAction((WatershedNode)node);
                else if(node instanceof SimulationNode)
                    addAlternativeAction((SimulationNode)node);
                else
                    addWatershedAction();                    
            }
        }
        
        /**
         * The root row and an empty selection do nothing; each node type has its own
         * confirm-and-remove method.
         */
        protected void deleteAction()
        {
            TreePath path = _tree.getSelectionPath();
            if(path == null)
                return;
            Object node = path.getLastPathComponent();
            if(node instanceof WatershedNode)
                deleteWatershedAction((WatershedNode)node);
            else if(node instanceof SimulationNode)
                deleteSimulationAction((SimulationNode)node);
            else if(node instanceof AlternativeNode)
                deleteAlternativeAction((AlternativeNode)node);
        }
        
        protected void addAllAction()
        {
            // Adds all watersheds found under the base directory, unless a
            // watershed or simulation node is selected.
            TreePath path = _tree.getSelectionPath();
            if(path == null)
            {
            	addAllWatershedsAction();
            }
            else
            {
                Object node = path.getLastPathComponent();
                if(!(node instanceof WatershedNode) && !(node instanceof SimulationNode))
                	addAllWatershedsAction();
            }
        }

        /**
         * Asks for confirmation, then removes the node; the panel is only marked modified when
         * deleteNode reports a removal.
         */
        private void deleteAlternativeAction(AlternativeNode node) 
        {
            int opt = JOptionPane.showConfirmDialog(this, 
                    "OK to delete Alternative "+node.toString()+"?", "Confirm Remove", 
                    JOptionPane.YES_NO_OPTION);
            if(opt != JOptionPane.YES_OPTION)
            {
                return;
            }
            if(deleteNode(node))
                setModified(true);
        }        

        /**
         * The child's index is taken before removal because DefaultTreeModel.nodesWereRemoved
         * needs the old position to update the JTree's rows. A node not found under its parent
         * (index -1) returns false and nothing changes.
         */
        private boolean deleteNode(DefaultMutableTreeNode node) 
        {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
            int idx = parent.getIndex(node);
            if(idx != -1)
            {
                // Calls the remove override of WatershedNode or SimulationNode when the parent is
                // one, so the entry lists saved to the file lose the child as well; the root's
                // default remove only changes the tree.
                parent.remove(node);
                int[] index = {idx};
                Object[] objs = {node};
                ((DefaultTreeModel)_tree.getModel()).nodesWereRemoved(parent, index, objs);
                return true;
            }
            else
                return false;
        }

        /**
         * Same confirm-then-remove flow as for alternatives; removing the node takes its
         * alternatives with it.
         */
        private void deleteSimulationAction(SimulationNode node) 
        {
            int opt = JOptionPane.showConfirmDialog(this, 
                    "OK to delete Simulation "+node.toString()+"?", "Confirm Remove", 
                    JOptionPane.YES_NO_OPTION);
            if(opt != JOptionPane.YES_OPTION)
            {
                return;
            }
            if(deleteNode(node))
                setModified(true);
        }        

        /**
         * Same confirm-then-remove flow; getWatershedList reads the root's children at save time,
         * so a watershed removed here is left out of the next save.
         */
        private void deleteWatershedAction(WatershedNode node) 
        {
            int opt = JOptionPane.showConfirmDialog(this, 
                    "OK to delete Watershed "+node.toString()+"?", "Confirm Remove", 
                    JOptionPane.YES_NO_OPTION);
            if(opt != JOptionPane.YES_OPTION)
            {
                return;
            }
            if(deleteNode(node))
                setModified(true);
        }        

        /**
         * Lets the user pick one or more simulation files for a watershed, and adds a node and an
         * entry for each one not already listed. The chooser opens in the "rss" folder beside the
         * watershed file and filters on "simperiod".
         */
        protected void addSimulationAction(WatershedNode parent) 
        {
            WatershedEntry we = (WatershedEntry)parent.getUserObject();
            String parentPath = RMAIO.getDirectoryFromPath(we.getPath());
            JFileChooser chooser = new JFileChooser(parentPath + File.separator + "rss");
            chooser.setMultiSelectionEnabled(true);
            RMAFilenameFilter filter = new RMAFilenameFilter("simperiod", "Simulation files");
            chooser.setFileFilter(filter);
            
            int opt = chooser.showOpenDialog(this);
            if(opt != JFileChooser.APPROVE_OPTION)
            {
                return;
            }
            File[] f = chooser.getSelectedFiles();
            if (f == null || f.length == 0)
            {
                return;
            }
            
            for (int i = 0; i < f.length; i++)
            {
                List<String> sims = parent.getSimulations();
                String dir = RMAIO.getDirectoryFromPath(we.getPath());
                // Simulations are stored by path relative to the watershed file's directory, as
                // RMAIO.getRelativePath gives it, and duplicates are detected by comparing those
                // stored strings exactly.
                String path = RMAIO.getRelativePath(dir, f[i].getAbsolutePath());
                // The list of existing paths is rebuilt on each pass, so it includes simulations
                // added earlier in this same loop.
                if (sims.contains(path))
                {
                    JOptionPane.showMessageDialog(this, "Simulation " + path
                            + " is already selected for watershed " + we.toString());
                }
                else
                {
                    // The entry goes into the WatershedEntry's list, which saving writes, and the
                    // node goes into the tree; both must change together or the file and the
                    // display disagree.
                    SimulationEntry entry = new SimulationEntry(we);
                    we.addSimulation(entry);
                    entry.setPath(path);
                    SimulationNode node = new SimulationNode(entry);
                    parent.add(node);
                    updateTree(parent, node);
                    setModified(true);
                }
            }
            // Remembers the folder of the first chosen file as the starting point for later Save
            // dialogs.
            _lastDir = f[0].getParent();
        }

        /**
         * Reads the selected simulation's file, offers the alternative and trial run names not
         * already under it, and adds the one the user picks as a new AlternativeNode and
         * AlternativeEntry.
         */
        protected void addAlternativeAction(SimulationNode parent)
        {
            SimulationEntry se = (SimulationEntry)parent.getUserObject();
            WatershedEntry we = se.getWatershed();
            String dir = RMAIO.getDirectoryFromPath(we.getPath());
            // The simulation's stored path is resolved against the watershed file's directory,
            // matching how addSimulationAction stored it relative to that directory.
            File f = new File(dir, se.getPath());
            System.out.println("addAlternativeAction:reading file " + f.getAbsolutePath());
            
          BufferedReader reader = null;
          boolean readSuccess = false;
          SimulationPeriod sim = new SimulationPeriod();
          try
          {
              reader = new BufferedReader(new FileReader(f));
              HecAsciiDeserializer ser = new HecAsciiDeserializer(reader);
              // deserializeObject fills sim in place; a false result leaves readSuccess false, and
              // the method then ends without a chooser or a message.
              readSuccess = ser.deserializeObject(sim);
          }
          catch (FileNotFoundException e1)
          {
            System.out.println("FileNotFoundException " + e1);
            e1.printStackTrace();
            // A missing file is reported on standard output only and nothing is added.
            return;
          }
          finally
          {
            try
            {
                if(reader != null)
                    reader.close();
            }
            catch (IOException e1)
            {
                // ignore
            }
          }
          if(readSuccess)
          {
              // Names are compared as the text of the existing child nodes, so an alternative
              // already added is not offered again.
              List existingNames = parent.getAlternativeNames();
              String[] altNames = sim.getAlternatives();
              ObjectChooser chooser = new ObjectChooser(ComputeConfigFileEditor.this, true);
              // build a list of NamedType objects for the chooser, skipping names already added
              Vector<NamedType> v = new Vector<NamedType>(altNames.length);
              for(int i=0; i<altNames.length; i++)
              {
                  String s = altNames[i];
                  s = RMAIO.trim(s,'-');
                  if(!existingNames.contains(s))
                  {
                      // The empty body makes an anonymous subclass of NamedType; the second
                      // argument tags each name as a simulation run, and trial runs below get
                      // their own tag.
                      NamedType nt = new NamedType(s,"Simulation Run"){};
                      v.add(nt);
                  }
              }
              // Trial run names go through the same RMAIO.trim call and existing-name check as the
              // alternatives above, and are appended after them in the list.
              Vector trialNames = sim.getTrialRunNames();
              for(int i=0; i<trialNames.size(); i++)
              {
                  String s = (String)trialNames.get(i);
                  s = RMAIO.trim(s,'-');
                  if(!existingNames.contains(s))
                  {
                      NamedType nt = new NamedType(s,"Trial Run"){};
                      v.add(nt);
                  }
              }
              chooser.setObjectList(v);
              chooser.setMode(4);
              chooser.setTitle("Select Alternative");
              chooser.setVisible(true);
              // Cancelling the chooser leaves the tree and the entries unchanged.
              if(!chooser.ok())
                  return;
              
              // Only one selected object is taken, so each call adds at most one alternative.
              NamedType nt = (NamedType)chooser.getSelectedObject();
              String name = nt.getName();
              AlternativeEntry ae = new AlternativeEntry(se);
              ae.setName(name);
              AlternativeNode anode = new AlternativeNode(ae);
              parent.add(anode);
              se.addAlternative(ae);
              updateTree(parent, anode);
              setModified(true);
          }
        }

        /**
         * Tells the tree model about a child already added to parent, then expands the parent so
         * the child is visible. The child is selected, which updates the buttons and card through
         * the selection listener, except when it is an alternative, so after adding an alternative
         * the simulation stays selected.
         */
        private void updateTree(DefaultMutableTreeNode parent,DefaultMutableTreeNode child)
        {
            int idx = parent.getIndex(child);
            if(idx != -1)
            {
                int[] index = {idx};
                ((DefaultTreeModel)_tree.getModel()).nodesWereInserted(parent, index);
                TreeNode[] nodePath = ((DefaultTreeModel)_tree.getModel()).getPathToRoot(parent);
                TreePath path = new TreePath(nodePath);
                _tree.expandPath(path);
                nodePath = ((DefaultTreeModel)_tree.getModel()).getPathToRoot(child);
                if(!(child instanceof AlternativeNode))
                {
                    // newly added alternatives are not selected
                    path = new TreePath(nodePath);
                    _tree.setSelectionPath(path);
                }
            }
        }

        /**
         * Adds one watershed file picked in a chooser that starts in the base directory and
         * filters on "wksp"; the entry stores the absolute path and the current base directory.
         */
        protected void addWatershedAction()
        {
            JFileChooser chooser = new JFileChooser(_baseDirFld.getPath());
            RMAFilenameFilter filter = new RMAFilenameFilter("wksp","Watershed files");
            chooser.setFileFilter(filter);
            
            int opt = chooser.showOpenDialog(this);
            if(opt != JFileChooser.APPROVE_OPTION)
                return;
            File f = chooser.getSelectedFile();
            if(f == null)
                return;
            String path = f.getAbsolutePath();
            if(_rootNode.getChildCount() == 0)
            {
                // for the first watershed, take the base directory from the
                // part of its path up to the "\base" directory
                int idx = path.indexOf("\\base\\");
                if(idx != -1)
                {
                    String basePath = path.substring(0,idx+5);
                    _baseDirFld.setText(basePath);
                }
            }
            // Built after the base directory update above, so the first watershed already carries
            // the derived base directory.
            WatershedEntry entry = new WatershedEntry(_baseDirFld.getPath());
            entry.setPath(path);
            _lastDir = f.getParent();
            WatershedNode node = new WatershedNode(entry);
            _rootNode.add(node);
            updateTree(_rootNode,node);
            setModified(true);
        }

        /**
         * Walks the whole tree under dir and returns every regular file whose name matches the
         * glob pattern, in walk order. With workspace set, files whose full path contains "\rss\"
         * are left out, which keeps files inside a watershed's rss folders out of the workspace
         * search.
         */
        public List<Path> searchForFiles(Path dir, String pattern, boolean workspace) {
            
            final PathMatcher pathMatcher
              = FileSystems.getDefault().getPathMatcher("glob:" + pattern);

            final List<Path> files = new ArrayList<>();
            
            FileVisitor<Path> matcherVisitor = new SimpleFileVisitor<Path>() {
              @Override
              public FileVisitResult visitFile(Path file, BasicFileAttributes attribs) {
                Path name = file.getFileName();
                
                boolean condition = true;
                
                if (workspace)
                {
                	condition = file.toString().indexOf("\\rss\\") < 0;                	
                }                
              
                // The glob is matched against the file name only, so "*.wksp" finds files at any
                // depth below dir.
                if (pathMatcher.matches(name) && condition) {
                  files.add(file);
                }
                return FileVisitResult.CONTINUE;
              }
            };

            try {
              // SimpleFileVisitor rethrows the error for an entry it cannot read, which ends the
              // walk; the exception is printed and the files found up to that point are still
              // returned.
              Files.walkFileTree(dir, matcherVisitor);
            } catch (IOException e) {
              e.printStackTrace();
            }
        
            return files;
        }
        /**
         * Adds every "*.wksp" file under the base directory as a new watershed, using the same
         * base-directory derivation as addWatershedAction for the first one, and marks the panel
         * modified once after the loop, even when the search found nothing.
         */
        protected void addAllWatershedsAction()
        {
        	Path dir = FileSystems.getDefault().getPath(_baseDirFld.getPath());
            String pattern = "*.wksp";

            List<Path> files = searchForFiles(dir, pattern, true);

            for(Path filePath : files){

        	    File f = new File(filePath.toString());
                String path = f.getAbsolutePath();
                if(_rootNode.getChildCount() == 0)
                {
                    // for the first watershed, take the base directory from the
                    // part of its path up to the "\base" directory
                    int idx = path.indexOf("\\base\\");
                    if(idx != -1)
                    {
                        String basePath = path.substring(0,idx+5);
                        _baseDirFld.setText(basePath);
                    }
                }
                WatershedEntry entry = new WatershedEntry(_baseDirFld.getPath());
                entry.setPath(path);
                _lastDir = f.getParent();
                WatershedNode node = new WatershedNode(entry);
                _rootNode.add(node);
                updateTree(_rootNode,node);
           }
            setModified(true);
        }

        /**
         * Adds every "*.simperiod" file under the watershed's rss folder as a simulation. Unlike
         * addSimulationAction it stores and compares the absolute path, and each duplicate shows
         * its own message and is skipped.
         */
        protected void addAllSimulationsAction(WatershedNode parent)
        {
            WatershedEntry we = (WatershedEntry)parent.getUserObject();
            String parentPath = RMAIO.getDirectoryFromPath(we.getPath());
            
            // Starts at file directory and searches it down until it finds the files matching this pattern, puts them in a list
            Path dir = FileSystems.getDefault().getPath(parentPath + File.separator + "rss");
            String pattern = "*.simperiod";

            List<Path> files = searchForFiles(dir, pattern, false);

            for(Path filePath : files){

                System.out.println(String.format("Found matched file: '%s", filePath));
                File f = new File(filePath.toString());

                // need to check for duplicates
                String path = f.getAbsolutePath();
                List<String> sims = parent.getSimulations();
                if(sims.contains(path))
                {
                    JOptionPane.showMessageDialog(this, "Simulation " + path
                        + " is already selected for watershed " + we.toString());
                    continue;
                }
                else
                {
                    SimulationEntry entry = new SimulationEntry(we);
                    we.addSimulation(entry);
                    entry.setPath(path);
                    SimulationNode node = new SimulationNode(entry);
                    parent.add(node);
                    updateTree(parent, node);
                    setModified(true);
                }
            }
        }

        /**
         * Same flow as addAlternativeAction: reads the simulation file, filters out names already
         * present, and adds the single alternative the user picks.
         */
        protected void addAllAlternativesAction(SimulationNode parent) 
        {
            SimulationEntry se = (SimulationEntry)parent.getUserObject();
            WatershedEntry we = se.getWatershed();
            String dir = RMAIO.getDirectoryFromPath(we.getPath());
            File f = new File(dir, se.getPath());
            System.out.println("addAlternativeAction:reading file " + f.getAbsolutePath());
            
          BufferedReader reader = null;
          boolean readSuccess = false;
          SimulationPeriod sim = new SimulationPeriod();
          try
          {
              reader = new BufferedReader(new FileReader(f));
              HecAsciiDeserializer ser = new HecAsciiDeserializer(reader);
              readSuccess = ser.deserializeObject(sim);
          }
          catch (FileNotFoundException e1)
          {
            System.out.println("FileNotFoundException " + e1);
            e1.printStackTrace();
            return;
          }
          finally
          {
            try
            {
                if(reader != null)
                    reader.close();
            }
            catch (IOException e1)
            {
                // ignore
            }
          }
          if(readSuccess)
          {
              List existingNames = parent.getAlternativeNames();
              String[] altNames = sim.getAlternatives();
              ObjectChooser chooser = new ObjectChooser(ComputeConfigFileEditor.this, true);
              // build a list of NamedType objects for the chooser, skipping names already added
              Vector<NamedType> v = new Vector<NamedType>(altNames.length);
              for(int i=0; i<altNames.length; i++)
              {
                  String s = altNames[i];
                  s = RMAIO.trim(s,'-');
                  if(!existingNames.contains(s))
                  {
                      NamedType nt = new NamedType(s,"Simulation Run"){};
                      v.add(nt);
                  }
              }
              Vector trialNames = sim.getTrialRunNames();
              for(int i=0; i<trialNames.size(); i++)
              {
                  String s = (String)trialNames.get(i);
                  s = RMAIO.trim(s,'-');
                  if(!existingNames.contains(s))
                  {
                      NamedType nt = new NamedType(s,"Trial Run"){};
                      v.add(nt);
                  }
              }
              chooser.setObjectList(v);
              chooser.setMode(4);
              chooser.setTitle("Select Alternative");
              chooser.setVisible(true);
              if(!chooser.ok())
                  return;
              
              NamedType nt = (NamedType)chooser.getSelectedObject();
              String name = nt.getName();
              AlternativeEntry ae = new AlternativeEntry(se);
              ae.setName(name);
              AlternativeNode anode = new AlternativeNode(ae);
              parent.add(anode);
              se.addAlternative(ae);
              updateTree(parent, anode);
              setModified(true);
          }
        }

        
        
        /**
         * Writes this panel's tree to its file. With no file path yet, the user picks one first,
         * and the field, reload menu and tab title take the new path; cancelling that dialog saves
         * nothing and leaves the panel modified.
         */
        protected void saveForm() 
        {
            String path = _configFileFld.getPath();
            if(path.length() == 0)
            {
                // Brings this tab to the front so the user can see which configuration the save
                // dialog is for, which matters when Save walks several tabs.
                int idx = _tabbedPane.indexOfComponent(this);
                _tabbedPane.setSelectedIndex(idx);
                JFileChooser chooser = new JFileChooser(_lastDir);
                int opt = chooser.showSaveDialog(this);
                if(opt != JFileChooser.APPROVE_OPTION)
                    return;
                File f = chooser.getSelectedFile();
                path = f.getAbsolutePath();
                _configFileFld.setText(path);
                updateTitle(path);
                addReloadMenuItem(path);
                _tabbedPane.setTitleAt(idx, RMAIO.getFileFromPath(path));
            }
            SimTestConfigFile configFile = new SimTestConfigFile(path);
            List<WatershedEntry> watersheds = getWatershedList();
            configFile.setBaseDirectory(_baseDirFld.getPath());
            configFile.setWatersheds(watersheds);
            // The modified flag, and with it the "*" in the tab title, is cleared only when
            // SimTestConfigFile reports a successful write.
            if(configFile.saveFile(null))
                setModified(false);
        }

        /**
         * Always asks for a new path; the panel then takes that path for later saves, but the tab
         * title is left as it was until setModified(false) rewrites it from the new path.
         */
        protected void saveFormAs() 
        {
            String path = null;
            JFileChooser chooser = new JFileChooser(_lastDir);
            int opt = chooser.showSaveDialog(this);
            if(opt != JFileChooser.APPROVE_OPTION)
                return;
            File f = chooser.getSelectedFile();
            path = f.getAbsolutePath();
            _configFileFld.setText(path);
            updateTitle(path);
            addReloadMenuItem(path);
            SimTestConfigFile configFile = new SimTestConfigFile(path);
            List<WatershedEntry> watersheds = getWatershedList();
            configFile.setBaseDirectory(_baseDirFld.getPath());
            configFile.setWatersheds(watersheds);
            if(configFile.saveFile(null))
                setModified(false);
        }

        /**
         * Builds the saved watershed list from the root's current children in display order; the
         * simulations and alternatives come along inside each WatershedEntry, whose lists the add
         * and remove methods keep in step with the tree.
         */
        private List<WatershedEntry> getWatershedList() 
        {
            int cnt = _rootNode.getChildCount();
            List<WatershedEntry> watersheds = new ArrayList<WatershedEntry>(cnt);
            for(int i=0; i<cnt; i++)
            {
                WatershedNode wenode = (WatershedNode)_rootNode.getChildAt(i);
                WatershedEntry wentry = (WatershedEntry)wenode.getUserObject();
                watersheds.add(wentry);
            }
            return watersheds;
        }

        /**
         * Any pending edits are offered for saving before fillForm replaces the tree, since the
         * tree is rebuilt from the new file.
         */
        protected void configFilePathChanged()
        {
            if(isModified())
                askToSave();
            fillForm();
        }
        /**
         * The tab title always mirrors the flag: modified shows the file part of the path with "*"
         * appended, unmodified shows it without.
         */
        @Override
        public void setModified(boolean modified) 
        {
            super.setModified(modified);
            int idx = _tabbedPane.indexOfComponent(this);
            String path = _configFileFld.getPath();
            if(modified)
                _tabbedPane.setTitleAt(idx, RMAIO.getFileFromPath(path)+"*");
            else
                _tabbedPane.setTitleAt(idx, RMAIO.getFileFromPath(path));
        }
        
        /**
         * Loads the file named in the path field into the base directory field and the tree,
         * records it in the recent-file menu and leaves the panel unmodified.
         */
        protected void fillForm()
        {
            String path = _configFileFld.getPath();
            
            int idx = _tabbedPane.indexOfComponent(this);
            // A still-empty title is replaced first, so even a failed load leaves the tab labelled
            // with the path the user asked for.
            if("".equals(_tabbedPane.getTitleAt(idx)))
                _tabbedPane.setTitleAt(idx, RMAIO.getFileFromPath(path));
            File f = new File(path);
            // A missing file gets a message and the old tree stays, including its modified state.
            if(!f.exists())
            {
                JOptionPane.showMessageDialog(this, f.getAbsolutePath() + " doesn't exist.");
                return;
            }
            addReloadMenuItem(f.getAbsolutePath());
            SimTestConfigFile configFile = new SimTestConfigFile(path);
            configFile.loadFile();
            updateTitle(path);
            String baseDir = configFile.getBaseDirectory();
            _baseDirFld.setText(baseDir);
            buildTree(configFile.getWatersheds());
            // The base directory becomes the start folder for later Save dialogs.
            _lastDir = _baseDirFld.getText();
            // Runs after buildTree so building the tree from the file does not leave the panel
            // marked modified.
            setModified(false);
        }

        private void updateTitle(String path)
        {
        }

        /**
         * Replaces the whole tree with nodes wrapping the loaded entries themselves, so later
         * edits through the nodes change the same entry objects that saving writes.
         * nodeStructureChanged makes the JTree reread everything below the root.
         */
        private void buildTree(List<WatershedEntry> watersheds) 
        {
            _rootNode.removeAllChildren();
            for(int i=0; i<watersheds.size(); i++)
            {
                WatershedEntry we = watersheds.get(i);
                WatershedNode weNode = new WatershedNode(we);
                List<SimulationEntry> sims = we.getSimulations();
                for(int s=0; s<sims.size(); s++)
                {
                    SimulationEntry se = sims.get(s);
                    SimulationNode seNode = new SimulationNode(se);
                    weNode.add(seNode);
                    List<AlternativeEntry> alts = se.getAlternatives();
                    for(int a=0; a<alts.size(); a++)
                    {
                        AlternativeEntry ae = alts.get(a);
                        AlternativeNode aeNode = new AlternativeNode(ae);
                        seNode.add(aeNode);
                    }
                }
                _rootNode.add(weNode);
            }
            ((DefaultTreeModel)_tree.getModel()).nodeStructureChanged(_rootNode);
        }
        
    }

    /**
     * The frame's flag decides whether to ask; one question covers all tabs, and on Yes every
     * panel whose own flag is set is saved.
     */
    protected void askToSave()
    {
        if(isModified())
        {
            int opt = JOptionPane.showConfirmDialog(this, "File has changed.Save changes?", "Confirm Save", 
                JOptionPane.YES_NO_OPTION);
            if(opt == JOptionPane.YES_OPTION)
            {
                for(int i=0; i<_tabbedPane.getTabCount(); i++)
                {
                    ConfigFilePanel panel = (ConfigFilePanel)_tabbedPane.getComponent(i);
                    if(panel.isModified())
                        panel.saveForm();
                }
            }
        }
    }
    
    
    /**
     * Tree node for one watershed; its user object is the WatershedEntry, and all its children are
     * SimulationNode instances, as getSimulations assumes.
     */
    private class WatershedNode extends DefaultMutableTreeNode
    {
        WatershedNode(WatershedEntry we)
        {
            super(we);
        }
        /**
         * Returns the stored simulation path of each child, in display order, as used for the
         * duplicate checks when adding simulations.
         */
        public List<String> getSimulations() 
        {
            int cnt = this.getChildCount();
            List<String> sims = new ArrayList<String>(cnt);
            for(int i=0; i<cnt; i++)
            {
                SimulationNode child = (SimulationNode)this.getChildAt(i);
                sims.add(((SimulationEntry)child.getUserObject()).getPath());
            }
            return sims;
        }
        /**
         * Only simulation children are removed, and only if the WatershedEntry also drops the
         * entry, so the tree never shows less than the entry list that saving writes. Any other
         * child type is ignored.
         */
        @Override
        public void remove(MutableTreeNode aChild)
        {
            if(aChild instanceof SimulationNode)
            {
                SimulationNode anode = (SimulationNode)aChild;
                SimulationEntry se = (SimulationEntry)anode.getUserObject();
                WatershedEntry we  = (WatershedEntry)this.getUserObject();
                if(we.removeSimulation(se))
                    super.remove(aChild);
            }
        }
        
        /**
         * Always false so a watershed without simulations still shows as a folder that can hold
         * children, not as a leaf.
         */
        @Override
        public boolean isLeaf()
        {
            return false;
        }

    }
    
    /**
     * Tree node for one simulation; its user object is the SimulationEntry and its children are
     * AlternativeNode instances.
     */
    private class SimulationNode extends DefaultMutableTreeNode
    {
        SimulationNode(SimulationEntry se)
        {
            super(se);
        }
        
        /**
         * Uses each child's text, which DefaultMutableTreeNode takes from the AlternativeEntry's
         * toString, as the name compared against chooser entries.
         */
        public List<String> getAlternativeNames() 
        {
            int cnt = this.getChildCount();
            List<String> names = new ArrayList<String>(cnt);
            for(int i=0; i<cnt; i++)
            {
                names.add(this.getChildAt(i).toString());
            }
            return names;
        }

        /**
         * Mirrors WatershedNode.remove: an alternative child leaves the tree only if the
         * SimulationEntry drops it too.
         */
        @Override
        public void remove(MutableTreeNode aChild)
        {
            if(aChild instanceof AlternativeNode)
            {
                AlternativeNode anode = (AlternativeNode)aChild;
                AlternativeEntry ae = (AlternativeEntry)anode.getUserObject();
                SimulationEntry se = (SimulationEntry)this.getUserObject();
                if(se.removeAlternative(ae))
                    super.remove(aChild);
            }
        }
    }
    
    /**
     * Leaf node wrapping an AlternativeEntry; its row text is that entry's toString.
     */
    private class AlternativeNode extends DefaultMutableTreeNode
    {
        AlternativeNode(AlternativeEntry ae)
        {
            super(ae);
        }
    }

    /**
     * Both icons are loaded once when the renderer is built and reused for every row it paints.
     */
    private class TreeRenderer extends DefaultTreeCellRenderer
    {
        private Icon _simulationIcon;
        private Icon _alternativeIcon;
        
        public TreeRenderer()
        {
            super();
            _simulationIcon = RmaImage.getImageIcon("Images/Icons/comp.gif");
            _alternativeIcon = RmaImage.getImageIcon("Images/Icons/alternative.gif");
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // The default renderer sets text, colours and the folder or leaf icon first;
            // simulation and alternative rows then swap in their own icon.
            Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if(value instanceof SimulationNode)
                ((JLabel)c).setIcon(_simulationIcon);
            else if(value instanceof AlternativeNode)
                ((JLabel)c).setIcon(_alternativeIcon);
            return c;
        }
        
    }

    /**
     * Read-only card showing the selected watershed's stored path.
     */
    private class WatershedPanel extends JPanel
    {
        private RmaJTextField _pathFld;

        public WatershedPanel()
        {
            super(new GridBagLayout());
            setBorder(BorderFactory.createTitledBorder("Watershed Info"));
            JLabel label = new JLabel("Path:");
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            add(label,gbc);
            
            _pathFld = new RmaJTextField();
            _pathFld.setEditable(false);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            add(_pathFld,gbc);
        }
        public void fillPanel(WatershedNode node)
        {
            WatershedEntry we = (WatershedEntry)node.getUserObject();
            _pathFld.setText(we.getPath());
        }
    }
    
    /**
     * Read-only card showing the selected simulation's stored path, which may be relative to the
     * watershed's directory.
     */
    private class SimulationPanel extends JPanel
    {
        private RmaJTextField _pathFld;

        public SimulationPanel()
        {
            super(new GridBagLayout());
            setBorder(BorderFactory.createTitledBorder("Simulation Info"));
            JLabel label = new JLabel("Path:");
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            add(label,gbc);
            
            _pathFld = new RmaJTextField();
            _pathFld.setEditable(false);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            add(_pathFld,gbc);
        }
        public void fillPanel(SimulationNode node)
        {
            SimulationEntry se = (SimulationEntry)node.getUserObject();
            _pathFld.setText(se.getPath());
        }
    }
    
    private class AlternativePanel extends JPanel
    {
        
        public AlternativePanel()
        {
            super(new GridBagLayout());
        }
        public void fillPanel(AlternativeNode node) 
        {
            System.out.println("AlternativePanel.fillPanel TODO implement me");
        }
    }
    
    /**
     * System property set by the Java launcher to the main class or jar followed by the program
     * arguments; actionRestart splits it on spaces to rebuild the command line.
     */
    public static final String SUN_JAVA_COMMAND = "sun.java.command";

    /**
     * Rebuilds the current JVM's command line with a different program in place of this editor,
     * registers a shutdown hook that starts it, runs the given task and exits. Any exception in
     * the setup, including from System.exit, comes back as an IOException.
     */
    private static void actionRestart(
    		Runnable runBeforeRestart, 
    		FileChooserFld configFileFld) throws IOException 
    {
        try 
        {
            // Uses the java launcher of the running JVM so the new process gets the same Java
            // installation.
            String java1 = System.getProperty("java.home") + "/bin/java";

            // vm arguments
            List<String> vmArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
            // Collects the running JVM's options, such as memory settings and -D properties,
            // space-separated, so the new process starts with the same options.
            StringBuffer vmArgsOneLine = new StringBuffer();
            for (String arg : vmArguments) {
                // skip agent arguments
                if (!arg.contains("-agentlib")) {
                    vmArgsOneLine.append(arg);
                    vmArgsOneLine.append(" ");
                }
            }

            // init the command to execute, add the vm args
            final StringBuffer cmd = new StringBuffer("\"" + java1 + "\" " + vmArgsOneLine);

            // program main and program arguments
            String[] mainCommand = System.getProperty(SUN_JAVA_COMMAND).split(" ");
            // program main is a jar
            if (mainCommand[0].endsWith(".jar")) {
                // if it's a jar, add -jar mainJar
                cmd.append("-jar " + new File(mainCommand[0]).getPath());
            } else {
                // else it's a .class, add the classpath and mainClass
                cmd.append("-cp \"" + System.getProperty("java.class.path") + "\" " + mainCommand[0]);
            }
            // finally add program arguments
            for (int i = 1; i < mainCommand.length; i++) {
                cmd.append(" ");
                cmd.append(mainCommand[i]);
            }

            // Replaces the first occurrence of this class's name with the RMI server class, the
            // script name and the configuration path in quotes with forward slashes. When the
            // command does not contain the class name, for example when launched with -jar, the
            // command is left as built.
            String command = cmd.toString().replaceFirst("hec.util.ComputeConfigFileEditor",
            							"hec.rss.server.RssRMIServer computeSimulations.py \"" +
            							RMAIO.getFilePathFromUrl(configFileFld.getPath())
            							.replace('\\', '/') + "\""
            							);
            // execute the command in a shutdown hook
            Runtime.getRuntime().addShutdownHook(
            		new Thread() 
            		{
            			@Override
            			public void run() 
            			{
            				try 
            				{
            					// This runs inside a shutdown hook, so the new process is started
            					// only as this JVM exits. Exceptions other than IOException thrown
            					// here are not caught.
            					// The quoted java path and class path are one word each
            					// (Runtime.exec(String) splits at every blank on any system).
            					java.util.regex.Matcher word = java.util.regex.Pattern.compile("\"([^\"]*)\"|\\S+").matcher(command);
            					List<String> words = new ArrayList<String>();
            					while (word.find())
            						words.add(word.group(1) != null ? word.group(1) : word.group());
            					// Runs the quoted words as single arguments and every other
            					// blank-separated run as its own argument. Example:
            					// "\"C:/jdk/bin/java\" -Xmx1g -cp \"a b\" Main" becomes
            					// [C:/jdk/bin/java, -Xmx1g, -cp, a b, Main].
            					Runtime.getRuntime().exec(words.toArray(new String[0]));
            					// Write the command to a batch file.
            					System.setOut(
            							new PrintStream(
            									new FileOutputStream("ComputeConfigFileEditor.bat")));
            					// The batch file gets the same command with its output redirected
            					// to ComputeConfigFileEditor.log in the working directory, so the
            					// run can be repeated by hand.
            					System.out.println(command + " >ComputeConfigFileEditor.log");
            				} 
            				catch (IOException e) 
            				{
                				e.printStackTrace();
            				}
            			}
            		});

            // The task runs after the hook is registered and before System.exit, so any save it
            // performs happens before the new process reads the configuration file.
            if (runBeforeRestart!= null) 
            {
                runBeforeRestart.run();
            }

            // exit
            System.exit(0);

        } catch (Exception e) {
            // something went wrong
            throw new IOException("Error while trying to restart the application", e);
        }
    }

    /**
     * Sets the look and feel before any component is built, so the frame and its dialogs all use
     * it.
     */
    public static void main(String[] args)
    {
        LookAndFeel.setLookAndFeel();
        ComputeConfigFileEditor editor = new ComputeConfigFileEditor();
        // Set after construction; the window listener's exitAppAction then handles closing, and it
        // always ends the process.
        editor.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        editor.setVisible(true);
    }
   
}
