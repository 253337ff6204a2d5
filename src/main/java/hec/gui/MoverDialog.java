/*
 * Lets the user move items between an "available" list and a "selected" list, which are loaded
 * through setData and read back through getSelectedObjects or getSelectedObjectsVector once
 * isCanceled reports false. Buttons and double clicks all lead to action_Add and action_Remove.
 * These transfer the selected values between the two RmaListModel instances, reselect the moved
 * items in the target list, and refresh which buttons are enabled. The selection type caps the
 * selected list at one element, and the dialog type decides whether adding takes items out of the
 * available list. When setPosition was given a name, OK stores the window bounds in user
 * preferences under it, and a later setPosition call reads them back.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.EnabledJPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;
import rma.util.Compare;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * A custom {@link RmaJDialog} for selecting elements from one {@link JList} and
 * moving them to another {@link JList}. Optionally, elements in the second list
 * can be ordered. Elements can be moved from the first {@link JList} by
 * double clicking them. To add a whole list of elements to the second
 * {@link JList}, use the "Add All" button. To return any elements from the
 * second {@link JList} back to the first {@link JList}, Use the "Remove" button
 * after clicking on a list element.
 */
public class MoverDialog extends RmaJDialog implements ActionListener, ButtonCmdPanelListener {

	/** Only allow one element to be selected at a time */
	public static final int SELECTION_0_TO_1 = 1;

	/** the default value. Allow from 0 to many elements to be selected */
	public static final int SELECTION_0_TO_MANY = 100;

	/**
	 * Default dialog type: action_Add removes added elements from the available list, so each
	 * element sits in exactly one of the two lists.
	 */
	public static final int MOVER_DIALOG = 0;

	/**
	 * Copy mode: action_Add leaves added elements in the available list, so the same element can
	 * be added again.
	 */
	public static final int COPY_DIALOG = 1;

	/**
	 * Fixed pixel width given to both scroll panes and both list viewports, so the two lists start
	 * equally wide whatever their content.
	 */
	private static final int PREF_WIDTH = 350;

	/**
	 * When false, action_Remove returns an element to the available list only if that list does
	 * not already contain it.
	 */
	private boolean _availableListAllowsDuplicates = true;

	/**
	 * Chooses the comparison sort() uses when ordering removed values, and is also forwarded to
	 * the available model by the setter.
	 */
	private boolean _caseInsensitiveSort = false;

	/**
	 * Preference key prefix set by setPosition; while non-null, cmdOK_Action saves location and
	 * size under keys such as name + ".position.x".
	 */
	private String _dialogName = null;

	/**
	 * Window passed to the constructor; setPosition centres the dialog on it when no stored
	 * location applies.
	 */
	private Component _owner = null;
	
	private int _dialogType = MOVER_DIALOG;

	private String _note = null;
	/**
	 * Holds SELECTION_0_TO_1 or SELECTION_0_TO_MANY. setData reads it to pick the available list's
	 * selection mode, so setSelectionType must run before setData for single selection to be
	 * enforced there.
	 */
	int _selectionType = SELECTION_0_TO_MANY;

	/**
	 * Orders by lowercased toString when the model sorts, so "beta" lands before "Gamma"; a plain
	 * String comparison would put "Gamma" first because uppercase letters have lower code points.
	 */
	protected RmaListModel _availableListModel = new RmaListModel(true) {
		protected int compare(Object newObj, Object existingObj) {
			return newObj.toString().toLowerCase().compareTo(existingObj.toString().toLowerCase());
		}
	};
	/**
	 * Same case-folded ordering as the available model; setMoveUpDownVisible(true) turns sorting
	 * off here so manual reordering is not undone.
	 */
	protected RmaListModel _selectedListModel = new RmaListModel(true) {

		protected int compare(Object newObj, Object existingObj) {
			return newObj.toString().toLowerCase().compareTo(existingObj.toString().toLowerCase());
		}
	};
	/**
	 * Set true by Cancel and by closing the window, false by OK; callers check it through
	 * isCanceled after a modal dialog returns.
	 */
	boolean _canceled = false;
	/**
	 * A double click acts as Add or Remove for the list that was clicked; the first click of the
	 * pair has already selected the row under the pointer, so that row is what gets moved.
	 */
	MouseListener mouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				if (e.getSource() == jList_Available) {
					jList_Available.locationToIndex(e.getPoint());
					action_Add();
				} else if (e.getSource() == jList_Selected) {
					jList_Selected.locationToIndex(e.getPoint());

					action_Remove();
				}
			}
		}
	};
	/**
	 * Receives panels from addTopPanel and sits above the description text in row 0 of the content
	 * pane.
	 */
	JPanel jPanel_Top = new JPanel(new BorderLayout());
	JPanel jPanel_TextArea = new JPanel();
	JTextField jTextField = new JTextField();
	JTextArea jTextArea1 = new JTextArea();
	/**
	 * Note text shown below the lists; buildControls hides it until setNoteVisible(true).
	 */
	JTextArea jNoteArea1 = new JTextArea();

	/**
	 * setListsEnabled toggles the enabled state of this panel, which holds both lists and both
	 * button columns.
	 */
	JPanel jPanel_Lists = new EnabledJPanel();

	/**
	 * Only the width is replaced, so the scroll pane keeps its computed height while its width is
	 * pinned to PREF_WIDTH.
	 */
	JScrollPane jScrollPane_Available = new JScrollPane() {
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = PREF_WIDTH;
			return d;
		}
	};
	/**
	 * Kept as a field so setAvailableListLabel can retitle it after the dialog is built.
	 */
	TitledBorder availListBorder = new TitledBorder("Available");
	protected RmaJList jList_Available = new RmaJList() {
		public Dimension getPreferredScrollableViewportSize() {
			Dimension d = super.getPreferredScrollableViewportSize();
			d.width = PREF_WIDTH;
			return d;
		}
	};
	JPanel jPanel_AddRemove = new JPanel();
	JButton jButton_Add = new JButton("Add", RmaImage.getImageIcon("Images/forwardbutton.gif"));
	JButton jButton_Remove = new JButton("Remove", RmaImage.getImageIcon("Images/backbutton.gif"));
	JButton jButton_AddAll = new JButton("Add All", RmaImage.getImageIcon("Images/forwardbutton.gif"));
	JButton jButton_RemoveAll = new JButton("Remove All", RmaImage.getImageIcon("Images/backbutton.gif"));
	JPanel jPanel_UpDown = new JPanel();
	JButton jButton_Up = new JButton("Up", RmaImage.getImageIcon("Images/spinUp.gif"));
	JButton jButton_Down = new JButton("Down", RmaImage.getImageIcon("Images/spinDown.gif"));

	JScrollPane jScrollPane_Selected = new JScrollPane() {
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = PREF_WIDTH;
			return d;
		}
	};
	TitledBorder selectedListBorder = new TitledBorder("Selected");
	protected RmaJList jList_Selected = new RmaJList() {
		public Dimension getPreferredScrollableViewportSize() {
			Dimension d = super.getPreferredScrollableViewportSize();
			d.width = PREF_WIDTH;
			return d;
		}
	};
	// OK and Cancel buttons
	ButtonCmdPanel jPanel_CmdButton = new ButtonCmdPanel(12);

	/**
	 * Each constructor records the owner for setPosition and builds the full component tree; the
	 * dialog starts hidden with the default title "Selection Editor".
	 */
	public MoverDialog(JDialog owner, boolean modal) {
		super(owner, modal);
		_owner = owner;
		buildControls();
	}

	public MoverDialog(JDialog owner, boolean modal, String title) {
		this(owner, modal);
		setTitle(title);
	}

	public MoverDialog(Frame owner, boolean model) {
		super(owner, model);
		_owner = owner;
		buildControls();
	}

	public MoverDialog(Frame owner, boolean modal, String title) {
		this(owner, modal);
		setTitle(title);
	}

	/**
	 * @see rma.swing.RmaJDialog#clearForm()
	 */
	public void clearForm() {
		// Empties both lists but leaves the buttons' enabled states unchanged.
		_availableListModel.clear();
		_selectedListModel.clear();
	}

	/**
	 * @param type
	 *            The selectionType to set.
	 */
	public void setSelectionType(int type) {
		// In single mode, Add All and Remove All are disabled and Add is enabled only while the
		// selected list is empty. Switching back to many mode re-enables the two "All" buttons but
		// leaves Add as it was.
		if (type == SELECTION_0_TO_1) {
			_selectionType = type;
			jButton_AddAll.setEnabled(false);
			jButton_RemoveAll.setEnabled(false);
			if (getSelectedObjectsVector().size() > 0) {
				jButton_Add.setEnabled(false);
			} else {
				jButton_Add.setEnabled(true);
			}

		} else if (type == SELECTION_0_TO_MANY) {
			_selectionType = type;
			jButton_AddAll.setEnabled(true);
			jButton_RemoveAll.setEnabled(true);

		} else {
			// Any value other than 1 or 100 is rejected, and the previous type stays in effect.
			throw new RuntimeException("Illegal Selection Type: " + type);
		}
	}

	public void setDesc(String txt) {
		jTextArea1.setText(txt);
	}

	public void setNoteVisible(boolean b) {
		jNoteArea1.setVisible(b);
	}

	public void setNote(String txt) {
		jNoteArea1.setText(txt);
	}

	public void setDescVisible(boolean b) {
		jTextArea1.setVisible(b);
	}

	/**
	 * Show/Hide the move up and move down buttons. Automatically disable sort
	 * on the selected list if they are being shown.
	 * 
	 * @param b
	 */
	public void setMoveUpDownVisible(boolean b) {
		// Sorting is only turned off here, never back on; setSortEnabled(true) restores it.
		jPanel_UpDown.setVisible(b);
		if (b) {
			_selectedListModel.setEnableSort(false);
		}
	}

	/**
	 * Appends to the existing models rather than replacing them, so call clearForm first to
	 * reload. Example: avail [a,b,c] and sele [b] end with Available showing a,c and Selected
	 * showing b.
	 */
	public void setData(List avail, List sele) {
		_availableListModel.addAll(avail);
		_selectedListModel.addAll(sele);
		// The lists show these models only from the first setData call onward.
		jList_Available.setModel(_availableListModel);
		if (_selectionType == SELECTION_0_TO_1) {
			jList_Available.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		} else {

			jList_Available.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		jList_Selected.setModel(_selectedListModel);

		// Runs after both models are filled: removeElement is called once for each preselected
		// item, so an item passed in both lists ends up shown as selected.
		int size = sele.size();
		for (int ii = 0; ii < size; ii++) {
			_availableListModel.removeElement(sele.get(ii));
		}

		// A preselected element in single mode leaves Add disabled, because the one allowed slot
		// is already taken.
		if (_selectionType == SELECTION_0_TO_1) {
			if (getSelectedObjectsVector().size() > 0) {
				jButton_Add.setEnabled(false);
			} else {
				jButton_Add.setEnabled(true);
			}

		}
		jButton_AddAll.setEnabled(jList_Available.getModel().getSize() > 0);
		jButton_RemoveAll.setEnabled(jList_Selected.getModel().getSize() > 0);

	}

	public void setSelectedCellRenderer(ListCellRenderer listCellRenderer) {
		// A null renderer is ignored, and the current one is kept.
		if (listCellRenderer != null) {
			jList_Selected.setCellRenderer(listCellRenderer);
		}
	}

	public void setAvailableCellRenderer(ListCellRenderer listCellRenderer) {
		if (listCellRenderer != null) {
			jList_Available.setCellRenderer(listCellRenderer);
		}
	}

	public void setSelectedListLabel(String label) {
		selectedListBorder.setTitle(label);
	}

	public void setAvailableListLabel(String label) {
		availListBorder.setTitle(label);
	}

	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * Meant to be read after the dialog closes with isCanceled() false.
	 */
	public Object[] getSelectedObjects() {

		return _selectedListModel.toArray();
	}

	public Vector getSelectedObjectsVector() {
		return _selectedListModel.getVector();
	}

	public Object[] getAvailableObjects() {
		return _availableListModel.toArray();
	}

	public Vector getAvailableObjectsVector() {
		return _availableListModel.getVector();
	}

	/**
	 * One listener serves all six list buttons and dispatches on the event source.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == jButton_Add) {
			action_Add();
		} else if (e.getSource() == jButton_Remove) {
			action_Remove();
		} else if (e.getSource() == jButton_AddAll) {
			action_AddAll();
		} else if (e.getSource() == jButton_RemoveAll) {
			action_RemoveAll();
		} else if (e.getSource() == jButton_Up) {
			action_MoveUp();
		} else if (e.getSource() == jButton_Down) {
			action_MoveDown();
		}
	}

	/**
	 * Compares the IDs ButtonCmdPanel reports for its OK and Cancel buttons; other IDs are
	 * ignored.
	 */
	public void buttonCmdActionPerformed(ActionEvent event) {
		if (event.getID() == 8) { // OK
			cmdOK_Action();
		} else if (event.getID() == 4) { // Cancel
			cmdCancel_Action();
		}

	}

	/**
	 * @see rma.swing.RmaJDialog#saveForm()
	 */
	public boolean saveForm() {

		// Validate.All the Components:
		boolean valid = validateComponents(getContentPane());
		// A false return keeps the dialog open, because cmdOK_Action returns without closing.
		if (!valid) {
			return false;
		}

		boolean save_ok = true; // TODO:Add REAL Code.

		// Clearing the modified flag means a later close no longer prompts to save.
		if (save_ok) {
			setModified(false);
		}

		return true;

	}

	public void addTopPanel(JPanel panel) {
		// A null panel is ignored. BorderLayout places a component added without a constraint in
		// its center, so only the most recently added panel is laid out.
		if (panel == null) {
			return;
		}
		jPanel_Top.add(panel);
	}

	void MoverDialogJDialog_WindowClosing() {

		// Closing is treated as a cancel unless the user answers Yes to the save prompt. The
		// window is hidden, not disposed.
		_canceled = true;
		if (isModified()) {
			int retValue = RMAIO.postYesNoWarning(this, "Data Has Changed! Save before closing?");
			if (retValue == 0) { // Yes
				saveForm();
				_canceled = false;
			}
		}
		setVisible(false);
	}

	/**
	 * The content pane stacks rows 0 to 4: top panel, description, lists, note and command
	 * buttons. Inside the lists panel, columns 0 to 3 hold Available, Add/Remove, Selected and
	 * Up/Down.
	 */
	private void buildControls() {
		this.setTitle("Selection Editor");
		// Initial size only; setPosition can override it later.
		this.setSize(460, 380);
		setDefaultSize(470, 410);
		this.setLocationRelativeTo(getParent());
		this.setVisible(false);
		getContentPane().setLayout(new GridBagLayout());

		// Text Area Panel
		jTextArea1.setText("");
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setEditable(false);

		jNoteArea1.setText("");
		jNoteArea1.setLineWrap(true);
		jNoteArea1.setWrapStyleWord(true);
		jNoteArea1.setEditable(false);

		jTextField.setEditable(false);

		jPanel_TextArea.setLayout(new GridBagLayout());

		jPanel_Lists.setLayout(new GridBagLayout());

		jPanel_AddRemove.setLayout(new GridBagLayout());

		jPanel_UpDown.setLayout(new GridBagLayout());
		// The Up/Down column stays hidden until setMoveUpDownVisible(true).
		jPanel_UpDown.setVisible(false);

		// JList panel
		jScrollPane_Available.getViewport().add(jList_Available);
		jScrollPane_Available.setOpaque(true);
		jScrollPane_Selected.getViewport().add(jList_Selected);
		jScrollPane_Selected.setOpaque(true);

		jScrollPane_Available.setBorder(availListBorder);

		jScrollPane_Selected.setBorder(selectedListBorder);

		jPanel_Top.setBackground(Color.red);
		getContentPane().add(jPanel_Top, new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, RmaInsets.insets(0, 10, 0, 10), 0, 0));


		getContentPane().add(jPanel_TextArea, new RmaGridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		jPanel_TextArea.add(jTextArea1, new RmaGridBagConstraints(-1, -1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

		// jPanel_Lists JList, and Button Panel (Center of Dialog)
		getContentPane().add(jPanel_Lists, new RmaGridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		jPanel_Lists.add(jScrollPane_Available, new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		jPanel_Lists.add(jPanel_AddRemove, new RmaGridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		jPanel_Lists.add(jScrollPane_Selected, new RmaGridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		jPanel_Lists.add(jPanel_UpDown, new RmaGridBagConstraints(3, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		// Add buttons put their text left of the arrow icon and Remove buttons put it right, so
		// each icon sits on the side of the list the item moves toward.
		jButton_Add.setHorizontalTextPosition(SwingConstants.LEFT);
		jButton_Remove.setHorizontalTextPosition(SwingConstants.RIGHT);
		jButton_AddAll.setHorizontalTextPosition(SwingConstants.LEFT);
		jButton_RemoveAll.setHorizontalTextPosition(SwingConstants.RIGHT);
		jButton_Add.setHorizontalAlignment(SwingConstants.RIGHT);
		jButton_Remove.setHorizontalAlignment(SwingConstants.LEFT);
		jButton_AddAll.setHorizontalAlignment(SwingConstants.RIGHT);
		jButton_RemoveAll.setHorizontalAlignment(SwingConstants.LEFT);

		// Only the first and last buttons have weighty 1.0, anchored SOUTH and NORTH. The spare
		// height is pushed above and below, which keeps the four buttons in a centred block.
		jPanel_AddRemove.add(jButton_Add, new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		jPanel_AddRemove.add(jButton_Remove,
				new RmaGridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 5, 10), 0, 0));
		jPanel_AddRemove.add(jButton_AddAll, new RmaGridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		jPanel_AddRemove.add(jButton_RemoveAll,
				new RmaGridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 5, 10), 0, 0));

		jButton_Up.setHorizontalAlignment(SwingConstants.LEFT);
		jButton_Down.setHorizontalAlignment(SwingConstants.LEFT);
		// Both rows take spare height, with Up anchored south and Down north, so the pair meets in
		// the vertical middle.
		jPanel_UpDown.add(jButton_Up, new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		jPanel_UpDown.add(jButton_Down, new RmaGridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		
		getContentPane().add(jNoteArea1, new RmaGridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5), 0, 0));
		jNoteArea1.setVisible(false);

		getContentPane().add(jPanel_CmdButton, new RmaGridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(15, 5, 15, 5), 0, 0));

		// Register interest in the window adapter and button action:
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		jButton_Add.addActionListener(this);
		jButton_Remove.addActionListener(this);
		jButton_AddAll.addActionListener(this);
		jButton_RemoveAll.addActionListener(this);
		this.jPanel_CmdButton.addCmdPanelListener(this);
		this.jButton_Up.addActionListener(this);
		this.jButton_Down.addActionListener(this);

		jList_Available.addMouseListener(mouseListener);
		jList_Selected.addMouseListener(mouseListener);
		// Add and Remove are each enabled only while their source list has a selection; one
		// listener serves both lists and tells them apart by the event source.
		ListSelectionListener lsl = new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (e.getSource() == jList_Available) {
					jButton_Add.setEnabled(jList_Available.getSelectedIndex() != -1);
				} else if (e.getSource() == jList_Selected) {
					jButton_Remove.setEnabled(jList_Selected.getSelectedIndex() != -1);
				}
			}

		};
		jList_Available.addListSelectionListener(lsl);
		jList_Selected.addListSelectionListener(lsl);
		registerEnterKey(true);
		registerEscapeKey(true);

		// Add and Remove stay disabled until something is selected:
		jButton_Add.setEnabled(false);
		jButton_Remove.setEnabled(false);
	}

	/**
	 * This method runs when the Add button is clicked
	 */
	protected void action_Add() {
		// Shows a wait cursor while moving. The finally block restores the old cursor even after
		// the early return below. Setting the system property DEBUG to true prints the elapsed
		// milliseconds.
		Cursor oldCursor = getCursor();
		long debugTiming1 = System.currentTimeMillis();
		try {
			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			Object[] o = jList_Available.getSelectedValues();

			if ((o != null) && (o.length > 0)) {
				// only one element may be selected; nothing is added if one already is.
				if (_selectionType == SELECTION_0_TO_1) {
					// Add is disabled before the check, so it stays off even when the method
					// returns without adding.
					jButton_Add.setEnabled(false);
					if (getSelectedObjectsVector().size() > 0) {
						return;
					}
				}

				// Clearing first makes the selection set below replace, rather than extend, the
				// previous one.
				jList_Selected.clearSelection();
				_selectedListModel.addElements(o);
				if (_dialogType == MOVER_DIALOG){
					_availableListModel.removeElements(o);
				}

				int[] selectedIndexes = new int[o.length];
				// With sorting on, the new elements can land anywhere, so the scan starts at 0;
				// otherwise they were appended. Example: Selected [x,y] plus added [a,b] gives
				// size 4, start 2, and indices 2,3.
				int start = _selectedListModel.isEnableSort() ? 0 : _selectedListModel.size() - o.length;
				int index = 0;
				for (int ii = start; ii < _selectedListModel.size() && index < o.length; ii++) {
					// Matches by identity in the order of o, and each hit advances to the next
					// added value. The sorted case relies on o keeping the same relative order as
					// the model.
					if (o[index] == _selectedListModel.getElementAt(ii)) {
						selectedIndexes[index] = ii;
						index++;
					}
				}
				jList_Selected.setSelectedIndices(selectedIndexes);

				if (_selectionType == SELECTION_0_TO_1) {
					if (getSelectedObjectsVector().size() > 0) {
						jButton_Add.setSelected(false);
					}
				}

				// Add is re-enabled whenever the available list is non-empty, even if nothing is
				// selected in it.
				jButton_Add.setEnabled(jList_Available.getModel().getSize() > 0);
				jButton_AddAll.setEnabled(jList_Available.getModel().getSize() > 0);
				jButton_RemoveAll.setEnabled(jList_Selected.getModel().getSize() > 0);
			}
		} finally {
			if (Boolean.getBoolean("DEBUG")) {
				long t2 = System.currentTimeMillis();
				System.out.println("Time to run ADD = " + Long.toString(t2 - debugTiming1) + " ms.");
			}
			setCursor(oldCursor);
		}
	}

	/**
	 * This method runs when the Add All button is clicked. Selects all items in
	 * the list and adds them to the selected list.
	 * 
	 */
	private void action_AddAll() {
		// Selecting the whole range lets action_Add run its normal path, including the single-mode
		// check.
		int size = jList_Available.getModel().getSize();
		if (size > 0) {
			jList_Available.getSelectionModel().setSelectionInterval(0, size - 1);
			action_Add();
		}
	}

	public boolean getCaseInsensitiveSort() {
		return _caseInsensitiveSort;
	}

	public void setCaseInsensitiveSort(boolean caseInsensitiveSort) {
		_caseInsensitiveSort = caseInsensitiveSort;
		if (_availableListModel != null) {

			// Only the available model receives the flag; the selected model keeps its own
			// lowercased comparison.
			_availableListModel.setCaseInsensitiveSort(caseInsensitiveSort);
		}
	}

	/**
	 * Sorts the array in place so action_Remove can find the returned values in one pass over the
	 * available list. Example: ["b","C","a"] sorts to C,a,b case-sensitively, because uppercase
	 * letters come first, and to a,b,C when case-insensitive.
	 */
	private void sort(Object[] a) {
		if (a == null) {
			return;
		}
		boolean allComparable = true;
		for (int i = 0; i < a.length; i++) {
			if (!(a[i] instanceof Comparable)) {
				allComparable = false;
				break;
			}
		}

		// Arrays.sort is used only when every element is Comparable. Otherwise RMASort.quickSort
		// takes over, using a Compare callback when case is ignored.
		if (allComparable) {

			if (_caseInsensitiveSort) {
				Comparator comparator = new Comparator() {

					public int compare(Object o1, Object o2) {
						String so1 = o1.toString().toUpperCase();
						String so2 = o2.toString().toUpperCase();
						return so1.compareTo(so2);
					}

					public boolean equals(Object obj) {
						return this.toString().equalsIgnoreCase(obj.toString());
					}

				};
				Arrays.sort(a, comparator);

			} else {

				Arrays.sort(a);
			}
		} else {
			if (_caseInsensitiveSort) {
				Compare compare = new Compare() {

					public int compare(Object a, Object b, boolean ascending) {
						String so1 = a.toString().toUpperCase();
						String so2 = b.toString().toUpperCase();
						return so1.compareTo(so2);
					}
				};
				RMASort.quickSort(a, true, compare);
			} else {

				RMASort.quickSort(a, true);
			}
		}
	}

	/**
	 * With a null name, the default size is applied and the dialog is centred on the owner.
	 * Otherwise the four stored values are read from the user preferences node for this class's
	 * package.
	 */
	public void setPosition(String dialogName, int defaultWidth, int defaultHeight) {
		_dialogName = dialogName;
		if (_dialogName == null) {
			setSize(defaultWidth, defaultHeight);
			if (_owner != null) {

				setLocationRelativeTo(_owner);
			}

			return;
		}

		Preferences prefs = Preferences.userNodeForPackage(this.getClass());

		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle screenSize = new Rectangle(size);

		int x = -1;
		int y = -1;
		int width = defaultWidth;
		int height = defaultHeight;
		if (_dialogName != null) {
			x = prefs.getInt(_dialogName + ".position.x", -1);
			y = prefs.getInt(_dialogName + ".position.y", -1);
			int w = prefs.getInt(_dialogName + ".size.w", -1);
			int h = prefs.getInt(_dialogName + ".size.h", -1);
			// A stored size is used only if both sides exceed 100, which also screens out the -1
			// default for missing keys.
			if ((w > 100) && (h > 100)) {
				width = w;
				height = h;
			}
		}

		// A stored location is used only when both coordinates were found and the point lies
		// inside the screen size. Example: stored (2500, 300) on a 1920x1080 screen falls outside,
		// so the dialog is centred on the owner.
		if ((x != -1) && (y != -1) && screenSize.contains(x, y)) {
			setLocation(x, y);
		} else if (_owner != null) {
			setLocationRelativeTo(_owner);
		}
		setSize(width, height);
	}

	/**
	 * This method runs when the remove button is clicked
	 */
	protected void action_Remove() {
		// Mirror of action_Add: it takes the selected values out of the Selected list and puts
		// them back into Available, using the same cursor and debug timing handling.
		Cursor oldCursor = getCursor();
		long debugTiming1 = System.currentTimeMillis();
		try {
			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			Object[] o = jList_Selected.getSelectedValues();

			if ((o != null) && (o.length > 0)) {
				_selectedListModel.removeElements(o);
				jList_Available.clearSelection();
				// With duplicates allowed, every removed value is added back even if Available
				// already holds an equal element; otherwise contains filters those out.
				if (_availableListAllowsDuplicates ) {
					_availableListModel.addElements(o);
				}else {
					for (int i = 0; i < o.length; i++) {
						if (!_availableListModel.contains(o[i])) {
							_availableListModel.addElement(o[i]);
						}
					}
				}
				

				int[] selectedIndexes = new int[o.length];
				// Sorting o lets one forward scan from index 0 find each value in the available
				// list, as long as that list is ordered the same way. Example: Available [a,c] and
				// removed [d,b] sort to [b,d]; a sorted Available [a,b,c,d] gives indices 1,3.
				sort(o);
				int start = 0;
				int index = 0;
				for (int ii = start; ii < _availableListModel.size() && index < o.length; ii++) {
					if (o[index] == _availableListModel.getElementAt(ii)) {
						selectedIndexes[index] = ii;
						index++;
					}
				}
				jList_Available.setSelectedIndices(selectedIndexes);


				if (_selectionType == SELECTION_0_TO_1) {
					// In single mode, freeing the slot re-enables Add whenever anything remains
					// available.
					if (getAvailableObjectsVector().size() > 0) {
						jButton_Add.setEnabled(true);
					} else {
						jButton_Add.setEnabled(false);
					}

				}
				jButton_Remove.setEnabled(jList_Selected.getModel().getSize() > 0);
				jButton_RemoveAll.setEnabled(jList_Selected.getModel().getSize() > 0);
				jButton_AddAll.setEnabled(jList_Available.getModel().getSize() > 0);
			}
		} finally {
			if (Boolean.getBoolean("DEBUG")) {
				long t2 = System.currentTimeMillis();
				System.out.println("Time to run ADD = " + Long.toString(t2 - debugTiming1) + " ms.");
			}
			setCursor(oldCursor);
		}
	}

	/**
	 * This method runs when the Remove All button is clicked. Selects all items
	 * in the list and removes them from the selected list.
	 * 
	 */
	private void action_RemoveAll() {
		// Selecting everything lets action_Remove run its normal path.
		int size = jList_Selected.getModel().getSize();
		if (size > 0) {
			jList_Selected.getSelectionModel().setSelectionInterval(0, size - 1);
			action_Remove();
		}
	}

	/**
	 * This method runs when the move up button is clicked
	 */
	private void action_MoveUp() {
		// Walks the selection top to bottom. Each element swaps with the one above unless it is
		// already at index 0 or the previous selected element sits directly above it. Example:
		// [a,b,c,d] with b,c selected becomes [b,a,c,d], then [b,c,a,d]; with a,b selected nothing
		// moves.
		Object[] objs = jList_Selected.getSelectedValues();
		if (objs != null && objs.length > 0) {
			for (int ii = 0; ii < objs.length; ii++) {
				int idx = _selectedListModel.indexOf(objs[ii]);
				if (idx >= 1) {
					// skip if the previous selected element sits directly above
					if (ii <= 0 || idx - 1 != _selectedListModel.indexOf(objs[ii - 1])) {
						Object tmp = _selectedListModel.elementAt(idx - 1);
						_selectedListModel.setElementAt(tmp, idx);
						_selectedListModel.setElementAt(objs[ii], idx - 1);
					}
				}
			}
			// Indices are recomputed after the swaps so the same items stay selected.
			int[] idxs = new int[objs.length];
			for (int ii = 0; ii < objs.length; ii++) {
				idxs[ii] = _selectedListModel.indexOf(objs[ii]);
			}
			jList_Selected.setSelectedIndices(idxs);
		}
	}

	/**
	 * This method runs when the move down button is clicked
	 */
	private void action_MoveDown() {
		Object[] objs = jList_Selected.getSelectedValues();
		if (objs != null && objs.length > 0) {
			// Walks bottom to top, mirroring action_MoveUp. Example: [a,b,c,d] with c,d selected:
			// d is last and cannot move, and c is blocked by d directly below, so the block stays.
			for (int ii = objs.length - 1; ii >= 0; ii--) {

				int idx = _selectedListModel.indexOf(objs[ii]);

				if (idx < _selectedListModel.size() - 1) {
					// skip if the next selected element sits directly below
					if (ii >= objs.length - 1 || idx + 1 != _selectedListModel.indexOf(objs[ii + 1])) {
						Object tmp = _selectedListModel.elementAt(idx + 1);
						_selectedListModel.setElementAt(tmp, idx);
						_selectedListModel.setElementAt(objs[ii], idx + 1);
					}
				}
			}
			int[] idxs = new int[objs.length];
			for (int ii = 0; ii < objs.length; ii++) {
				idxs[ii] = _selectedListModel.indexOf(objs[ii]);
			}
			jList_Selected.setSelectedIndices(idxs);
		}
	}

	/**
	 * This method runs when the OK button is clicked
	 */
	private void cmdOK_Action() {
		// A failed saveForm keeps the dialog open. Bounds are saved only when setPosition was
		// given a name, and _canceled becomes false only after hiding and disposing.
		boolean closeForm = saveForm();
		if (!closeForm) {
			return;
		}

		if (_dialogName != null) {
			Point p = this.getLocation();
			Dimension d = this.getSize();
			Preferences prefs = Preferences.userNodeForPackage(this.getClass());
			prefs.putInt(_dialogName + ".position.x", p.x);
			prefs.putInt(_dialogName + ".position.y", p.y);
			prefs.putInt(_dialogName + ".size.w", d.width);
			prefs.putInt(_dialogName + ".size.h", d.height);
		}

		setVisible(false);
		dispose();
		_canceled = false;
	}

	/**
	 * Prompts only when data is modified. Answer 2 keeps the dialog open, 0 saves and closes only
	 * if the save succeeds, and any other answer closes without saving. _canceled ends true in
	 * every closing case, including after a save.
	 */
	private void cmdCancel_Action() {
		boolean closeForm = true;
		if (isModified()) {
			int retValue = RMAIO.postYesNoCancelWarning(this, "Data Has Changed! Save before closing?");
			if (retValue == 2) { // Cancel
				return;
			} else if (retValue == 0) { // Yes
				closeForm = saveForm();
			}
		}
		if (!closeForm) {
			return;
		}
		setVisible(false);
		dispose();
		_canceled = true;
	}

	/**
	 * Applies to both models; passing true turns sorting back on for the selected list after
	 * setMoveUpDownVisible(true) turned it off.
	 */
	public void setSortEnabled(boolean sorted) {
		_selectedListModel.setEnableSort(sorted);
		_availableListModel.setEnableSort(sorted);
	}

	/**
	 * @param type
	 *            MOVER_DIALOG moves elements out of the available list,
	 *            COPY_DIALOG leaves them there.
	 */
	public void setDialogType(int type) {
		// Any other value is rejected, and the current type is kept.
		if (type != MOVER_DIALOG && type != COPY_DIALOG) {
			throw new IllegalArgumentException("Invalid dialog type " + type);
		}
		_dialogType = type;
	}

	public int getDialogType() {
		return _dialogType;
	}

	/**
	 * Routes window-closing events to MoverDialogJDialog_WindowClosing only when the closing
	 * window is this dialog.
	 */
	class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == MoverDialog.this) {
				MoverDialogJDialog_WindowClosing();
			}
		}
	}

	/**
	 * Demo that loads 50,000 random numeric strings as available and none as selected, printing
	 * progress every 5,000 items; run it with the DEBUG property set to time Add and Remove on a
	 * large list.
	 */
	public static void main(String[] args) {
		MoverDialog mDlg = new MoverDialog(new java.awt.Frame(), true);
		mDlg.setLocation(100, 100);
		mDlg.pack();

		Vector v1 = new Vector();
		Vector v2 = new Vector();
		Random random = new Random();
		for (int i = 0; i < 50000; ++i) {
			String value = Double.toString(random.nextDouble() * 10000000.);
			v1.addElement(value);
			if (i % 5000 == 0) {
				System.out.println("Index " + i);
			}
		}

		mDlg.setData(v1, v2);

		mDlg.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		mDlg.setVisible(true);

	}

	public void setListsEnabled(boolean enabled) {
		// Toggles the enabled state of the panel holding both lists and their buttons.
		jPanel_Lists.setEnabled(enabled);
	}

	/**
	 * If a removed item is already in the available list, should it be added
	 * there again?
	 * 
	 * @param allowsDuplicates
	 *            True means duplicates are allowed. False means that only one
	 *            instance of an element will be allowed in the available list.
	 */
    public void setAvailableListAllowsDuplicates(boolean allowsDuplicates)
    {
        // Read only by action_Remove; setData and action_Add do not consult it.
        this._availableListAllowsDuplicates = allowsDuplicates;
    }
}
