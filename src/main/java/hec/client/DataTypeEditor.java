/*
 * Provides a Swing window for editing the default line styles that DataTypeFactory keeps for each
 * DataType, and for writing them back to the factory's file. fillForm loads the factory's
 * DataTypes into a table with one row per line-properties entry, and all rows of a type share one
 * DataType object. Selecting a row loads that entry into the Line, Label and Defaults tabs. A
 * later selection change, copyLine or saveDataTypes first writes pending tab edits back through
 * saveTabEdits. Menu and popup items reach the editing methods by name through a
 * ReflectMultiListener, and a modified flag drives a status field. Nested classes provide the
 * new-type dialog, a renderer that draws a sample of each line, and a tabbed pane that tracks
 * whether its contents changed.
 */
package hec.client;

import hec.data.Parameter;
import hec.gfx2d.DataType;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineLabelPropertiesPanel;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dLinePropertiesPanel;
import hec.gfx2d.Symbol;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.lang.Modifiable;
import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.InsertDlg;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJPopupMenu;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.MleHeadRenderer;
import rma.swing.table.RmaTableModel;
import rma.swing.wheel.WheelTool;
import rma.util.FillPatternFactory;
import rma.util.RMAIO;
import rma.util.RMASort;
import rma.util.RMAUtil;

/**
 * DataTypeEditor allows a user to modify the default line styles for various DataTypes. <P>
 *
 * @see hec.gfx2d.DataTypeFactory
 * @see hec.gfx2d.G2dLinePropertiesPanel
 * @see hec.gfx2d.G2dLineLabelPropertiesPanel
 * @see hec.client.DataTypePanel
 */
public class DataTypeEditor extends RmaJFrame {
    /**
     * Column indices into the table model. Column 0 stores the DataType itself, and the parameter
     * and type columns are read live from that object. Column 3 holds a 1-based line number
     * string, and column 4 holds the G2dLineProperties that the row edits.
     */
    private static final int DATA_TYPE_COL = 0;
    private static final int PARAMETER_COL = 1;
    private static final int DSS_TYPE_COL = 2;
    private static final int LINE_NUM_COL = 3;
    private static final int LINE_COL = 4;

    /**
     * One row per line of a DataType. fillForm adds a type's rows one after another, so they are
     * contiguous, and addLines and copyLine rely on that when they insert after a type's last row.
     */
    private RmaJTable _dataTypeTable;
    /**
     * Holds the Line, Label and Defaults tabs at indices 0, 1 and 2. Its modified flag decides
     * whether saveTabEdits writes anything back.
     */
    private ModifiableTabbedPane _tabbedPane;
    private RmaJRadioButton _currentPlotRB;
    private RmaJRadioButton _defaultLineStyles;
    private RmaJComboBox _dssTypeCombo;
    private G2dLinePropertiesPanel _linePanel;
    private G2dLineLabelPropertiesPanel _lineLabelPanel;
    private DataTypePanel _dataTypePanel;
    /**
     * Handlers are registered on it by method-name strings such as "copyLine", so those strings
     * must match method names in this class.
     */
    private ReflectMultiListener _listener;
    /**
     * When true, closing the window ends the JVM; it is set only through setStartedFromMain.
     */
    private boolean _startedFromMain = false;
    private RmaJTextField _statusLineTxt;
    private RmaJTextField _modifiedLineTxt;

    /**
     * The DataType whose line is loaded in the tabs. saveTabEdits writes to it, so it must still
     * refer to the previously selected type when a new selection is handled. It is null when no
     * row is selected.
     */
    private DataType _selectedDataType = null;

    /**
     * These items are enabled and disabled with the tabs by setTabsEnabled, so buildMenus must
     * create them before that method is first called.
     */
    private JMenuItem _addRowMenuItem;
    private JMenuItem _deleteRowMenuItem;
    private JMenuItem _copyRowMenuItem;

    /**
     * Constructs the DataTypeEditor.
     */
    public DataTypeEditor() {
        super();

        setTitle("Default Line Style Options");

        try {
            // Only cases 0 and 1 also start WheelTool. Any value other than 0, 1 or 2 leaves the
            // current look and feel in place.
            int osType = RMAIO.getOSType();
            switch (osType) {
                // Windows
                case 0:
                case 1:
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                    WheelTool.initWheelTool();
                    break;

                // Unix
                case 2:
                    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // A failed look and feel is only reported on standard output; construction goes on and
            // the controls are still built.
            System.out.println("Failed to set look and feel");
        }

        // Controls are created after the look and feel is set, so they pick up its UI delegates.
        buildControls();
    }

    /**
     * Build the controls.
     */
    protected void buildControls() {
        // _listener must exist before buildMenus and the popup below register handlers on it.
        _listener = new ReflectMultiListener();
        GridBagConstraints gbc;

        getContentPane().setLayout(new GridBagLayout());

        // Menus are built before the tabs because setTabsEnabled, called further down, touches the
        // row menu items.
        buildMenus();

        //  filter options
        _currentPlotRB = new RmaJRadioButton("Current Plot Line Styles");
        _currentPlotRB.setMnemonic('C');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_currentPlotRB, gbc);

        _defaultLineStyles = new RmaJRadioButton("Default Line Styles");
        _defaultLineStyles.setMnemonic('D');
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_defaultLineStyles, gbc);

        RmaJPopupMenu popup = new RmaJPopupMenu();
        JMenuItem menuItem = new JMenuItem("Copy");
        popup.add(menuItem);
        // The popup's Copy item calls the same copyLine handler as File > Copy Row.
        menuItem.addActionListener(_listener.add(this, menuItem, "copyLine"));

        // The model keeps the DataType in column 0 and reads parameter and type from it on every
        // call. An edit made through one row therefore shows in every row that shares that
        // DataType. The newlines in the header strings give two-line headers for the multi-line
        // header renderer.
        RmaTableModel rtm = new RmaTableModel(
                new String[]{" \nName", " \nParameter", " \nType", "Line\nNumber", " \nLine/Fill"},
                new Object[][]{},
                new boolean[]{}) {
            public Object getValueAt(int row, int col) {
                // A row with no DataType in column 0 shows an empty string in every column.
                DataType dataType = (DataType)super.getValueAt(row, DATA_TYPE_COL);
                if (dataType == null)
                    return "";
                switch (col) {
                    case DATA_TYPE_COL:
                        return dataType;
                    case PARAMETER_COL:
                        return dataType.getParameter();
                    case DSS_TYPE_COL:
                        return dataType.getDSSType();
                    case LINE_NUM_COL:
                    case LINE_COL:
                        return super.getValueAt(row, col);
                }
                return "";
            }

            // Only name, parameter and type report as editable; the line number and line/fill
            // columns never change through cell editing.
            public boolean isCellEditable(int row, int col) {
                if (col == DATA_TYPE_COL || col == PARAMETER_COL || col == DSS_TYPE_COL)
                    return(true);
                else
                    return(false);
            }

            public void setValueAt(Object obj, int row, int col) {
                // Null values are dropped. Other edits are written straight to the row's DataType
                // rather than stored in the cell, and columns 3 and 4 are ignored.
                if (obj == null)
                    return;
                switch (col) {
                    case DATA_TYPE_COL: {
                        DataType dataType = (DataType)super.getValueAt(row, DATA_TYPE_COL);
                        dataType.setName(obj.toString());
                        break;
                    }
                    case PARAMETER_COL: {
                        DataType dataType = (DataType)super.getValueAt(row, DATA_TYPE_COL);
                        dataType.setParameter(obj.toString());
                        break;
                    }
                    case DSS_TYPE_COL: {
                        DataType dataType = (DataType)super.getValueAt(row, DATA_TYPE_COL);
                        dataType.setDSSType(obj.toString());
                        break;
                    }
                }
            }
        };

        // The tooltip override handles only the name column. File location 1, 2 or 3 gives an HTML
        // tooltip with the type's name and location; any other location or column falls back to
        // the default tooltip.
        _dataTypeTable = new RmaJTable(this, new String[]{"Name", "Parameter", "Type", "Line Name", "Line/Fill"}) {
            public String getToolTipText(MouseEvent e) {
                int col = _dataTypeTable.columnAtPoint(e.getPoint());
                if (col == DATA_TYPE_COL) {
                    int row = _dataTypeTable.rowAtPoint(e.getPoint());
                    DataType dt = (DataType)getValueAt(row, col);
                    if (dt == null)
                        return null;
                    switch (dt.getFileLocation()) {
                        case 1:
                            return "<html>Name:" + dt.getName() + "<BR>Location:USER ALL</html>";
                        case 2:
                            return "<html>Name:" + dt.getName() + "<BR>Location:CWMS WATERSHED</html>";
                        case 3:
                            return "<html>Name:" + dt.getName() + "<BR>Location:CWMS ALL</html>";
                    }
                }
                return super.getToolTipText(e);
            }
        };
        // The cast to GroupableTableHeader further down holds only because this header is
        // installed here.
        _dataTypeTable.setTableHeader(new GroupableTableHeader(_dataTypeTable.getColumnModel()));

        _dataTypeTable.setModel(rtm);
        // Five widths, one per column in model order.
        _dataTypeTable.setColumnWidths(new int[]{133, 91, 67, 64, 95});
        _dataTypeTable.setCellSelectionEnabled(false);
        _dataTypeTable.setColumnSelectionAllowed(false);
        _dataTypeTable.setRowSelectionAllowed(true);
        _dataTypeTable.setHorizontalAlignment(4, 3);
        _dataTypeTable.setEditable(false);
        _dataTypeTable.setPopupMenu(popup);
        // With a row height of 24 the renderer draws its sample line at y 14, which is 24 / 2 + 2.
        _dataTypeTable.setRowHeight(24);
        // Type cells are edited with a combo holding DataTypeFactory.DSS_TYPES, the same list the
        // new-type dialog offers.
        _dataTypeTable.setComboBoxEditor(DSS_TYPE_COL, DataTypeFactory.DSS_TYPES);

        // Single selection lets getSelectedRow stand for the whole selection in the listener,
        // addLines and copyLine.
        _dataTypeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        TableColumnModel cm = _dataTypeTable.getColumnModel();
        TableColumn tc;

        tc = cm.getColumn(LINE_COL);
        // Column 4 holds G2dLineProperties, which LinePropertiesRenderer draws as a sample line
        // instead of as text.
        if (tc != null)
            tc.setCellRenderer(new LinePropertiesRenderer());

        // All five columns sit under one header group titled Line Styles, above their own headers.
        ColumnGroup cgLines = new ColumnGroup(new MleHeadRenderer(), "Line Styles");
        cgLines.add(cm.getColumn(DATA_TYPE_COL));
        cgLines.add(cm.getColumn(PARAMETER_COL));
        cgLines.add(cm.getColumn(DSS_TYPE_COL));
        cgLines.add(cm.getColumn(LINE_NUM_COL));
        cgLines.add(cm.getColumn(LINE_COL));

        GroupableTableHeader header = (GroupableTableHeader)_dataTypeTable.getTableHeader();
        header.addColumnGroup(cgLines);
        _dataTypeTable.setMlHeaderRenderer();

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        // The table spans grid columns 0 and 1, under both radio buttons, and takes all extra
        // space. The tabbed pane sits in column 2 with no horizontal weight, so it keeps its
        // preferred width.
        getContentPane().add(_dataTypeTable.getScrollPane(), gbc);
        _dataTypeTable.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        _tabbedPane = new ModifiableTabbedPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_tabbedPane, gbc);

        // add statusline
        JPanel statusPanel = new JPanel(new GridBagLayout());
        // The status row spans all three grid columns. Its left field shows file and save
        // messages, and its right field shows the modified marker.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(statusPanel, gbc);

        _statusLineTxt = new RmaJTextField();
        _statusLineTxt.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 1);
        statusPanel.add(_statusLineTxt, gbc);

        // It starts blank with 10 columns so the field keeps room for the Modified marker that
        // setModified writes.
        _modifiedLineTxt = new RmaJTextField("             ");
        _modifiedLineTxt.setColumns(10);
        _modifiedLineTxt.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 1, 0, 5);
        statusPanel.add(_modifiedLineTxt, gbc);

        _linePanel = new G2dLinePropertiesPanel();

        _lineLabelPanel = new G2dLineLabelPropertiesPanel();

        _dataTypePanel = new DataTypePanel();

        // Tab order matters, because setTabsEnabled addresses Line, Label and Defaults by index 0,
        // 1 and 2.
        _tabbedPane.addTab("Line", _linePanel);
        _tabbedPane.addTab("Label", _lineLabelPanel);
        _tabbedPane.addTab("Defaults", _dataTypePanel);
        // Tabs and row menu items stay disabled until a row is selected.
        setTabsEnabled(false);
        _tabbedPane.setEnabledAt(0, false);
        _tabbedPane.setEnabledAt(1, false);

        // Selection handler. It flushes pending tab edits into the previously selected DataType,
        // then loads the newly selected row into all three panels.
        _dataTypeTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Only the final event of a selection gesture is handled, so dragging
                        // across rows does not load each row in passing.
                        if (e.getValueIsAdjusting())
                            return;

                        int row = _dataTypeTable.getSelectedRow();
                        // A cleared selection drops the current DataType without calling
                        // saveTabEdits. Code that clears the selection, as copyLine does,
                        // therefore saves first.
                        if (row == -1) {
                            _selectedDataType = null;
                            setTabsEnabled(false);
                            return;
                        } else
                            setTabsEnabled(true);

                        // This must run before _selectedDataType and the panels are switched,
                        // because savePanel and setProperties act on the previous row's data.
                        saveTabEdits();

                        // Modified events are ignored while the panels are filled, so loading a
                        // row does not mark the editor modified. The flag is turned off again
                        // afterwards so that real edits still count.
                        setIgnoreModifiedEvents(true);
                        _selectedDataType = (DataType)_dataTypeTable.getValueAt(row, DATA_TYPE_COL);
                        G2dLineProperties lineProps = (G2dLineProperties)_dataTypeTable.getValueAt(row, LINE_COL);
                        // The Line and Label panels share the same G2dLineProperties object from
                        // column 4. The Defaults panel edits the DataType's properties, which
                        // saveTabEdits copies back with setProperties.
                        _linePanel.setData(lineProps);
                        _lineLabelPanel.setData(lineProps);
                        _dataTypePanel.setData(_selectedDataType.getProperties());
                        _linePanel.fillPanel();
                        _lineLabelPanel.fillPanel();
                        _dataTypePanel.fillPanel();
                        setIgnoreModifiedEvents(false);
                    }
                }
        );
    }

    /**
     * Switches all three panels, their tabs and the Add, Copy and Delete row items together. It is
     * called with true whenever a row becomes selected and with false when none is.
     */
    protected void setTabsEnabled(boolean enabled) {
        _linePanel.setEnabled(enabled);
        _lineLabelPanel.setEnabled(enabled);
        _dataTypePanel.setEnabled(enabled);
        _tabbedPane.setEnabledAt(0, enabled);
        _tabbedPane.setEnabledAt(1, enabled);
        _tabbedPane.setEnabledAt(2, enabled);

        _addRowMenuItem.setEnabled(enabled);
        _copyRowMenuItem.setEnabled(enabled);
        _deleteRowMenuItem.setEnabled(enabled);
    }

    /**
     * Builds the File menu. Each item passes its handler's method name as a string to _listener,
     * so renaming newDataType, addLines, copyLine, deleteLines, saveDataTypes or closeWindow needs
     * the matching string changed here.
     */
    protected void buildMenus() {
        JMenuBar mbar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        JMenuItem menuItem = new JMenuItem("New Parameter...", KeyEvent.VK_N);
        menuItem.addActionListener(_listener.add(this, menuItem, "newDataType"));
        fileMenu.add(menuItem);
        fileMenu.addSeparator();

        // Row items start disabled and follow the selection through setTabsEnabled.
        _addRowMenuItem = new JMenuItem("Add Row(s)", KeyEvent.VK_A);
        _addRowMenuItem.setEnabled(false);
        _addRowMenuItem.addActionListener(_listener.add(this, _addRowMenuItem, "addLines"));
        fileMenu.add(_addRowMenuItem);

        _copyRowMenuItem = new JMenuItem("Copy Row", KeyEvent.VK_C);
        _copyRowMenuItem.setEnabled(false);
        _copyRowMenuItem.addActionListener(_listener.add(this, _copyRowMenuItem, "copyLine"));
        fileMenu.add(_copyRowMenuItem);

        // the delete item is created but not added to the menu
        _deleteRowMenuItem = new JMenuItem("Delete Row(s)", KeyEvent.VK_D);
        _deleteRowMenuItem.setEnabled(false);
        _deleteRowMenuItem.addActionListener(_listener.add(this, _deleteRowMenuItem, "deleteLines"));

        fileMenu.addSeparator();

        menuItem = new JMenuItem("Save", KeyEvent.VK_S);
        menuItem.addActionListener(_listener.add(this, menuItem, "saveDataTypes"));
        fileMenu.add(menuItem);

        fileMenu.addSeparator();

        // Close only hides the window unless the editor was started from main, in which case
        // closeWindow also exits.
        menuItem = new JMenuItem("Close", KeyEvent.VK_C);
        menuItem.addActionListener(_listener.add(this, menuItem, "closeWindow"));
        fileMenu.add(menuItem);

        mbar.add(fileMenu);
        setJMenuBar(mbar);
    }

    /**
     * Fill the UI with DataType objects read from file.
     */
    public void fillForm() {
        // doClick selects the default radio button before both buttons are hidden, so that choice
        // stays in effect although it can no longer be seen or changed.
        _defaultLineStyles.doClick();
        _currentPlotRB.setVisible(false);
        _defaultLineStyles.setVisible(false);

        // Existing rows are cleared first, so fillForm can run again, as newDataType does, to
        // rebuild the table from the factory.
        _dataTypeTable.deleteCells();       // remove all cells
        Vector v = DataTypeFactory.getFactory().getDataTypes();
        _statusLineTxt.setText("Opened " + DataTypeFactory.getFactory().getFileName());

        fillForm(v);

        // pack and setLocation size and place the window after every fill, including the refill
        // after a new type is added.
        pack();
        setLocation();
    }

    /**
     * Builds one row per G2dLineProperties of each DataType, in the order RMASort.quickSort leaves
     * the vector. A type with an empty lines list gets no row. A type with three lines yields rows
     * numbered 1, 2 and 3 that all point to the same DataType object. The modified flag is cleared
     * at the end because the rows now match what the factory holds.
     */
    private void fillForm(Vector v) {
        RMASort.quickSort(v);

        for (int i = 0; i < v.size(); i++) {
            DataType dataType = (DataType)v.get(i);
            Vector lineProps = dataType.getG2dLinesList();
            for (int j = 0; j < lineProps.size(); j++) {
                Vector row = new Vector(4);
                row.add(dataType);
                row.add(dataType.getParameter());
                row.add(dataType.getDSSType());
                G2dLineProperties props = (G2dLineProperties)lineProps.get(j);
                // Line numbers are 1-based strings, so entry j shows as j + 1.
                row.add(String.valueOf(j + 1));
                row.add(props);
                _dataTypeTable.appendRow(row);
            }
        }
        setModified(false);
    }

    /**
     * The order matters. commitEdit pushes an open cell edit into the DataType, and saveTabEdits
     * flushes the tabs, before the factory writes its file. If writing fails, the modified flag
     * stays set and only the status text changes.
     */
    protected void saveDataTypes() {
        _dataTypeTable.commitEdit(true);
        saveTabEdits();
        if (DataTypeFactory.getFactory().writeFile()) {
            _statusLineTxt.setText("Data Saved.");
            setModified(false);
        } else
            _statusLineTxt.setText("Error saving data.");
    }

    /**
     * Appends numRows clones of the selected row's line properties to its DataType and inserts a
     * table row for each one after that type's last row. Each clone is taken from the selected
     * row's properties, not from the previous copy.
     */
    protected void addLines() {
        int row = _dataTypeTable.getSelectedRow();
        if (row == -1) {
            javax.swing.JOptionPane.showMessageDialog(this, "No row selected");
            return;
        }
        // Pushes any open name, parameter or type edit into the DataType before rows are copied
        // from it.
        _dataTypeTable.commitEdit(true);

        InsertDlg dialog = new InsertDlg(this, true);
        dialog.setLabelText("Enter number of lines to add");
        dialog.setVisible(true);
        if (dialog.isCanceled())
            return;
        int numRows = dialog.getRowsToInsert();
        // A count below 1 from the dialog adds nothing.
        if (numRows < 1)
            return;
        DataType dataType = (DataType)_dataTypeTable.getValueAt(row, DATA_TYPE_COL);
        G2dLineProperties props = (G2dLineProperties)_dataTypeTable.getValueAt(row, LINE_COL);
        int j = 0;
        for (int i = 0; i < numRows; i++) {
            G2dLineProperties newProps = (G2dLineProperties)props.clone();
            dataType.addG2dLineProperties(newProps);

            Vector rowData = new Vector(4);
            rowData.add(dataType);
            rowData.add(dataType.getParameter());
            rowData.add(dataType.getDSSType());
            // The line number is the list size after adding. A type that had 3 lines shows its
            // first new row as 4, then 5 on the next pass.
            rowData.add(String.valueOf(dataType.getG2dLinesList().size()));
            rowData.add(newProps);
            int rowCount = _dataTypeTable.getRowCount();
            // insert after the last row of this data type
            for (j = row; j < rowCount; j++) {
                if (_dataTypeTable.getValueAt(j, DATA_TYPE_COL) != dataType)
                    break;
            }
            ((RmaTableModel)_dataTypeTable.getModel()).insertRow(j, rowData);
        }
        // Selection moves to index j, where the last new row was inserted.
        _dataTypeTable.updateSelection(j, 0, false, false);
    }

    protected void deleteLines() {
    }

    /**
     * Writes the edits in the tabs back to the selected DataType. Nothing is written back unless
     * the tab pane reports a change, so a DataType that was only viewed keeps its file location
     * and stays unmodified.
     */
    private void saveTabEdits() {
        if (_selectedDataType != null && _tabbedPane.isModified()) {
            _linePanel.savePanel();
            _lineLabelPanel.savePanel();
            _dataTypePanel.savePanel();
            _selectedDataType.setProperties(_dataTypePanel.getData());
            // Location 1 is the one the name tooltip shows as USER ALL.
            _selectedDataType.setFileLocation(1);
            _selectedDataType.setModified(true);
            // Clearing the pane's flag stops the same edits from being written again on the next
            // selection change.
            _tabbedPane.setModified(false);
        }
    }

    /**
     * Adds one clone of the selected row's line properties to its DataType and inserts a row for
     * it after the type's last row, using the same identity scan as addLines. Tab edits are saved
     * before the selection is cleared. Clearing runs the selection handler with no row, which sets
     * _selectedDataType to null, so the save has to come first.
     */
    protected void copyLine() {
        int row = _dataTypeTable.getSelectedRow();
        if (row == -1) {
            javax.swing.JOptionPane.showMessageDialog(this, "No row selected");
            return;
        }
        _dataTypeTable.commitEdit(true);
        saveTabEdits();
        _dataTypeTable.clearSelection();
        // Values are read by the row index saved before clearSelection, which clearing does not
        // change.
        DataType dataType = (DataType)_dataTypeTable.getValueAt(row, DATA_TYPE_COL);
        G2dLineProperties props = (G2dLineProperties)_dataTypeTable.getValueAt(row, LINE_COL);
        // A clone is added rather than the same object, so the new row holds its own
        // G2dLineProperties.
        G2dLineProperties newProps = (G2dLineProperties)props.clone();
        dataType.addG2dLineProperties(newProps);

        Vector rowData = new Vector(4);
        rowData.add(dataType);
        rowData.add(dataType.getParameter());
        rowData.add(dataType.getDSSType());
        rowData.add(String.valueOf(dataType.getG2dLinesList().size()));
        rowData.add(newProps);
        int rowCount = _dataTypeTable.getRowCount();
        int i = 0;
        // insert after the last row of this data type
        for (i = row; i < rowCount; i++) {
            if (_dataTypeTable.getValueAt(i, DATA_TYPE_COL) != dataType)
                break;
        }
        ((RmaTableModel)_dataTypeTable.getModel()).insertRow(i, rowData);
        // Selection moves to index i, the inserted row.
        _dataTypeTable.updateSelection(i, 0, false, false);
    }

    /**
     * Asks for a new type through the modal dialog, adds it to the factory, then rebuilds the
     * whole table. If the factory throws, the error is printed and shown in a dialog, and the
     * table stays as it was.
     */
    protected void newDataType() {
        NewDataTypeDialog dialog = new NewDataTypeDialog();
        dialog.setVisible(true);
        if (dialog.isCanceled())
            return;
        String parameter = dialog.getParameter();
        String dssType = dialog.getDSSType();
        String name = dialog.getDataTypeName();
        int row = _dataTypeTable.getRowCount();
        boolean yAxisReversed = dialog.isYAxisReversed();
        int numLines = dialog.getNumberOfLines();

        try {
            DataTypeFactory.getFactory().addDataType(parameter, name, dssType, yAxisReversed, numLines);
        } catch (Exception e) {
            System.out.println("Error adding new DataType " + e);
            javax.swing.JOptionPane.showMessageDialog(this,
                    "Error:" + e,
                    "Error Adding",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // fillForm reloads every row from the factory, so the new type's rows appear in sorted
        // order with the rest.
        fillForm();
    }

    /**
     * Hides the window; only when the editor was started from main does it also end the JVM.
     */
    protected void closeWindow() {
        setVisible(false);
        if (_startedFromMain)
            System.exit(0);
    }

    /**
     * With true, closing the window through the frame's close control also exits, matching
     * closeWindow.
     */
    public void setStartedFromMain(boolean b) {
        _startedFromMain = b;
        if (_startedFromMain) {
            addWindowListener(
                    new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            System.exit(0);
                        }
                    }
            );
        }
    }

    /**
     * Set modification status of this object.
     */
    public void setModified(boolean b) {
        // While modified events are ignored, as during row loading, neither the inherited flag nor
        // the status marker changes.
        if (isIgnoringModifiedEvents())
            return;
        super.setModified(b);
        _modifiedLineTxt.setText(b ? "Modified" : "        ");
    }

    /**
     * Modal dialog that collects what is needed to create a new DataType. isCanceled stays true
     * unless the OK button closes the dialog.
     */
    class NewDataTypeDialog extends RmaJDialog {
        private RmaJComboBox _parameterCombo;
        private RmaJTextField _nameTxt;
        private RmaJComboBox _dssTypeCombo;
        private RmaJCheckBox _yAxisReversed;
        private ButtonCmdPanel _cmdPanel;
        private RmaJIntegerField _numLinesFld;
        /**
         * Starts true, so closing the dialog any way but through OK counts as a cancel.
         */
        private boolean _canceled = true;

        /**
         * Modal on the editor frame, so setVisible(true) in newDataType blocks until OK or Cancel
         * hides the dialog.
         */
        NewDataTypeDialog() {
            super(DataTypeEditor.this, "New Data Type", true);
            buildControls();
        }

        void buildControls() {
            GridBagConstraints gbc;
            JLabel label;
            getContentPane().setLayout(new GridBagLayout());

            label = new JLabel("Parameter:");
            label.setDisplayedMnemonic('P');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(label, gbc);

            // Parameter choices come from Parameter.getAvailableParameters; getParameter later
            // casts the selected item to String.
            _parameterCombo = new RmaJComboBox(Parameter.getAvailableParameters());
            label.setLabelFor(_parameterCombo);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(_parameterCombo, gbc);

            label = new JLabel("Name:");
            label.setDisplayedMnemonic('N');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(label, gbc);

            _nameTxt = new RmaJTextField();
            label.setLabelFor(_nameTxt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(_nameTxt, gbc);

            label = new JLabel("Type:");
            label.setDisplayedMnemonic('T');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(label, gbc);

            _dssTypeCombo = new RmaJComboBox(DataTypeFactory.DSS_TYPES);
            label.setLabelFor(_dssTypeCombo);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(_dssTypeCombo, gbc);

            label = new JLabel("Number of Lines:");
            label.setDisplayedMnemonic('N');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(label, gbc);

            _numLinesFld = new RmaJIntegerField();
            // The field's minimum is 0. saveForm does not check this value, so whatever getValue
            // returns is passed to addDataType.
            _numLinesFld.setMinValue(0);
            label.setLabelFor(_numLinesFld);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(_numLinesFld, gbc);

            _yAxisReversed = new RmaJCheckBox("Y Axis Reversed");
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 4;
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(_yAxisReversed, gbc);

            _cmdPanel = new ButtonCmdPanel(12);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 5;
            gbc.gridwidth = 2;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            getContentPane().add(_cmdPanel, gbc);
            // Only button IDs 8 and 4 are handled. OK hides the dialog only when saveForm passes,
            // so an invalid form stays open with _canceled still true.
            _cmdPanel.addCmdPanelListener(
                    new ButtonCmdPanelListener() {
                        public void buttonCmdActionPerformed(ActionEvent e) {
                            switch (e.getID()) {
                                // OK
                                case 8:
                                    if (saveForm()) {
                                        _canceled = false;
                                        setVisible(false);
                                    }
                                    break;
                                // Cancel
                                case 4:
                                    _canceled = true;
                                    setVisible(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            pack();
            setLocation();
        }

        /**
         * Validates the form data.
         */
        private boolean saveForm() {
            // Only checks that a parameter, a non-empty name and a type are chosen, showing a
            // message for the first one missing. It stores nothing; newDataType reads the values
            // afterwards through the getters.
            if (_parameterCombo.getSelectedIndex() == -1) {
                javax.swing.JOptionPane.showMessageDialog(this, "No Parameter Selected");
                return false;
            }
            // A name of only spaces passes, since only length zero is refused.
            if (_nameTxt.getText().length() == 0) {
                javax.swing.JOptionPane.showMessageDialog(this, "No Name Entered");
                return false;
            }

            if (_dssTypeCombo.getSelectedIndex() == -1) {
                javax.swing.JOptionPane.showMessageDialog(this, "No Type Selected");
                return false;
            }
            return true;
        }

        boolean isCanceled() {
            return _canceled;
        }

        String getParameter() {
            return (String)_parameterCombo.getSelectedItem();
        }

        String getDSSType() {
            return (String)_dssTypeCombo.getSelectedItem();
        }

        String getDataTypeName() {
            return _nameTxt.getText();
        }

        boolean isYAxisReversed() {
            return _yAxisReversed.isSelected();
        }

        int getNumberOfLines() {
            return _numLinesFld.getValue();
        }
    }

    /**
     * Draws a cell's G2dLineProperties as a sample: the fill, the line with its width and dash
     * pattern, an optional point symbol, and the label placed by position and alignment. One
     * instance serves every cell, so getTableCellRendererComponent stores the cell's properties in
     * a field that paint then reads.
     */
    class LinePropertiesRenderer extends JPanel implements TableCellRenderer {
        /**
         * _sampleText, _drawLine and strLen are recomputed at the start of each paint and shared
         * with the draw helpers.
         */
        String _sampleText;
        boolean _drawLine;
        int strLen;

        G2dLineProperties props;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            if (isSelected)
                setBorder(BorderFactory.createLineBorder(table.getSelectionBackground()));
            else
                setBorder(null);

            // Properties are read back through the table, so any column holding G2dLineProperties
            // could use this renderer.
            props = (G2dLineProperties)table.getValueAt(row, column);
            Rectangle r = table.getCellRect(row, column, false);
            // Sizing to the cell rectangle makes getSize in paint and in the helpers match the
            // cell.
            setSize(r.width, r.height);
            setBackground(((RmaJTable)table).getCellBackground(row, column));
            // For a null value an empty label is returned instead of this panel, so paint never
            // runs with null props.
            if (props == null)
                return new JLabel();
            return this;
        }

        public void paint(Graphics g) {
            // Painting the panel first fills the cell background set in the renderer.
            super.paint(g);
            Color oldColor = g.getColor();

            _drawLine = props.drawLine();

            Dimension d = getSize();
            // A nonzero fill type paints the inset rectangle with a pattern from
            // FillPatternFactory and restores the previous paint afterwards; otherwise the
            // rectangle is white.
            if (props.getFillType() != 0) {
                g.setColor(props.getFillColor());
                Paint oldPaint = ((Graphics2D)g).getPaint();
                ((Graphics2D)g).setPaint(FillPatternFactory.createFillPattern(props.getFillType(), props.getFillColor()));
                g.fillRect(15, 20, d.width - 30, d.height - 30);
                ((Graphics2D)g).setPaint(oldPaint);
            } else {
                g.setColor(Color.white);
                g.fillRect(15, 20, d.width - 30, d.height - 30);
            }
            // Nine position and alignment pairs are dispatched below. Any other pair leaves the
            // cell with only its background and inset rectangle.
            g.setColor(props.getLineColor());

            if (props.hasLabel()) {
                _sampleText = props.getLabel();
                // The label is measured with the current font so the helpers can center or
                // right-align it.
                strLen = g.getFontMetrics().stringWidth(_sampleText);
            } else {
                _sampleText = null;
                strLen = 0;
            }

            // label position: 0 above, 1 below, 2 center; alignment: 0 left, 1 right, 2 center
            if ((props.getLabelPosition() == 0) &&
                    (props.getLabelAlignment() == 0)) {
                drawAboveLeft(g);
            } else if ((props.getLabelPosition() == 0) &&
                    (props.getLabelAlignment() == 2)) {
                drawAboveCenter(g);
            } else if ((props.getLabelPosition() == 0) &&
                    (props.getLabelAlignment() == 1)) {
                drawAboveRight(g);
            } else if ((props.getLabelPosition() == 1) &&
                    (props.getLabelAlignment() == 0)) {
                drawBelowLeft(g);
            } else if ((props.getLabelPosition() == 1) &&
                    (props.getLabelAlignment() == 2)) {
                drawBelowCenter(g);
            } else if ((props.getLabelPosition() == 1) &&
                    (props.getLabelAlignment() == 1)) {
                drawBelowRight(g);
            } else if ((props.getLabelPosition() == 2) &&
                    (props.getLabelAlignment() == 2)) {
                drawCenterCenter(g);
            } else if ((props.getLabelPosition() == 2) &&
                    (props.getLabelAlignment() == 1)) {
                drawCenterRight(g);
            } else if ((props.getLabelPosition() == 2) &&
                    (props.getLabelAlignment() == 0)) {
                drawCenterLeft(g);
            }
            g.setColor(oldColor);
        }

        /**
         * The above variants draw the line at y = height / 2 + 2 and put the label's baseline one
         * descent above it, so the text sits on the line. With this table's 24-pixel rows the line
         * is at y 14.
         */
        private void drawAboveLeft(Graphics g) {
            int offset = 15;
            Dimension d = getSize();
            if (_drawLine)
                drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, offset, d.height / 2 + 2 - g.getFontMetrics().getDescent());
            }
        }

        /**
         * Center alignment starts the text at width / 2 - strLen / 2. For a 95-pixel cell and a
         * 20-pixel label, that is x 37.
         */
        private void drawAboveCenter(Graphics g) {
            Dimension d = getSize();
            if (_drawLine)
                drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, d.width / 2 - strLen / 2, d.height / 2 + 2 - g.getFontMetrics().getDescent());
            }
        }

        /**
         * Right alignment ends the text 15 pixels from the right edge.
         */
        private void drawAboveRight(Graphics g) {
            int offset = 15;
            Dimension d = getSize();
            if (_drawLine)
                drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, d.width - offset - strLen, d.height / 2 + 2 - g.getFontMetrics().getDescent());
            }
        }

        /**
         * The below variants put the baseline one ascent under the line, so the tops of the
         * letters meet it. Left and right alignment use a 10-pixel margin here rather than 15.
         */
        private void drawBelowLeft(Graphics g) {
            Dimension d = getSize();
            if (_drawLine)
                drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, 10, d.height / 2 + 2 + g.getFontMetrics().getAscent());
            }
        }

        private void drawBelowCenter(Graphics g) {
            Dimension d = getSize();
            if (_drawLine)
                drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, d.width / 2 - strLen / 2, d.height / 2 + 2 + g.getFontMetrics().getAscent());
            }
        }

        private void drawBelowRight(Graphics g) {
            Dimension d = getSize();
            if (_drawLine)
                drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, d.width - 10 - strLen, d.height / 2 + 2 + g.getFontMetrics().getAscent());
            }
        }

        /**
         * The center variants split the line around the label and put the baseline half an ascent
         * below the line, minus 1, to center the text on it. Here the first segment ends at width
         * - 12 - strLen, a short stub runs from width - 8 to width - 5, and the text starts at
         * width - 15 - strLen.
         */
        private void drawCenterRight(Graphics g) {
            int offset = 15;
            Dimension d = getSize();
            if (_drawLine) {
                drawLine(g, 5, d.height / 2 + 2, d.width - 12 - strLen, d.height / 2 + 2);
                drawLine(g, d.width - 10 + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            }
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, d.width - offset - strLen, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
            }
        }

        /**
         * Both segments stop 2 pixels short of the label. For a 95-pixel cell and a 20-pixel
         * label, the first segment runs from 5 to 35, the text starts at 37, and the second
         * segment runs from 59 to 90.
         */
        private void drawCenterCenter(Graphics g) {
            Dimension d = getSize();
            if (_drawLine) {
                drawLine(g, 5, d.height / 2 + 2, d.width / 2 - strLen / 2 - 2, d.height / 2 + 2);
                drawLine(g, d.width / 2 + strLen / 2 + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            }
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, d.width / 2 - strLen / 2, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
            }
        }

        /**
         * A stub runs from x 5 to 8, the text starts at 15, and the rest of the line resumes at 12
         * + strLen.
         */
        private void drawCenterLeft(Graphics g) {
            int offset = 15;
            Dimension d = getSize();
            if (_drawLine) {
                drawLine(g, 5, d.height / 2 + 2, 8, d.height / 2 + 2);
                drawLine(g, 10 + strLen + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
            }
            if (_sampleText != null) {
                g.setColor(Color.black);
                g.drawString(_sampleText, offset, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
            }

        }

        /**
         * Draws the fill band, then the stroked line, then the point symbol, restoring the color,
         * stroke, paint and composite it changes. The band depends only on the cell size, not on
         * the segment coordinates, and runs from x 5 to width - 4.
         */
        private void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
            int fillType = props.getFillType();
            Color oldColor = g.getColor();
            Dimension d = getSize();

            Graphics2D g2d = (Graphics2D)g;
            // fill type 1 fills above the line, 2 fills below it
            if (fillType != 0) {
                Color lineFColor = props.getFillColor();
                if (props.getFillPattern() == 0) {
                    g2d.setColor(lineFColor);
                    // A fill pattern of 0 gives a solid fill. With 24-pixel rows, type 1 covers y
                    // 2 to 14, down to the line, and type 2 covers y 14 to 24.
                    if (fillType == 1)
                        g2d.fillRect(5, 2, d.width - 9, d.height / 2);
                    else if (fillType == 2)
                        g2d.fillRect(5, d.height / 2 + 2, d.width - 9, d.height / 2 - 2);
                } else {
                    Composite oldac = ((Graphics2D)g).getComposite();
                    // Patterned fills are drawn at 50 percent alpha over what is already painted.
                    AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

                    Paint op = g2d.getPaint();
                    int pattern = props.getFillPattern();
                    Paint tp =
                            FillPatternFactory.createFillPattern(pattern, lineFColor);
                    g2d.setPaint(tp);
                    ((Graphics2D)g).setComposite(ac);
                    if (fillType == 1)
                        g2d.fillRect(5, 2, d.width - 9, d.height / 2);
                    else if (fillType == 2)
                        g2d.fillRect(5, d.height / 2 + 2, d.width - 9, d.height / 2 - 2);
                    g2d.setComposite(oldac);
                    g2d.setPaint(op);
                }
            }

            float lineThickness = props.getLineWidth();
            float[] linePattern = props.getLinePattern();

            g.setColor(props.getLineColor());
            Stroke oldStroke = g2d.getStroke();
            // Butt caps, the line's width and its dash array, with dash phase 0 so every sample
            // starts at the same point of the pattern; a null dash array draws a solid line.
            BasicStroke bs = new BasicStroke(lineThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, linePattern, 0.0f);
            g2d.setStroke(bs);
            g.drawLine(x1, y1, x2, y2);
            g2d.setStroke(oldStroke);

            // The symbol is centered in the cell at the line's height, whatever segment was passed
            // in.
            if (props.drawPoints()) {
                Symbol.draw(g, d.width / 2, d.height / 2 + 2, props.getSymbolType(),
                        props.getPointLineColor(), props.getPointFillColor(), props.getSymbolSize());
            }
            g.setColor(oldColor);
        }

    }

    /**
     * A JTabbedPane that carries a modified flag, which saveTabEdits reads and clears. Setting it
     * to true calls RMAUtil.setParentModified with this pane, and false calls
     * RMAUtil.setChildrenUnmodified.
     */
    class ModifiableTabbedPane extends JTabbedPane implements Modifiable {
        private boolean _modified;

        /**
         * Construct an empty ModifiableTabbedPane.
         */
        public ModifiableTabbedPane() {
        }

        /**
         * Called when a user or program changes the data in one of the data fields.
         */
        public void setModified(boolean modified) {
            _modified = modified;
            if (modified)
                RMAUtil.setParentModified(this);
            else
                RMAUtil.setChildrenUnmodified(this);
        }

        /**
         * Returns whether this pane has been modified.
         */
        public boolean isModified() {
            return _modified;
        }
    }

    /**
     * Runs the editor standalone. setStartedFromMain(true) comes before showing so closing the
     * window exits, and fillForm loads the factory's data and packs the window before setVisible.
     */
    public static void main(String[] args) {
        DataTypeEditor dataTypeEditor = new DataTypeEditor();
        dataTypeEditor.setStartedFromMain(true);
        dataTypeEditor.fillForm();
        dataTypeEditor.setVisible(true);
    }
}
