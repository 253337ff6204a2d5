/*
 * A Swing panel for picking a subset of items: a left "available" table and a right "selected"
 * table, each one column wide and each with a filter field above it. A description area sits above
 * them, and an optional top panel above that. Add, Remove, Add All, Remove All and double clicks
 * all go through actionAdd and actionRemove, which take the highlighted values from one table and
 * append them to the other. In MOVER_DIALOG mode an add also deletes the values from the left
 * table. Both tables normally sort through a TableRowSorter with a stored StringComparator, and
 * filter through it too. The Up and Down buttons reorder the right table by swapping cells, which
 * needs that sorter removed first. setData loads both lists, and the getters read them back.
 */
package hec.gui;

import hec.util.StringComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import rma.swing.EnabledJPanel;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextArea;
import rma.swing.RmaSwingUtilities;
import rma.swing.table.RmaTableModel;
import rma.swing.table.SimpleRowFilter;
import rma.util.Compare;
import rma.util.RMASort;

/** <p>
 *  The MoverPanel class allows a user to move entries from one side to
 *  the other.  The main use for this class is for things that would
 *  have long lists to select from in a normal SwingListBox and where 
 *  there is "normally" only a small set of things that will be moved/selected.
 *  The Appearance includes a description text area at the top of the 
 *  panel, the left side is a list of available items, and on the right
 *  a list of selected items.  You can use the Add/Remove, Add All /
 *  Remove All, and double clicking to move objects back and forth
 *  between the lists.
 */
public class MoverPanel2<T> extends RmaJPanel {

    // public statics
    /**
     * Selection flag.  Select at most one.
     */
    public final static int SELECTION_0_TO_1 = 1;
    /**
     * Selection flag.  Select from 0 to many.
     */
    public final static int SELECTION_0_TO_MANY = 100;

    /**
     * Dialog type flag indicating this dialog is to move objects from
     * one list to the other.
     */
    public final static int MOVER_DIALOG = 0;
    /**
     * Dialog type flag indicating this dialog is to copy objects from
     * one list to the other.
     */
    public final static int COPY_DIALOG = 1;
    /**
     * Width in pixels that both tables ask for as their preferred viewport width, so the two lists
     * start equally wide whatever their contents.
     */
    private static final int PREF_WIDTH = 350;

    // privates
    private boolean _caseInsensitiveSort = false;
    /**
     * Read only in actionAdd: MOVER_DIALOG deletes added values from the left table, and
     * COPY_DIALOG leaves them there.
     */
    private int _dialogType = MOVER_DIALOG;
    /**
     * With SELECTION_0_TO_1, actionAdd refuses to add once the right table holds any row, and
     * setData puts the left table in single selection mode.
     */
    private int _selectionType = SELECTION_0_TO_MANY;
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
    private JButton _addAllButton;
    private JButton _removeAllButton;
    private JPanel _upDownPanel;
    private JButton _upButton;
    private JButton _downButton;
    protected RmaTableModel _availableTableModel;
    protected RmaTableModel _selectedTableModel;
    /**
     * Kept as fields so that sorters rebuilt later by setMoveUpDownVisible and setSortEnabled
     * reuse the same comparator objects and their case setting.
     */
    private StringComparator _availableComparator;
    private StringComparator _selectedComparator;


    /**
     * buildControls must run before addListeners, because the listeners are attached to the
     * buttons and tables that buildControls creates.
     */
    public MoverPanel2() {
        super();
        buildControls();
        addListeners();
    }

    /**
     * Only passes the layout to the superclass; it builds no child components or listeners, so the
     * component fields stay null with this constructor.
     */
    public MoverPanel2(LayoutManager lm) {
        super(lm);
    }

    public MoverPanel2(LayoutManager lm, boolean isDoubleBuffered) {
        super(lm, isDoubleBuffered);
    }

    /**
     * Stacks three rows on this panel: the top panel, the description area and the table panel.
     * The table panel's grid holds the left filter and table in column 0, the add/remove buttons
     * in column 1, the right filter and table in column 2, and the up/down buttons in column 3.
     * One GridBagConstraints object is reused throughout, so every field a later component needs
     * must be set again before it is added.
     */
    private void buildControls() {
        setLayout(new GridBagLayout());

        _topPanel = new JPanel(new BorderLayout());
        _topPanel.setBackground(Color.red);
        GridBagConstraints gbc = new GridBagConstraints();
        // topPanel
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(0, 10, 0, 10);

        add(_topPanel, gbc);

        _textAreaPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;

        add(_textAreaPanel, gbc);

        jTextArea1 = new RmaJTextArea();
        jTextArea1.setText("");
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setEditable(false);
        // -1 is GridBagConstraints.RELATIVE; the text area is the only child of its panel, so it
        // lands in the first cell.
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(10, 10, 10, 10);

        _textAreaPanel.add(jTextArea1, gbc);

        _tablePanel = new EnabledJPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;

        add(_tablePanel, gbc);

        _filterAvailableTxt = new JTextField();
        _filterAvailableTxt.setToolTipText("Filter Available Entries");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 5, 0, 0);

        _tablePanel.add(_filterAvailableTxt, gbc);


        // Only the width of the viewport preference is overridden; the height still comes from the
        // superclass.
        _availableTable = new RmaJTable(this, new String[]{"Available"}) {
            @Override
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.width = PREF_WIDTH;
                return d;
            }
        };
        _availableTable.setEditable(false);
        _availableTable.setPopupMenuEnabled(false);
        _availableTable.setShowGrid(false);

        // Once a row sorter is installed, the order the table shows can differ from the order rows
        // were appended in, which actionAdd has to allow for when it reselects rows.
        _availableTableModel = (RmaTableModel)_availableTable.getModel();
        TableRowSorter<RmaTableModel> sorter = new TableRowSorter<>(_availableTableModel);
        _availableComparator = new StringComparator();
        sorter.setComparator(0, _availableComparator);
        _availableTable.setRowSorter(sorter);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(0, 5, 0, 0);

        _tablePanel.add(_availableTable.getScrollPane(), gbc);

        _addRemovePanel = new JPanel(new GridBagLayout());
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = RmaInsets.INSETS0000;

        // weightx 0 keeps the button column at its preferred width, so the two tables, each with
        // weightx 1, share all the extra width equally.
        _tablePanel.add(_addRemovePanel, gbc);

        _filterSelectedTxt = new JTextField();
        _filterSelectedTxt.setToolTipText("Filter Selected Entries");
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 0, 0, 5);

        _tablePanel.add(_filterSelectedTxt, gbc);

        _selectedTable = new RmaJTable(this, new String[]{"Selected"}) {
            @Override
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.width = PREF_WIDTH;
                return d;
            }
        };
        _selectedTable.setShowGrid(false);
        _selectedTable.setEditable(false);
        _selectedTable.setPopupMenuEnabled(false);

        _selectedComparator = new StringComparator();
        _selectedTableModel = (RmaTableModel)_selectedTable.getModel();
        sorter = new TableRowSorter<>(_selectedTableModel);
        sorter.setComparator(0, _selectedComparator);
        _selectedTable.setRowSorter(sorter);

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(0, 0, 0, 5);

        _tablePanel.add(_selectedTable.getScrollPane(), gbc);

        _upDownPanel = new JPanel(new GridBagLayout());
        // Hidden until setMoveUpDownVisible(true) is called.
        _upDownPanel.setVisible(false);
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // gridheight 2 carries over in the shared constraints object, so it is set back to 1
        // before the first button is added below.
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = RmaInsets.INSETS0000;

        _tablePanel.add(_upDownPanel, gbc);
        
        _addButton = new JButton("Add", RmaImage.getImageIcon("Images/forwardbutton.gif"));
        _addButton.setHorizontalTextPosition(SwingConstants.LEFT);
        _addButton.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 10, 5, 10);

        _addRemovePanel.add(_addButton, gbc);

        _removeButton = new JButton("Remove", RmaImage.getImageIcon("Images/backbutton.gif"));
        _removeButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        _removeButton.setHorizontalAlignment(SwingConstants.LEFT);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 10, 5, 10);

        _addRemovePanel.add(_removeButton, gbc);

        _addAllButton = new JButton("Add All", RmaImage.getImageIcon("Images/forwardbutton.gif"));
        _addAllButton.setHorizontalTextPosition(SwingConstants.LEFT);
        _addAllButton.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 10, 5, 10);

        _addRemovePanel.add(_addAllButton, gbc);

        _removeAllButton = new JButton("Remove All", RmaImage.getImageIcon("Images/backbutton.gif"));
        _removeAllButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        _removeAllButton.setHorizontalAlignment(SwingConstants.LEFT);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0;
        // Remove All is the only button with a nonzero weighty, so its row takes all the spare
        // height; anchored north, it keeps the four buttons stacked at the top of their column.
        gbc.weighty = .01;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 10, 5, 10);

        _addRemovePanel.add(_removeAllButton, gbc);
        
        _upButton = new JButton("Up", RmaImage.getImageIcon("Images/spinUp.gif"));
        _upButton.setEnabled(false);
        _upButton.setHorizontalAlignment(SwingConstants.LEFT);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        // Up and Down both have weighty 1, with Up anchored south and Down anchored north, so the
        // two buttons meet around the vertical middle of their panel.
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        
        _upDownPanel.add(_upButton, gbc);
        
        _downButton = new JButton("Down", RmaImage.getImageIcon("Images/spinDown.gif"));
        _downButton.setEnabled(false);
        _downButton.setHorizontalAlignment(SwingConstants.LEFT);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0555;
        
        _upDownPanel.add(_downButton, gbc);
    }

    /**
     * Wires the buttons, double clicks, selection changes and filter fields to the action methods.
     * Listeners read the component fields at event time, so it must run after buildControls.
     */
    private void addListeners() {

        // Set up an listener to catch double clicks on the left or right
        // panel, and call the appropriate action (Add or Remove).
        MouseListener mouseListener = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // The first click of a double click has already highlighted the row, so actionAdd
                // or actionRemove acts on that row.
                if (e.getClickCount() == 2) {
                    if (e.getSource() == _availableTable) {
                        actionAdd();
                    } else if (e.getSource() == _selectedTable) {
                        actionRemove();
                    }
                }
            }
        };

        // Create an listener to catch button presses... all button
        // presses will go through the same generic actionPerformed handler,
        // which will then call the appropriate subroutine.
        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Forwards to the private dispatcher, which picks the action by comparing the
                // event source with each button.
                MoverPanel2.this.actionPerformed(e);
            }
        };

        // add this class to all the listeners (Buttons listen for action
        // (button push), and the Left & Right panels listen for mouse
        // events, in this case a double click).

        _addButton.addActionListener(actionListener);
        _removeButton.addActionListener(actionListener);

        _addAllButton.addActionListener(actionListener);
        _removeAllButton.addActionListener(actionListener);
        
        _upButton.addActionListener(actionListener);
        _downButton.addActionListener(actionListener);

        _availableTable.addMouseListener(mouseListener);
        _selectedTable.addMouseListener(mouseListener);
        
        ListSelectionListener availLsl = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired while a selection is still being dragged, so
                // the buttons are updated once, when it settles.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // In SELECTION_0_TO_1 mode this can enable Add while the right table already holds
                // an item; actionAdd then blocks the add itself.
                _addButton.setEnabled(_availableTable.getSelectedRow() != -1);
            }
        };
        
        _availableTable.getSelectionModel().addListSelectionListener(availLsl);
        
        ListSelectionListener selectedLsl = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // Up/Down states depend on where the first highlighted row sits, so they are
                // refreshed on every settled change in the right table.
                _removeButton.setEnabled(_selectedTable.getSelectedRow() != -1);
                updateMoverButtons();
            }
        };
        
        _selectedTable.getSelectionModel().addListSelectionListener(selectedLsl);
        // The Add and Remove buttons should start out with with a disable
        // background because by default you cannot add anything until you
        // select something.  They will get enabled when something is selected.
        _addButton.setEnabled(false);
        _removeButton.setEnabled(false);
        
        // Both insert and remove events re-filter the table with the field's full current text, so
        // typing, deleting and pasting all take effect at once.
        _filterAvailableTxt.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                filterTable(_availableTable, _filterAvailableTxt.getText());
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                filterTable(_availableTable, _filterAvailableTxt.getText());
            }
            // Attribute changes don't alter the filter text, so there is nothing to do here.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        
        _filterSelectedTxt.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                filterTable(_selectedTable, _filterSelectedTxt.getText());
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                filterTable(_selectedTable, _filterSelectedTxt.getText());
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * Appends the left table's highlighted values to the right table, in MOVER_DIALOG mode deletes
     * them from the left, highlights them on the right and resets the button states. Double click,
     * Add and Add All all end up here.
     */
    protected void actionAdd() {
        // The cursor is restored in the finally block, so the early return in single selection
        // mode still puts it back.
        Cursor oldCursor = getCursor();
        long debugTiming1 = System.currentTimeMillis();
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // take the object(s)
            Object[] o = getSelectedValues(_availableTable);
            // With nothing highlighted the method only resets the cursor.
            if (o == null || o.length <= 0) {

            } else {
                // Add is disabled at once; if the right table already holds a row, the method
                // returns without moving anything. Example: right table [X], user highlights Y and
                // presses Add: Add turns off and Y stays on the left.
                if (_selectionType == SELECTION_0_TO_1) {
                    _addButton.setEnabled(false);
                    if(getSelectedObjectsList().size() > 0) {
                       return;
                    }
                }
                
                // Both selections are cleared before rows are added or deleted. This also fires
                // the selection listeners, which disable Add and Remove until the new highlight is
                // set below.
                _selectedTable.clearSelection();
                _availableTable.clearSelection();

                // add the object(s) to the right
                addToTable(_selectedTable,o);

                // if this is a Move Dialog, remove the object from the left
                if(_dialogType == MOVER_DIALOG) {
                    // removeElements matches by case-insensitive text, not by reference.
                    removeElements(_availableTable,o);
                }

                // select the newly added object(s) in the right list
                int[] selectedIndexes = new int[o.length];
                // Without a sorter the new rows are the last o.length rows. Example: 5 rows after
                // appending 2 gives start 3. With a sorter they can be anywhere, so the scan
                // starts at row 0.
                int start = _selectedTable.getRowSorter() != null ? 0 : _selectedTable.getRowCount() - o.length;
                for(int ii = start, index = 0; ii < _selectedTable.getRowCount() && index < o.length; ++ii) {
                    // Matches by reference and moves to the next value only on a hit, so it
                    // expects the added values to appear in the table in the same relative order
                    // as in o.
                    if(o[index] == _selectedTable.getValueAt(ii, 0)) {
                        selectedIndexes[index] = ii;
                        ++index;
                     }
                }
                _selectedTable.setSelectedIndices(selectedIndexes);
                
                // Clears the button's selected state once the single slot has been filled.
                if (_selectionType == SELECTION_0_TO_1) {
                    // it was just used, so now set it to not switched
                    if(getSelectedObjectsList().size() > 0) {
                       _addButton.setSelected(false);
                    }
                }

                // update the button states from the row counts
                boolean addEnabled = _availableTable.getRowCount() > 0;
                _addButton.setEnabled(addEnabled);
                _addAllButton.setEnabled(addEnabled);
                _removeAllButton.setEnabled(_selectedTable.getRowCount() > 0);
            }
        } finally {
            // Boolean.getBoolean is true only when the system property DEBUG is set to "true",
            // ignoring case; the elapsed time is then printed.
            if (Boolean.getBoolean("DEBUG")) {
                long t2 = System.currentTimeMillis();
                System.out.println("Time to run ADD = " + Long.toString(t2 - debugTiming1) + " ms.");
            }
            setCursor(oldCursor);
        }
    }
    
    /**
     * Sets Up and Down from the first highlighted row of the right table. Example with 4 rows: row
     * 0 gives Up off and Down on, row 3 gives Up on and Down off, and row 1 gives both on. A
     * single row at 0 gives both off.
     */
    protected void updateMoverButtons() {
        int row = _selectedTable.getSelectedRow();
        int rowCnt = _selectedTable.getRowCount();
        
        if(row == -1) {
            _upButton.setEnabled(false);
            _downButton.setEnabled(false);
            return;
        }
        // When row 0 is also the last row, rowCnt is 1, so Down is disabled as well.
        if(row == 0) {
            _upButton.setEnabled(false);
            _downButton.setEnabled(rowCnt > 1);
            return;
        }
        if(row == rowCnt -1) {
            _downButton.setEnabled(false);
            _upButton.setEnabled(rowCnt > 1);
            return;
        }
        _downButton.setEnabled(true);
        _upButton.setEnabled(true);
    }

    /**
     * Installs a new row filter on column 0 of the table's sorter, built from the whole filter
     * text.
     */
    protected void filterTable(RmaJTable table, String filter) {
        TableRowSorter<RmaTableModel> sorter = (TableRowSorter)table.getRowSorter();
        // With sorting turned off, or the up/down buttons shown on the right table, there is no
        // sorter, so typing in the filter field has no effect.
        if(sorter == null) {
            return;
        }
        RowFilter<RmaTableModel, Integer> f = new SimpleRowFilter(filter, 0);
        sorter.setRowFilter(f);
    }

    /**
     * Empties both tables but leaves every button state as it was.
     */
    public void clearForm() {
        _availableTable.deleteCells();
        _selectedTable.deleteCells();
    }

    /**
     * Sets the selection type for this dialog
     * 
     * @param type the selection type, one of 
     * SELECTION_0_TO_1 or SELECTION_0_TO_MANY
     */
    public void setSelectionType(int type) {
        // Single selection mode disables the bulk buttons, and enables Add only while the right
        // table is empty. The left table's selection mode is set by setData, so this should be
        // called before setData to take effect there.
        if (type == SELECTION_0_TO_1) {
            _selectionType = type;
            _addAllButton.setEnabled(false);
            _removeAllButton.setEnabled(false);
            if(getSelectedObjectsList().size() > 0) {
                _addButton.setEnabled(false);
            } else {
                _addButton.setEnabled(true);
            }
        } else if (type == SELECTION_0_TO_MANY) {
            _selectionType = type;
            _addAllButton.setEnabled(true);
            _removeAllButton.setEnabled(true);
        } else { // invalid type value
            // Any value other than the two constants is rejected, leaving the current mode
            // unchanged.
            throw new RuntimeException("Illegal Selection Type: " + type);
        }
    }

    /**
     * Sets the text area description to txt
     */
    public void setDesc(String txt) {
        jTextArea1.setText(txt);
    }

    /**
     * When b = true, sets the text area description to visible,
     * otherwise sets text area description to invisible.
     */
    public void setDescVisible(boolean b) {
        jTextArea1.setVisible(b);
    }
    /**
     * When b = true, shows the buttons to shift the selection up and down
     * and turns off sorting and filtering of the selected list,
     * otherwise the buttons are hidden.
     */
    public void setMoveUpDownVisible(boolean b) {
        // The swaps done by actionMoveUp and actionMoveDown assume the shown order is the append
        // order, so showing the buttons removes the right table's sorter and disables its filter
        // field, since filtering needs the sorter.
        _upDownPanel.setVisible(b);
        if(b) {
            // Hiding the buttons installs a fresh sorter with the saved comparator and enables
            // filtering again.
            _selectedTable.setRowSorter(null);
            _filterSelectedTxt.setEnabled(false);
        } else {
            TableRowSorter<RmaTableModel> sorter = new TableRowSorter<>(_selectedTableModel);
            sorter.setComparator(0, _selectedComparator);
            _selectedTable.setRowSorter(sorter);
            _filterSelectedTxt.setEnabled(true);
        }
    }

    /**
     * Loads the available and selected lists into 'this'. Items that
     * are already selected are left out of the available list.
     */
    public void setData(List<T> avail, List<T> selected) {
        // clear existing data
        _availableTable.deleteCells();
        // Both tables are emptied first, so each call replaces the lists rather than adding to
        // them.
        _selectedTable.deleteCells();

        // Each row is a one-element Vector because the tables have a single column.
        for (int i = 0; i < avail.size(); i++) {
            Vector<Object> a = new Vector<>(1);
            T obj = avail.get(i);
            // Uses the selected list's contains, so an item equal to one in the selected list is
            // left out of the left table. Example: avail [A, B, C] and selected [B] give left [A,
            // C] and right [B].
            if(!selected.contains(obj)) {
                a.add(obj);
                _availableTable.appendRow(a);
            }
        }

        // Selected items go in in list order, including any that were not in the available list.
        for (int i = 0; i < selected.size(); i++) {
            Vector<Object> s = new Vector<>(1);
            T o = selected.get(i);
            s.add(o);
            _selectedTable.appendRow(s);
        }

        // The current selection type decides whether the left table allows one highlighted row or
        // many.
        if (_selectionType == SELECTION_0_TO_1) {
            _availableTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        } else {
            _availableTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }

        // In single selection mode Add is enabled only while the right table is empty; in the
        // other mode Add is left for the selection listener to set.
        if (_selectionType == SELECTION_0_TO_1) {
            if(getSelectedObjectsList().size() > 0) {
               _addButton.setEnabled(false);
            } else {
                _addButton.setEnabled(true);
            }
        }

        // The bulk buttons follow whether each table has rows, so a loaded empty list disables its
        // bulk button.
        _addAllButton.setEnabled(_availableTable.getRowCount() > 0);
        _removeAllButton.setEnabled(_selectedTable.getRowCount() > 0);

        // Freshly loaded data counts as unmodified.
        setModified(false);
    }

    public void setSelectedListLabel(String label) {
        _selectedTable.getColumnModel().getColumn(0).setHeaderValue(label);
    }

    public void setAvailableListLabel(String label) {
        _availableTable.getColumnModel().getColumn(0).setHeaderValue(label);
    }


    /**
     * Returns an array of the highlighted rows in the right
     * (selected) list.  If no rows are highlighted, the returned
     * array will have 0 elements.
     */
    public Object[] getSelectedObjects() {
        // Reads the right table's highlighted rows; actionRemove and the Up/Down actions all take
        // their items from here.
        int[] rows = _selectedTable.getSelectedRows();
        Object[] objArray = new Object[rows.length];
        for(int i = 0; i < rows.length; ++i) {
            objArray[i] = _selectedTable.getValueAt(rows[i], 0);
        }
        return objArray;
    }

    /**
     * Returns a list of all the items contained in the
     * right list.  If the right list is empty, the returned list
     * will have 0 elements.
     */
    public List<T> getSelectedObjectsList() {
        // All rows of the right table, read in table order; the single selection checks compare
        // its size with 0.
        return getObjectList(_selectedTable);
    }

    /**
     * Returns an array of all the items contained in the
     * left list.  If the left list is empty, the returned array
     * will have 0 elements.
     */
    public Object[] getAvailableObjects() {
        // Same row walk as getAvailableObjectsList but returned as an array.
        return getObjects(_availableTable);
    }

    
    /**
     * The cast to T is unchecked, so a row holding another type is not caught here.
     */
    @SuppressWarnings("unchecked")
    private Object[] getObjects(RmaJTable table) {
        int rowCnt = table.getRowCount();
        List<T> list = new ArrayList<>(rowCnt);
        for(int i = 0; i < rowCnt; ++i) {
            list.add((T)table.getValueAt(i, 0));
        }
        return list.toArray();
    }

    /**
     * Returns a list of all the items contained in the
     * left list.  If the left list is empty, the returned list
     * will have 0 elements.
     */
    public List<T> getAvailableObjectsList() {
        return getObjectList(_availableTable);
    }

    /**
     * Reads rows 0 to getRowCount() - 1 in table order; an empty table yields an empty list, never
     * null.
     */
    @SuppressWarnings("unchecked")
    private List<T> getObjectList(RmaJTable table) {
        int rowCnt = table.getRowCount();
        List<T> list = new ArrayList<>(rowCnt);
        for(int i = 0; i < rowCnt; ++i) {
            list.add((T)table.getValueAt(i, 0));
        }
        return list;
    }

    /**
     * Dispatches a button press by comparing the event source with each button; other sources are
     * ignored.
     */
    private void actionPerformed(ActionEvent e) {

        if (e.getSource() == _addButton) {
            actionAdd();
        } else if (e.getSource() == _removeButton) {
            actionRemove();
        } else if (e.getSource() == _addAllButton) {
            actionAddAll();
        } else if (e.getSource() == _removeAllButton) {
            actionRemoveAll();
        } else if (e.getSource() == _upButton) {
            actionMoveUp();
        } else if (e.getSource() == _downButton) {
            actionMoveDown();
        }
    }

    /**
     * Returns false when component validation fails and leaves the modified flag alone; otherwise
     * it clears the flag and returns true.
     */
    public boolean saveForm() {
        boolean valid = RmaSwingUtilities.validateComponents(this);
        if (!valid) {
            return false;
        }

        boolean save_ok = true;

        if (save_ok) {
            setModified(false);
        }
        return true;
    }

    /**
     * The panel is added to the BorderLayout top panel with no constraint, so it goes in the
     * center region; a later call takes that region over. Null is ignored.
     */
    public void addTopPanel(JPanel panel) {
        if(panel == null) {
            return;
        }
        _topPanel.add(panel);
    }
    
    /**
     * For each value, scans from the last row upward and deletes only the first row whose text
     * matches, ignoring case. Example: rows ["a", "B", "b"] with o ["b"] deletes row 2 and keeps
     * "B". Distinct objects whose text differs only in case count as the same entry.
     */
    void removeElements(RmaJTable table, Object[] o) {
        for (int i = 0; i < o.length; i++) {
            for (int r = table.getRowCount() - 1; r >= 0; r--) {
                Object obj = table.getValueAt(r, 0);
                if (obj.toString().toLowerCase().equals(o[i].toString().toLowerCase())) {
                    table.deleteRow(r);
                    break;
                }
            }
        }
    }

    /**
     * Returns the values at the table's highlighted rows, in the order getSelectedRows gives them;
     * no highlight yields an empty array.
     */
    private Object[] getSelectedValues(RmaJTable table) {
        int[] rows = table.getSelectedRows();
        Object[] objs = new Object[rows.length];
        for(int i = 0; i < rows.length; ++i) {
            objs[i] = table.getValueAt(rows[i], 0);
        }
        return objs;
    }

    /**
     * Highlights every row of the left table and reuses actionAdd, so Add All follows the same
     * mode and single selection checks as Add.
     */
    private void actionAddAll() {
        int size = _availableTable.getRowCount();
        if (size > 0) {
            _availableTable.getSelectionModel().setSelectionInterval(0, size - 1);
            actionAdd();
        }
    }

    /**
     * return true if the sort is set to case insensitive.
     */
    public boolean getCaseInsensitiveSort() {
        return _caseInsensitiveSort;
    }

    /**
     * @param caseInsensitiveSort  sets the sort to case insensitive; this
     * is also applied to the comparator of the available list.
     */
    public void setCaseInsensitiveSort(boolean caseInsensitiveSort) {
        // Also used by sort() when removed items are ordered.
        _caseInsensitiveSort = caseInsensitiveSort;

        // Only the left table's comparator takes the setting; the right comparator keeps its own.
        if(_availableComparator != null) {
           _availableComparator.setCaseInsensitiveSort(_caseInsensitiveSort);
        }
    }

    /**
     * Sorts the array in place. If every element is Comparable it uses Arrays.sort, either in
     * natural order or by uppercased text; otherwise it uses RMASort.quickSort, with the
     * uppercased-text comparison when case is ignored. Example: "alpha" and "Beta" sort as [Beta,
     * alpha] naturally, since 'B' comes before 'a', but as [alpha, Beta] when case is ignored.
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

        if (allComparable) {
            if (_caseInsensitiveSort) {
                Comparator comparator = new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        String so1 = o1.toString().toUpperCase();
                        String so2 = o2.toString().toUpperCase();
                        return so1.compareTo(so2);
                    }

                    @Override
                    public boolean equals(Object obj) {
                        return this.toString().equalsIgnoreCase(obj.toString());
                    }
                };

                Arrays.sort(a, comparator);
            } else {
                Arrays.sort(a);
            }
        } else {
            // not all objects are comparable, so sort with RMASort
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
     * Takes the right table's highlighted values, deletes them from the right table by
     * case-insensitive text and appends them to the left table. It does this whatever the dialog
     * type, then resets the Add, Remove and bulk button states.
     */
    protected void actionRemove() {
        Cursor oldCursor = getCursor();
        long debugTiming1 = System.currentTimeMillis();
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // take the object(s)
            Object[] o = getSelectedObjects();
            if (o == null || o.length <= 0) {

            } else {
                _selectedTable.clearSelection();
                // remove the object(s) from the right
                removeElements(_selectedTable,o);
                _availableTable.clearSelection();

                // add the object(s) to the left
                addToTable(_availableTable,o);

                int[] selectedIndexes = new int[o.length];
                sort(o);
                for(int ii = 0, index = 0; ii < _availableTable.getRowCount() && index < o.length; ++ii) {
                    if(o[index] == _availableTable.getValueAt(ii, 0)) {
                        selectedIndexes[index] = ii;
                        ++index;
                     }
                }

                if (_selectionType == SELECTION_0_TO_1) {
                     if(getAvailableObjectsList().size() > 0) {
                       _addButton.setEnabled(true);
                    } else {
                        _addButton.setEnabled(false);
                    }
                }

                // update the button states from the row counts
                boolean removeEnabled = _selectedTable.getRowCount() > 0;
                _removeButton.setEnabled(removeEnabled);
                _removeAllButton.setEnabled(removeEnabled);
                _addAllButton.setEnabled(_availableTable.getRowCount() > 0);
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
     * Appends each value as a one-cell row in array order; where it shows up depends on the
     * table's sorter. A null array adds nothing.
     */
    private void addToTable(RmaJTable table, Object[] o) {
        if(o == null) {
            return;
        }
        for(int i = 0; i < o.length; ++i) {
            Vector<Object> s = new Vector<>(1);
            s.add(o[i]);
            table.appendRow(s);
        }
    }

    /**
     * Highlights every row of the right table and reuses actionRemove, so all of them go back to
     * the left table.
     */
    private void actionRemoveAll() {
        int size = _selectedTable.getRowCount();
        if (size > 0) {
            _selectedTable.getSelectionModel().setSelectionInterval(0, size - 1);
            actionRemove();
        }
    }
    
    /**
     * Visits the highlighted values top to bottom and swaps each with the row above. A value stays
     * put when the row above holds the previous highlighted value, which keeps a block pinned at
     * the top intact. Example: [A, B, C, D] with B and C highlighted becomes [B, A, C, D] and then
     * [B, C, A, D]. With A and B highlighted, A is at row 0 and B's target row holds A, so nothing
     * moves. Afterwards the values are found again by reference and highlighted.
     */
    private void actionMoveUp() {
        Object[] objs = getSelectedObjects();
        if(objs != null && objs.length > 0) {
            for(int ii = 0; ii < objs.length; ++ii) {
                int idx = findObjectInTable(_selectedTable, objs[ii]);
                if (idx >= 1) {
                    if(ii > 0) {
                        int next = idx - 1;
                        int prev = findObjectInTable(_selectedTable, objs[ii-1]);
                        if(next == prev) {
                            continue;
                        }
                    }
                    Object tmp = _selectedTable.getValueAt(idx - 1, 0);
                    _selectedTable.setValueAt(tmp, idx, 0);
                    _selectedTable.setValueAt(objs[ii], idx -1, 0);
                }
            }
            int [] idxs = new int[objs.length];
            for(int ii = 0; ii < objs.length; ++ii) {
                idxs[ii] = findObjectInTable(_selectedTable, objs[ii]);
            }
            _selectedTable.setSelectedIndices(idxs);
        }
    }
    
    /**
     * Mirror of actionMoveUp: visits the highlighted values bottom to top and swaps each with the
     * row below. Example: [A, B, C, D] with C and D highlighted moves nothing, since D is last and
     * C's target row holds D.
     */
    private void actionMoveDown() {
        Object[] objs = getSelectedObjects();
        if(objs != null && objs.length > 0) {
            for(int ii = objs.length -1; ii >= 0; --ii) {
                int idx = findObjectInTable(_selectedTable, objs[ii]);
                if (idx < (_selectedTable.getRowCount() -1)) {
                    if(ii < objs.length -1) {
                        int next = idx + 1;
                        int prev = findObjectInTable(_selectedTable, objs[ii+1]);
                        if(next == prev) {
                            continue;
                        }
                    }
                    Object tmp = _selectedTable.getValueAt(idx + 1, 0);
                    _selectedTable.setValueAt(tmp, idx, 0);
                    _selectedTable.setValueAt(objs[ii], idx + 1, 0);
                }
            }
            int [] idxs = new int[objs.length];
            for(int ii = 0; ii < objs.length; ++ii) {
                idxs[ii] = findObjectInTable(_selectedTable, objs[ii]);
            }
            _selectedTable.setSelectedIndices(idxs);
        }
    }
    
    /**
     * Compares by reference, not equals, and returns the first matching row, or -1 if the object
     * is not there.
     */
    private int findObjectInTable(RmaJTable table, Object object) {
        int rowCnt = table.getRowCount();
        for(int i = 0; i < rowCnt; ++i) {
            if(table.getValueAt(i, 0) == object) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Turning sorting off removes both sorters, which also stops filtering. Turning it on installs
     * fresh sorters that reuse the stored comparators.
     */
    public void setSortEnabled(boolean sorted) {
        if(!sorted) {
            _availableTable.setRowSorter(null);
            _selectedTable.setRowSorter(null);
        } else {
            TableRowSorter<?> sorter = new TableRowSorter<>(_availableTable.getModel());
            sorter.setComparator(0, _availableComparator);
            _availableTable.setRowSorter(sorter);
            sorter = new TableRowSorter<>(_selectedTable.getModel());
            sorter.setComparator(0, _selectedComparator);
            _selectedTable.setRowSorter(sorter);
        }
    }
        
    /**
     * Passes the flag to the table panel's setEnabled.
     */
    public void setListsEnabled(boolean enabled) {
        _tablePanel.setEnabled(enabled);
    }
    
    /**
     * Only MOVER_DIALOG and COPY_DIALOG are accepted; anything else throws and keeps the current
     * type. The value is read by the next actionAdd.
     */
    public void setDialogType(int type) {
        if(type != MOVER_DIALOG && type != COPY_DIALOG) {
            throw new IllegalArgumentException("Invalid dialog type " + type);
        }
        
        _dialogType = type;
    }
    
    public int getDialogType() {
        return _dialogType;
    }
}
