package hec.gui;

import hec.client.ClientApp;
import hec.util.StringComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.EnabledJPanel;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextArea;
import rma.swing.table.RmaTableModel;
import rma.swing.table.SimpleRowFilter;
import rma.util.Compare;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * A dialog that lets a user move elements from one list to another list. The
 * dialog has two lists that the user can move objects between.
 */
public class MoverDialog2<T> extends RmaJDialog
{
	public static final int SELECTION_0_TO_1 = 1;
	public static final int SELECTION_0_TO_MANY = 100;
	public static final int MOVER_DIALOG = 0;
	public static final int COPY_DIALOG = 1;
	private static final int PREF_WIDTH = 350;
	private boolean _caseInsensitiveSort = false;
	private String _dialogName = null;
	private Component _owner = null;
	private int _dialogType = MOVER_DIALOG;
	private int _selectionType = SELECTION_0_TO_MANY;
	private boolean _canceled = false;

	private JPanel _topPanel;

	private JPanel _textAreaPanel;
	private RmaJTextArea jTextArea1;

	protected JPanel _tablePanel;
	protected RmaJTable _availableTable;
	protected RmaJTable _selectedTable;
	protected JTextField _filterAvailableTxt;
	protected JTextField _filterSelectedTxt;

	private JPanel _addRemovePanel;

	private JButton _addButton;
	private JButton _removeButton;
	protected JButton _addAllButton;
	private JButton _removeAllButton;

	private JPanel _upDownPanel;
	private JButton _upButton;
	private JButton _downButton;

	protected RmaTableModel _availableTableModel;
	protected RmaTableModel _selectedTableModel;

	private StringComparator _availableComparator;
	private StringComparator _selectedComparator;

	private ButtonCmdPanel _cmdPanel;

	public MoverDialog2(JDialog owner, boolean modal)
	{
		super(owner, modal);
		_owner = owner;
		// Controls must be built before addListeners, which attaches listeners to the buttons and
		// tables created here.
		buildControls();
		addListeners();
	}

	public MoverDialog2(JDialog owner, boolean modal, String title)
	{
		this(owner, modal);
		setTitle(title);
	}

	public MoverDialog2(Frame owner, boolean model)
	{
		super(owner, model);
		_owner = owner;
		buildControls();
		addListeners();
	}

	public MoverDialog2(Frame owner, boolean modal, String title)
	{
		this(owner, modal);
		setTitle(title);
	}

	protected void buildControls()
	{
		setTitle("Selection Editor");
		setSize(460, 380);
		setDefaultSize(470, 410);
		setLocationRelativeTo(getParent());
		setVisible(false);

		getContentPane().setLayout(new GridBagLayout()); // Options, Notes,
															// Listed, Cmd

		// Panel which the user extension can add his toolbar too.
		_topPanel = new JPanel(new BorderLayout());
		_topPanel.setBackground(Color.red);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 0; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(0, 10, 0, 10);

		getContentPane().add(_topPanel, gbc);

		_textAreaPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 1; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The one GridBagConstraints object is reused for every component, so every field is set
		// again each time.
		gbc.insets = RmaInsets.INSETS0000;

		getContentPane().add(_textAreaPanel, gbc);

		jTextArea1 = new RmaJTextArea();
		jTextArea1.setText("");
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setEditable(false);

		gbc.gridx = GridBagConstraints.RELATIVE; // col (0=left most, 1 is next
													// to left most, ...)
		gbc.gridy = GridBagConstraints.RELATIVE; // row (0=top most, 1 is below
													// top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(10, 10, 10, 10);

		_textAreaPanel.add(jTextArea1, gbc);

		_tablePanel = new EnabledJPanel(new GridBagLayout());
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 2; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;

		getContentPane().add(_tablePanel, gbc);

		_filterAvailableTxt = new JTextField();
		_filterAvailableTxt.setToolTipText("Filter Available Entries");
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 0; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0, 5, 0, 0);

		_tablePanel.add(_filterAvailableTxt, gbc);

		_availableTable = new RmaJTable(this, new String[]
		{ "Available" })
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// The fixed preferred width gives both lists the same starting width whatever
				// their contents.
				d.width = PREF_WIDTH;
				return d;
			}
		};
		_availableTable.setEditable(false);
		_availableTable.setPopupMenuEnabled(false);
		_availableTable.setShowGrid(false);
		_availableTableModel = (RmaTableModel) _availableTable.getModel();
		TableRowSorter<RmaTableModel> sorter = new TableRowSorter<>(_availableTableModel);
		_availableComparator = new StringComparator();
		sorter.setComparator(0, _availableComparator);
		_availableTable.setRowSorter(sorter);

		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 1; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(0, 5, 0, 0);

		_tablePanel.add(_availableTable.getScrollPane(), gbc);

		_addRemovePanel = new JPanel(new GridBagLayout());
		gbc.gridx = 1; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 1; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = RmaInsets.INSETS0000;

		_tablePanel.add(_addRemovePanel, gbc);

		_filterSelectedTxt = new JTextField();
		_filterSelectedTxt.setToolTipText("Filter Selected Entries");
		gbc.gridx = 2; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 0; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0, 0, 0, 5);

		_tablePanel.add(_filterSelectedTxt, gbc);

		_selectedTable = new RmaJTable(this, new String[]
		{ "Selected" })
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.width = PREF_WIDTH;
				return d;
			}
		};
		_selectedTable.setShowGrid(false);
		_selectedTable.setEditable(false);
		_selectedTable.setPopupMenuEnabled(false);
		_selectedComparator = new StringComparator();
		_selectedTableModel = (RmaTableModel) _selectedTable.getModel();
		sorter = new TableRowSorter<>(_selectedTableModel);
		sorter.setComparator(0, _selectedComparator);
		_selectedTable.setRowSorter(sorter);

		gbc.gridx = 2; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 1; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(0, 0, 0, 5);

		_tablePanel.add(_selectedTable.getScrollPane(), gbc);

		_upDownPanel = new JPanel(new GridBagLayout());
		// Up and Down stay hidden until setMoveUpDownVisible(true).
		_upDownPanel.setVisible(false);
		gbc.gridx = 3; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 1; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// The up/down panel spans two grid rows. gridheight is reset to 1 for the next component
		// because gbc is reused.
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = RmaInsets.INSETS0000;
		_tablePanel.add(_upDownPanel, gbc);

		_addButton = new JButton("Add", RmaImage.getImageIcon("Images/forwardbutton.gif"));
		_addButton.setHorizontalTextPosition(SwingConstants.LEFT);
		_addButton.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 0; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 10, 5, 10);
		_addRemovePanel.add(_addButton, gbc);

		_removeButton = new JButton("Remove", RmaImage.getImageIcon("Images/backbutton.gif"));
		_removeButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		_removeButton.setHorizontalAlignment(SwingConstants.LEFT);
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 1; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0, 10, 5, 10);
		_addRemovePanel.add(_removeButton, gbc);

		_addAllButton = new JButton("Add All", RmaImage.getImageIcon("Images/forwardbutton.gif"));
		_addAllButton.setHorizontalTextPosition(SwingConstants.LEFT);
		_addAllButton.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 2; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 10, 5, 10);
		_addRemovePanel.add(_addAllButton, gbc);

		_removeAllButton = new JButton("Remove All", RmaImage.getImageIcon("Images/backbutton.gif"));
		_removeAllButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		_removeAllButton.setHorizontalAlignment(SwingConstants.LEFT);
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 3; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 0.0;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0, 10, 5, 10);
		_addRemovePanel.add(_removeAllButton, gbc);

		_upButton = new JButton("Up", RmaImage.getImageIcon("Images/spinUp.gif"));
		_upButton.setEnabled(false);
		_upButton.setHorizontalAlignment(SwingConstants.LEFT);
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 0; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		_upDownPanel.add(_upButton, gbc);

		_downButton = new JButton("Down", RmaImage.getImageIcon("Images/spinDown.gif"));
		_downButton.setEnabled(false);
		_downButton.setHorizontalAlignment(SwingConstants.LEFT);
		gbc.gridx = 0; // col (0=left most, 1 is next to left most, ...)
		gbc.gridy = 1; // row (0=top most, 1 is below top most, ...)
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0555;
		_upDownPanel.add(_downButton, gbc);

		_cmdPanel = new ButtonCmdPanel(12); // OK and Cancel buttons
		gbc.gridx = 0;
		// The large row index keeps the command panel below every other row in the content pane.
		gbc.gridy = 30;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(10, 5, 5, 5);

		getContentPane().add(_cmdPanel, gbc);
	}

	protected void addListeners()
	{
		MouseListener mouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					if (e.getSource() == _availableTable)
					{
						actionAdd();
					}
					else if (e.getSource() == _selectedTable)
					{
						actionRemove();
					}
				}
			}
		};

		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		ActionListener actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MoverDialog2.this.actionPerformed(e);
			}
		};

		ButtonCmdPanelListener buttonListener = new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				MoverDialog2.this.buttonCmdActionPerformed(e);
			}
		};

		_addButton.addActionListener(actionListener);
		_removeButton.addActionListener(actionListener);
		_addAllButton.addActionListener(actionListener);
		_removeAllButton.addActionListener(actionListener);
		_cmdPanel.addCmdPanelListener(buttonListener);
		_upButton.addActionListener(actionListener);
		_downButton.addActionListener(actionListener);
		_availableTable.addMouseListener(mouseListener);
		_selectedTable.addMouseListener(mouseListener);

		ListSelectionListener availLsl = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// ignore extra messages
				if (e.getValueIsAdjusting())
				{
					return;
				}
				// Add follows the available table's selection: it is enabled only while a row is
				// selected.
				_addButton.setEnabled(_availableTable.getSelectedRow() != -1);
			}
		};

		_availableTable.getSelectionModel().addListSelectionListener(availLsl);

		ListSelectionListener selectedLsl = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// ignore extra messages
				if (e.getValueIsAdjusting())
				{
					return;
				}
				// Remove follows the selected table's selection, and the Up/Down states are
				// refreshed at the same time.
				_removeButton.setEnabled(_selectedTable.getSelectedRow() != -1);
				updateMoverButtons();
			}
		};
		_selectedTable.getSelectionModel().addListSelectionListener(selectedLsl);

		registerEnterKey(true);
		registerEscapeKey(true);

		_addButton.setEnabled(false);
		_removeButton.setEnabled(false);

		_filterAvailableTxt.getDocument().addDocumentListener(new DocumentListener()
		{
			// Only insert and remove events change the text, so attribute changes are not
			// filtered.
			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				filterTable(_availableTable, _filterAvailableTxt.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				filterTable(_availableTable, _filterAvailableTxt.getText());
			}
		});

		_filterSelectedTxt.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent e)
			{

			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				filterTable(_selectedTable, _filterSelectedTxt.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				filterTable(_selectedTable, _filterSelectedTxt.getText());
			}
		});

	}

	/**
	 * Enables the up and down buttons according to the selected row's position.
	 */
	protected void updateMoverButtons()
	{
		// getSelectedRow gives the first selected row, so with a multiple selection the buttons
		// follow its position.
		int row = _selectedTable.getSelectedRow();
		int rowCnt = _selectedTable.getRowCount();
		if (row == -1)
		{
			_upButton.setEnabled(false);
			_downButton.setEnabled(false);
			return;
		}
		// A single row cannot move, so both buttons end up disabled when rowCnt is 1.
		if (row == 0)
		{
			_upButton.setEnabled(false);
			_downButton.setEnabled(rowCnt > 1);
			return;
		}
		if (row == rowCnt - 1)
		{
			_downButton.setEnabled(false);
			_upButton.setEnabled(rowCnt > 1);
			return;
		}
		_downButton.setEnabled(true);
		_upButton.setEnabled(true);
	}

	protected void filterTable(RmaJTable table, String filter)
	{
		// The sorter is null after setSortEnabled(false) or setMoveUpDownVisible(true). Filtering
		// then does nothing.
		TableRowSorter sorter = (TableRowSorter) table.getRowSorter();
		if (sorter == null)
		{
			return;
		}
		// The filter applies only to column 0, the single column of each table.
		SimpleRowFilter f = new SimpleRowFilter(filter, 0);
		sorter.setRowFilter(f);
	}

	/**
	 * This method is called to clear form.
	 */
	public void clearForm()
	{
		_availableTable.deleteCells();
		_selectedTable.deleteCells();
	}

	/**
	 * Sets the SelectionType.
	 * 
	 * @param type
	 *            hec.gui.MoverDialog2.SELECTION_0_TO_1 or
	 *            hec.gui.MoverDialog2.SELECTION_0_TO_MANY. In hec.gui.MoverDialog2.SELECTION_0_TO_MANY multiple
	 *            items can be selected in the available list and the add button
	 *            will be enabled all times. In
	 *            hec.gui.MoverDialog2.SELECTION_0_TO_1 only one item can be
	 *            selected in the available list and selected list. The add
	 *            button will be enabled only if the selected panel has 0
	 *            elements. The add all and remove all buttons will also be
	 *            disabled. This is used if only one element can be placed in
	 *            the selected panel.
	 */
	public void setSelectionType(int type)
	{
		// This changes the button states but not the available table's selection mode; that is set
		// by setData.
		if (type == SELECTION_0_TO_1)
		{
			_selectionType = type;
			_addAllButton.setEnabled(false);
			_removeAllButton.setEnabled(false);
			// Add is allowed only while the selected list is empty, which keeps at most one
			// element in it.
			if (getSelectedObjectsList().size() > 0)
			{
				_addButton.setEnabled(false);
			}
			else
			{
				_addButton.setEnabled(true);
			}
		}
		else if (type == SELECTION_0_TO_MANY)
		{
			_selectionType = type;
			_addAllButton.setEnabled(true);
			_removeAllButton.setEnabled(true);
		}
		else
		{
			throw new RuntimeException("Illegal Selection Type: " + type);
		}
	}

	/**
	 * Set the description text for the dialog. This appears as the first line
	 * of the dialog.
	 * 
	 * @param txt
	 *            Textual description of the intent of the Mover Dialog.
	 */
	public void setDesc(String txt)
	{
		jTextArea1.setText(txt);
	}

	/**
	 * Make the description text for the dialog be visible or not visible.
	 * Default is visible.
	 * 
	 * @param b
	 */
	public void setDescVisible(boolean b)
	{
		jTextArea1.setVisible(b);
	}

	/**
	 * Sets wheter or not to have the move up and move down buttons on the right
	 * hand side of the selected panel. Turning this label on disables the
	 * selected panel sorting but auto sorts in the available panel. If move up
	 * and move down buttons are not present the selected panel can be sorted by
	 * clicking on the selected label at the top of the selected column. Default
	 * is that the up and down buttons are not shown.
	 * 
	 * @param b
	 *            True show the move up move down buttons False otherwise
	 */
	public void setMoveUpDownVisible(boolean b)
	{
		_upDownPanel.setVisible(b);
		if (b)
		{
			// Up and Down swap values at view indices. A sorter would re-sort the list and undo
			// the manual order, so it is removed. The selected filter is disabled because
			// filterTable needs a sorter.
			_selectedTable.setRowSorter(null);
			_filterSelectedTxt.setEnabled(false);
		}
		else
		{
			TableRowSorter<RmaTableModel> sorter = new TableRowSorter<>(_selectedTableModel);
			sorter.setComparator(0, _selectedComparator);
			_selectedTable.setRowSorter(sorter);
			_filterSelectedTxt.setEnabled(true);
		}
	}

	public void setData(List<T> avail, List<T> selected)
	{
		_availableTable.deleteCells();
		_selectedTable.deleteCells();

		for (int i = 0; i < avail.size(); i++)
		{
			Vector<Object> row = new Vector<>(1);
			Object obj = avail.get(i);
			// contains uses equals, so objects already in the selected list are left out of the
			// available table. Duplicates within avail are kept.
			if (!selected.contains(obj))
			{
				row.add(obj);
				_availableTable.appendRow(row);
			}
		}

		for (int i = 0; i < selected.size(); i++)
		{
			Vector<Object> row = new Vector<>(1);
			Object obj = selected.get(i);
			row.add(obj);
			_selectedTable.appendRow(row);
		}
		// The selection mode is applied only here, so setSelectionType must be called before
		// setData for the available table's mode to match.
		if (_selectionType == SELECTION_0_TO_1)
		{
			_availableTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		else
		{
			_availableTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		if (_selectionType == SELECTION_0_TO_1)
		{
			if (getSelectedObjectsList().size() > 0)
			{
				_addButton.setEnabled(false);
			}
			else
			{
				_addButton.setEnabled(true);
			}
		}
		_addAllButton.setEnabled(_availableTable.getRowCount() > 0);
		_removeAllButton.setEnabled(_selectedTable.getRowCount() > 0);
		// The loaded data becomes the baseline, so closing or cancelling straight away does not
		// prompt to save.
		setModified(false);
	}

	/**
	 * 
	 * @param label
	 */
	public void setSelectedListLabel(String label)
	{
		_selectedTable.getColumnModel().getColumn(0).setHeaderValue(label);
	}

	/**
	 * 
	 * @param label
	 */
	public void setAvailableListLabel(String label)
	{
		_availableTable.getColumnModel().getColumn(0).setHeaderValue(label);
	}

	/**
	 * <!-- isCanceled() -->
	 * @param : none
	 * @return : boolean TRUE if the dialog box was canceled.
	 * @exception : none
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * <!-- getSelectedObjects() -->
	 * @param : none
	 * @return : an array of Objects of the objects selected in the selected
	 *         list defined by the hec.gui.MoverDialog2.SELECTION_0_TO_1 or
	 *         hec.gui.MoverDialog2.SELECTION_0_TO_MANY selection type.
	 * @exception : none
	 */
	public Object[] getSelectedObjects()
	{
		// Only the rows highlighted in the selected table are returned, in view order.
		int[] rows = _selectedTable.getSelectedRows();
		Object[] objArray = new Object[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			objArray[i] = _selectedTable.getValueAt(rows[i], 0);
		}
		return objArray;
	}

	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	/**
	 * <!-- getSelectedObjectsList() -->
	 * <!-- Gets a list of all the objects in the selected list of the dialog. -->
	 * @param : none
	 * @return : an List array of Objects of the objects selected in the
	 *         selected lis defined by the hec.gui.MoverDialog2.SELECTION_0_TO_1
	 *         or hec.gui.MoverDialog2.SELECTION_0_TO_MANY selection type.
	 * @exception : none
	 */
	public List<T> getSelectedObjectsList()
	{
		return getObjectList(_selectedTable);
	}

	/**
	 * <!-- getAvailableObjects() -->
	 * @param : none
	 * @return : an array of Objects of the objects available (not selected) in
	 *         the list.
	 * @exception : none
	 */
	public Object[] getAvailableObjects()
	{
		return getObjects(_availableTable);
	}

	/**
	 * <!-- getObjects(RmaJTable) -->
	 * @param table
	 * @return
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	private Object[] getObjects(RmaJTable table)
	{
		int rowCnt = table.getRowCount();
		List<T> list = new ArrayList<>(rowCnt);
		for (int i = 0; i < rowCnt; i++)
		{
			list.add((T) table.getValueAt(i, 0));
		}
		return list.toArray();
	}

	/**
	 * <!-- getAvailableObjectsList() -->
	 * @param : none
	 * @return : a List of the objects available (not selected) in the list.
	 * @exception : none
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	public List<T> getAvailableObjectsList()
	{
		return getObjectList(_availableTable);
	}

	/**
	 * <!-- getObjectList(RmaJTable) -->
	 * @param table
	 * @return
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	private List<T> getObjectList(RmaJTable table)
	{
		// getRowCount and getValueAt work on view rows. When a sorter is set, the list follows the
		// sorted order and leaves out rows hidden by the filter text. getSelectedObjectsList and
		// getAvailableObjectsList inherit this, as do the SELECTION_0_TO_1 checks that call them.
		int rowCnt = table.getRowCount();
		List<T> list = new ArrayList<>(rowCnt);
		for (int i = 0; i < rowCnt; i++)
		{
			list.add((T) table.getValueAt(i, 0));
		}
		return list;
	}

	private void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _addButton)
		{
			actionAdd();
		}
		else if (e.getSource() == _removeButton)
		{
			actionRemove();
		}
		else if (e.getSource() == _addAllButton)
		{
			actionAddAll();
		}
		else if (e.getSource() == _removeAllButton)
		{
			actionRemoveAll();
		}
		else if (e.getSource() == _upButton)
		{
			actionMoveUp();
		}
		else if (e.getSource() == _downButton)
		{
			actionMoveDown();
		}
	}

	private void buttonCmdActionPerformed(ActionEvent event)
	{
		// These IDs must match the buttons requested by the value passed to ButtonCmdPanel in
		// buildControls. Any other ID is ignored.
		if (event.getID() == 8) // OK
		{
			cmdOK_Action();
		}
		else if (event.getID() == 4) // Cancel
		{
			cmdCancel_Action();
		}
	}

	/**
	 * Save the data in the form to memory. Returns true if the data saved is
	 * valid and the form can be closed.
	 */
	public boolean saveForm()
	{
		boolean valid = validateComponents(getContentPane());
		if (!valid)
		{
			return false;
		}

		boolean save_ok = true;
		if (save_ok)
		{
			setModified(false);
		}
		return true;
	}

	/*************************************************************************
	 * <!-- addTopPanel() --> Adds a component to the top of the component. Any
	 * nbummber of components can be added. The are added to a JPanel preserving
	 * the order they were added.
	 * @param : JPanel to add.
	 * @return : none
	 * @exception : none
	 */
	public void addTopPanel(JPanel panel)
	{
		if (panel == null)
		{
			return;
		}
		_topPanel.add(panel);
	}

	void MoverDialogJDialog_WindowClosing()
	{
		// Closing the window counts as a cancel unless the user answers Yes and the form is saved.
		_canceled = true;
		if (isModified())
		{
			int retValue = RMAIO.postYesNoWarning(this, "Data Has Changed! Save before closing?");
			if (retValue == 0) // Yes
			{
				saveForm();
				_canceled = false;
			}
		}
		setVisible(false);
	}

	/**
	 * Moves the rows selected in the available table to the selected table.
	 */
	protected void actionAdd()
	{
		Cursor oldCursor = getCursor();
		long debugTiming1 = 0;
		try
		{
			debugTiming1 = System.currentTimeMillis();
			// Set cursor to wait.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Object[] o = getSelectedValues(_availableTable);
			if (o == null || o.length <= 0) // nothng to add
			{
				return;
			}
			// In single-selection mode Add is disabled, and nothing is added once the selected
			// list already holds an element.
			if (_selectionType == SELECTION_0_TO_1)
			{
				_addButton.setEnabled(false);
				if (getSelectedObjectsList().size() > 0)
				{
					return;
				}
			}

			_selectedTable.clearSelection();
			_availableTable.clearSelection();

			addToTable(_selectedTable, o);
			// In COPY_DIALOG mode the objects stay in the available table, so they can be added
			// again.
			if (_dialogType == MOVER_DIALOG)
			{
				removeElements(_availableTable, o);
			}
			int[] selectedIndexes = new int[o.length];
			int index = 0;
			// With a row sorter the new rows can land anywhere in view order, so the scan starts
			// at row 0. Without one, appendRow puts them at the end, so only the last o.length
			// rows are searched.
			int start = _selectedTable.getRowSorter() != null ? 0 : _selectedTable.getRowCount() - o.length;
			// Rows are matched by reference and the index only moves forward. Each added object
			// must therefore sit below the previous one in view order. An entry that is never
			// matched keeps the int default of 0.
			for (int ii = start; ii < _selectedTable.getRowCount() && index < o.length; ii++)
			{
				if (o[index] == _selectedTable.getValueAt(ii, 0))
				{
					selectedIndexes[index] = ii;
					++index;
				}
			}
			_selectedTable.setSelectedIndices(selectedIndexes);
			if (_selectionType == SELECTION_0_TO_1)
			{
				if (getSelectedObjectsList().size() > 0)
				{
					_addButton.setSelected(false);
				}
			}
			// With no available rows left, both Add and Add All are disabled.
			boolean addEnabled = _availableTable.getRowCount() > 0;
			_addButton.setEnabled(addEnabled);
			_addAllButton.setEnabled(addEnabled);
			_removeAllButton.setEnabled(_selectedTable.getRowCount() > 0);
		}
		finally
		{
			// Timing is printed only when the system property DEBUG is set to true.
			if (Boolean.getBoolean("DEBUG"))
			{
				long t2 = System.currentTimeMillis();
				System.out.println("Time to run ADD = " + Long.toString(t2 - debugTiming1) + " ms.");

			}
			// set cursor back to default
			setCursor(oldCursor);
		}
	}

	/**
	 * <!-- removeElements(RmaJTable, Object[]) -->
	 * @param o
	 */
	private void removeElements(RmaJTable table, Object[] o)
	{
		for (int i = 0; i < o.length; i++)
		{
			// The scan runs from the last row, and the break ensures each object removes at most
			// one row even when duplicates are present.
			for (int r = table.getRowCount() - 1; r >= 0; r--)
			{
				Object obj = table.getValueAt(r, 0);
				// Matching here is by case-insensitive toString, not identity. Given "abc" and
				// "ABC" in one table, removing either deletes the matching row nearest the bottom.
				if (obj.toString().toLowerCase().equals(o[i].toString().toLowerCase()))
				{
					table.deleteRow(r);
					break;
				}
			}
		}
	}

	/**
	 * <!-- getSelectedValues(RmaJTable) -->
	 * @param table
	 * @return
	 */
	private Object[] getSelectedValues(RmaJTable table)
	{
		int[] rows = table.getSelectedRows();
		Object[] objs = new Object[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			objs[i] = table.getValueAt(rows[i], 0);
		}
		return objs;
	}

	/**
	 * Selects every available row and adds them.
	 */
	private void actionAddAll()
	{
		int size = _availableTable.getRowCount();
		if (size > 0)
		{
			// The interval covers view rows only, so with filter text entered, Add All moves just
			// the rows that are currently shown.
			_availableTable.getSelectionModel().setSelectionInterval(0, size - 1);
			actionAdd();
		}
	}

	/**
	 * Returns true if the table contents will be sorted case insensitively.
	 */
	public boolean getCaseInsensitiveSort()
	{
		return _caseInsensitiveSort;
	}

	/**
	 * Sorts the string elements case insensitively
	 * 
	 * @param caseInsensitiveSort
	 */
	public void setCaseInsensitiveSort(boolean caseInsensitiveSort)
	{
		_caseInsensitiveSort = caseInsensitiveSort;
		// Only the available table's comparator changes; the selected table keeps its own case
		// setting.
		if (_availableComparator != null)
		{
			_availableComparator.setCaseInsensitiveSort(caseInsensitiveSort);
		}
	}

	/**
	 * Sorts the objects, case insensitively if requested. Objects that are not
	 * all Comparable are sorted with RMASort.
	 */
	private void sort(Object[] a)
	{
		if (a == null)
		{
			return;
		}
		// If any element is not Comparable, Arrays.sort cannot be used, so RMASort.quickSort is
		// used instead.
		boolean allComparable = true;
		for (int i = 0; i < a.length; i++)
		{
			if (!(a[i] instanceof Comparable))
			{
				allComparable = false;
				break;
			}
		}
		if (allComparable)
		{
			// The case-insensitive order compares upper-cased toString values, so "a" and "A" rank
			// as equal.
			if (_caseInsensitiveSort)
			{
				Comparator comparator = new Comparator()
				{
					public int compare(Object o1, Object o2)
					{
						String so1 = o1.toString().toUpperCase();
						String so2 = o2.toString().toUpperCase();
						return so1.compareTo(so2);
					}

					public boolean equals(Object obj)
					{
						return toString().equalsIgnoreCase(obj.toString());
					}
				};
				Arrays.sort(a, comparator);
			}
			else
			{
				Arrays.sort(a);
			}
		}
		else
		{
			if (_caseInsensitiveSort)
			{
				Compare compare = new Compare()
				{
					@Override
					public int compare(Object a, Object b, boolean ascending)
					{
						String so1 = a.toString().toUpperCase();
						String so2 = b.toString().toUpperCase();
						return so1.compareTo(so2);
					}
				};
				RMASort.quickSort(a, true, compare);
			}
			else
			{
				RMASort.quickSort(a, true);
			}
		}
	}

	/**
	 * Sets the dialog position and size to the saved value. If no value is
	 * stored it sets the size to the default values and centers the dialog on
	 * its parent.
	 * 
	 * @param dialogName
	 *            The name to use for the property file to save the loction and
	 *            size of the dialog.
	 * @param defaultWidth
	 *            The width of the dialog if no value is saved.
	 * @param defaultHeight
	 *            The height of the dialog if no value is saved.
	 */
	public void setPosition(String dialogName, int defaultWidth, int defaultHeight)
	{
		_dialogName = dialogName;
		// Without a running ClientApp nothing is read or saved, and the defaults apply.
		if (ClientApp.app() == null)
		{
			_dialogName = null;
		}
		if (_dialogName == null)
		{
			setSize(defaultWidth, defaultHeight);
			if (_owner != null)
			{
				setLocationRelativeTo(_owner);
			}
			return;
		}

		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle screenSize = new Rectangle(size);

		// The key is the dialog name plus ".position", holding "x,y" as written by cmdOK_Action.
		String loc = ClientApp.app().getAppProp(dialogName + ".position");
		if (loc != null)
		{
			int x = RMAIO.parseInt(RMAIO.getType(loc, ","), 0);
			int y = RMAIO.parseInt(RMAIO.getParam(loc, ","), 0);
			// The saved position is used only when its top-left corner lies inside the default
			// toolkit screen size. Otherwise the dialog is centered on the owner.
			if (screenSize.contains(x, y))
			{
				setLocation(x, y);
			}
			else if (_owner != null)
			{
				setLocationRelativeTo(_owner);
			}
		}
		else if (_owner != null)
		{
			setLocationRelativeTo(_owner);
		}

		int width = defaultWidth;
		int height = defaultHeight;
		String windowSize = ClientApp.app().getAppProp(dialogName + ".size");
		if (windowSize != null)
		{
			// cmdOK_Action writes the size from Dimension.getWidth and getHeight, which are
			// doubles, e.g. "460.0,380.0". The values are parsed as doubles and truncated.
			// Anything that cannot be parsed becomes -1 and is rejected below.
			int w = (int) RMAIO.parseDouble(RMAIO.getType(windowSize, ","), -1.0);
			int h = (int) RMAIO.parseDouble(RMAIO.getParam(windowSize, ","), -1.0);
			// The rectangle sits at the origin, so the size must fit within the screen size. Both
			// sides must also exceed 100 pixels, otherwise the defaults are kept.
			if (screenSize.contains(new Rectangle(w, h)) && w > 100 && h > 100)
			{
				width = w;
				height = h;
			}
		}
		setSize(width, height);
	}

	/**
	 * Moves the rows selected in the selected table back to the available table.
	 */
	protected void actionRemove()
	{
		Cursor oldCursor = getCursor();
		long debugTiming1 = 0;
		try
		{
			debugTiming1 = System.currentTimeMillis();
			// Set cursor to wait.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The objects come from the selected table's highlighted rows, in view order.
			Object[] o = getSelectedObjects();
			if (o == null || o.length <= 0) // nothng to remove
			{
				return;
			}

			_selectedTable.clearSelection();
			removeElements(_selectedTable, o);
			_availableTable.clearSelection();
			addToTable(_availableTable, o);
			int[] selectedIndexes = new int[o.length];
			// The removed objects are ordered with the dialog's own sort rules before the
			// available table is scanned.
			sort(o);
			int index = 0;
			int start = 0;
			for (int ii = start; ii < _availableTable.getRowCount() && index < o.length; ii++)
			{
				if (o[index] == _availableTable.getValueAt(ii, 0))
				{
					selectedIndexes[index] = ii;
					++index;
				}
			}

			if (_selectionType == SELECTION_0_TO_1)
			{
				if (getAvailableObjectsList().size() > 0)
				{
					_addButton.setEnabled(true);
				}
				else
				{
					_addButton.setEnabled(false);
				}
			}
			boolean removeEnabled = _selectedTable.getRowCount() > 0;
			_removeButton.setEnabled(removeEnabled);
			_removeAllButton.setEnabled(removeEnabled);
			_addAllButton.setEnabled(_availableTable.getRowCount() > 0);
		}
		finally
		{
			if (Boolean.getBoolean("DEBUG"))
			{
				long t2 = System.currentTimeMillis();
				System.out.println("Time to run ADD = " + Long.toString(t2 - debugTiming1) + " ms.");
			}
			// set cursor back to default
			setCursor(oldCursor);
		}
	}

	/**
	 * <!-- addToTable(RmaJTable, Object[]) -->
	 * @param o
	 */
	private void addToTable(RmaJTable table, Object[] o)
	{
		if (o == null)
		{
			return;
		}
		for (int i = 0; i < o.length; i++)
		{
			Vector<Object> row = new Vector<>(1);
			row.add(o[i]);
			table.appendRow(row);
		}
	}

	/**
	 * Selects every row of the selected table and removes them.
	 */
	private void actionRemoveAll()
	{
		int size = _selectedTable.getRowCount();
		if (size > 0)
		{
			// Covers view rows only, so with filter text entered, only the shown selected rows are
			// moved back.
			_selectedTable.getSelectionModel().setSelectionInterval(0, size - 1);
			actionRemove();
		}
	}

	/**
	 * Moves the selected rows of the selected table up by one row.
	 */
	private void actionMoveUp()
	{
		Object objs[] = getSelectedObjects();
		if (objs != null && objs.length > 0)
		{
			for (int ii = 0; ii < objs.length; ii++)
			{
				int idx = findObjectInTable(_selectedTable, objs[ii]);
				// Also catches -1, which means the object was not found by reference.
				if (idx < 1)
				{
					// already at the top
				}
				else if (ii > 0 && idx - 1 == findObjectInTable(_selectedTable, objs[ii - 1]))
				{
					// blocked by the previous selected item
				}
				else
				{
					Object tmp = _selectedTable.getValueAt(idx - 1, 0);
					_selectedTable.setValueAt(tmp, idx, 0);
					_selectedTable.setValueAt(objs[ii], idx - 1, 0);
				}
			}
			int idxs[] = new int[objs.length];
			for (int ii = 0; ii < objs.length; ii++)
			{
				idxs[ii] = findObjectInTable(_selectedTable, objs[ii]);
			}
			_selectedTable.setSelectedIndices(idxs);
		}
	}

	/**
	 * Moves the selected rows of the selected table down by one row.
	 */
	private void actionMoveDown()
	{
		Object objs[] = getSelectedObjects();
		if (objs != null && objs.length > 0)
		{
			// Items are handled bottom to top so the lowest selected item moves first and frees
			// the slot for the one above it.
			for (int ii = objs.length - 1; ii >= 0; ii--)
			{
				int idx = findObjectInTable(_selectedTable, objs[ii]);
				// Also covers the last row. The "blocked" test below keeps a selected block at the
				// bottom from swapping among itself.
				if (idx >= _selectedTable.getRowCount() - 1)
				{
					// already at the bottom
				}
				else if (ii < objs.length - 1 && idx + 1 == findObjectInTable(_selectedTable, objs[ii + 1]))
				{
					// blocked by the next selected item
				}
				else
				{
					Object tmp = _selectedTable.getValueAt(idx + 1, 0);
					_selectedTable.setValueAt(tmp, idx, 0);
					_selectedTable.setValueAt(objs[ii], idx + 1, 0);
				}
			}
			int idxs[] = new int[objs.length];
			for (int ii = 0; ii < objs.length; ii++)
			{
				idxs[ii] = findObjectInTable(_selectedTable, objs[ii]);
			}
			_selectedTable.setSelectedIndices(idxs);
		}
	}

	/**
	 * <!-- findObjectInTable(RmaJTable, Object) -->
	 * @param table
	 * @param object
	 * @return
	 */
	private int findObjectInTable(RmaJTable table, Object object)
	{
		int rowCnt = table.getRowCount();
		for (int i = 0; i < rowCnt; i++)
		{
			// This is an identity comparison, so an equal but distinct object is reported as -1.
			if (table.getValueAt(i, 0) == object)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Saves the form and closes the dialog.
	 */
	private void cmdOK_Action()
	{
		boolean closeForm = saveForm();
		if (!closeForm)
		{
			return;
		}
		// Position and size are stored only when setPosition was given a name and ClientApp is
		// still present.
		if (_dialogName != null && ClientApp.app() != null)
		{
			// save off the position of the dialog in case it was changed by the user
			Point p = getLocation();
			Dimension d = getSize();
			ClientApp.app().getProperties().setProp(_dialogName + ".position", "" + p.x + "," + p.y);
			ClientApp.app().getProperties().setProp(_dialogName + ".size", "" + d.getWidth() + "," + d.getHeight());
		}
		setVisible(false);
		dispose();
		// Set after dispose so that isCanceled reports false once OK has closed the dialog.
		_canceled = false;
	}

	/**
	 * Closes the dialog, asking whether to save modified data first.
	 */
	private void cmdCancel_Action()
	{
		boolean closeForm = true;
		if (isModified())
		{
			int retValue = RMAIO.postYesNoCancelWarning(this, "Data Has Changed! Save before closing?");
			// Choosing Cancel in the prompt leaves the dialog open with _canceled unchanged.
			if (retValue == 2) // Cancel
			{
				return;
			}
			else if (retValue == 0) // Yes
			{
				// If saving fails, closeForm is false and the dialog stays open.
				closeForm = saveForm();
				if (closeForm)
				{
					_canceled = false;
				}
			}
			else if (retValue == 1) // No
			{
				_canceled = true;
			}
		}
		else
		{
			// An unmodified dialog closed with Cancel always reports isCanceled as true.
			_canceled = true;
		}
		if (!closeForm)
		{
			return;
		}

		setVisible(false);
		dispose();
	}

	/**
	 * Sets the available and selected tables sortable.
	 * 
	 * Default is that they are sortable.
	 * 
	 * @param sorted
	 * 
	 * Note: this is different from setCaseInsensitiveSort which sets the sorting to
	 * be case insensitive on the string values.
	 */
	public void setSortEnabled(boolean sorted)
	{
		if (!sorted)
		{
			_availableTable.setRowSorter(null);
			_selectedTable.setRowSorter(null);
		}
		else
		{
			// New sorters are built on the existing models with the same comparators, so the case
			// setting carries over.
			TableRowSorter sorter = new TableRowSorter<>(_availableTable.getModel());
			sorter.setComparator(0, _availableComparator);
			_availableTable.setRowSorter(sorter);
			sorter = new TableRowSorter<>(_selectedTable.getModel());
			sorter.setComparator(0, _selectedComparator);
			_selectedTable.setRowSorter(sorter);
		}
	}

	/**
	 * Sets the MoverDialog2 to be of the appropriate type. <br>
	 * Valid types are:<br>
	 * <p>
	 * MoverDialog2.MOVER_DIALOG - (default) objects moved to the selected moved
	 * from the available.
	 * <p>
	 * MoverDialog2.COPY_DIALOG - objects moved to the selected list but not
	 * moved from the available list.
	 * @param type
	 */
	public void setDialogType(int type)
	{
		if (type != MOVER_DIALOG && type != COPY_DIALOG)
		{
			throw new IllegalArgumentException("Invalid dialog type " + type);
		}
		_dialogType = type;
	}

	/**
	 * Gets the MoverDialog2 dialog type. <br>
	 * Valid types are:<br>
	 * <p>
	 * MoverDialog2.MOVER_DIALOG - (default) objects moved to the selected moved
	 * from the available.
	 * <p>
	 * MoverDialog2.COPY_DIALOG - objects moved to the selected list but not
	 * moved from the available list.
	 * @return MOVER_DIALOG or COPY_DIALOG
	 */
	public int getDialogType()
	{
		return _dialogType;
	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MoverDialog2.this)
			{
				MoverDialogJDialog_WindowClosing();
			}
		}
	}

	/**
	 * Main for testing purposes.
	 * @param args
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args)
	{
		MoverDialog2 mDlg = new MoverDialog2(new Frame(), true);
		mDlg.setLocation(100, 100);
		mDlg.pack();

		Vector v1 = new Vector();
		Vector v2 = new Vector();
		// The "numbers" argument loads 50000 random values so the Add and Remove timings can be
		// checked with DEBUG.
		if (args.length > 0 && "numbers".equals(args[0]))
		{
			Random random = new Random();
			for (int i = 0; i < 50000; ++i)
			{
				String value = Double.toString(random.nextDouble() * 10000000);
				v1.addElement(value);
				if (i % 5000 == 0)
				{
					System.out.println("Index " + i);
				}
			}
		}
		else
		{
			String ab = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			for (int i = 0; i < ab.length(); ++i)
			{
				// charAt boxes each letter as a Character, so the sample data is Comparable but
				// not String.
				v1.addElement(ab.charAt(i));
			}
		}
		mDlg.setData(v1, v2);
		mDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		mDlg.setVisible(true);
	}

	/**
	 * Enables and disables listbox component.
	 * 
	 * @param enabled
	 *            True to enable, false to disable.
	 */
	public void setListsEnabled(boolean enabled)
	{
		// The enabled state is set on the table panel as a whole, the EnabledJPanel that holds the
		// filters, lists and move buttons.
		_tablePanel.setEnabled(enabled);
	}
}
