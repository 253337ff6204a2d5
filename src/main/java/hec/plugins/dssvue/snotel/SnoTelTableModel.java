package hec.plugins.dssvue.snotel;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import rma.swing.table.RmaTableModelInterface;

/**
* Manages the table data model for SnoTel.
*/
public class SnoTelTableModel extends AbstractTableModel implements RmaTableModelInterface {


	public static final int CHECK_BOX_COL = 0;
	public static final int STATE_CODE_COL = 1;
	public static final int B_PART_COL = 2;
	public static final int SITE_NUMBER_COL = 3;
	public static final int A_PART_COL = 4;
	public static final int F_PART_COL = 5;
	public static final int LATITUDE_COL = 6;
	public static final int LONGITUDE_COL = 7;
	public static final int ELEVATION_COL = 8;
	public static final int START_COL = 9;
	public static final int HUC_COL = 10;
	public static final int COORD_DATUM_COL = 11;
	public static final int AGENCY_COL = 12;
	public static final int ELEVATION_DATUM_COL = 13;
	public static final int COUNTY_COL = 14;
	public static final int DRAINAGE_AREA_COL = 15;
	// our data
	protected List _stationList = null;
	protected int _initialNumberRows = 0;
	// each element in this array contains the column title
	// from the column number used to index in this array
	String[] colNames = new String[0];
	// each element indicates whether the user can change
	// values in that column
	boolean[] editable = new boolean[0];

	public SnoTelTableModel(String[] colNames, boolean[] editable) {
		super();
		this.colNames = colNames;
		this.editable = editable;
	}

	public boolean addSnoTelSites(List list) {

		// remove any blank rows
		for (int i = _stationList.size()-1; i >= 0; i--) {
			SnoTelStation s = (SnoTelStation)_stationList.get(i);
			if (s._stationId.trim().length() == 0) {
				_stationList.remove(i);
			}
		}

		// When only blank rows were present, the passed list itself becomes the model's list, so
		// later edits to the model change the caller's list too.
		if (_stationList.size() == 0) {
			_stationList = list;
		} else {
			_stationList.addAll(list);
		}
		
		// tell jtable that the data has changed
		this.fireTableDataChanged();

		return true;
	}

	public boolean setSnoTelSites(List list) {

		_stationList = list;

		// tell jtable that the data has changed
		this.fireTableDataChanged();

		return true;
	}

	/**
	 * Get the name of the column located at index col.
	 * 
	 * @return string representing the columns name.
	 */
	public String getColumnName(int col) {

		// not sure when this would be null, but lets be
		// defensive
		if(colNames == null) {
			return "";
		}

		// was a valid index passed in
		if(col < colNames.length) {
			return colNames[col];
		}
		else {
			return "";
		}
	}

	/**
	 * Get the number of of columns in this data model.
	 * 
	 * @return number of columns in the model.
	 */
	public int getColumnCount() {

		// The column count comes only from the names array given to the constructor. The editable
		// array is expected to be at least as long.
		return this.colNames.length;
	}

	/**
	 * @return the number of rows in the model.
	 */
	public int getRowCount() {

		if (_stationList == null)
			return 0;
		else
			return _stationList.size();
	}

	/**
	 * Creates the initial list of blank rows. The number
	 * is stored so that clearList can quickly reset the
	 * site list back to its original state without the user
	 * having to reenter the blank rows.
	 * @param number
	 */
	public void setNumRows(int number) {

		_initialNumberRows = number;
		_stationList = new SnoTelStationList();

		for (int i=0; i < number; i++) {
			_stationList.add(new SnoTelStation());
		}
	}

	/**
	 * Deletes all rows from model and adds back
	 * the initial number of blank rows.
	 */
	public void clearList() {

		setNumRows(_initialNumberRows);
		fireTableDataChanged();
	}

	/**
	 * Add an empty row at the end of the table.
	 */
	public void addRow() {

		// add at the end
		int row = getRowCount();
		insertRow(row);
	}

	/**
	 * Inserts a blank row at row.
	 * 
	 * @param row the row where insertion is to occur.
	 */
	public void insertRow(int row) {
		
		// Fires an INSERT event for just this row so the table keeps the existing selection and
		// scroll position.
		_stationList.add(row, new SnoTelStation());

		// Notify the JTable that we added a row
		fireTableChanged(new TableModelEvent(this, row, row,
			TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));

	}

	/**
	 * Sets data at the specified cell.
	 * 
	 * @param val the data value to set.
	 * @param row the row of the cell.
	 * @param col the column of the cell.
	 */
	public void setValueAt(Object val, int row, int col) {
		
		// if we have not loaded the model yet
		if (_stationList == null) {
			return;
		}
		
		if (row >= _stationList.size()) {
			return;
		}
		
		SnoTelStation station = (SnoTelStation)_stationList.get(row);
		
		if (col == CHECK_BOX_COL) {
			// Selection is stored from the string form of the value, so both Boolean.TRUE and
			// "true" select the row. Any other value clears it.
			if (val.toString().equals("true"))
				station._selected = true;
			else
				station._selected = false;
		}

		else if (col == STATE_CODE_COL) {
			station._stateCode = val.toString().trim();
			// Any edit other than the check box marks the station as not retrieved, so a later
			// getSiteList call with onlyNotRetrieved set picks it up again.
			station.setRetrieved(false);
		}

		else if (col == A_PART_COL) {
			station._partA = val.toString().trim();
			station.setRetrieved(false);
		}

		else if (col == B_PART_COL) {
			station._stationName = val.toString().trim();
			station.setRetrieved(false);
		}

		else if (col == F_PART_COL) {
			station._versionName = val.toString().trim();
			station.setRetrieved(false);
		}

		else if (col == SITE_NUMBER_COL) {
			// if we changed site number (type SnoTel)
			// then clear its location fields
			// so we do not accidentally use the location
			// of the old site.
			String str = getValueAt(row, SITE_NUMBER_COL).toString().trim();
			if (!str.equals(val.toString().trim())) {
				station._latitude = "";
				station._longitude = "";
			}
			station._siteNum = val.toString().trim();
			station.setRetrieved(false);

			// fillRow may call setValueAt again for the A and F columns, and may append a row. So
			// it must run after _siteNum is stored.
			fillRow(val, row, station);
		}

		else if (col == LATITUDE_COL) {
			station._latitude = val.toString().trim();
			station.setRetrieved(false);
		}

		else if (col == LONGITUDE_COL) {
			station._longitude = val.toString().trim();
			station.setRetrieved(false);
		}

		else if (col == ELEVATION_COL) {
			station._elevation = val.toString().trim();
			station.setRetrieved(false);
		}
	}

	protected void fillRow(Object val, int row, SnoTelStation station) {

		// fill out some fields for user
		String str = getValueAt(row, A_PART_COL).toString().trim();
		if (str.length() == 0) {
			setValueAt(station._county, row, A_PART_COL);
		}

		str = getValueAt(row, F_PART_COL).toString().trim();
		// The default version is only filled in when the new site value is longer than one
		// character after trimming.
		if (str.length() == 0 && val.toString().trim().length() > 1) {
			setValueAt(SnoTelStation.defaultVersionName, row, F_PART_COL);
		}

		// we need to repaint this row
		fireTableRowsUpdated(row, row);

		// do we need to add a new row for user
		if (row == _stationList.size()-1) {
			addRow();
		}
	}

	/**
	 * Returns the value at the specified row and column.
	 * 
	 * @param row the row of the cell.
	 * @param col the column of the cell.
	 * 
	 * @return the value of the data at [row, col].
	 */
	public Object getValueAt(int row, int col) {

		// if we have not loaded the model yet
		if (_stationList == null) {
			return "";
		}

		if (row >= _stationList.size()) {
			return "";
		}

		SnoTelStation station = (SnoTelStation)_stationList.get(row);

		if (col == CHECK_BOX_COL) {
			if (station._selected) {
				return "true";
			} else {
				return "false";
			}
		} else if (col == STATE_CODE_COL) {
			return station._stateCode;
		}

		else if (col == SITE_NUMBER_COL) {
			return station._siteNum;
		}

		else if (col == A_PART_COL) {
			return station._partA;
		}

		else if (col == B_PART_COL) {
			return station._stationName;
		}

		else if (col == F_PART_COL) {
			return station._versionName;
		}

		else if (col == LATITUDE_COL) {
			return displayDegrees(station._latitude);
		}

		else if (col == LONGITUDE_COL) {
			return displayDegrees(station._longitude);
		}

		else if (col == ELEVATION_COL) {
			return station._elevation;
		}

		else if (col == START_COL) {
			return station._start;
		}

		else if (col == HUC_COL) {
			return station._huc;
		}

		return "";
	}


	/**
	 * Inserts spaces before the last two digits and, when there are at least six digits, before
	 * the last four: "1234530" shows as "123 45 30" and "12345" as "123 45". A leading "-" is left
	 * out of the digit count, so "-12345" shows as "-123 45". Null and strings shorter than three
	 * characters come back unchanged.
	 */
	protected String displayDegrees(String deg) {

		if (deg == null || deg.length() < 3) {
			return deg;
		}
		boolean neg = false;

		if (deg.startsWith("-")) {
			neg = true;
		}

		int len = deg.length();

		if (neg) {
			len--;
		}

		// no minutes to display
		if (len < 6) {
			int pos = deg.length()-2;
			return deg.substring(0, pos) + " " + deg.substring(pos);
		}

		int pos1 = deg.length()-2;
		int pos2 = deg.length()-4;
		return deg.substring(0, pos2) + " " + deg.substring(pos2, pos1) + " " + deg.substring(pos1);
	}


	/**
	 * Ask the model if a cell can be edited.
	 * 
	 * @param row the row of the cell.
	 * @param col the column of the cell.
	 * 
	 * @return true or false indicating the editability of the cell.
	 */
	public boolean isCellEditable(int row, int col) {
		// Columns outside the editable array are reported as editable.
		if(col < getColumnCount() && col > -1) {
			return this.editable[col];
		}
		else {
			return true;
		}
	}

	/**
	 * Return how many rows that have "true" in the
	 * first column.
	 * @return
	 */
	public int getCheckedRowCount() {

		int cnt = 0;
		for(int i = 0; i < getRowCount(); ++i) {
			Object obj = getValueAt(i, 0);
			if (obj != null && "true".equalsIgnoreCase(obj.toString())) {
				++cnt;
			}
		}

		return cnt;
	}


	/**
	 * Returns the row indexes which have "true" in the
	 * first column.
	 * @return
	 */
	public int[] getCheckedRows() {

		// The first pass sizes the array and the second pass fills it. Both passes must use the
		// same test, or the index goes out of bounds or slots are left at zero.
		int rowCnt = getCheckedRowCount();
		int[] rows = new int[rowCnt];
		int idx = 0;
		for(int i = 0; i < getRowCount(); ++i) {
			Object obj = getValueAt(i, 0);
			if (obj != null && "true".equalsIgnoreCase(obj.toString())) {
				rows[idx++] = i;
			}
		}

		return rows;
	}

	/**
	 * Sets row to checked "true" or unchecked "false".
	 * @param row
	 * @param select
	 */
	public void setCheckedRow(int row, boolean select) {

		if (select)
			setValueAt("true", row, 0);
		else
			setValueAt("false", row, 0);
	}

	/**
	 * Remove any row that has true in the first column.
	 */
	public void deleteCheckedRows() {
		
		if (_stationList == null) {
			return;
		}

		int size = _stationList.size()-1;
		
		// Iterate from the end so removals do not skip the row that slides into the removed index.
		for (int i = size; i >= 0; i--) {
			
			SnoTelStation station = (SnoTelStation)_stationList.get(i);

			if (station._selected) {
				_stationList.remove(i);
			}
		}
		
		fireTableDataChanged();
	}



	/**
	 * Set the version (F part) of each checked station to its site number.
	 */
	public void setLocationToID() {

		if (_stationList == null) {
			return;
		}

		int size = _stationList.size()-1;
		
		for (int i = size; i >= 0; i--) {
		
			SnoTelStation station = (SnoTelStation)_stationList.get(i);

			if (station._selected) {
				station._versionName = station._siteNum;
			}
		}
		
		fireTableDataChanged();
	}

	/**
	 * Builds a new list of stations that have both a site number and a station name, filtered by
	 * selection and retrieval state. The rows are shared with the model, not copied.
	 */
	SnoTelStationList getSiteList(boolean onlySelected, boolean onlyNotRetrieved) {

		SnoTelStationList stationList = new SnoTelStationList();

		// if no stations entered,
		if (_stationList == null || _stationList.size() < 1) {
			// Returns null rather than an empty list when no rows exist. Callers must check for
			// both.
			return null;
		}

		// build site list for user selected stations
		int nrows = _stationList.size();
		for (int i=0; i < nrows; i++) {
			SnoTelStation station = (SnoTelStation)_stationList.get(i);

			// if station is null, most likely empty row
			if (station == null) {
				continue;
			}

			// copy the select flag into the doReadData flag
			// in case we are not reading only selected stations
			station._doRetrieveData = station._selected;

			// skip station if only reading selected stations
			// and this site is not currently doing data reading.
			if (onlySelected && !station._doRetrieveData) {
				continue;
			}

			// skip station if there is Not station id entered in table
			if (station._siteNum == null || station._siteNum.length() < 1) {
				continue;
			}

			// skip station if there is no station name (B code) entered in table
			if (station._stationName == null || station._stationName.length() < 1) {
				continue;
			}

			// skip station if on only not read and this station is already retrieved
			if (onlyNotRetrieved && station.getRetrieved()) {
				continue;
			}

			// now we have a good station
			stationList.addSite(station);
		}

		return stationList;
	}

	public void clearDataRetrieved() {

		// Passing false for both filters covers every row that has a site number and a station
		// name, whether selected or not.
		SnoTelStationList stationList = getSiteList(false, false);
		if (stationList == null || stationList.size() < 1) {
			return;
		}
		
		stationList.clearDataRetrieved();
		
	}


	@Override
	public Class getColumnClass(int col) {

		// Returns the station class for the state code column so the table can pick a renderer and
		// editor registered for that class. The other columns use the default Object class.
		if (col == STATE_CODE_COL) {
			return SnoTelStation.class;
		}

		return super.getColumnClass(col);
	}

	public void addColumn(String colName) {
		System.out.println("SnoTelTableModel.addColumn TODO implement me");
	}

	public void addColumn(String columnName, Vector columnData) {
		System.out.println("SnoTelTableModel.addColumn TODO implement me");
	}

	public void addRow(Vector newRow) {
		addRow();
	}

	public void clearAll() {
		System.out.println("SnoTelTableModel.clearAll TODO implement me");
		
	}

	public void deleteRow(int index) {
		System.out.println("SnoTelTableModel.deleteRow TODO implement me");
		
	}

	public int getColumnParameter(int col) {
		System.out.println("SnoTelTableModel.getColumnParameter TODO implement me");
		return 0;
	}

	public Vector getDataVector() {
		System.out.println("SnoTelTableModel.getDataVector TODO implement me");
		return null;
	}

	public int getGmtOffset() {
		System.out.println("SnoTelTableModel.getGmtOffset TODO implement me");
		return 0;
	}

	/**
	 * Each row is returned as a one-element vector holding the station object, not as separate
	 * cell values.
	 */
	public Vector getRow(int rowNum) {
		
		Vector v = new Vector(1);
		v.add(this._stationList.get(rowNum));
		return v;
	}

	public int getUnitSystem() {
		System.out.println("SnoTelTableModel.getUnitSystem TODO implement me");
		return 0;
	}

	public void insertRow(int row, Vector rowData) {
		insertRows(row, 1, null);
	}

	public void insertRows(int row, int cnt, Vector rowData) {
		
		if (cnt < 1) {
			return;
		}
		
		// Clamps the insertion point to the range from the first row to the end of the list, so
		// inserting past the end appends the rows.
		if (row < 0) {
			row = 0;
		}
		
		if (row > getRowCount()) {
			row = getRowCount();
		}
		
		for (int i = 0; i < cnt; i++) {
			
			_stationList.add(row, new SnoTelStation());
		}

		fireTableRowsInserted(row, row + cnt - 1);
	}

	public void resetRowEnabled() {
		System.out.println("SnoTelTableModel.resetRowEnabled TODO implement me");
		
	}

	public void setColEnabled(boolean enabled, int col) {
		System.out.println("SnoTelTableModel.setColEnabled TODO implement me");
		
	}

	public void setColumnClass(int col, Class cls) {
		System.out.println("SnoTelTableModel.setColumnClass TODO implement me");
		
	}

	public void setColumnNames(String[] colNames) {
		System.out.println("SnoTelTableModel.setColumnNames TODO implement me");
		
	}

	public void setColumnNames(Vector colNamesVector) {
		System.out.println("SnoTelTableModel.setColumnNames TODO implement me");
		
	}

	public void setColumnParameters(int[] params) {
		System.out.println("SnoTelTableModel.setColumnParameters TODO implement me");
		
	}

	public void setDisplayUnitsSystem(int unitSystem) {
		System.out.println("SnoTelTableModel.setDisplayUnitsSystem TODO implement me");
	}

	public void setRowEnabled(boolean enabled, int row) {
		System.out.println("SnoTelTableModel.setRowEnabled TODO implement me");
	}
}
