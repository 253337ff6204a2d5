/*
 * Shows a Swing dialog where the user picks, names or confirms a workspace manager in one of seven
 * modes: load, save, delete, new, open, save as and rename. buildDefaultComponents lays out a
 * GridBag content pane with a workspace label, a sortable identifier table, a
 * name/description/configuration panel and a button panel that setMode builds for the current
 * mode. setManagerType loads the workspace's identifier list for one model and class, sorts it,
 * filters it by the name pattern and hands it to the table. Selecting a row copies its name and
 * description into the name panel and stores the model row in _selection. Button clicks go through
 * buttonCmdActionPerformed to validators that set _ok and hide the dialog; callers then read ok(),
 * getIdentifier() or getIdentifierList(). Call setNameFilter before setManagerType, because the
 * pattern is applied only while the list is loaded.
 */
package hec.client;

import hec.io.Identifier;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.StudyDataList;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.table.TableRowSorter;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.WildcardRowFilter;
import rma.swing.text.FilenameDocument;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 *    A dialog window for choosing Managers.
 *
 */
public class ManagerChooser extends RmaJDialog implements ButtonCmdPanelListener {
        
        /**	pattern to filter id's	*/
        protected Pattern _pattern = Pattern.compile(".*");

        /**
         * Regex that matches every name; it is the same pattern _pattern starts with and falls
         * back to.
         */
        public static final String ALL_FILTER = ".*";

        /**
         * Regex for setNameFilter. The first character must be '#', '_', a letter or a digit, and
         * the second must be anything but a colon, so names need at least two characters: "ab"
         * passes, while "a:b" and "a" fail.
         */
        public static final String NO_CAVI_NAMES_FILTER = "^[#_a-zA-Z0-9][^:].*";

        /**
         * Result flag read through ok(). The confirm handlers set it true, while Cancel, closing
         * the window and answering No to a delete prompt set it false.
         */
        boolean _ok = false;

        /**	mode of dialog: load	*/
        public static final int LOAD = 0;

        /**	mode of dialog: save	*/
        public static final int SAVE = 1;

        /**	mode of dialog: delete	*/
        public static final int DELETE = 2;

	/** 	mode of dialog: new     */
	public static final int NEW = 3;

        /** 	mode of dialog: open     */
        public static final int OPEN = 4;

        /** 	mode of dialog: save as     */
        public static final int SAVEAS = 5;

        /**
         * Mode for renaming; like SAVEAS, it takes the name typed in the panel rather than
         * requiring a selected row.
         */
        public static final int RENAME = 6;

	/** if set, indicates the layout should include a JTable which is used to display identifiers */
	public static final long USES_TABLE = 0x00000001L;

	/** if set, indicates that the layout should include support for associating a configuration */
	public static final long USES_CONFIGURATION = 0x00000002L;

	/** if set, indicates the managers of this type should be unique sans their folder.  Managers of this
	type can not share the same name */
	public static final long UNIQUE_NAME = 0x00000004L;
	
	/** if set, indicates that the configuration must be selected in order to create the manager type */
	public static final long REQUIRES_CONFIGURATION = 0x00000008L;

        /**	mode of operation: save, load, delete */
        int _mode;

	/**	routines and information for client workspace. */
	ClientWorkspace _Workspace;

        /**	model the managers belong to */
        String _model;

        /**	name of class of manager  */
        String _className;

	/**	Nice name of class of manager, ie "Alternative"  */
	String _typeName;

        /**
         * File extension passed to getManagerIdentifier when an identifier is built from a typed
         * name. setManagerType replaces it, and its three-argument form resets it to "dat".
         */
        String _extension = "dat";

        /**	row index of selection of select existing manager listbox */
        int _selection = -1;

	/**
	 * HTML prefix of the delete confirmation. The selected names are placed between this and
	 * _postfixMessage, so the names show in bold; setDeleteConfirmMessage replaces both parts
	 * together.
	 */
	String _deleteMessage = "<html>Do you really want to remove from use<br><b>";
        String _postfixMessage = "</b> ?</html>";

	/** 	flags    */
	long _flags;        
    
        /**	add manager panel */
        protected NameDescriptionPanel _namePanel;
    
        /**
         * Model behind _idTable. _selection and every getIdentifierAt call use this model's row
         * indices, not the sorted view's.
         */
        IdentifierTableModel _idTableModel;

        /**	list of existing managers   */
        protected RmaJTable _idTable;

        JLabel label1;
        JTextField textFieldSelectManager;
        JLabel labelWorkspace;
        JLabel labelType;
        JScrollPane _existingMangersScrollPane;

        /**	panel containing buttons    */
        ButtonCmdPanel panelButtons;

        /**
         * Full, unfiltered identifier list from the last setManagerType call that found one.
         * nameIsUnique checks against it, so a name hidden by the pattern still counts as taken.
         */
        private Vector _allIdVector;

        /**
         * _mode and _flags must be set before buildDefaultComponents, because that method reads
         * _flags to configure the name panel and calls setMode(_mode) to create the buttons. The
         * value 2 is only handed on to the table model factory.
         */
        public ManagerChooser(Frame parent, boolean modal, int mode, long flags) {
                super(parent, modal);

                // Closing the window through its frame counts as a cancel.
                SymWindow aSymWindow = new SymWindow();
                this.addWindowListener(aSymWindow);

                _mode = mode;
		_flags = flags;
                buildDefaultComponents(2);
                // Runs after buildDefaultComponents, which calls setResizable(false), so this
                // dialog ends up resizable.
                this.setResizable(true);
                setLocation();
        }

        /**
         * Same setup as the Frame constructor, except that setResizable(true) is not called, so
         * this dialog keeps the non-resizable state set in buildDefaultComponents.
         */
        public ManagerChooser(Dialog parent, boolean modal, int mode, long flags) {
                super(parent, modal);

                SymWindow aSymWindow = new SymWindow();
                this.addWindowListener(aSymWindow);

                _mode = mode;
		_flags = flags;
                buildDefaultComponents(2);
                setLocation();
        }

        public ManagerChooser(Window parent, boolean modal, int mode, long flags) {
                super(parent, modal);

                SymWindow aSymWindow = new SymWindow();
                this.addWindowListener(aSymWindow);

                _mode = mode;
		_flags = flags;
                buildDefaultComponents(2);
                this.setResizable(true);
                setLocation();
        }

        /**
         * Clears the result when the user closes the window instead of pressing a button.
         */
        class SymWindow extends java.awt.event.WindowAdapter {

                @Override
                public void windowClosing(java.awt.event.WindowEvent event) {
                        _ok = false;
                }
        }

        /**
         * Without a mode argument, _mode keeps its default of 0 (LOAD) and _flags stays 0, so the
         * dialog gets Open/Cancel buttons and no configuration support. No window listener is
         * added here, and the table model receives mode 1.
         */
        public ManagerChooser(Frame parent, boolean modal) {
                super(parent, modal);
                buildDefaultComponents(1);
        }

        /**
         * The mode parameter only reaches createDefaultTableModel; the dialog's button layout
         * comes from the _mode field through setMode.
         */
        protected void buildDefaultComponents(int mode) {
                java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
                this.getContentPane().setLayout(gridBagLayout);

                /**	label showing workspce name */
                label1 = new JLabel("Watershed:");
                label1.setBounds(getInsets().left + 10, getInsets().top + 10, 76, 23);

                java.awt.GridBagConstraints GridBagConstraints1 = new java.awt.GridBagConstraints();
                GridBagConstraints1.gridx = 0;
                GridBagConstraints1.gridy = 0;
                GridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                GridBagConstraints1.fill = java.awt.GridBagConstraints.NONE;
                GridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
                this.getContentPane().add(label1, GridBagConstraints1);

                /** label showing value of workspace name path */
                labelWorkspace = new JLabel("Watershed name");
                labelWorkspace.setBounds(getInsets().left + 91, getInsets().top + 10, 259, 23);

                GridBagConstraints1 = new java.awt.GridBagConstraints();
                GridBagConstraints1.gridx = 1;
                GridBagConstraints1.gridy = 0;
                GridBagConstraints1.weightx = 1.0;
                GridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                GridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
                this.getContentPane().add(labelWorkspace, GridBagConstraints1);

                /** manager list */
		_idTableModel = createDefaultTableModel(null, mode);
		
                // Table subclass that adds per-cell tooltips: column 0 shows the identifier's path
                // and column 1 its description converted to HTML. Points outside any row or
                // column, or rows without an identifier, show no tooltip.
                _idTable = new RmaJTable() {
                        @Override
                        public String getToolTipText(MouseEvent e) {
                                java.awt.Point p = e.getPoint();
                                
                                int row = _idTable.rowAtPoint(p);
                                if (row == -1) {
                                        return null;
                                }
				int column = _idTable.columnAtPoint(p);
				if (column == -1) {
					return null;
				}                                

                                // Get the value at cell 
                                Identifier id = _idTableModel.getIdentifierAt(row);
                                if (id == null) {
                                        return null;
                                }

                                String tip = null;
                                if (column == 0) {
                                        tip = id.getPath();
                                }
                                else if (column == 1) {
                                        String desc = id.getDescription();
                                        tip = RMAIO.toHtmlString(desc);
                                }
                                return tip;
                        }

                        @Override
                        public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
                                // Ignores the includeSpacing argument and always asks for the
                                // rectangle including the cell spacing.
                                return super.getCellRect(row, column, true);
                        }
                };

                // The table is read-only and allows one selected row by default;
                // setMultipleSelectionsAllowed can change the selection mode later.
                _idTable.setProcessKeyEvents(false);
                _idTable.setModel(_idTableModel);
                _idTable.setRowSelectionAllowed(true);
                _idTable.setColumnSelectionAllowed(false);
                _idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_idTable.setPopupMenuEnabled(false);
		_idTable.setShowGrid(false);
		_idTable.setRowHeight(20);
		_idTable.setEditable(false);

		// The sorter enables sorting by column header and is also the object that findFilterAction
		// attaches its row filter to.
		TableRowSorter<IdentifierTableModel> sorter = new TableRowSorter<IdentifierTableModel>(_idTableModel);	
		_idTable.setRowSorter(sorter);		

                GridBagConstraints1 = new java.awt.GridBagConstraints();
                GridBagConstraints1.gridx = 0;
                GridBagConstraints1.gridy = 2;
                GridBagConstraints1.gridwidth = 2;
                GridBagConstraints1.weightx = 1.0;
                GridBagConstraints1.weighty = 1.0;
                GridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
                GridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		_existingMangersScrollPane = _idTable.getScrollPane();
		_existingMangersScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		_existingMangersScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                // setManagerType later casts this border to TitledBorder to change its title, so
                // it must stay a TitledBorder.
                _existingMangersScrollPane.setBorder(BorderFactory.createTitledBorder("Existing Managers"));
                this.getContentPane().add(_existingMangersScrollPane, GridBagConstraints1);

                /**	manager selection text field */
                textFieldSelectManager = new JTextField(new FilenameDocument(), "", 20);
                textFieldSelectManager.setBounds(getInsets().left + 10, getInsets().top + 252, 340, 23);

                GridBagConstraints1 = new java.awt.GridBagConstraints();
                GridBagConstraints1.gridx = 0;
                GridBagConstraints1.gridy = 3;
                GridBagConstraints1.gridwidth = 2;
                GridBagConstraints1.weightx = 1.0;
                GridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                GridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);

                /** label showing type of manager */
                labelType = new JLabel("manager type");
                // Besides the type name shown here, the label's text is reused as the type name in
                // the warnings from buttonOpen_Action and setVisible.
                labelType.setBounds(getInsets().left + 91, getInsets().top + 38, 259, 23);

                GridBagConstraints1 = new java.awt.GridBagConstraints();
                GridBagConstraints1.gridx = 1;
                GridBagConstraints1.gridy = 1;
                GridBagConstraints1.weightx = 1.0;
                GridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                GridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);

		/** name, description & configuration panel  */
		long namepanelflags = 1L;
		// The 4 bit is added exactly when either configuration flag is set, so the name panel's
		// configuration support follows those two flags; otherwise the panel gets only the base
		// value 1.
		if(((_flags & USES_CONFIGURATION) > 0L) || ((_flags & REQUIRES_CONFIGURATION) > 0L)) {
			namepanelflags |= 4L;
		}

		_namePanel = new NameDescriptionPanel(namepanelflags);
                // typename is still null here, so the title is only the mode word, such as
                // "Delete"; setManagerType later retitles it with the type name.
                _namePanel.setBorder(getNamePanelBorder(null));
		// fill the configuration list of the name panel
		ClientWorkspace wksp=ClientApp.Workspace();
		StudyDataList sdl = 
		    (StudyDataList)wksp.getDataListContainer().getDataList("hec.watershed.model.Study");
		// When the study list is absent, the missing list is only logged, and construction
		// continues.
		if (sdl != null) {
		    sdl.getOpenStudy();
		}
		else {
		    System.out.println("ManagerChooser.buildDefaultComponents: Failed to find StudyDataList");
		}

		ConditionDataList conditionList=(ConditionDataList)
		    wksp.getDataListContainer().getDataList("hec.watershed.model.Condition");
		
		// Without a condition list, the panel keeps its own configuration list; setVisible checks
		// that list's size when a configuration is required.
		if(conditionList != null) {
		    Object[] objs = conditionList.getObjects();
		    _namePanel.setConfigurationList(objs);
		}

                GridBagConstraints1 = new java.awt.GridBagConstraints();
                GridBagConstraints1.gridx = 0;
                GridBagConstraints1.gridy = 4;
                GridBagConstraints1.gridwidth = 2;
                GridBagConstraints1.weightx = 1.0;
                GridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                GridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
                this.getContentPane().add(_namePanel, GridBagConstraints1);

                setTitle("ManagerChooser");

                SymText aSymText = new SymText();

                SymItem lSymItem = new SymItem();
                _idTable.getSelectionModel().addListSelectionListener(lSymItem);

                // A double click on a selected row triggers the current mode's confirm button, the
                // same as pressing it. Another click with nothing selected clears the selection.
                _idTable.addMouseListener(new java.awt.event.MouseAdapter() {
                        @Override
                        public void mouseClicked(java.awt.event.MouseEvent event) {
                                int row = _idTable.getSelectedRow();
                                if (event.getClickCount() == 2 && row > -1) {
                                        switch (_mode) {
                                        case LOAD:
                                        case OPEN:
                                                panelButtons.doButtonClick(32);
                                                break;
                                        case SAVE:
                                        case SAVEAS:
                                                panelButtons.doButtonClick(16);
                                                break;
                                        case DELETE:
                                                panelButtons.doButtonClick(64);
                                                break;
                                        case NEW:
                                                panelButtons.doButtonClick(512);
                                                break;
                                        case RENAME:
                                                panelButtons.doButtonClick(1024);
						break;
                                        default:
                                                break;
                                        }
                                }
                                else {
                                        if (row == -1) {
                                                _idTable.clearSelection();
                                        }
                                }
                        }
                });

                // Setup the mode buttons and other components on the panel
                setMode(_mode);
                
                // Put in the register stuff
                Action findAction = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					findFilterAction();
                                }
                        };

                // Ctrl+F is registered on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                // so it opens the filter prompt whichever child has focus.
                KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
                KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
                KeyStroke findKs = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
                
                // Register it on the tables input map so that it is consumed by our code and not the 
                // table's key bindings.
                _idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enterKeyStroke, "none");
                _idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enterKeyStroke, "none");
                _idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enterKeyStroke, "none");

                // Register it on the tables input map so that it is consumed by our code and not the 
                // table's key bindings.
                _idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKeyStroke, "none");
                _idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKeyStroke, "none");
                _idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKeyStroke, "none");

                // Register the find action on the rootpane.
                this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(findKs, "find");
                this.getRootPane().getActionMap().put("find", findAction);

		// Fixes the default size at 360 by 318 plus the insets; the Frame and Window constructors
		// make the dialog resizable again after this.
		setResizable(false);
                this.setSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);
		this.setDefaultSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);

        }
        
        /**
         * The prompt is pre-filled with the last filter. Cancelling returns null and entering an
         * empty string gives an empty value; both remove the row filter, and after a cancel the
         * next prompt starts empty. Any other text becomes a WildcardRowFilter on the table's
         * sorter. Filtering only hides view rows; the model and _allIdVector are unchanged.
         */
        protected void findFilterAction() {
                _filter = JOptionPane.showInputDialog(this, "Filter Table by:", _filter);
                if(_filter == null || _filter.length() == 0) {
                	((TableRowSorter)_idTable.getRowSorter()).setRowFilter(null);
                	return;
                }
                WildcardRowFilter f = new WildcardRowFilter(_filter, -1);
                ((TableRowSorter)_idTable.getRowSorter()).setRowFilter(f);
        }
        
        private String _filter;
        
        /**
         * Also stores typename in _typeName, which appears in the "file already exists" errors.
         * Example: in SAVEAS mode with "Alternative" the title becomes "Save As Alternative"; with
         * a null or empty typename it is just "Save As", and an unknown mode gives an empty title.
         */
        public Border getNamePanelBorder(String typename) {
		_typeName = typename;
                String title = "";
                switch (_mode) {
                case LOAD:
                        title = "Load";
                        break;
                case SAVE:
                        title = "Save";
                        break;
                case DELETE:
                        title = "Delete";
                        break;
		case NEW:
			title = "New";
			break;
                case OPEN:
                        title = "Open";
                        break;
                case SAVEAS:
                        title = "Save As";
                        break;
                case RENAME:
                        title = "Rename";
			break;
                default:
                        break;
                }
                if (typename != null && typename.length() > 0) {
                        title = title.concat(" ").concat(typename);
                }
                return BorderFactory.createTitledBorder(title);
        }

        /**
         * Button IDs 32, 16, 64 and 1024 (open, save, delete and rename) all go to
         * buttonOpen_Action, which branches on _mode. 512 runs the stricter new-name checks, and 4
         * cancels; other IDs are ignored.
         */
        public void buttonCmdActionPerformed(ActionEvent event) {
                switch (event.getID()) {
                case 32:
                        buttonOpen_Action(event);
                        break;
                case 16:
                        buttonOpen_Action(event);
                        break;
                case 64:
                        buttonOpen_Action(event);
                        break;
                case 4:
                        buttonCancel_Action(event);
                        break;
                case 512:
                        buttonNew_Action(event);
                        break;
                case 1024:
                        buttonOpen_Action(event);
                        break;
                default:
                        break;
                }
        }

        /**
         * Both parts are joined around the selected names, so the prefix should open any markup
         * that the postfix closes.
         */
        void setDeleteConfirmMessage(String deleteMessage, String postfixMessage) {
                _deleteMessage = deleteMessage;
                _postfixMessage = postfixMessage;
        }

        /**
         * _ok is set true first. Each early return below keeps the dialog open so the user can
         * correct the input; the dialog hides at the end, or with _ok still true when the proxy
         * lookup throws.
         */
        void buttonOpen_Action(ActionEvent event) {
                _ok = true;

		// SAVEAS and RENAME may go on without a selected row, because they use the name typed in
		// the panel.
		Identifier id = _idTableModel.getIdentifierAt(_selection);

                // pathname is required except when we're performing a Save As or a Rename operation
                if (id == null && (_mode != SAVEAS && _mode != RENAME)) {
                        JOptionPane.showMessageDialog(this, "Please select an item.", "Warning", JOptionPane.WARNING_MESSAGE);
                        return;
                }  
                
                if (_mode == DELETE) {
                        if (_selection < 0) {
                                return;
                        }
                        
                        // In multiple-selection mode the panel holds a comma-separated list of
                        // names; for the prompt, "A, B" becomes "A<br>B", putting one name on each
                        // line.
                        String names = _namePanel.getName();
                        if (names.indexOf(",") > -1) {
                                StringTokenizer tokenizer = new StringTokenizer(names, ",");
                                StringBuffer buffer = new StringBuffer();
                                while(tokenizer.hasMoreTokens()) {
                                        buffer.append(tokenizer.nextToken().trim());
                                        if (tokenizer.hasMoreTokens()) {
                                                buffer.append("<br>");
                                        }
                                }
                                names = buffer.toString();
                        }

			// There should be a 3rd Cancel Button
                        int retValue = RMAIO.postYesNoCancelWarning(this, 
						_deleteMessage + names + _postfixMessage);

                        // Cancel leaves the dialog open. No hides it with _ok false, and Yes hides
                        // it with _ok true, so callers must check ok() before deleting.
                        if (retValue == JOptionPane.CANCEL_OPTION) {
                                return;
                        }
                        
                        if (retValue == JOptionPane.NO_OPTION) {
				// NO means don't delete
				_ok = false;
                        }
                        else {
                                _ok = true;
                        }
                } 
                else
                if (_mode == SAVEAS || _mode == RENAME) {
                        // verify that a manager by that name doesn't already exist
                        
                        Vector idList = ClientApp.Workspace().getManagerIDList(_model, _className);
                        String name = _namePanel.getName();
                        for (int i = 0; idList != null && i < idList.size(); i++) {
                                Identifier listedId = (Identifier) idList.get(i);
                                if (ManagerChooser.this.namesEqual(listedId.getName(), name)) {
                                        JOptionPane.showMessageDialog(this, "A " + labelType.getText() + " already exists with the name selected", "Warning", 
								      JOptionPane.WARNING_MESSAGE);
                                        return;
				} 
                        }
			
			// first test to see if the file already exists
			ManagerProxy proxy = null;
			// A second check looks for an existing proxy at the identifier built from the typed
			// name, so a name with no list entry can still be rejected when that proxy exists.
			ManagerProxyList proList = ClientApp.Workspace().getManagerProxyList(_model);           
			try {
				proxy = proList.getManagerProxy(_className, getManagerIdentifier(name));
			} 
			catch (Exception e) {
				this.setVisible(false);
			}
			
			if (proxy != null) {
				JOptionPane.showMessageDialog(this, "A " + RMAIO.userNameToFileName(name) + " " + "file already exists for the " + _typeName + ", " + name +
					".  Please enter a new name.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}			
                }
                
                this.setVisible(false);
        }

	/** 
	 * 	gets the folder to use based on the name passed in.  By default, this returns the model value.
	 */
	protected String getFolder(String name) {
		return _model;
	}

	/**
	 * 	Use this method to compare name IDs to the one used in the filename dialog.  
	 *  By default names are compared with name1.equals(name2).	This helper method should
	 *	be used when comparing two names specified in the ManagerChooser.
	 */
	protected boolean namesEqual(String name1, String name2) {
		boolean retval = false;
		if (name1 != null) {
			retval = name1.equals(name2);
		}

		return retval;
	}
        
        /**
         * Builds the identifier from the folder chosen by getFolder, the current class name, the
         * typed name and _extension, all of which setManagerType fills in.
         */
        protected Identifier getManagerIdentifier(String name) {
		return ClientApp.Workspace().getManagerIdentifier(getFolder(name), _className, name, _extension);
        }
   
        
         /**
          * The checks run in this order: a non-empty name, a case-insensitive unique name, a
          * configuration when required or confirmed, and then no existing proxy file. Any failure
          * keeps the dialog open.
          */
         protected void buttonNew_Action(ActionEvent event) {
                _ok = true;

                String name = _namePanel.getName();
                if (name == null || name.length() == 0) {
                        JOptionPane.showMessageDialog(this, "Please enter a name.", "Warning", JOptionPane.WARNING_MESSAGE);
                        return;
                }

		if (!nameIsUnique(name)) {
			JOptionPane.showMessageDialog(this, "Please enter a unique name.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// With REQUIRES_CONFIGURATION a missing configuration is a hard stop. With only
		// USES_CONFIGURATION the user may go on, and closing the confirm box returns
		// CLOSED_OPTION, which is not NO_OPTION, so it continues like Yes.
		if ((((_flags & USES_CONFIGURATION) > 0L) || ((_flags & REQUIRES_CONFIGURATION) == REQUIRES_CONFIGURATION))
				&& _namePanel.getConfiguration() == null) {
			if ((_flags & REQUIRES_CONFIGURATION) == REQUIRES_CONFIGURATION) {
				JOptionPane.showMessageDialog(this, "You have not selected a configuration.  If there are no configurations to choose from\npress the \"Cancel\" button" +
				" and create one.", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			int option = JOptionPane.showConfirmDialog(this, "You have not selected a configuration.  If there are no configurations to choose from\n" + 
			"press the \"Cancel\" button and create one. \n\nWould you like to continue without a configuration?", "Warning", JOptionPane.YES_NO_OPTION, 
		JOptionPane.WARNING_MESSAGE);
			if (option == JOptionPane.NO_OPTION) {
				return;
			}
		}
		
		// first test to see if the file already exists
		ManagerProxy proxy = null;
		ManagerProxyList proList = ClientApp.Workspace().getManagerProxyList(_model);           
		try {
			proxy = proList.getManagerProxy(_className, getManagerIdentifier(name));
		} 
		catch (Exception e) {
			this.setVisible(false);
		}
		
		if (proxy != null) {
			JOptionPane.showMessageDialog(this, "A " + RMAIO.userNameToFileName(name) + " " + "file already exists for the " + _typeName + ", " + name +
				".  Please enter a new name.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}		
		
                this.setVisible(false);

        }

	/**
	 * Checks the name with getStringComparator against the full list when one was loaded. Without
	 * a list or a table model, every name counts as unique. Otherwise column 0 of the table model
	 * is checked, and it must hold Strings. Example: "Base" and "BASE" compare as 0, so "BASE" is
	 * rejected.
	 */
	boolean nameIsUnique(String name) {
		Comparator<String> comparator = getStringComparator();

		if (_allIdVector != null) {
			for (int i = 0; i < _allIdVector.size(); i++) {
				Identifier id = (Identifier) _allIdVector.get(i);
				if (0 == comparator.compare(name, id.getName())) {
					return false;
				}
			}
			return true;
		}
		else if (_idTableModel == null) {
			return true;
		}

		// otherwise check the names shown in the table
		int rowcount = _idTableModel.getRowCount();
		for (int i = 0; i < rowcount; i++) {
			String str = (String)_idTableModel.getValueAt(i, 0);
			if (0 == comparator.compare(name, str)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 	This string comparison is used only to check for uniqueness
	 *	of the name entered by the user.  Overide this function if 
	 *	you do not wish to have case insensitive comparisons
	 */
	protected Comparator<String> getStringComparator() {
		return new Comparator<String>() {
			public int compare(String str1, String str2) {
				return str1.compareToIgnoreCase(str2);
			}
		};	
	}                

        /**
         * Hides the dialog with a negative result; callers see false from ok().
         */
        void buttonCancel_Action(ActionEvent event) {
                _ok = false;
                this.setVisible(false);
        }

        /**
         * Routes text events from textFieldSelectManager to its change handler and ignores events
         * from other sources.
         */
        class SymText implements java.awt.event.TextListener {

                @Override
                public void textValueChanged(java.awt.event.TextEvent event) {
                        Object object = event.getSource();
                        if (object == textFieldSelectManager) {
                                textFieldSelectManager_TextValueChanged(event);
                        }
                }
        }

        /**
         * Empty hook; text changes in the select field have no effect here.
         */
        void textFieldSelectManager_TextValueChanged(java.awt.event.TextEvent event) {
        }

        /**
         * Skips events that are still adjusting, so the handler runs once for each settled
         * selection.
         */
        class SymItem implements javax.swing.event.ListSelectionListener {

                @Override
                public void valueChanged(javax.swing.event.ListSelectionEvent event) {

                     if ( event.getValueIsAdjusting() ) {
                         return;
                     }
         
                        Object object = event.getSource();
                        if (_idTable != null && object == _idTable.getSelectionModel()) {
                                idTable_ItemStateChanged();
                        }
                }

        }

        /**
         * In single-selection mode, getSelectedRow gives -1 when nothing is selected and
         * _selection keeps that value. Otherwise the view row is converted to a model row before
         * the name and description are copied into the panel.
         */
        void idTable_ItemStateChanged() {
                if (_idTable.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
                        _selection = _idTable.getSelectedRow();
			if (_selection >= 0) {
				_selection = _idTable.convertRowIndexToModel(_selection);
				
				Identifier id = _idTableModel.getIdentifierAt(_selection);

				if (id != null) {
					_namePanel.setName(id.getName());
					_namePanel.setDescription(id.getDescription());
				}
			}
                }
                else {
                        // then we've got a multi-string table
                        int[] rows = _idTable.getSelectedRows();
                        if (rows == null || rows.length == 0) {
                                _selection=-1;
                        }
                        else {
				// Only the first selected row is stored in _selection. The row indices in the loop
				// are converted before they are passed to the model.
				_selection = _idTable.convertRowIndexToModel(rows[0]);
                                // Joins the names of the selected rows with ", ", for example "A,
                                // B, C". A description is shown only when exactly one row is
                                // selected.
                                String names = "";
                                for (int i = 0; i < rows.length; i++) {
					Identifier id = _idTableModel.getIdentifierAt(_idTable.convertRowIndexToModel(rows[i]));
					if (id != null) {
						names = names.concat(id.getName());
						if (i < rows.length - 1) {
							names = names.concat(", ");
						}
					}
                                }
                                _namePanel.setName(names);
                                if (rows.length == 1) {
					_namePanel.setDescription(_idTableModel.getIdentifierAt(_selection).getDescription());
                                }
                                else {
                                        _namePanel.setDescription("");
                                }
                        }
                }
                // Only the DELETE, SAVE and LOAD buttons follow the selection; the buttons of
                // other modes stay enabled whether or not a row is selected.
                int button = -1;
                boolean enableButtons = _selection != -1 ? true : false;
                switch (_mode) {
                case DELETE:
                        button = 64;
                        break;
                case SAVE:
                        button = 16;
                        break;
                case LOAD:
                        button = 32;
                        break;
                }
                if (button != -1) {
                        panelButtons.setButtonEnable(button, enableButtons);
                }
        }

        /**
         * Meaningful once the dialog has been hidden; true only after a confirm path finished
         * without being refused.
         */
        public boolean ok() {
                return _ok;
        }

        /**
         * The old button panel and its listener are removed first, so repeated calls do not stack
         * panels or double-dispatch. Each mask is the confirm ID plus 4 for Cancel; for example,
         * 36 is 32 plus 4, the open and cancel IDs that buttonCmdActionPerformed routes. SAVEAS
         * falls through to SAVE after also making the table non-editable.
         */
        public void setMode(int mode) {
                _mode = mode;
                if (panelButtons != null) {
                        getContentPane().remove(panelButtons);
                        panelButtons.removeCmdPanelListener(this);
                }

                switch (_mode) {
                case LOAD:
                case OPEN:
                        panelButtons = new ButtonCmdPanel(36);
                        setOKButtonSearchString("Open");
                        _namePanel.setPanelEditable(false);
                        break;
                case SAVEAS:
                        _idTable.setIsEditable(false);
                case SAVE:
                        panelButtons = new ButtonCmdPanel(20);
                        setOKButtonSearchString("Save");
                        _namePanel.setPanelEditable(true);
                        break;
                case DELETE:
                        panelButtons = new ButtonCmdPanel(68);
                        setOKButtonSearchString("Delete");
                        _namePanel.setPanelEditable(false);
                        break;
		case NEW:
			panelButtons = new ButtonCmdPanel(516);
			setOKButtonSearchString("New");
			_namePanel.setPanelEditable(true);
			break;
                case RENAME:
			_idTable.setIsEditable(false);
			panelButtons = new ButtonCmdPanel(1028);
			setOKButtonSearchString("Rename");
                        _namePanel.setPanelEditable(true);
                        break;
                }
                registerEnterKey(true);
                registerEscapeKey(true);
                GridBagConstraints GridBagConstraints1 = new java.awt.GridBagConstraints();
                GridBagConstraints1.gridx = 0;
                // Row 7 keeps the buttons below the name panel at row 4 and any accessory panels
                // placed at rows 5 or 6.
                GridBagConstraints1.gridy = 7;
                GridBagConstraints1.gridwidth = 2;
                GridBagConstraints1.weightx = 1.0;
                GridBagConstraints1.weighty = 0.0;
                GridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                GridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
                this.getContentPane().add(panelButtons, GridBagConstraints1);
                panelButtons.addCmdPanelListener(this);
        }

        /**
         * Changes the selection mode that idTable_ItemStateChanged and getIdentifierList branch
         * on; it is best called before rows are selected.
         */
        public void setMultipleSelectionsAllowed(boolean multiplesAllowed) {
                if (multiplesAllowed) {
                        _idTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                }
                else {
                        _idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                }
        }
        
        /**
         * Uses the default "dat" extension; the four-argument form does all the work, including
         * setting _model again.
         */
        public void setManagerType(String model, String className, String typename) {
		_model = model;
                setManagerType(model, className, typename, "dat");
        }

	/** expose setNameFilter for file choosers. 
	This must be called brfore the setting the manager type. */
	public void setNameFilter(String filter) { 
		if (filter == null) {
			_pattern = Pattern.compile(".*");
		}
		else {
			try {
				_pattern = Pattern.compile(filter);
			}
			catch (Exception e) {
				System.out.println("setNameFilter: Error compiling filter " + filter);
				_pattern = Pattern.compile(".*");
			}
		}
	}

        /**
        * sets the document used by the name field of the name panel
        */
        public void setNameDocument(javax.swing.text.Document doc) {
                _namePanel.setNameDocument(doc);
        }

        /**
         * Updates the labels and titles; for example, typename "Alternative" gives the table
         * border "Existing Alternatives". When the workspace returns no list, the method stops
         * early and the table and _allIdVector keep their previous contents. quickSort sorts the
         * same Vector stored in _allIdVector, and only the filtered copy goes to the table.
         */
        public void setManagerType(String model, String className, String typename, String ext) {
		_model = model;
                _className = className;
                _extension = ext;
                labelWorkspace.setText(ClientApp.Workspace().getTitleName());
                labelType.setText(typename);
                if (_existingMangersScrollPane != null) {
                        String title = "Existing ";
                        if (typename != null && typename.length() > 0) {
                                title = title + typename + "s";
                        }
                        ((javax.swing.border.TitledBorder) _existingMangersScrollPane.getBorder()).setTitle(title);
                }
                if (_namePanel != null) {
                        _namePanel.setBorder(getNamePanelBorder(typename));
                }
                Vector idVector = ClientApp.Workspace().getManagerIDList(_model, className);
                if (idVector == null) {
			return;
		}
			
		_allIdVector = idVector;

		RMASort.quickSort(idVector);
		idVector = filterIdVector(idVector);

                // may not have been created yet
		if (_idTableModel != null) {
                        _idTableModel.setIdentifierList(idVector);
                }
        }

	/**
	 * Keeps only identifiers whose whole name matches the pattern, because matches() needs a full
	 * match; for example, NO_CAVI_NAMES_FILTER drops "x:y". The returned vector is new, and the
	 * input is left unchanged.
	 */
	protected Vector filterIdVector(Vector v) {
		if (_pattern == null) {
			return v;
		}

		Vector filteredVec = new Vector(v.size());
		for (int i = 0; i < v.size(); i++) {
			Identifier id = (Identifier) v.get(i);
			if (_pattern.matcher(id.getName()).matches()) {
				filteredVec.add(id);
			}
		}
		return filteredVec;
	}

        /**
         * Read after the dialog closes. LOAD, DELETE and OPEN return the selected model row, or
         * null when nothing is selected. SAVE and RENAME build a workspace identifier from the
         * typed name, and RENAME also copies the description. NEW returns a bare identifier
         * holding only the name and description. SAVEAS does the same and takes the path from the
         * selected row when there is one.
         */
        public Identifier getIdentifier() {
                switch (_mode) {
                case LOAD:
                case DELETE:
                        if (_selection >= 0) {
				return _idTableModel.getIdentifierAt(_selection);
                        }
                        break;
                case SAVE:
                        String name = _namePanel.getName();
                        if (name == null || name.length() <= 0) {
                                return null;
                        }

                        return getManagerIdentifier(name);


                case NEW: {
				Identifier id = new Identifier();
                        id.setName(_namePanel.getName());
                        id.setDescription(_namePanel.getDescription());
                        return id;
                }
                case OPEN:
                        if (_selection >= 0) {
				return _idTableModel.getIdentifierAt(_selection);
			}
                        else {
                                return null;
                        }
                case SAVEAS: {
				Identifier id = new Identifier(); 
                        id.setName(_namePanel.getName());
                        id.setDescription(_namePanel.getDescription());
                        if (_selection > -1) {
				Identifier selectedId = _idTableModel.getIdentifierAt(_selection);
				id.setPath(selectedId.getPath());
                        }
                        return id;
                }                
                case RENAME:
                        String oldName = _namePanel.getName();
                        if (oldName == null || oldName.length() <= 0) {
                                return null;
                        }

                        Identifier newId = getManagerIdentifier(oldName);
                        newId.setDescription(_namePanel.getDescription());
                        return newId;
                }
                return null;
        }

        /**
        * returns the selected identifiers based on the single or multiple selection mode
        */
        public Vector getIdentifierList() {
                Vector idList = new Vector();
                if (_idTable.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
                        Identifier id = getIdentifier();
                        if (id != null) {
                                idList.add(id);
                        }
                }
                else {
                        // then we've got a multi-string table
                        int[] rows = _idTable.getSelectedRows();
                        if (rows != null && rows.length > 0) {
                                for (int i=0; i<rows.length; i++) {
                                        idList.add(_idTableModel.getIdentifierAt(_idTable.convertRowIndexToModel(rows[i])));
                                }
                        }
                }
                return idList;
        }

        /**
        *    Returns the object selected in the configuration list, or null if
        *          this chooser does not use configurations
        */
        public hec.watershed.model.Condition getConfiguration() {
		if(((_flags & USES_CONFIGURATION) <= 0L) && ((_flags & REQUIRES_CONFIGURATION) <= 0L)) {
			return null;
		}
                return _namePanel.getConfiguration();
        }

	/** sets the visible state of the dialog.  If the visibility is true then
	the dialog is positionned to be centered to the parent which is passed into it
	in the constructor. */
	@Override
        public void setVisible(boolean b) {
			if(b) {
						setLocationRelativeTo(getParent());

						if ((_mode == LOAD || _mode == OPEN) && _idTable.getRowCount() > 0) {
							_idTable.updateSelection(0,0,false,false);
						}

						if(((_flags & REQUIRES_CONFIGURATION) == REQUIRES_CONFIGURATION) && _namePanel.getConfigurationList().size() == 0) {
								JOptionPane.showMessageDialog(this, "There are no Configurations. " + labelType.getText() + 
										" Requires that a Configuration be selected.\nPlease create one.", "Warning", JOptionPane.WARNING_MESSAGE);
								return;	
						}
					}
								
			
                super.setVisible(b);
        }

	/**
	 * Factory that subclasses may override; it runs during construction, so an override cannot
	 * rely on the subclass's own field initializers having run yet.
	 */
	protected IdentifierTableModel createDefaultTableModel(Vector id, int mode) {
		return new IdentifierTableModel(id, mode);
	}

     
	/**
         * Sets the name shown in the name panel
         */
        @Override
        public void setName(String name) {
    		_namePanel.setName(name);
        }
        
       
	/**
         * Sets the description shown in the name panel
         */ 
        public void setDescription(String description) {
    		_namePanel.setDescription(description);
        }

	/** adds a panel at row 3 of the gridbagpanel */
	public void setAccessoryPanel(JPanel panel) {
		setAccessoryPanel(panel, 3);
	}

	/** added a panel to the specified row of the gridbagpanel */
	public void setAccessoryPanel(JPanel panel, int ypos) {
		if (panel == null) {
			return;
		}
			
		GridBagConstraints GridBagConstraints1 = new java.awt.GridBagConstraints();
                GridBagConstraints1.gridx = 0;
                GridBagConstraints1.gridy = ypos;
                GridBagConstraints1.gridwidth = 2;
                GridBagConstraints1.weightx = 1.0;
                GridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                GridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
                this.getContentPane().add(panel, GridBagConstraints1);
	}

}
