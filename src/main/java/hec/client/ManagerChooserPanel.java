/*
 * Builds a Swing panel that lists the identifiers of one workspace manager class in a table, with
 * a name/description panel below it and command buttons that depend on the mode. The constructor
 * stores the mode and flags, lays out the components and ends in setMode, which creates the button
 * panel. setManagerType then fetches the workspace list, sorts it, filters it through _pattern
 * into the table model, and keeps the unfiltered list for name checks. Selecting a row copies its
 * name and description into the name panel and enables the mode's button. Button events reach the
 * action methods, which validate, set _ok and hide the panel, after which callers read ok(),
 * getIdentifier(), getIdentifierList() or getConfiguration().
 */
package hec.client;

import hec.io.Identifier;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.StudyDataList;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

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
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJTable;
import rma.swing.text.FilenameDocument;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * Gives the user a set of options and flags to specify what kind of windows they want for opening, saving and any other 
 * functions where the user needs to see what is available for a given workspace manager (gage,landuse, etc..)
 * 
 *
 */
public class ManagerChooserPanel extends JPanel implements ButtonCmdPanelListener {
	/**
	 * Accepts every name; setNameFilter falls back to it when the filter is null or does not
	 * compile.
	 */
	public static final String ALL_FILTER = ".*";
	/**
	 * Accepts names of at least two characters whose first character is #, underscore, an ASCII
	 * letter or a digit and whose second character is not a colon; for example "ab:c" passes and
	 * "a:bc" is dropped, because filterIdVector uses matches(), so the whole name must fit.
	 */
	public static final String NO_CAVI_NAMES_FILTER = "^[#_a-zA-Z0-9][^:].*";
	/**
	 * Result read by ok(); cancel and a "No" on the delete confirmation leave it false, the other
	 * action paths set it true.
	 */
	boolean _ok = false;

	/** For use with setMode to set the dialog to load/open mode. */
	public static final int LOAD = 0;

	/** For use with setMode to set the dialog to save mode. */
	public static final int SAVE = 1;

	/** For use with setMode to set the dialog to delete mode. */
	public static final int DELETE = 2;

	/** For use with setMode to set the dialog to get a new object mode. */
	public static final int NEW = 3;

	/** For use with setMode to set the dialog to get an existing object mode. */
	public static final int OPEN = 4;

	/** For use with setMode to set the dialog to save as mode. */
	public static final int SAVEAS = 5;

	/** For use with setMode to set the dialog to rename mode. */
	public static final int RENAME = 6;

	public static final long USES_TABLE = 1;

	/** Configurations are associated with the entities */
	public static final long USES_CONFIGURATION = 2;

	public static final long UNIQUE_NAME = 4;

	/**
	 * Force the user to select an existing configuration.
	 */
	public static final long REQUIRES_CONFIGURATION = 8;

	/**
	 * The panel will be built without the command buttons.
	 */
	public static final long NO_COMMAND_BUTTONS = 128;

	String _model; // model associated with the managers

	/**
	 * One of the mode constants; it picks the button set, the name panel's editability, the
	 * double-click button and what getIdentifier builds.
	 */
	int _mode;

	ClientWorkspace _Workspace;

	/**
	 * Passed with _model to the workspace to list existing identifiers and to build new ones.
	 */
	String _className;

	String _typeName;
	String _extension = "dat"; // default extension

	/**
	 * Index into the filtered table model of the first selected row, or -1 when nothing is
	 * selected; it is not an index into _allIdVector.
	 */
	int _selection = -1;

	/**
	 * Bit field made by OR-ing the long flag constants; each test masks one bit.
	 */
	long _flags;

	protected NameDescriptionPanel _namePanel;

	/**
	 * Holds the sorted, filtered list shown in the table; it starts empty and is filled by
	 * setManagerType.
	 */
	IdentifierTableModel _idTableModel;

	protected RmaJTable _idTable;

	JLabel label1;

	JTextField textFieldSelectManager;

	JLabel labelWorkspace;

	JLabel labelType;

	JScrollPane _existingMangersScrollPane;

	/**
	 * Replaced on every setMode call, so listeners must be registered on the current instance.
	 */
	ButtonCmdPanel panelButtons;

	private Vector _allIdVector; // unfiltered ids, used for the uniqueness check
	/**
	 * Applied by filterIdVector when setManagerType runs; the default accepts every name.
	 */
	protected Pattern _pattern = Pattern.compile(".*");

	/**
	 * Creates the panel with the given display mode and flags.
	 * 
	 * @param mode Display mode: LOAD, SAVE, DELETE, NEW, OPEN, SAVEAS, RENAME
	 * @param flags Bit field that controls the panel behaviour.
	 * 
	 * @see #USES_TABLE
	 * @see #USES_CONFIGURATION
	 * @see #UNIQUE_NAME
	 * @see #REQUIRES_CONFIGURATION
	 * @see #NO_COMMAND_BUTTONS
	 */
	public ManagerChooserPanel(int mode, long flags) {
		// _flags must be stored before buildDefaultComponents, which reads it to pick the name
		// panel flags and, through setMode, to decide whether the buttons are added. The mode
		// argument passed there only reaches the table model; the buttons come from _mode.
		_mode = mode;
		_flags = flags;

		// Fill in the dialog.
		buildDefaultComponents(DELETE);
	}

	/**
	 * _mode and _flags keep their default 0, so setMode builds the LOAD buttons and the name panel
	 * gets no configuration chooser.
	 */
	public ManagerChooserPanel(boolean modal) {
		buildDefaultComponents(SAVE);
	}

	/**
	 * Lays out grid rows: labels in row 0, the table in row 2, the name panel in row 4 and the
	 * buttons in row 7, which leaves row 3 for setAccessoryPanel's default. It ends in setMode,
	 * which needs _namePanel and _idTable to exist already.
	 */
	protected void buildDefaultComponents(int mode)

	{

		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);

		label1 = new JLabel("Watershed:");
		// GridBagLayout sets each child's bounds when it lays out the panel, so these setBounds
		// values are replaced at layout time.
		label1.setBounds(getInsets().left + 10, getInsets().top + 10, 76, 23);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(label1, gbc);

		labelWorkspace = new JLabel("Watershed name");
		labelWorkspace.setBounds(getInsets().left + 91, getInsets().top + 10, 259, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(labelWorkspace, gbc);

		// The model starts with a null list; setManagerType supplies the identifiers later.
		_idTableModel = createDefaultTableModel(null, mode);
		_idTable = new RmaJTable() {

			@Override
			public String getToolTipText(MouseEvent e) {
				int row = _idTable.rowAtPoint(e.getPoint());
				if (row == -1) {
					return null;
				}

				int column = _idTable.columnAtPoint(e.getPoint());
				if (column == -1) {
					return null;
				}

				Identifier id = _idTableModel.getIdentifierAt(row);
				if (id == null) {
					return null;
				}

				if (column == 0) {
					return id.getPath();
				} else if (column == 1) {
					String desc = id.getDescription();
					return RMAIO.toHtmlString(desc);
				}

				return null;
			}

			@Override
			public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
				return super.getCellRect(row, column, true);
			}
		};

		_idTable.setProcessKeyEvents(false);
		_idTable.setModel(_idTableModel);
		_idTable.setRowSelectionAllowed(true);
		_idTable.setColumnSelectionAllowed(false);
		// Single selection is the starting state; setMultipleSelectionsAllowed can switch it,
		// which changes the branch taken by idTable_ItemStateChanged and getIdentifierList.
		_idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_idTable.setPopupMenuEnabled(false);
		_idTable.setShowGrid(false);
		_idTable.setRowHeight(20);
		_idTable.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		_existingMangersScrollPane = _idTable.getScrollPane();
		_existingMangersScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		_existingMangersScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_existingMangersScrollPane.setBorder(BorderFactory.createTitledBorder("Existing Managers"));
		add(_existingMangersScrollPane, gbc);

		textFieldSelectManager = new JTextField(new FilenameDocument(), "", 20);
		textFieldSelectManager.setBounds(getInsets().left + 10, getInsets().top + 252, 340, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);

		labelType = new JLabel("manager type");
		labelType.setBounds(getInsets().left + 91, getInsets().top + 38, 259, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);

		// name panel flags: name field, plus configuration chooser when needed
		long namepanelflags = 1L;
		// Either configuration flag adds the configuration chooser to the name panel.
		if (((_flags & USES_CONFIGURATION) > 0) || ((_flags & REQUIRES_CONFIGURATION) > 0)) {
			namepanelflags |= 4L;
		}

		_namePanel = new NameDescriptionPanel(namepanelflags);
		_namePanel.setBorder(getNamePanelBorder(null));

		ClientApp.app();
		ClientWorkspace wksp = ClientApp.Workspace();
		StudyDataList sdl = (StudyDataList) wksp.getDataListContainer().getDataList("hec.watershed.model.Study");
		if (sdl != null) {
			sdl.getOpenStudy();
		} else {
			System.out.println("ManagerChooser.buildDefaultComponents: Failed to find StudyDataList");
		}

		ConditionDataList conditionList = (ConditionDataList) wksp.getDataListContainer()
				.getDataList("hec.watershed.model.Condition");
		// The configuration choices are read once, here; setVisible later checks this list's size
		// when REQUIRES_CONFIGURATION is set.
		if (conditionList != null) {
			Object[] objs = conditionList.getObjects();
			_namePanel.setConfigurationList(objs);
		}

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(_namePanel, gbc);

		SymText lSymText = new SymText();
		SymItem lSymItem = new SymItem();
		// Selection changes drive idTable_ItemStateChanged, which keeps _selection, the name panel
		// and the button enable state in step.
		_idTable.getSelectionModel().addListSelectionListener(lSymItem);
		_idTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent event) {
				// A double click on a row fires the same button id the mode's panel would send, so
				// it goes through buttonCmdActionPerformed like a real click; a click with no
				// selected row clears the selection.
				int row = _idTable.getSelectedRow();
				// look for double click
				if (event.getClickCount() == 2 && row > -1) {
					switch (_mode) {
						// for LOAD fire open
						case ManagerChooserPanel.LOAD: {
							panelButtons.doButtonClick(32);

							break;
						}
						// for OPEN fire open
						case ManagerChooserPanel.OPEN: {
							panelButtons.doButtonClick(32);

							break;
						}
						// for SAVE fire save
						case ManagerChooserPanel.SAVE: {
							panelButtons.doButtonClick(16);

							break;
						}
						case ManagerChooserPanel.SAVEAS: {
							panelButtons.doButtonClick(16);

							break;
						}
						case ManagerChooserPanel.DELETE: {
							panelButtons.doButtonClick(64);

							break;
						}
						case ManagerChooserPanel.NEW: {
							panelButtons.doButtonClick(512);

							break;
						}
						case ManagerChooserPanel.RENAME: {
							panelButtons.doButtonClick(1024);

							break;
						}
					}

				} else if (row == -1) {
					_idTable.clearSelection();
				}
			}
		});
		// Must follow creation of _namePanel and _idTable, because setMode calls both; it also
		// creates the panelButtons that the mouse listener and selection handler use.
		setMode(_mode);

		// Binding Enter and Escape to "none" in the table's ancestor input map hides the table's
		// own bindings for those keys, so they can reach the bindings of enclosing components
		// instead.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		KeyStroke ks1 = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		_idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "none");
		_idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "none");
		_idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "none");
		_idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks1, "none");
		_idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks1, "none");
		_idTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks1, "none");

		// fix sizes
		setSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);
	}

	/**
	 * Builds the title from the mode and an optional type name; for example SAVEAS with "Gage"
	 * gives "Save As Gage", and an unknown mode gives just the type name or an empty title.
	 */
	public Border getNamePanelBorder(String typename) {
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
		}

		if (typename != null && typename.length() > 0)
			title = title.concat(" ").concat(typename);

		return BorderFactory.createTitledBorder(title);
	}

	// listens for button clicks
	public void buttonCmdActionPerformed(ActionEvent event) {
		// The event id is the button's bit value; save, open, delete and rename all go to
		// buttonOpen_Action, which branches on _mode.
		switch (event.getID()) {
			case 4: // cancel
				buttonCancel_Action(event);
				break;
			case 16: // save
				buttonOpen_Action(event);
				break;
			case 32: // open
				buttonOpen_Action(event);
				break;
			case 64: // delete
				buttonOpen_Action(event);
				break;
			case 512: // new
				buttonNew_Action(event);
				break;
			case 1024: // rename
				buttonOpen_Action(event);
				break;
		}
	}

	/**
	 * Every mode except SAVEAS and RENAME needs an identifier at _selection before going on.
	 */
	void buttonOpen_Action(ActionEvent event) {
		_ok = true;

		Identifier id = _idTableModel.getIdentifierAt(_selection);
		if (id == null && _mode != SAVEAS && _mode != RENAME) {
			JOptionPane.showMessageDialog(this, "Please select an item.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// In multi-selection the name panel holds comma-separated names, which are shown one per
		// line in the HTML confirmation. Cancel keeps the panel open, No hides it with _ok false,
		// and Yes hides it with _ok true.
		if (_mode == DELETE) {
			if (_selection < 0) {
				return;
			}
			String names = _namePanel.getName();
			if (names.indexOf(",") > -1) {
				StringTokenizer tokenizer = new StringTokenizer(names, ",");
				StringBuffer buffer = new StringBuffer();
				while (tokenizer.hasMoreTokens()) {
					buffer.append(tokenizer.nextToken().trim());
					if (tokenizer.hasMoreTokens()) {
						buffer.append("<br>");
					}
				}
				names = buffer.toString();
			}
			int retValue = RMAIO.postYesNoCancelWarning(this,
					"<html>Do you really want to remove from use<br><b>" + names + "</b> ?</html>");

			if (retValue == JOptionPane.CANCEL_OPTION)
				return;
			if (retValue == JOptionPane.NO_OPTION)
				_ok = false;
			else
				_ok = true;
		} else if (_mode == SAVEAS || _mode == RENAME) {
			// Fetches a fresh, unfiltered list and compares names exactly and case-sensitively,
			// unlike the case-insensitive nameIsUnique used for NEW.
			ClientApp.app();
			java.util.Vector idList = ClientApp.Workspace().getManagerIDList(_model, _className);
			Identifier existingId;
			String name = _namePanel.getName();
			for (int i = 0; i < idList.size(); i++) {
				existingId = (Identifier) idList.get(i);
				if (existingId.getName().equals(name)) {
					JOptionPane.showMessageDialog(this,
							"A " + labelType.getText() + " already exists with the name selected", "Warning",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		}
		setVisible(false);
	}

	/**
	 * A NEW name must be non-empty and unique ignoring case before the configuration rules are
	 * checked.
	 */
	void buttonNew_Action(ActionEvent event) {
		_ok = true;
		String name = _namePanel.getName();

		// Check the name.
		if (name == null || name.length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter a name.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (nameIsUnique(name) == false) {
			JOptionPane.showMessageDialog(this, "Please enter a unique name.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		} else {
			// Check that a configuration was specified as indicated
			if ((((_flags & USES_CONFIGURATION) > 0) || ((_flags & REQUIRES_CONFIGURATION) == REQUIRES_CONFIGURATION))
					&& (_namePanel.getConfiguration() == null)) {
				// With REQUIRES_CONFIGURATION a missing configuration stops here; with only
				// USES_CONFIGURATION the user may confirm going on without one.
				if ((_flags & REQUIRES_CONFIGURATION) == REQUIRES_CONFIGURATION) {
					JOptionPane.showMessageDialog(this, "You have not selected a configuration.  If there are no "
							+ "configurations to choose from\npress the \"Cancel\" button and create one.", "Warning",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
				int option = JOptionPane.showConfirmDialog(this, "You have not selected a configuration.  If there are no "
						+ "configurations to choose from\npress the \"Cancel\" button and create one. \n\n"
						+ "Would you like to continue without a configuration?", "Warning", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);

				if (option == JOptionPane.NO_OPTION) {
					return;
				}
			}

		}

		setVisible(false);
	}

	/**
	 * Checks the unfiltered list first, so names hidden by the filter still count; comparison
	 * ignores case, so "gage1" clashes with "GAGE1". Without a stored list it falls back to column
	 * 0 of the table, which it reads as a String.
	 */
	boolean nameIsUnique(String name) {
		if (_allIdVector != null) {
			for (int i = 0; i < _allIdVector.size(); i++) {
				Identifier id = (Identifier) _allIdVector.get(i);
				if (name.equalsIgnoreCase(id.getName())) {
					return false;
				}
			}
			return true;
		} else if (_idTableModel == null) {
			return true;
		}

		String str;
		int rowcount = _idTableModel.getRowCount();
		for (int i = 0; i < rowcount; i++) {
			str = (String) _idTableModel.getValueAt(i, 0);
			if (name.equalsIgnoreCase(str)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Hides the panel with _ok false, so callers see a cancelled choice.
	 */
	void buttonCancel_Action(ActionEvent event) {
		_ok = false;
		setVisible(false);
	}

	class SymText implements TextListener {
		public void textValueChanged(TextEvent event) {
			Object object = event.getSource();
			if (object == textFieldSelectManager)
				textFieldSelectManager_TextValueChanged(event);
		}
	}

	void textFieldSelectManager_TextValueChanged(TextEvent event) {

	}

	/**
	 * Skips events still adjusting, so the handler runs once per finished selection change.
	 */
	class SymItem implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			if (event.getValueIsAdjusting())
				return;

			Object object = event.getSource();
			if (_idTable != null && object == _idTable.getSelectionModel())
				idTable_ItemStateChanged();
		}
	}

	/**
	 * In single selection, an empty selection sets _selection to -1 but leaves the name panel text
	 * as it was. In multi-selection the names are joined with ", ", for example rows A and B give
	 * "A, B" with an empty description, and _selection becomes the first selected row.
	 */
	void idTable_ItemStateChanged() {
		Identifier id;
		int[] rows;
		if (_idTable.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			_selection = _idTable.getSelectedRow();
			if (_selection >= 0) {
				id = _idTableModel.getIdentifierAt(_selection);
				if (id != null) {
					_namePanel.setName(id.getName());
					_namePanel.setDescription(id.getDescription());
				}
			}
		} else {
			rows = _idTable.getSelectedRows();
			if (rows == null || rows.length == 0)
				_selection = -1;
			else {
				_selection = rows[0];
				String names = "";
				for (int i = 0; i < rows.length; i++) {
					id = _idTableModel.getIdentifierAt(rows[i]);
					if (id != null) {
						names = names.concat(id.getName());
						if (i < rows.length - 1)
							names = names.concat(", ");
					}
				}

				_namePanel.setName(names);
				if (rows.length == 1)
					_namePanel.setDescription(_idTableModel.getIdentifierAt(rows[0]).getDescription());
				else
					_namePanel.setDescription("");

			}
		}
		// Only LOAD, SAVE and DELETE tie a button's enable state to whether a row is selected.
		int button = -1;
		boolean enableButtons = _selection != -1;
		switch (_mode) {
			case LOAD:
				button = 32; // open
				break;
			case SAVE:
				button = 16; // save
				break;
			case DELETE:
				button = 64; // delete
				break;
		}
		if (button != -1)
			panelButtons.setButtonEnable(button, enableButtons);
	}

	/**
	 * Meaningful after the panel has been hidden by one of the action methods.
	 */
	public boolean ok() {
		return _ok;
	}

	/**
	 * Removes the old button panel and its listener before creating the new one, so repeated calls
	 * do not stack buttons or double-deliver events. SAVEAS sets up the table and then shares
	 * SAVE's buttons.
	 */
	public void setMode(int mode) {
		_mode = mode;
		if (panelButtons != null) {
			remove(panelButtons);
			panelButtons.removeCmdPanelListener(this);
		}
		switch (_mode) {
			case LOAD:
			case OPEN:
				panelButtons = new ButtonCmdPanel(36); // cancel and open
				_namePanel.setPanelEditable(false);
				break;
			case SAVEAS:
				_idTable.setIsEditable(false);
				// falls through
			case SAVE:
				panelButtons = new ButtonCmdPanel(20); // cancel and save
				_namePanel.setPanelEditable(true);
				break;
			case DELETE:
				panelButtons = new ButtonCmdPanel(68); // delete and cancel
				_namePanel.setPanelEditable(false);
				break;
			case NEW:
				panelButtons = new ButtonCmdPanel(516); // new and cancel
				_namePanel.setPanelEditable(true);
				break;
			case RENAME:
				_idTable.setIsEditable(false);
				panelButtons = new ButtonCmdPanel(1028); // rename and cancel
				_namePanel.setPanelEditable(true);
				break;
		}

		// Check if there are any command buttons to go into this panel
		// based on the flags the user passed in.
		if ((_flags & NO_COMMAND_BUTTONS) <= 0) {

			// Row 7 keeps the buttons below the name panel and any accessory panel. With
			// NO_COMMAND_BUTTONS the panel is still created but not added, and double clicks still
			// go through it.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 7;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 5, 5);
			add(panelButtons, gbc);

			panelButtons.addCmdPanelListener(this);

		}

	}

	/**
	 * Switching the mode changes which branch idTable_ItemStateChanged and getIdentifierList take.
	 */
	public void setMultipleSelectionsAllowed(boolean multiplesAllowed) {
		if (multiplesAllowed)
			_idTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			_idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	}

	/**
	 * Delegates with the default "dat" extension.
	 */
	public void setManagerType(String model, String className, String typename) {
		_model = model;
		setManagerType(model, className, typename, "dat");
	}

	/**
	 * Updates labels and borders first, then loads the list; a null list returns early and leaves
	 * the table and _allIdVector as they were. The border cast relies on the titled border set in
	 * buildDefaultComponents. _allIdVector is the same Vector object passed to the sort, and only
	 * the filtered copy reaches the table model.
	 */
	public void setManagerType(String model, String className, String typename, String ext) {
		_model = model;
		_className = className;
		_extension = ext;

		labelWorkspace.setText(ClientApp.Workspace().getTitleName());
		labelType.setText(typename);
		if (_existingMangersScrollPane != null) {
			String title = "Existing ";
			if (typename != null && typename.length() > 0)
				title = title + typename + "s";
			((TitledBorder) _existingMangersScrollPane.getBorder()).setTitle(title);
		}
		if (_namePanel != null)
			_namePanel.setBorder(getNamePanelBorder(typename));

		Vector idVector = ClientApp.Workspace().getManagerIDList(_model, className);
		if (idVector == null)
			return;
		_allIdVector = idVector;
		RMASort.quickSort(idVector);

		idVector = filterIdVector(idVector);
		if (_idTableModel != null) {
			_idTableModel.setIdentifierList(idVector);
		}
	}

	/**
	 * Returns the same vector when no pattern is set; otherwise it builds a new vector of the
	 * names that match the whole pattern, keeping their order.
	 */
	protected Vector filterIdVector(Vector v) {
		if (_pattern == null) { // If there is no filter, don't parse the vector just return it.
			return v;
		}

		Vector filteredVec = new Vector(v.size());
		for (int i = 0; i < v.size(); i++) {
			Identifier id = (Identifier) v.get(i);
			if (_pattern.matcher(id.getName()).matches() == true) {
				filteredVec.add(id);
			}
		}

		return filteredVec;
	}

	/**
	 * LOAD, DELETE and OPEN return the selected row's identifier. SAVE and RENAME ask the
	 * workspace to build one from the typed name. NEW returns a fresh identifier with no path, and
	 * SAVEAS copies the selected row's path into a new one. Any other case gives null.
	 */
	public Identifier getIdentifier() {
		Identifier id;
		String name;
		switch (_mode) {
			case LOAD:
			case DELETE: {
				if (_selection >= 0) {
					id = _idTableModel.getIdentifierAt(_selection);
					return id;
				}

				break;
			}
			case SAVE: {
				name = textFieldSelectManager.getText();
				if (name != null && name.length() > 0) {
					id = ClientApp.Workspace().getManagerIdentifier(_model, _className, name, _extension);
					return id;
				}
				break;
			}
			case NEW: {
				Identifier newid = new Identifier();
				newid.setName(_namePanel.getName());
				newid.setDescription(_namePanel.getDescription());
				return newid;
			}
			case OPEN: {
				if (_selection >= 0) {
					id = _idTableModel.getIdentifierAt(_selection);
					return id;
				}
				break;
			}
			case SAVEAS: {
				Identifier newid = new Identifier();
				newid.setName(_namePanel.getName());
				newid.setDescription(_namePanel.getDescription());
				if (_selection > -1) {
					id = _idTableModel.getIdentifierAt(_selection);
					newid.setPath(id.getPath());
				}
				return newid;
			}
			case RENAME: {
				name = _namePanel.getName();
				if (name != null && name.length() > 0) {
					ClientApp.app();
					Identifier newId = ClientApp.Workspace().getManagerIdentifier(_model, _className, name, _extension);
					newId.setDescription(_namePanel.getDescription());
					return newId;
				}
				break;
			}
		}
		return null;
	}

	/**
	 * Single selection reuses getIdentifier and so follows the mode; multi-selection returns the
	 * table rows' identifiers whatever the mode.
	 */
	public Vector getIdentifierList() {
		Vector idList = new Vector();

		// Single selection: use the identifier for the current mode.
		if (_idTable.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {

			Identifier id = getIdentifier();
			if (id != null) {
				idList.add(id);
			}
		} else {
			int[] rows = _idTable.getSelectedRows();
			if (rows != null && rows.length > 0) {
				for (int i = 0; i < rows.length; i++) {
					idList.add(_idTableModel.getIdentifierAt(rows[i]));
				}
			}
		}
		return idList;
	}

	/**
	 * Walks every displayed row and keeps only the entries that are Identifier objects.
	 */
	public Vector getTableIdentifierList() {
		Vector idList = new Vector();

		int nrows = _idTable.getNumRows();
		for (int i = 0; i < nrows; i++) {
			Object obj = _idTableModel.getIdentifierAt(i);
			if (obj instanceof Identifier) {
				idList.add(obj);
			}
		}

		return idList;
	}

	/**
	 * Returns null unless a configuration flag is set, even if the name panel has a choice.
	 */
	public Condition getConfiguration() {
		if (((_flags & USES_CONFIGURATION) <= 0) && ((_flags & REQUIRES_CONFIGURATION) <= 0))
			return null;
		return _namePanel.getConfiguration();
	}

	// Selects the first row in load/open mode; refuses to show when a required configuration is not available.
	@Override
	public void setVisible(boolean b) {
		if (b) {
			if ((_mode == LOAD || _mode == OPEN) && _idTable.getRowCount() > 0) {
				_idTable.updateSelection(0, 0, false, false);
			}

			if ((_flags & REQUIRES_CONFIGURATION) == REQUIRES_CONFIGURATION) {
				if (_namePanel.getConfigurationList().size() == 0) {
					JOptionPane.showMessageDialog(this,
							"There are no Configurations. " + labelType.getText()
									+ " Requires that a Configuration be selected.\nPlease create one.",
							"Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}

		}

		super.setVisible(b);
	}

	/**
	 * Subclasses should override this method if they have their own IdentifierTableModel which is a subclass of IdentifierTableModel class
	 */
	protected IdentifierTableModel createDefaultTableModel(Vector id, int mode) {
		return new IdentifierTableModel(id, mode);
	}

	@Override
	public void setName(String name) {
		_namePanel.setName(name);
	}

	public void setDescription(String description) {
		_namePanel.setDescription(description);
	}

	public void setAccessoryPanel(JPanel panel) {
		setAccessoryPanel(panel, 3);
	}

	/**
	 * A null panel is ignored; the default row 3 puts the panel between the table and the name
	 * panel, spanning both columns.
	 */
	public void setAccessoryPanel(JPanel panel, int ypos) {
		if (panel == null)
			return;

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = ypos;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(panel, gbc);
	}

	/**
	 * Pattern.compile throws on bad syntax, and then the filter falls back to accepting every
	 * name. A new filter takes effect on the next setManagerType call, because filtering happens
	 * there.
	 */
	public void setNameFilter(String filter) {
		if (filter == null) {
			_pattern = Pattern.compile(ALL_FILTER);
			return;
		}
		try {
			_pattern = Pattern.compile(filter);

		} catch (Exception e) {
			System.out.println("setNameFilter: Error compiling filter " + filter);
			_pattern = Pattern.compile(ALL_FILTER);
		}
	}

	/**
	 * Hands the document to the name panel, replacing how its name text is stored.
	 */
	public void setNameDocument(Document doc) {
		_namePanel.setNameDocument(doc);
	}
}
