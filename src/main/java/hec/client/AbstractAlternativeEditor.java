/*
 * Base Swing dialog that lists alternatives in a table and edits the selected one in a name,
 * description and tabbed area below a vertical splitter. buildControls wires the menu items and
 * the two combo boxes to methods of this class by name through m_rml, and registers the dialog as
 * the table's selection listener. A row change runs valueChanged, which may ask to save through
 * the abstract saveForm, resets state with setDefaultState and then hands the row's Manager to the
 * abstract fillForm. ModelAlt objects opened through getModelAlt are cached per manager path and
 * unloaded from the workspace whenever the dialog is hidden. The inner SaveAsDialog validates a
 * name, network and optional ID and then copies them into this editor's fields, optionally saving
 * at once.
 */
package hec.client;

import hec.io.Identifier;
import hec.lang.NamedType;
import hec.model.Manager;
import hec.model.ManagerProxyListContainer;
import hec.model.ModelAlt;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.server.RmiFileCallBackImpl;
import hec.watershed.model.Condition;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJLabel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.RmaListModel;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.text.FilenameDocument;
import rma.util.RMAIO;

/**
 * Base dialog for listing and editing alternatives.
 */
public abstract class AbstractAlternativeEditor extends RmaJDialog
        implements ListSelectionListener, ChangeListener {

    protected static final String NO_CONFIGURATION = "None";
    /**
     * Routes menu and combo box events to methods of this dialog looked up by the string names
     * passed to add, so those strings must stay in step with the method names, such as
     * "menuItemSave_Action".
     */
    protected ReflectMultiListener m_rml = new ReflectMultiListener();
    protected JMenuItem m_newMenuItem, m_saveMenuItem, m_saveAsMenuItem, m_deleteMenuItem;
    protected JMenu _altMenu;
    /**
     * Set while a new, unsaved alternative is being edited. setFormEnabled disables the
     * configuration combo while it is true, and clearTable fires no table event while it is true.
     * setDefaultState and the "No" answers to the save prompts reset it.
     */
    protected boolean m_newAlt;
    /**
     * Boolean.getBoolean reads the system property of that name, so this is true only when the
     * property equals "true", ignoring case.
     */
    protected boolean DEBUG = Boolean.getBoolean("AlternativeEditor.DEBUG");
    /**
     * Alternatives checked by isUniqueAltName. Each element is cast to NamedType, and null
     * elements are skipped.
     */
    protected Vector m_alternativeList = new Vector();
    /**
     * Cache of ModelAlt objects keyed by the path of the manager identifier they were derived
     * from. getModelAlt fills it, and setVisible(false) unloads every entry from the workspace and
     * empties it.
     */
    protected Hashtable m_modelAltTable = new Hashtable();
    protected RmiFileCallBackImpl[] m_callback = new RmiFileCallBackImpl[1];
    /**
     * Workspace used to open and unload managers; getModelAlt, getSimRun and setVisible(false) all
     * dereference it.
     */
    protected ManagerProxyListContainer _wksp;
    protected JPanel groupPanel = new JPanel(new GridBagLayout());
    /**
     * Built in buildControls for placing groupPanel: two columns wide, vertical weight 2.0,
     * filling in both directions.
     */
    protected GridBagConstraints _groupPanelGbc;
    protected NameDescriptionPanel nameDescriptionPanel = new NameDescriptionPanel(8L);
    protected RmaJTextField modelAltIdTxt = new RmaJTextField();
    protected JTabbedPane tabPane = new JTabbedPane() {
        @Override
        public void setEnabled(boolean enabled) {
            // Enabling or disabling the pane also cascades to the component in every tab, so the
            // single call in setFormEnabled switches all tab contents at once.
            super.setEnabled(enabled);

            for (int i = 0; i < this.getTabCount(); i++) {
                this.getComponentAt(i).setEnabled(enabled);
            }
        }
    };
    protected RmaJLabel configurationLabel = new RmaJLabel("Configuration:");
    protected RmaJComboBox configurationComboBox = new RmaJComboBox(new RmaListModel(true));
    // only disabling is passed through, so the user can't select a network here
    protected RmaJComboBox systemComboBox = new RmaJComboBox(new RmaListModel(true)) {
        @Override
        public void setEnabled(boolean b) {
            // Once buildControls has disabled this combo, calls through this method cannot enable
            // it again. valueChanged picks its prompt style from isEnabled.
            if (b) {
                return;
            } else {
                super.setEnabled(b);
            }
        }
    };
    protected RmaJLabel systemLabel = new RmaJLabel("Network:");
    protected RmaJTable alternativeTable = new RmaJTable(this) {
        @Override
        public Dimension getPreferredScrollableViewportSize() {
            // Sizes the viewport to show every row, clamped. For example, 20 rows of 16 pixels
            // give 320, which is cut to 175; an empty table gives 0, which becomes 50.
            Dimension d = super.getPreferredScrollableViewportSize();
            d.height = this.getRowCount() * this.getRowHeight();
            if (d.height > 175) {
                d.height = 175;
            }
            if (d.height < 1) {
                d.height = 50;
            }
            return d;
        }

        @Override
        public String getToolTipText(MouseEvent e) {
            Point p = e.getPoint();
            int col = alternativeTable.columnAtPoint(p);
            // Holding Ctrl over the name column shows the ModelAlt key. Hovering the description
            // column shows the description converted with RMAIO.toHtmlString. Every other case
            // falls back to the default tooltip.
            if (col == 0 && e.isControlDown()) {
                int row = alternativeTable.rowAtPoint(p);

                if (row > -1) {
                    RowSorter sorter = alternativeTable.getRowSorter();
                    if (sorter != null) {
                        // The sorter's view order can differ from the model list's insertion
                        // order, so the view row must be mapped before getAlternativeAt.
                        row = sorter.convertRowIndexToModel(row);
                    }

                    Manager mgr = ((AlternativeTableModel)alternativeTable.getModel()).getAlternativeAt(row);
                    if (mgr instanceof ModelAlt) {
                        return "Key=" + ((ModelAlt) mgr).getAltId();
                    }
                }


            } else if (col == 1) {
                int row = alternativeTable.rowAtPoint(p);

                String desc = (String) alternativeTable.getValueAt(row, col);

                return RMAIO.toHtmlString(desc);
            }
            return super.getToolTipText(e);
        }
    };
    protected boolean _okToClearForm = true;
    /**
     * Regular expression that workspace identifier names must match in full to appear in
     * SaveAsDialog's network list; null disables filtering.
     */
    protected Pattern _pattern;
    /**
     * Vertical split with the alternative list on top and the name, network and tabs area below.
     */
    protected JSplitPane _splitter;

    public AbstractAlternativeEditor(Frame parent, boolean modal) {
        super(parent, modal);
        // buildControls runs from the constructor, so subclass overrides of it or of getTableModel
        // execute before the subclass's own field initializers have run.
        buildControls();
    }

    public AbstractAlternativeEditor(Dialog parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    protected void buildControls() {
        // Contruct menu.
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        //----------------- 'Alternative' Menu ---------------
        JMenu menu = new JMenu("Alternative");
        _altMenu = menu;
        menu.setMnemonic('A');

        m_newMenuItem = new JMenuItem("New...", 'n');
        // Ctrl+N, Ctrl+S and Ctrl+D accelerators are attached to New, Save and Delete; Save As and
        // Close have mnemonics only.
        m_newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
                ActionEvent.CTRL_MASK, false));
        menu.add(m_newMenuItem);
        m_newMenuItem.addActionListener(m_rml.add(this, m_newMenuItem, "menuItemNew_Action"));

        m_saveMenuItem = new JMenuItem("Save", 's');
        m_saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                ActionEvent.CTRL_MASK, false));
        m_saveMenuItem.addActionListener(m_rml.add(this, m_saveMenuItem, "menuItemSave_Action"));
        menu.add(m_saveMenuItem);

        m_saveAsMenuItem = new JMenuItem("Save As...", 'a');
        m_saveAsMenuItem.addActionListener(m_rml.add(this, m_saveAsMenuItem, "menuItemSaveAs_Action"));
        menu.add(m_saveAsMenuItem);

        m_deleteMenuItem = new JMenuItem("Delete", 'd');
        m_deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
                ActionEvent.CTRL_MASK, false));
        m_deleteMenuItem.addActionListener(m_rml.add(this, m_deleteMenuItem, "menuItemDelete_Action"));
        // Delete starts disabled and follows setFormEnabled and setEditable afterwards.
        m_deleteMenuItem.setEnabled(false);
        menu.add(m_deleteMenuItem);

        menu.addSeparator();
        JMenuItem menuItem = new JMenuItem("Close", 'c');
        menuItem.addActionListener(m_rml.add(this, menuItem, "menuItemExit_Action"));
        menu.add(menuItem);

        menuBar.add(menu);

        // Construct main gui components.
        getContentPane().setLayout(new GridBagLayout());

        // Setup alternativeTable model.
        alternativeTable.setModel(getTableModel());
        alternativeTable.setCellRenderer();
        // Single selection means valueChanged only ever has one row to load.
        alternativeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        alternativeTable.setCellSelectionEnabled(false);
        alternativeTable.setColumnSelectionAllowed(false);
        alternativeTable.setRowSelectionAllowed(true);
        alternativeTable.setAddRemoveEnabled(false);
        // Registers this dialog, so each settled selection change reaches valueChanged.
        alternativeTable.getSelectionModel().addListSelectionListener(this);

        groupPanel.add(configurationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.insets(5, 5, 0, 0), 0, 0));
        groupPanel.add(configurationComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));

        // Only the height is forced here: the scroll pane's minimum height becomes 100 pixels, and
        // the width is whatever the pane reports at this point.
        Dimension d = alternativeTable.getScrollPane().getSize();
        d.height = 100;
        alternativeTable.getScrollPane().setMinimumSize(d);


        groupPanel.add(alternativeTable.getScrollPane(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RmaInsets.insets(5, 5, 5, 5), 0, 0));

        _groupPanelGbc = new GridBagConstraints(0, 0, 2, 1, 1.0, 2.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RmaInsets.insets(0, 0, 0, 0), 0, 0);

        JPanel lowerPanel = new JPanel(new GridBagLayout());
        RmaJTextField nameField = nameDescriptionPanel.getNameField();
        Dimension dim = nameField.getPreferredSize();
        // Preferred and minimum widths are both pinned to 90 pixels, so the grid bag layout
        // neither grows nor shrinks the name field's requested width.
        dim.width = 90;
        nameField.setPreferredSize(dim);
        nameField.setMinimumSize(dim);

        JPanel namePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0050;
        // namePanel holds the name and description panel plus the network label and combo in row
        // 1, and a separator in row 2.
        lowerPanel.add(namePanel, gbc);

        namePanel.add(nameDescriptionPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(0, 5, 5, 0), 0, 0));

        namePanel.add(systemLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, RmaInsets.insets(5, 5, 5, 0), 0, 0));

        namePanel.add(systemComboBox, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 5, 5), 0, 0));

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        namePanel.add(new JSeparator(), gbc);
        // The tabs get vertical weight 3.0 and fill both ways, so they absorb spare height in the
        // lower half.
        lowerPanel.add(tabPane, new GridBagConstraints(0, 4, 4, 1, 1.0, 3.0
                , GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, RmaInsets.insets(5, 5, 5, 5), 0, 0));

        _splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, groupPanel,
                lowerPanel);
        // With a resize weight of 0.2, 20% of any extra height goes to the list on top and 80% to
        // the editing area.
        _splitter.setResizeWeight(0.2);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_splitter, gbc);

        // The name is read-only in the main form; SaveAsDialog.saveAndCloseDialog sets it through
        // nameDescriptionPanel.setName.
        nameDescriptionPanel.setNameEditable(false);

        // Item changes on the two combos reach the abstract systemComboBoxChanged and
        // configurationComboBoxChanged through m_rml.
        systemComboBox.addItemListener(m_rml.add(this, systemComboBox, "systemComboBoxChanged"));

        configurationComboBox.addItemListener(m_rml.add(this, configurationComboBox, "configurationComboBoxChanged"));

        systemComboBox.setEnabled(false);
    }

    /**
     * Keeps the Save menu item enabled exactly when the dialog reports unsaved changes.
     */
    public void setModified(boolean b) {
        super.setModified(b);
        m_saveMenuItem.setEnabled(b);
    }

    /**
     * Comparison ignores case, so "Base" and "BASE" clash. newName must not be null whenever the
     * list holds a non-null entry.
     */
    protected boolean isUniqueAltName(String newName) {
        // Allow alternative with null name.  Enforce user input checking elsewhere.
        if (m_alternativeList != null) {
            for (int i = 0; i < m_alternativeList.size(); i++) {
                NamedType nt = (NamedType) m_alternativeList.get(i);
                if (nt != null && newName.equalsIgnoreCase(nt.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public ManagerProxyListContainer getWorkspace() {
        return _wksp;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //    ACTION METHODS GO HERE...
    //
    ///////////////////////////////////////////////////////////////////////////
    protected void menuItemSave_Action() {
        // Save users changes to current alternative.
        if (!saveForm()) {
            return;
        }

        setFormEnabled(false);
        setModified(false);
    }

    protected abstract void menuItemNew_Action();

    protected abstract void menuItemSaveAs_Action();

    protected abstract void menuItemDelete_Action();

    /**
     * Returning false aborts the calling action: Save, Close and a selection change each return
     * early without clearing the modified state.
     */
    protected abstract boolean saveForm();

    protected abstract boolean hasAlternative();

    protected abstract void systemComboBoxChanged();

    protected abstract void configurationComboBoxChanged();


    /**
     * Save users changes to alternative before exiting
     */
    public void menuItemExit_Action() {
        // Yes hides the dialog only if saveForm succeeds, Cancel keeps it open, and No discards
        // the edits. Hiding goes through setVisible(false), which also unloads the cached model
        // alternatives.
        if (isModified()) { // Save changes to current alternative first?
            int results = RMAIO.postYesNoCancelWarning(this,
                    ("Data Has Changed!\nWould you like to save?"));
            if (results == JOptionPane.YES_OPTION) // Save data while exiting.
            {
                if (!saveForm()) {
                    return;
                }
            } else if (results == JOptionPane.CANCEL_OPTION) {
                return;
            } else {
                m_newAlt = false;
            }
        }

        setModified(false);
        setVisible(false);
    }

    /**
     * isValidName
     *
     * @param name String
     * @return boolean
     */
    public boolean isValidName(String name) {
        // TODO:  Need to check if newName is unique.
        if ((name == null) || (name.length() == 0)) {
            RMAIO.postError(this, "The Name entered is invalid!\nPlease use 1 or more characters for the Alternative name.");
            return false;
        } else {
            name.trim();
        }
        return true;
    }

    /**
     * valueChange - listens to catch "user" changes, switching alternatives
     */
    public void valueChanged(ListSelectionEvent event) {
        // Intermediate events during a drag are skipped, so the save prompt appears once per
        // settled selection.
        if (event.getValueIsAdjusting()) {
            return;
        }
        if (isModified()) {
            // The normal state, with the network combo disabled, takes the else branch with a
            // yes/no prompt. A yes/no/cancel prompt, where Cancel keeps the current form, only
            // appears when the combo reports enabled.
            if (systemComboBox.isEnabled()) { //yes no cancel warning
                int results = RMAIO.postYesNoCancelWarning(this,
                        ("Data Has Changed!\nWould you like to save?"));
                if (results == JOptionPane.YES_OPTION) { // Save data while exiting.
                    if (!saveForm()) {
                        return;
                    }
                } else if (results == JOptionPane.CANCEL_OPTION) {
                    return;
                } else if (results == JOptionPane.NO_OPTION) {
                    m_newAlt = false;
                }
            } else { //yes no warning
                int results = RMAIO.postYesNoWarning(this, "Data Has Changed!\nWould you like to save?");
                if (results == JOptionPane.YES_OPTION) {
                    if (!saveForm()) { //if we fail to "save" the form we return to the last altenative
                        return;
                    }
                }
            }


        }

        // Disables the form and clears m_newAlt before loading the newly selected row, whatever
        // the user answered above.
        setDefaultState();

        int row = alternativeTable.getSelectedRow();
        if (row > -1) {
            RowSorter sorter = alternativeTable.getRowSorter();
            if (sorter != null) {
                row = sorter.convertRowIndexToModel(row);
            }

            Manager alt =
                    ((AlternativeTableModel) alternativeTable.getModel()).getAlternativeAt(row);
            // getAlternativeAt returns null for an out-of-range row; the form is then left
            // disabled with its previous contents.
            if (alt != null) {
                fillForm(alt);
                m_newAlt = false;
            }
        } else {
            // With no row selected, the form is emptied and disabled.
            clearForm();
            setFormEnabled(false);
        }
    }

    //Custom Action Methods
    protected void setDefaultState() {
        setFormEnabled(false);
        m_newAlt = false;
    }

    @Override
    public void setEditable(boolean locked) {
        // The Delete item's state is captured before super.setEditable runs, so the locked=true
        // branch restores exactly what it was.
        boolean b = m_deleteMenuItem.isEnabled();
        super.setEditable(locked);
        if (!locked) {
            m_deleteMenuItem.setEnabled(false);
        } else {
            m_deleteMenuItem.setEnabled(b);
        }
        if (locked) {
            alternativeTable.setIsEditable(true);
            nameDescriptionPanel.setNameEditable(false);
        } else {
            alternativeTable.setIsEditable(true);
            nameDescriptionPanel.setNameEditable(false);
        }
    }

    /**
     * Initialize components in this dialog.
     */
    protected void initializeForm() {
        setDefaultState();
    }

    public void clearForm() {
        // Only the name and description are cleared here.
        nameDescriptionPanel.setName("");
        nameDescriptionPanel.setDescription("");
    }

    protected abstract void fillForm(Manager alt);

    protected ModelAlt getModelAlt(Identifier mgrId, String wkspType) {
        // A null identifier or path returns null without touching the workspace.
        if ((mgrId == null) || (mgrId.getPath() == null)) {
            return null;
        }
        ModelAlt modelAlt = (ModelAlt) m_modelAltTable.get(mgrId.getPath());
        if (modelAlt == null) {
            // Builds the ModelAlt path by joining the directory part and the extension-less file
            // name returned by RMAIO with "/" and ".malt". It opens that path under wkspType and
            // caches the result under the original manager path.
            String file = RMAIO.getFileNameNoExtension(mgrId.getPath());
            String path = RMAIO.getDirectoryFromPath(mgrId.getPath());
            path = path.concat("/").concat(file).concat(".malt");
            Identifier id = new Identifier(path);
            modelAlt = (ModelAlt) _wksp.openManager(wkspType, id);
            // Only successful opens are cached, so a failed lookup is retried on the next call.
            if (modelAlt != null) {
                m_modelAltTable.put(mgrId.getPath(), modelAlt);
            }
        }
        return modelAlt;
    }

    /**
     *
     * @param enabled boolean
     */
    protected void setFormEnabled(boolean enabled) {
        // Delete follows the enabled argument, but the tabs follow hasAlternative() regardless of
        // it. The configuration combo is disabled while a new alternative is being created.
        m_deleteMenuItem.setEnabled(enabled);
        systemComboBox.setForeground(Color.black);
        tabPane.setEnabled(hasAlternative());
        configurationComboBox.setEnabled(!m_newAlt);
    }


    public void setSelectedAlternative(String altName) {
        // A null name restores the list area that a previous non-null call hid.
        if (altName == null) {
            alternativeTable.getScrollPane().setVisible(true);
            configurationComboBox.setVisible(true);
            configurationLabel.setVisible(true);
            groupPanel.setVisible(true);

            return;
        }
        boolean studyConfigSet = false;
        // Picks the first configuration that is a study condition, or else the last item; with no
        // items the index passed is -1. Every combo item must be a Condition because of the cast.
        for (int i = 0; i < configurationComboBox.getItemCount(); ++i) {
            Condition config = (Condition)configurationComboBox.getItemAt(i);
            if (config.isStudyCondition()) {
                configurationComboBox.setSelectedIndex(i);
                studyConfigSet = true;
                break;
            }
        }
        if (!studyConfigSet) {
            configurationComboBox.setSelectedIndex(configurationComboBox.getItemCount()-1);
        }
        configurationComboBox.setVisible(false);
        configurationLabel.setVisible(false);
        groupPanel.setVisible(false);
        int rows = alternativeTable.getRowCount();
        for (int i = 0; i < rows; ++i) {
            RowSorter sorter = alternativeTable.getRowSorter();
            int modelRow = (sorter != null) ? sorter.convertRowIndexToModel(i) : i;
            Manager mgr = ((AlternativeTableModel)alternativeTable.getModel()).getAlternativeAt(modelRow);
            Object s = alternativeTable.getCell(i,0);
            // A row matches if either the manager's name or the cell text in column 0 equals
            // altName exactly.
            if (altName.equals(mgr.getName()) || altName.equals(s)) {
                System.out.println("setSelectedAlternative:found alternative (" +
                        s + ") match at row " + i);
                final int fI = i;

                // Selecting the row and hiding the scroll pane are deferred with invokeLater until
                // already queued events have been processed. Only the first matching row is used.
                SwingUtilities.invokeLater( 
                		new Runnable()
                		{
                			public void run()
				            {
                			  alternativeTable.updateSelection(fI,0,false,false);
                		      alternativeTable.getScrollPane().setVisible(false);
				            }
                		});
                return;
            }
        }
        // With no match, the list area stays hidden and diagnostics go to standard output, listing
        // column 0 of every row.
        System.out.println("setSelectedAlternative: Can't find alternative (" +
            altName + ")");
        System.out.println("setSelectedAlternative: Selected Configuration is " +
            configurationComboBox.getSelectedItem());
        System.out.println("setSelectedAlternative: Available alternatives are:");
        for (int i=0; i<alternativeTable.getRowCount(); ++i){
        	System.out.println ("\t" + 
        		alternativeTable.getValueAt(i,0));
        }
    }

	public String getPaddedName( String name)
	{ //we know what the incoming string is
	    // Pads with '-' up to 10 characters: "run1" becomes "run1------". Longer names are
	    // returned unchanged, and name must not be null.
	    if( name.length() < 10) //see if we need to pad it out to 10 chars
	    {
	        StringBuffer buf = new StringBuffer (name);
	        for (int i=name.length(); i<10; ++i)
	            buf.append ("-");
	        return buf.toString();
	    }
	    return name;
	}
    protected SimulationRun getSimRun( String altName, String wksp, String className) 
    {
        Identifier id = null;
        // A ClientWorkspace is asked for the identifier by padded name under the wksp type and
        // class name with ".simrun".
        if( _wksp instanceof ClientWorkspace )
        {
        	String padName = getPaddedName( altName);
            id = ((ClientWorkspace) _wksp).getManagerIdentifier(wksp, className, padName, ".simrun");
        }
        else if( _wksp instanceof SimulationPeriod )
        {
            // For a SimulationPeriod, text from the first ':' onwards is dropped and the rest is
            // cut to 10 characters. For example, "LongAltName1:x" becomes "LongAltNam" before
            // conversion to a file name. The path is built as the simulation path, then wksp, then
            // that file name plus ".simrun".
            int idx = altName.indexOf(":");
            if( idx > -1 )
                altName = altName.substring(0,idx);
                
            if (altName.length() > 10)
                altName = altName.substring(0,10);
            
            String filename = RMAIO.userNameToFileName(altName.trim());
            
            String sep        = "/";
            String ext        = ".simrun";

            String path = ((SimulationPeriod) _wksp).getSimulationPath()
                          + sep + wksp + sep + filename
                          + (ext.length()> 0 && ext.charAt(0)=='.' ? ext : "." + ext);

            id = new Identifier( path);
            id.setName( altName);
            id.setClassName( className);
        }
        
        SimulationRun simRun = null;
        // Any other workspace type leaves id null, and the method returns null without opening
        // anything.
        if( id != null )
            simRun = (SimulationRun)_wksp.openManager(wksp,id);

        return simRun;
    }
    
    protected AlternativeTableModel getTableModel()
    {
    	// Override point called from buildControls during construction.
    	return new AlternativeTableModel();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //
    //                              INNER CLASSES
    //
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Table model listing the alternatives by name and description.
     */
     
    protected class AlternativeTableModel extends AbstractRmaTableModel {

        /**
         * Insertion order here is the model row order that sorter conversions map back to.
         */
        protected List<Manager> m_altList = new ArrayList();

        public AlternativeTableModel() {
            m_columnNames = new String[]{"Name", "Description"};
        }

        public void addAlternative(Manager alt) {
            // Null alternatives are ignored. Each add appends and fires an insert event for just
            // the new last row.
            if (alt == null) {
                return;
            }
            m_altList.add(alt);
            super.fireTableRowsInserted(m_altList.size() - 1, m_altList.size() - 1);
        }

        public Manager getAlternativeAt(int row) {
            // Out-of-range rows give null rather than an exception; valueChanged relies on this
            // check.
            if ((row < 0) || (row >= m_altList.size())) {
                return null;
            } else {
                return  m_altList.get(row);
            }
        }

        public void removeAlternativeAt(int row) {
            if ((row < 0) || (row >= m_altList.size())) {
                return;
            } else {
                m_altList.remove(row);
                super.fireTableRowsDeleted(row, row);
                return;
            }
        }

        public boolean isCellEnabled(int row, int col) {
            // No cell is ever editable through this model.
            return false;
        }

        public int getRowCount() {
            return m_altList.size();
        }

        public Object getValueAt(int row, int col) {
            Object obj = null;
            if ((row < 0) || (row >= m_altList.size())) {
                return null;
            } else {
                switch (col) {
                    case 0:
                        // Column 0 shows the manager's toString and column 1 its description; any
                        // other column yields null.
                        obj = m_altList.get(row).toString();
                        break;
                    case 1:
                        obj = m_altList.get(row).getDescription();
                        break;
                    default:
                        break;
                }
                return obj;
            }
        }

        public void clearTable() {
            int size = m_altList.size();
            // An already empty list fires no event.
            if (size == 0) {
                return;
            }
            m_altList.clear();
            // While m_newAlt is set, the rows are dropped without firing fireTableDataChanged, so
            // the table hears nothing of the clear.
            if (m_newAlt) {
                return;
            }
            super.fireTableDataChanged();
        }
    } // End AlternativeTableModel Class
    /**
     * Use this dialog to ask for a name before saving an alternative
     */
    public class SaveAsDialog extends RmaJDialog {
        protected RmaJTextField nameTxt;
        protected RmaJTextField idTxt;
        protected JLabel idLabel;
        protected JLabel networkLabel;
        protected RmaJComboBox networkCombo;
        protected RmaJDescriptionField descTxt;
        protected ButtonCmdPanel cmdPanel;
        /**
         * True only after Cancel; a successful close sets it back to false.
         */
        protected boolean _canceled = false;
        // When set, saveAndCloseDialog also saves the form before closing
        protected boolean _saveOnClose = false;
        /**
         * Manager class whose identifiers fill networkCombo. If null, the combo stays empty and
         * saveAndCloseDialog always refuses with a network error.
         */
        protected String _networkClass; 
        public SaveAsDialog(Dialog parent, String title, String networkClass) {
            super(parent, true);
            
            this._networkClass = networkClass;
            setTitle(title);
            // The layout must be set before buildControls, which adds every component with
            // GridBagConstraints.
            getContentPane().setLayout(new GridBagLayout());
            buildControls();

        }
        public boolean isCanceled (){
        	return _canceled;
        }
        protected void buildControls() {
            GridBagConstraints gbc;
            // Contruct ID field.
            idLabel = new JLabel("ID:", SwingConstants.RIGHT);
            idLabel.setDisplayedMnemonic('I');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(idLabel, gbc);
            idTxt = new RmaJTextField(3);
            // The ID field accepts one uppercase character until setUserDefinedID widens it.
            idTxt.setMaxLength(1);
            idTxt.setUppercaseOnly(true);
            idLabel.setLabelFor(idTxt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(idTxt, gbc);

            // Contruct NameTextField.
            JLabel label = new JLabel("Name:", SwingConstants.RIGHT);
            label.setDisplayedMnemonic('N');

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(label, gbc);

            nameTxt = new RmaJTextField(3);
            // The name must be non-empty, go through FilenameDocument and stay within 10
            // characters, matching the 10-character padding and truncation in getPaddedName and
            // getSimRun.
            nameTxt.setEmptyOk(false);
            nameTxt.setDocument(new FilenameDocument());
            label.setLabelFor(nameTxt);
            nameTxt.setMaxLength(10);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(nameTxt, gbc);

            // Contruct DescriptionTextField.
            label = new JLabel("Description:", SwingConstants.RIGHT);
            label.setDisplayedMnemonic('D');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(label, gbc);
            descTxt = new RmaJDescriptionField("", 20);
            label.setLabelFor(descTxt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(descTxt, gbc);

            networkLabel = new JLabel(getNetworkLabel(), SwingConstants.RIGHT);
            networkLabel.setDisplayedMnemonic('N');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(networkLabel, gbc);
            networkCombo = new RmaJComboBox(new RmaListModel(true));
            networkLabel.setLabelFor(networkCombo);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(networkCombo, gbc);

            // Construct cmdPanel (OK and Cancel buttons)
            cmdPanel = new ButtonCmdPanel(12);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 6;
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 0);
            getContentPane().add(cmdPanel, gbc);
            cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
                public void buttonCmdActionPerformed(ActionEvent e) {
                    switch (e.getID()) {
                        case 8: // OK
                            saveAndCloseDialog();
                            break;
                        case 4: // Cancel
                            setVisible(false);
                            _canceled = true;
                            break;
                        default:
                            break;
                    }
                }
            });

            // The network list is filled before pack, so the dialog is sized with the combo's
            // contents present.
            fillForm();
            pack();
            setLocationRelativeTo(AbstractAlternativeEditor.this);
            // The ID row starts hidden; setUserDefinedID(true, n) reveals it and enables its check
            // in saveAndCloseDialog.
            idTxt.setVisible(false);
            idLabel.setVisible(false);
            registerEnterKey(true);
            registerEscapeKey(true);
        }

        /**
         * Overridable label text. It is called from buildControls during construction, so an
         * override cannot rely on subclass fields being initialised yet.
         */
        protected String getNetworkLabel() {
            return "Network:";
        }       
        
        public void saveAndCloseDialog() {
            // Checks run in order: a network is selected, the trimmed name is non-empty, the name
            // is unique ignoring case, and the ID is valid if shown. The first failure posts its
            // message and keeps the dialog open.
            if (networkCombo.getSelectedIndex() == -1) {
                RMAIO.postError(this, "Please Select a Network");
                return;
            }
            String newName = nameTxt.getText().trim();
            if (newName.length() == 0) {
                RMAIO.postError(this, "Please enter a name");
                return;
            }
            if (!isUniqueAltName(newName)) {
                return;
            }
            if (idTxt.isVisible() && !isValidID(idTxt.getText())) {
                RMAIO.postError(this, "Please enter a unique ID");
                idTxt.requestFocus();
                return;
            }

            
            // Values are pushed into the editor before any save. Setting the network selection may
            // trigger systemComboBoxChanged through its item listener.
            systemComboBox.setSelectedItem(networkCombo.getSelectedItem());
            nameDescriptionPanel.setName(newName);
            nameDescriptionPanel.setDescription(descTxt.getText());
            modelAltIdTxt.setText(idTxt.getText());
            if (_saveOnClose){
            	// With save-on-close, a failed saveForm keeps this dialog open, but the editor's
            	// name, description, network and ID fields already hold the new values.
            	if (AbstractAlternativeEditor.this.saveForm()) {
		            setVisible(false);
		            _canceled = false;
            	}
            } else {
	            setVisible(false);
	            _canceled = false;
            }
        }

        protected boolean isUniqueAltName(String newName) {
            // Delegates to the editor's case-insensitive check, then reports a clash and returns
            // focus to the name field.
            boolean unique = AbstractAlternativeEditor.this.isUniqueAltName(newName);
            if (!unique) {
                RMAIO.postError(this, "Please enter a unique name");
                nameTxt.requestFocus();
            }
            return unique;
        }


        public void fillForm() {
            RmaListModel model = (RmaListModel) networkCombo.getModel();
            model.clear();

            // Uses the application-wide workspace from ClientApp rather than the editor's _wksp.
            ClientWorkspace wksp = ClientApp.Workspace();
           
            
            if (_networkClass != null) {           	
                List idList = wksp.getManagerIDList( ClientApp.app().getAppType(),_networkClass);  
                // The manager identifiers for the application type and network class are narrowed
                // by the editor's _pattern before being listed.
                idList = filterIdVector(idList);
                model.addAll(idList);
            }
            // The first network is preselected whenever the list is not empty.
            if (model.getSize() > 0) {
                networkCombo.setSelectedIndex(0);

            }
        }
        public void setSaveOnClose(boolean b){
        	_saveOnClose = b;
        }
        
        public void setSelectedNetwork(Identifier id) {
            // Selects the given network and locks the combo so the user cannot change it.
            networkCombo.setSelectedItem(id);
            networkCombo.setEnabled(false);
        }

        public void setUserDefinedID(boolean b, int idLength) {
            // When b is false, the row is only hidden and the previous maximum length is kept.
            idTxt.setVisible(b);
            idLabel.setVisible(b);
            if (b) {
                idTxt.setMaxLength(idLength);
                idTxt.setColumns(idLength);
            }
        }       
        
        public void setDescription (String desc){
        	descTxt.setText(desc);
        }
    } // End SaveAsDialog Class
    
    protected boolean isValidID(String id) {
        // Accepts any non-null, non-empty text.
        return (id != null && id.length() > 0);
    }
    
    public void setVisible (boolean visible){
    	// Hiding unloads each cached ModelAlt under the current application type and then empties
    	// the cache, so getModelAlt reopens them on next use.
    	if (!visible){
   	       	Enumeration modelAlts = m_modelAltTable.elements();
	        while (modelAlts.hasMoreElements()){
	        	_wksp.unloadManager(ClientApp.app().getAppType() , ((ModelAlt)modelAlts.nextElement()).getIdentifier());
	        }
	        m_modelAltTable.clear();  		
    	}
    	super.setVisible(visible);
    }
    protected boolean allowsNoConfiguration() {
        return false;
    }	
    
    protected List filterIdVector (List idList){
        // With no pattern, the same list object is returned, not a copy.
        if ( _pattern == null )
            return idList;
    
        // Otherwise a new list keeps only identifiers whose name passes the filter, in their
        // original order.
        List  filteredList = new ArrayList(idList.size());
        for (int i = 0; i < idList.size(); ++i) {
            Identifier id = (Identifier)idList.get(i);
            if (passesFilter(id.getName()))
                filteredList.add(id);
        }
        return filteredList;
    }

    /**
     * Check if a config name passes filter. 
     * @param name the name to test
     * @return true if no filter is set or the name matches it
     */
    protected boolean passesFilter(String name) 
    {
        if (_pattern == null) 
        {
            return true;
        }

        // matches() requires the whole name to fit the pattern, so "Net.*" accepts "Net1" but not
        // "MyNet1".
        return _pattern.matcher(name).matches();
    }    
}
