package hec.model;

import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 *
 * Model for SeasonalRecordWithTime
 * Column 0 and column 1 share the same HecTimeArray object
 * The remaining columns contain ParamDouble objects
 *
 */
public class SeasonalRecWithTimeTableModel extends RmaTableModel implements
		RmaTableModelInterface {
	SeasonalRecord _sv;
	SeasonalRecordExt _sve;
	
	public SeasonalRecWithTimeTableModel() {
		super();
	}

	  public SeasonalRecWithTimeTableModel(   String[] colNames,
									boolean[] isEdit) {
		    super( colNames, new Object[0][0], isEdit);
	  }

	  public SeasonalRecWithTimeTableModel(   String[] colNames,
										  SeasonalRecord sv,
										  boolean[] isEdit) {
		   super( colNames, new Object[0][0], isEdit);
		   parseSeasonalRecord(sv, "");	
	  }
	  
	  public SeasonalRecWithTimeTableModel(   String[] colNames,
			  							  SeasonalRecordExt sve,
			  							  boolean[] isEdit) {
		  super( colNames, new Object[0][0], isEdit);
		  parseSeasonalRecord(sve, "");
	  }

	  /**
	   * Returns this model as an RmaTableModel, which simplifies casting
	   * from an RmaTableModelInterface.
	   */
	  public RmaTableModel getModel(){
	  	return this;
	  }

	  public void setSeasonalRecord( SeasonalRecord sv) {
		  setSeasonalRecord( sv, "" );
	  }
	  
	  public void setSeasonalRecord( SeasonalRecord sv, String defaultTime) {
		if( sv != null){
			clearAll();
			parseSeasonalRecord( sv, defaultTime);
			fireTableDataChanged();
		}
	  }
	  
	  public void setSeasonalRecord( SeasonalRecordExt sve, String defaultTime) {
		  if( sve != null ){
			  clearAll();
			  parseSeasonalRecord( sve, defaultTime );
			  fireTableDataChanged();
		  }
	  }

	private void parseSeasonalRecord( SeasonalRecord sv, String defaultTime) {
		_sv = sv;

		int[] timeArray = sv.getTimeArray();
		double[] dataArray = sv.getDataArray();
		
		TimeZone tz = new SimpleTimeZone( 
						_sv.getGmtOffset() * 60 * 60 * 1000, 
						"CWMS/Waterhsed");
		
		// If the arrays are not null and contain data then
		if( timeArray != null && timeArray.length >= 2 && dataArray != null ){
			int nitems = timeArray.length;
			// The final entry repeats the first point one year later, so it is not shown as a row.
			// storeData rebuilds it from the first stored row.
			nitems--; // Last value contains the starting time and value for the following year

			int iday =0;	int iminutes = 0;
			long milliTime = 0;
			stringContainer 	timeStr = new stringContainer();
			ParamDouble pd  = null;

			// Loop through the items and create the appropriate objects
			for( int irow = 0; irow < nitems; irow++ ){

				// Create the row vector
				Vector row = new Vector( 3 );

				// Entries equal to Integer.MIN_VALUE are skipped entirely, so the table can hold
				// fewer rows than timeArray has entries.
				if( timeArray[ irow ] != Integer.MIN_VALUE ){
					// First, determine the day and minutes of the day
					iday = timeArray[ irow ] / (24*60);
					iminutes = timeArray[ irow ] - (iday * (24*60));
					
					// These two calls fill timeStr, but neither result is read later in this loop.
					Heclib.Hec_juldat( iday, 4 );					
					Heclib.Hec_m2ihm( iminutes, timeStr );
			
					// Create HecTimes using the appropriate format
					milliTime = timeArray[ irow ] - (24*60);
					milliTime *= 60 * 1000;

					Date date = new Date(milliTime);
					HecTime hTime = new HecTime(date,0);
					
					setGmtOffset( _sv.getGmtOffset() );
					HecTimeArray hTimeArray = new HecTimeArray(1);
					hTimeArray.setElementAt(hTime, 0);
					hTimeArray.setTimeZone(tz);
					
					// Add the hec time as the object in the vector of the correct column
					row.addElement(hTimeArray);
					row.addElement(hTimeArray);
					
					// NEGATIVE_INFINITY marks a missing value. It is shown as an empty cell, and
					// storeData skips rows whose column 2 is empty.
					if( dataArray[irow] != Double.NEGATIVE_INFINITY){
						pd = new ParamDouble( 
								dataArray[irow], 
								_sv.getParameterId(), 
								_sv.getUnitSystem(),
								2);
						row.add(pd);
					}else{
						row.add("");
					}
					
					addRow(row);
				}
			}

			// Add 10 blank records
			for (int i = 0; i < 10; i++) {
				// Ten empty rows follow the data so the user can type new points without first
				// inserting rows.
				addRow(new Vector(getColumnCount()));
			}
				
			return;
		}

		// This branch is reached only when the record has fewer than two times or no data. A
		// defaultTime that fails to parse adds no default row, only the blank rows.
		if (defaultTime != null && defaultTime.length() > 0) {
			// Add a default row when there is no data
			// Build the dates
			Date date = null;
			try {
				// The text must look like "ddMMM HHmm", for example "01Jan 0800". It is read in
				// the record's GMT offset zone.
				SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMM HHmm");
				// Make the cal using a TimeZone
				dateFormat.setCalendar(new GregorianCalendar(tz));
				date = dateFormat.parse(defaultTime);
				// Parsing may fail on malformed input, so trap error
			} catch (Exception e) {
				System.out
						.println("ERROR : <SeasonalRecWithTimeTableModel.parseSeasonalRecord()> Error parsing default date and time");
				System.out.println(e.getMessage());
				e.printStackTrace();
			}

			if (date != null) {
				Vector row = new Vector(getColumnCount());
				HecTimeArray hTimeArray = new HecTimeArray(1);
				// In this constructor the offset is passed in minutes (hours times 60). The data
				// rows above pass 0 instead.
				hTimeArray.setElementAt( 
							new HecTime(date, _sv.getGmtOffset()*60), 
							0 );
				hTimeArray.setTimeZone(tz);
				row.addElement( hTimeArray);
				row.addElement( hTimeArray);

				addRow(row);
			}

		}

		// Add 10 blank records
		for (int i = 0; i < 10; i++) {
			addRow(new Vector(getColumnCount()));
		}		
	}
	
	private void parseSeasonalRecord( SeasonalRecordExt sve, String defaultTime ) {
		_sve = sve;
		
		int[] timeArray = sve.getTimeArray();
		double[][] dataArray = sve.getDataArray();
		String [] curveLabels = sve.getCurveLabels();
		
		TimeZone tz = new SimpleTimeZone(
								_sve.getGmtOffset() * 60 * 60 * 1000,
								"CWMS/Waterhsed");
		
		// If the arrays are not null and contain data then
		if( timeArray != null && timeArray.length >= 2 && dataArray != null ){
			int nitems = timeArray.length;
			nitems--; // Last value contains the starting time and value for the following year

			int iday =0;	int iminutes = 0;
			long milliTime = 0;
			stringContainer 	timeStr = new stringContainer();
			ParamDouble pd  = null;

			// Loop through the items and create the appropriate objects
			for( int irow = 0; irow < nitems; irow++ ){

				// Create the row vector
				Vector row = new Vector( 3 );

				if( timeArray[ irow ] != Integer.MIN_VALUE ){
					// First, determine the day and minutes of the day
					iday = timeArray[ irow ] / (24*60);
					iminutes = timeArray[ irow ] - (iday * (24*60));
					
					Heclib.Hec_juldat( iday, 4 );					
					Heclib.Hec_m2ihm( iminutes, timeStr );
			
					// Create HecTimes using the appropriate format
					milliTime = timeArray[ irow ] - (24*60);
					milliTime *= 60 * 1000;

					Date date = new Date(milliTime);
					HecTime hTime = new HecTime(date,0);
					
					setGmtOffset( _sve.getGmtOffset() );
					HecTimeArray hTimeArray = new HecTimeArray(1);
					hTimeArray.setElementAt(hTime, 0);
					hTimeArray.setTimeZone(tz);
					
					// Add the hec time as the object in the vector of the correct column
					row.addElement(hTimeArray);
					row.addElement(hTimeArray);
					
					// A curve label with no matching data column gets an empty cell. This keeps
					// every row the same width as the label list.
					for( int icol = 0; icol < curveLabels.length; icol++ ){
						if( icol >= dataArray.length ){
							row.add("");
						}else if( dataArray[icol][irow] != Double.NEGATIVE_INFINITY){
							pd = new ParamDouble( 
									dataArray[icol][irow],
									_sve.getParameterId(),
									_sve.getUnitSystem(),
									countDecimalPlaces(dataArray[icol][irow]) );
							row.add(pd);
						}else{
							row.add("");
						}
					}
										
					addRow(row);
				}
			}
			// This is true only when timeArray has exactly one entry past the wrap point, so
			// nitems is 0. The raw defaultTime string is then placed in column 0 without parsing.
			if( nitems == 0){
				Vector row = new Vector(getColumnCount());
				row.addElement(defaultTime);				
				addRow(row);
			}

			// Add 10 blank records
			for (int i = 0; i < 10; i++) {
				addRow(new Vector(getColumnCount()));
			}
				
			return;
		}

		if (defaultTime != null && defaultTime.length() > 0) {
			// Add a default row when there is no data
			
			// Build the dates
			Date date = null;
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMM HHmm");
				// Make the cal using a TimeZone
				dateFormat.setCalendar(new GregorianCalendar(tz));
				date = dateFormat.parse(defaultTime);
				// Parsing may fail on malformed input, so trap error
			} catch (Exception e) {
				System.out.println( "ERROR : <SeasonalRecWithTimeTableModel."
						+ "parseSeasonalRecord()> Error parsing default date "
						+ "and time" );
				System.out.println(e.getMessage());
				e.printStackTrace();
			}

			if (date != null) {
				Vector row = new Vector(getColumnCount());
				HecTimeArray hTimeArray = new HecTimeArray(1);
				hTimeArray.setElementAt( 
						new HecTime(date, _sve.getGmtOffset()*60), 
						0 );
				hTimeArray.setTimeZone(tz);
				row.addElement(hTimeArray);
				row.addElement(hTimeArray);
				
				addRow(row);
			}

		}

		// Add 10 blank records
		for (int i = 0; i < 10; i++) {
			addRow(new Vector(getColumnCount()));
		}	
	}

	  @Override
	  public void setValueAt(Object val, int row, int col) {

		    if (row < 0 || col < 0) {
		      return;
		    }

		    // Edits to either time column are stored only in column 0, the shared HecTimeArray
		    // cell.
		    if (col == 0 || col == 1) {
				// First store the value in Column 0
				super.setValueAt(val, row, 0);
				        
		    } else {
		      super.setValueAt(val, row, col);
		    }

	  }

	@Override
	public Object getValueAt(int row, int col) {
		
		if( col == 0 || col == 1 ){
			Object val = super.getValueAt(row, 0);
			// if it is null create a new empty HecTimeArray		
			if(val == null || val.toString().equals("")){
				val = new HecTimeArray(0);
				if( _sv != null ){
					((HecTimeArray) val).setTimeZone(
							new SimpleTimeZone(_sv.getGmtOffset() * 60 * 60 * 1000, "CWMS/Waterhsed"));
				}
			}
			return val; 
			
		}else{
			Object obj = super.getValueAt(row, col);
			// Non-ParamDouble values, such as text a user typed, are parsed and replaced in the
			// table by a ParamDouble. After this, reading a cell can change the model.
			if( obj != null && obj instanceof ParamDouble == false && _sv != null ){
				// Always return a paramDouble
				ParamDouble pd = new ParamDouble( RMAIO.parseDouble(obj), _sv.getParameterId() );
				pd.setUnitSystem(_sv.getUnitSystem());
				super.setValueAt(pd, row, col);
				return pd;
			}

			return obj;
		}	  
	}	

	/**
	 * Returns the _sv parameter for the value columns.  The time
	 * columns 0 and 1 and negative indices return -1.
	 */
	@Override
	public int getColumnParameter(int col){
		if( _sv == null ){
			return -1;
		}

		if( col < 0 || col == 1 || col == 0){
			return -1;
		}else{
			return _sv.getParameterId();
		}		
	}
	
	/**
	 * Stores the table contents in the given single curve record
	 * @param sv
	 */
	public void storeData( SeasonalRecord sv ){
		Vector rows = getDataVector();
		
		// First determine which rows have content in both the time array cell and the time valuess cell
		int npts = 0;
		for ( int z = 0; z < rows.size(); z++ ) {
			Vector row = (Vector)rows.elementAt(z);
			
			Object cellVal0 = row.elementAt(0);
			Object cellVal2 = row.elementAt(2);
			
			// Skip rows whose time array cell or value cell is blank
			if( cellVal0 == null || cellVal0.toString().equals("")){
				continue;
			}else if( cellVal2 == null || cellVal2.toString().equals("")){
				continue;
			}
			
			HecTime hTime = ((HecTimeArray)row.elementAt(0)).element(0);
			String dateStr = hTime.date(4);
			String timeStr = hTime.time();
			
			// If not null then count the point
			if( dateStr != null && dateStr.equals("") == false ){
				npts++;
			}

		}
		
		// The last point should be the first point + 1 year
		int[] timeArray = new int[npts + 1];
		double[] dataArray = new double[npts + 1];
		
		int iyear = 0;
		int icnt = -1;
		int[] ymd = new int[3];
		int[] hecjul = new int[1];
		int prevTime = 0;
		
		int hoursOffset = getGmtOffset();
		if( _sv != null ){
			hoursOffset = _sv.getGmtOffset();
		}		
		
		String dateStrPrev = "";
		for ( int irow = 0; irow < rows.size(); irow++ ) {
			Vector row = (Vector)rows.elementAt(irow);
			
			Object cellVal0 = row.elementAt(0);
			Object cellVal2 = row.elementAt(2);
			
			// Skip rows whose time array cell or value cell is blank
			if( cellVal0 == null || cellVal0.toString().equals("")){
				continue;
			}else if( cellVal2 == null || cellVal2.toString().equals("")){
				continue;
			}
			
			HecTime hTime = ((HecTimeArray)row.elementAt(0)).element(0);
			String dateStr = hTime.date(4);
			String timeStr = hTime.time();
			// Converts the cell time to minutes and adds one day (1440), undoing the one-day shift
			// subtracted when the row was built from timeArray.
			int itime = (int) (hTime.getTimeInMillis()/(60*1000)) + (24*60);
			String valueStr = row.elementAt(2).toString();			

			// If not null then add the values to the arrays
			if( dateStr != null && dateStr.equals("") == false 
				&& valueStr != null && valueStr.equals("") == false ){
				
				icnt++;

				// We need to make sure we account for all times prior to this one				
				if( irow == 0 ){
					// This test checks the table row index, not the point count. If row 0 is
					// skipped as blank, prevTime starts at 0 instead of the first stored time.
					prevTime = itime;
				}
				else{
					// If the previous time was greater than this time then increment year
					if( itime < prevTime ){
						iyear++;
					}
					
					// Set the previous time
					prevTime = itime;
					
					// Shift the time by the number of years wrapped so far
					itime += iyear * (24*60) * 365;						
				}
				
				if( itime == Integer.MIN_VALUE){
					timeArray[icnt] = itime;
					dataArray[icnt] = Double.NEGATIVE_INFINITY;
				}
				else{
				
					// Store times and values
					timeArray[icnt] = itime;
					dataArray[icnt] = RMAIO.parseDouble(valueStr);
				
				}
			}
		}

		int nyears = 1;
		if( npts > 1 ){
			int minutes = timeArray[npts-1] - timeArray[0];
			// This gives whole years covered, rounded up. For example, a span of 600000 minutes
			// gives 600000/525960 = 1, plus 1, so nyears is 2 and the closing point lands 2*525600
			// minutes after the first.
			nyears = (minutes/525960) + 1; // 525960 = (24*60) * 365.25 days
		}
		
		timeArray[npts] = timeArray[0] + (nyears*(24*60)*365);  // First row
		dataArray[npts] = dataArray[0];		
        sv.setArrays(timeArray, dataArray);
        if( _sv != null ){
        	sv.setParameterId(_sv.getParameterId());
        	sv.setUnitSystem(_sv.getUnitSystem());
        	sv.setGmtOffset(_sv.getGmtOffset());
        }
        // This runs last, so the offset read at the start of the method (from _sv if set,
        // otherwise from the model) replaces the one copied just above.
        sv.setGmtOffset( hoursOffset);      
	}
	
	
	public void storeData( SeasonalRecordExt sve ) {
		Vector rows = getDataVector();
		
		//First determine which rows have content in both the 
		//time array cell and the time values cell
		int npts = 0;
		for ( int z = 0; z < rows.size(); z++ ) {
			Vector row = (Vector)rows.elementAt(z);
			
			Object cellVal0 = row.elementAt(0);
			Object cellVal2 = row.elementAt(2);
			
			// Skip rows whose time array cell or value cell is blank
			if( cellVal0 == null || cellVal0.toString().equals("")){
				continue;
			}else if( cellVal2 == null || cellVal2.toString().equals("")){
				continue;
			}
			
			HecTime hTime = ((HecTimeArray)row.elementAt(0)).element(0);
			String dateStr = hTime.date(4);
			String timeStr = hTime.time();

			// If not null then count the point
			if( dateStr != null && dateStr.equals("") == false ){
				npts++;
			}

		}
		
		int nCol = 0;
		int nRow = rows.size();
		// These conditions check to make sure the rows and npts are not 0
		// If they are not the default nCol = 0 and nRow = rows.size() will be used
		if(rows.size() > 0 && npts > 0 ){
			nCol = getColumnCount() - 2;
			nRow = npts + 1;
		}
		
		// The last point should be the first point + 1 year
		int[] timeArray = new int[npts + 1];
		double[][] dataArray = new double[npts + 1][npts + 1];
		String[] curveLabels = new String[npts + 1];		

		if( nCol > 0 ){
			dataArray = new double[nCol + 1][npts + 1];
			curveLabels = new String[nCol + 1];
		}
		
		int iyear = 0;
		int icnt = -1;
		int prevTime = 0;
		
		int hoursOffset = getGmtOffset();
		if( _sve != null ){
			hoursOffset = _sve.getGmtOffset();
		}		
		
		String dateStrPrev = "";
		// Scanning covers every table row, so each point counted in npts is stored.
		for ( int irow = 0; irow < rows.size(); irow++ ) {
			Vector row = (Vector)rows.elementAt(irow);
			
			Object cellVal0 = row.elementAt(0);
			Object cellVal2 = row.elementAt(2);
			
			// Skip rows whose time array cell or value cell is blank
			if( cellVal0 == null || cellVal0.toString().equals("")){
				continue;
			}else if( cellVal2 == null || cellVal2.toString().equals("")){
				continue;
			}
			
			HecTime hTime = ((HecTimeArray)row.elementAt(0)).element(0);
			String dateStr = hTime.date(4);
			String timeStr = hTime.time();
			int itime = (int) (hTime.getTimeInMillis()/(60*1000)) + (24*60);
			String valueStr = row.elementAt(2).toString();			

			// If not null then add the values to the arrays
			if( dateStr != null && dateStr.equals("") == false 
				&& valueStr != null && valueStr.equals("") == false ){
				
				icnt++;

				// We need to make sure we account for all times prior to this one				
				if( irow == 0 ){
					prevTime = itime;
				}
				else{
					// If the previous time was greater than this time then increment year
					if( itime < prevTime ){
						iyear++;
					}
				}

				// Shift the time once per row by the number of years wrapped so far
				prevTime = itime;						
				itime += iyear * (24*60) * 365;
								
				// Loop through whatever columns may have data
				for( int icol = 2; icol < nCol+2; icol++ ){
					// Every value column is read for each row, but a row is kept only if its
					// column 2 is filled. A blank cell in another column is then parsed by
					// RMAIO.parseDouble.
					Object cellValCol = row.elementAt(icol);
					valueStr = cellValCol == null ? "" : cellValCol.toString();	
					
					if( dateStr != null  || dateStr.equals("") == false 
						|| cellVal2 != null || cellVal2.toString().equals("") == false ){
						
						if( itime == Integer.MIN_VALUE){
							timeArray[icnt] = itime;
							dataArray[icnt][icol-2] = Double.NEGATIVE_INFINITY;
						}
						else{
						
							// Store times and values
							timeArray[icnt] = itime;
							dataArray[icol-2][icnt] = RMAIO.parseDouble(valueStr);
						
						}
						curveLabels[icol - 2] = getColumnName(icol);
					}
				}
			}
		}

		int nyears = 1;
		if( npts > 1 ){
			int minutes = timeArray[npts-1] - timeArray[0];
			nyears = (minutes/525960) + 1; // 525960 = (24*60) * 365.25 days
		}
		
		timeArray[npts] = timeArray[0] + (nyears*(24*60)*365);  // First row
		for( int icol=0; icol < nCol; icol++ ){
			dataArray[icol][npts] = dataArray[icol][0];
		}
        sve.setArrays(timeArray, dataArray, curveLabels);
        if( _sve != null ){
        	sve.setParameterId(_sve.getParameterId());
        	sve.setUnitSystem(_sve.getUnitSystem());
        	sve.setGmtOffset(_sve.getGmtOffset());
        }
        sve.setGmtOffset( hoursOffset);      
	}
		
	/**
	 * Counts the digits after the decimal point in Double.toString output. For example, 3.125
	 * gives 3. For values printed in exponent form, the count includes the exponent characters.
	 */
	public int countDecimalPlaces(double value){
		String sVal = Double.toString(value);
		int length = sVal.length();
		int decimalLoc = sVal.indexOf(".");
		
		if (decimalLoc < 0){
			return 0;
		}else{
			return length - decimalLoc - 1;
		}		
	}
}
