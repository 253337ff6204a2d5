/*
 * A Swing table model that shows a list of RiverGagesStation objects, one per row, with columns 0
 * to 6 mapped to the check box, station ID, parameter code and the A, B, C and F overrides. Edits
 * write straight into the station objects and reset their retrieved flag. Edits to any column past
 * the check box also mark the model dirty. Row operations add, insert or delete stations in the
 * backing list, and getStationList filters it into a RiverGagesStationList for retrieval. The list
 * has to be set through setNumRows or setRiverGagesStations before rows are added or inserted.
 */
package hec.plugins.dssvue.riverGages;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import rma.swing.table.RmaTableModelInterface;

public class RiverGagesTableModel extends AbstractTableModel implements
        RmaTableModelInterface {

    /**
     * Column indices used by getValueAt and setValueAt; columns 7 to 11 have no backing field here
     * and read as empty strings.
     */
    public static final int CHECK_BOX_COL = 0;
    public static final int STATION_ID_COL = 1;
    public static final int PARAMETER_CODE_COL = 2;
    public static final int A_PART_COL = 3;
    public static final int B_PART_COL = 4;
    public static final int C_PART_COL = 5;
    public static final int F_PART_COL = 6;
    public static final int LATITUDE_COL = 7;
    public static final int LONGITUDE_COL = 8;
    public static final int ELEVATION_COL = 9;
    public static final int COORD_DATUM_COL = 10;
    public static final int AGENCY_COL = 11;
    /**
     * Backing list of RiverGagesStation rows; null until set, and it can be the caller's own list,
     * so changes show on both sides.
     */
    protected List _stationList = null;
    /**
     * Row count that clearList restores with blank stations.
     */
    protected int _initialNumberRows = 0;
    /**
     * Set by edits to any column but the check box; read and reset through isModified and
     * setModified.
     */
    protected boolean _dirty = false;
    /**
     * Column labels and per-column editable flags, both indexed by column; getColumnCount comes
     * from colNames alone.
     */
    String[] colNames = {};
    boolean[] editable = {};

    public RiverGagesTableModel(String[] colNames, boolean[] editable) {
        this.colNames = colNames;
        this.editable = editable;
    }

    /**
     * Drops rows whose trimmed ID is empty, scanning from the end so removals do not shift rows
     * still to visit. The given list then replaces an emptied table or is appended to a non-empty
     * one. Expects _stationList to be non-null.
     */
    public boolean addRiverGagesStations(List list) {

        // clean out blank stations
        for (int i = _stationList.size() - 1; i >= 0; --i) {
            RiverGagesStation s = (RiverGagesStation) _stationList.get(i);
            if (s._stationId.trim().length() == 0) {
                _stationList.remove(i);
            }
        }
        // When every row was blank, the incoming list itself becomes the backing list rather than
        // a copy.
        if (_stationList.size() == 0) {
            _stationList = list;
        } else {
            _stationList.addAll(list);
        }

        fireTableDataChanged();
        return true;
    }

    /**
     * Uses the caller's list directly, so later changes to it show in the table.
     */
    public boolean setRiverGagesStations(List list) {
        _stationList = list;
        fireTableDataChanged();
        return true;
    }

    public boolean isModified() {
        return _dirty;
    }

    public void setModified(boolean dirty) {
        _dirty = dirty;
    }

    /**
     * A column past the names, or null names, gives an empty header.
     */
    public String getColumnName(int col) {
        if (colNames == null) {
            return "";
        } else if (col < colNames.length) {
            return colNames[col];
        }
        return "";
    }

    public int getColumnCount() {
        return colNames.length;
    }

    public int getRowCount() {
        if (_stationList == null) {
            return 0;
        }
        return _stationList.size();
    }

    /**
     * Replaces the backing list with n blank stations and records n for clearList; it fires no
     * event itself, while clearList does.
     */
    public void setNumRows(int n) {
        _initialNumberRows = n;
        _stationList = new RiverGagesStationList();
        for (int i = 0; i < n; ++i) {
            _stationList.add(new RiverGagesStation());
        }
    }

    public void clearList() {
        setNumRows(_initialNumberRows);
        fireTableDataChanged();
    }

    public void addRow() {
        int row = getRowCount();
        insertRow(row);
    }

    /**
     * Inserts a blank station at row and reports a single-row insert; row must lie between 0 and
     * the current count.
     */
    public void insertRow(int row) {
        _stationList.add(row, new RiverGagesStation());
        fireTableChanged(new TableModelEvent(this, row, row,
                TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }

    /**
     * Ignores writes when there is no list or the row is past the end; check-box edits toggle
     * selection without marking the model dirty.
     */
    public void setValueAt(Object val, int row, int col) {
        if (_stationList == null) return;
        if (row >= _stationList.size()) return;
        if (col > 0) {
            _dirty = true;
        }

        RiverGagesStation station = (RiverGagesStation) _stationList.get(row);
        if (col == CHECK_BOX_COL) {
            // Any value whose text is not exactly "true", including Boolean.FALSE, clears the
            // selection.
            if (val.toString().equals("true")) {
                station._selected = true;
            } else {
                station._selected = false;
            }
        } else if (col == STATION_ID_COL) {
            // Reads the old ID before overwriting it, so coordinates are cleared only when the
            // trimmed ID actually changes; the new ID itself is stored untrimmed.
            String str = getValueAt(row, STATION_ID_COL).toString().trim();
            station._stationId = val.toString();
            // Any change to the ID or a pathname part marks the station as not yet retrieved, so
            // getStationList with onlyNotRetrieved set offers it again.
            station.setRetrieved(false);
            if (!str.equals(val.toString().trim())) {
                station._latitude = "";
                station._longitude = "";
            }
            // add another row?
            if (row == _stationList.size() - 1) {
                // Typing an ID into the last row appends a blank row, so there is always an empty
                // row at the bottom.
                addRow();
            }
        } else if (col == A_PART_COL) {
            station._partA = val.toString().trim();
            station.setRetrieved(false);
        } else if (col == PARAMETER_CODE_COL) {
            station._parameterCode = val.toString().trim();
            station.setRetrieved(false);
        } else if (col == B_PART_COL) {
            station._partB = val.toString().trim();
            station.setRetrieved(false);
        } else if (col == C_PART_COL) {
            station._partC = val.toString().trim();
            station.setRetrieved(false);
        } else if (col == F_PART_COL) {
            station._partF = val.toString().trim();
            station.setRetrieved(false);
        }
    }

    /**
     * A missing list or an out-of-range row reads as an empty string; the check box column returns
     * the strings "true" or "false", not a Boolean.
     */
    public Object getValueAt(int row, int col) {
        if (_stationList == null) {
            return "";
        } else if (row >= _stationList.size()) {
            return "";
        }

        RiverGagesStation station = (RiverGagesStation) _stationList.get(row);
        if (col == CHECK_BOX_COL) {
            if (station._selected) {
                return "true";
            }
            return "false";
        } else if (col == STATION_ID_COL) {
            return station._stationId;
        } else if (col == PARAMETER_CODE_COL) {
            return station._parameterCode;
        } else if (col == A_PART_COL) {
            return station._partA;
        } else if (col == B_PART_COL) {
            return station._partB;
        } else if (col == C_PART_COL) {
            return station._partC;
        } else if (col == F_PART_COL) {
            return station._partF;
        } else {
            return "";
        }
    }

    /**
     * Out-of-range columns count as editable; valid ones use the editable array, which needs at
     * least as many entries as colNames.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if ((columnIndex < this.getColumnCount()) && (columnIndex > -1)) {
            return editable[columnIndex];
        }
        return true;
    }

    public int getCheckedRowCount() {
        int cnt = 0;
        for (int i = 0; i < getRowCount(); i++) {
            Object obj = getValueAt(i, CHECK_BOX_COL);
            if (obj != null && "true".equalsIgnoreCase(obj.toString())) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Works in two passes: the first counts checked rows to size the array, the second fills it;
     * e.g. rows 1 and 3 checked out of 5 give [1, 3].
     */
    public int[] getCheckedRows() {
        int rowCnt = getCheckedRowCount();
        int[] rows = new int[rowCnt];
        int idx = 0;
        for (int i = 0; i < getRowCount(); i++) {
            Object obj = getValueAt(i, CHECK_BOX_COL);
            if (obj != null && "true".equalsIgnoreCase(obj.toString())) {
                rows[idx++] = i;
            }
        }
        return rows;
    }

    /**
     * Set the checked box in this row.
     *
     * @param row
     */
    public void setCheckedRow(int row, boolean select) {
        // Goes through setValueAt on the check box column, so it leaves the dirty flag unchanged.
        if (select) {
            setValueAt("true", row, 0);
        } else {
            setValueAt("false", row, 0);
        }
    }

    /**
     * Removes every station whose check box is set, scanning backwards so each removal leaves the
     * indices still to visit unchanged.
     */
    public void deleteCheckedRows() {
        if (_stationList == null) {
            return;
        }
        RiverGagesStation station;

        // scan backwards and delete checked rows

        int size = _stationList.size() - 1;
        for (int i = size; i >= 0; --i) {
            station = (RiverGagesStation) _stationList.get(i);
            if (station._selected) {
                _stationList.remove(i);
            }
        }
        fireTableDataChanged();
    }

    public void setLocationToID() {
        if (_stationList == null) {
            return;
        }
        RiverGagesStation station;

        int size = _stationList.size() - 1;
        for (int i = size; i >= 0; --i) {
            station = (RiverGagesStation) _stationList.get(i);
        }
        fireTableDataChanged();
    }

    /**
     * Collects the stations that have an id, optionally only checked or not yet retrieved ones.
     *
     * @param onlySelected
     * @param onlyNotRetrieved
     * @return the stations, or null if the table has none
     */
    RiverGagesStationList getStationList(boolean onlySelected, boolean onlyNotRetrieved) {

        // First copies each non-null row's _selected into _doRetrieveData, even for rows skipped
        // later, so RiverGagesStationList.getSelectedStationList sees the current checks. The
        // result is a new list, possibly empty, of the stations that pass the filters.
        RiverGagesStationList stationList = new RiverGagesStationList();
        if (_stationList == null || _stationList.size() < 1) {
            return null;
        }
        RiverGagesStation station;
        int nrows = _stationList.size();
        for (int i = 0; i < nrows; ++i) {
            station = (RiverGagesStation) _stationList.get(i);
            if (station != null) {
                station._doRetrieveData = station._selected;
                if (onlySelected && !station._doRetrieveData) {
                    continue;
                }
                // Rows without an ID, such as the trailing blank row, are never returned.
                if (station._stationId == null || station._stationId.length() < 1) {
                    continue;
                }
                if (onlyNotRetrieved && station.getRetrieved()) {
                    continue;
                }
                stationList.addStation(station);
            }
        }
        return stationList;
    }

    /**
     * Marks every station that has an ID as not retrieved; through getStationList it also
     * refreshes each row's _doRetrieveData.
     */
    public void clearDataRetrieved() {
        RiverGagesStationList stationList = getStationList(false, false);
        if (stationList == null || stationList.size() < 1) {
            return;
        }
        stationList.clearDataRetrieved();
    }

    @Override
    public Class getColumnClass(int col) {
        // The station ID column reports RiverGagesStation as its class, so a JTable picks its
        // renderer and editor for that type; other columns use the AbstractTableModel default,
        // Object.
        if (col == STATION_ID_COL) {
            return RiverGagesStation.class;
        } else {
            return super.getColumnClass(col);
        }
    }

    public void addColumn(String colName) {
        System.out.println("RiverGagesTableModel.addColumn TODO implement me");
    }

    public void addColumn(String columnName, Vector columnData) {
        System.out.println("RiverGagesTableModel.addColumn TODO implement me");
    }

    /**
     * The row data is ignored; a blank station is appended.
     */
    public void addRow(Vector newRow) {
        addRow();
    }

    public void clearAll() {
        System.out.println("RiverGagesTableModel.clearAll TODO implement me");
    }

    public void deleteRow(int index) {
        System.out.println("RiverGagesTableModel.deleteRow TODO implement me");
    }

    public int getColumnParameter(int colIndex) {
        System.out
                .println("RiverGagesTableModel.getColumnParameter TODO implement me");
        return 0;
    }

    public Vector getDataVector() {
        System.out.println("RiverGagesTableModel.getDataVector TODO implement me");
        return null;
    }

    public int getGmtOffset() {
        System.out.println("RiverGagesTableModel.getGmtOffset TODO implement me");
        return 0;
    }

    /**
     * Returns a one-element vector holding the station object for that row.
     */
    public Vector getRow(int rowNum) {
        Vector v = new Vector(1);
        v.add(_stationList.get(rowNum));
        return v;
    }

    public int getUnitSystem() {
        System.out.println("RiverGagesTableModel.getUnitSystem TODO implement me");
        return 0;
    }

    /**
     * rowData is ignored; one blank station is inserted through insertRows.
     */
    public void insertRow(int row, Vector rowData) {
        insertRows(row, 1, null);
    }

    /**
     * Clamps row into 0..count-1, so a position past the end inserts before the last row, and an
     * empty table inserts at 0. Unlike insertRow(int), it notifies no listeners.
     */
    public void insertRows(int row, int nRows, Vector v) {
        if (nRows < 1) {
            return;
        }
        if (row < 0) {
            row = 0;
        }
        if (row > (this.getRowCount() - 1)) {
            row = Math.max(0, this.getRowCount() - 1);
        }
        for (int i = 0; i < nRows; i++) {
            _stationList.add(row, new RiverGagesStation());
        }
    }

    public void resetRowEnabled() {
        System.out
                .println("RiverGagesTableModel.resetRowEnabled TODO implement me");
    }

    public void setColEnabled(boolean enabled, int colIndex) {
        System.out
                .println("RiverGagesTableModel.setColEnabled TODO implement me");
    }

    public void setColumnClass(int colIndex, Class newClass) {
        System.out
                .println("RiverGagesTableModel.setColumnClass TODO implement me");
    }

    public void setColumnNames(String[] names) {
        System.out
                .println("RiverGagesTableModel.setColumnNames TODO implement me");
    }

    public void setColumnNames(Vector names) {
        System.out
                .println("RiverGagesTableModel.setColumnNames TODO implement me");
    }

    public void setColumnParameters(int[] cpramas) {
        System.out
                .println("RiverGagesTableModel.setColumnParameters TODO implement me");
    }

    public void setDisplayUnitsSystem(int unitSystem) {
        System.out
                .println("RiverGagesTableModel.setDisplayUnitsSystem TODO implement me");
    }

    public void setRowEnabled(boolean enabled, int rowIndex) {
        System.out
                .println("RiverGagesTableModel.setRowEnabled TODO implement me");
    }
}
