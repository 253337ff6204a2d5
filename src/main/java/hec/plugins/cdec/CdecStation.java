package hec.plugins.cdec;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.hecmath.DSSFile;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * Describes one station/sensor to retrieve, holds its raw CSV lines in _inputLines, and writes
 * them to a DSS file with a pathname built from the basin, station, sensor and version fields.
 */
public class CdecStation
{
	public static String defaultVersionName ="CDEC";

	/*
	**	Fields defining and identifying the station to be retrieved
	**/
	// Basin name defined by User
	public String _basinName="";

	public String _stationName ="";
	/**
	 *  The parameter name used to store the data in the DSS file
	 */
	public String _sensorName ="";

	/**
	 * version name used to store data in DSS file
	 */
	public String _versionName =defaultVersionName;

	/**
	 * The CDEC ID for the station to be retrieved
	 */
	public String _stationId ="";
	/**
	 * The CDEC duration code for the station
	 */
	public String _durationCode ="";
	/**
	 * The integer representation for the parameter to be retrieved
	 */
	public int _sensorNumber = -1;

	/**
	*	Fields set in processing to identify the specific DSS file pathname to be stored
	*/
	public static SensorDef _sensorDefs[] = new SensorDef[250];
	protected String _dssPathname;

	protected String _partA;
	protected String _partB;
	protected String _partC;
	protected String _partD;
	protected String _partE;
	protected String _partF;

	// True if user defines station to be retrieved
	public boolean _doRetrieveData = false;

	// True to clean up precip
	public static boolean _cleanPrecip = false;

	/**
	 * Collection of String values representing data from the retrieved station
	 */
	public ArrayList _inputLines = new ArrayList();

	/**
	 * Set through setMinutesToShift but not read by the code in this class.
	 */
	private int _minutesToShift =60;
	private String _timeZoneName="";

public CdecStation()
{
	_inputLines.clear();
}

public CdecStation(String name)
{
	this._stationName = name;
	_inputLines.clear();
}

public static void setCleanPrecip(boolean b) {
	_cleanPrecip = b;
}

protected boolean init()
{
	_inputLines.clear();
	return true;
}

public String getRetrievalDurationCode()
{
	// An empty duration code gives an empty string rather than failing in substring.
	if(this._durationCode.length()<1) return "";
	return this._durationCode.substring(0,1);
}

/**
*	This method takes the retrieved data stored in the class member _inputLines
*	and parses the data and stores it in the specified DSS container (dssFile parameter)
*/
public boolean storeData(DSSFile dssFile)
{
	if(dssFile == null) return false;
	// Fewer than three lines is treated as no data, so a download holding only a header or one or
	// two rows is never stored.
	if(this._inputLines.size()<3) return false;
	this._durationCode =this._durationCode.trim();

	System.out.println("CdecStation.storeData() : Process Station");
	System.out.println("Basin Name:  " +_basinName);
	System.out.println("Station Name:  " +_stationName);
	System.out.println("Sensor Name: " +_sensorName);
	System.out.println("Version Name: " +_versionName);
	System.out.println("Station ID:    " +_stationId);
	System.out.println("Sensor Number: " +this._sensorNumber);
	System.out.println("Duration Code: " +_durationCode);

	String timezone =this._timeZoneName;
	String units ="";
	String type ="";
	int j = this._sensorNumber;
	// _sensorNumber indexes the static array directly, so a value of -1 or 250 or more throws
	// ArrayIndexOutOfBoundsException here instead of returning false.
	if( (_sensorDefs[j]!=null) && ( _sensorDefs[j]._sensorNumber >0) )
	{
		units =this._sensorDefs[this._sensorNumber]._units;
		type =this._sensorDefs[this._sensorNumber]._type;
	}

if(this._durationCode.length()<1)
{
	System.out.println("CdecStation.storeData() : Duration code not defined");
	return false;
}

// Perform Date / Time standardization.
	// For daily and longer data, a time of 0000 is moved forward by one interval (dataIntervalMinutes)
	int dataIntervalMinutes =-1;
	// Only the first letter counts: M gives 30 days (43200 minutes), D gives 1440 and H gives 60;
	// any other code leaves -1, so no midnight shift is applied.
	if(this._durationCode.substring(0,1).equalsIgnoreCase("M")) dataIntervalMinutes =43200;
	if(this._durationCode.substring(0,1).equalsIgnoreCase("D")) dataIntervalMinutes =1440;
	if(this._durationCode.substring(0,1).equalsIgnoreCase("H")) dataIntervalMinutes =60;

	String line = "";
	int nsize = _inputLines.size();
	int istart = 0;
	HecTime hecTime = new HecTime(1);
	String dateStr;
	String timeStr;
	String valStr;

	int npts =nsize -istart;
	int times[] =new int[npts];
	double values[] =new double[npts];
	// The DSS missing-value marker; slots never given a valid number keep it.
	double undef = -3.4028234663852886E38;
	java.util.Arrays.fill(values,undef);
	int ipt =-1;
	int lastValid =-1;
	for (int i = istart; i < nsize; i++)
	{
		line = (String)_inputLines.get(i);
		// Blank lines are skipped without using a slot, so trailing slots in times and values may
		// stay unused.
		if(line.trim().length()<1) continue;
		try
		{
			CdecCsvRow row = CdecCsvRow.parse(line);
			dateStr = row.dateStr;
			timeStr = row.timeStr;
			valStr = row.valStr;
		}
		catch(NoSuchElementException et)
		{
			System.out.println("CdecStation.storeData() :  Failed to parse data line");
			System.out.println("line=" +line);
			System.out.println("");
			return false;
		}

		// Requires yyyyMMdd and hhmm exactly, for example 20070302 and 0800; one bad row rejects
		// the whole station.
		if( (dateStr.length()!=8)||(timeStr.length()!=4) )
		{
			System.out.println("CdecStation.storeData() :  Failed to parse date or time string");
			System.out.println("Date String ="+dateStr);
			System.out.println("Time String ="+timeStr);
			return false;
		}
		hecTime = getHecTime(dateStr,timeStr,hecTime);

		// Do not have to worry about going midnight or past midnight
		// because 24 hour data will be set to midnight for the future, else for past days
		// 'hourly' values will be '0000' or midnight already 
		if ( (dataIntervalMinutes >=1440) && (timeStr.equals("0000"))) hecTime.increment(1, dataIntervalMinutes);
		ipt++;
		times[ipt] =hecTime.value();
		double val =undef;

		val = RMAIO.parseDouble(valStr, undef);

		// Mark values -99999 and 99999 as missing values
		if((val!=undef)&&(Math.abs(val -(-99999.0))<0.0001)) val =undef;
		if((val!=undef)&&(Math.abs(val -(99999.0))<0.0001)) val =undef;

		if(val!=undef)
		{
			// lastValid marks the last row with a value; later rows that are all missing are
			// dropped, but missing rows before it are still kept as undef.
			lastValid =ipt;
			values[ipt] =val;
		}
	}

	// Make sure there are some valid values
	int nvalid =lastValid +1;
	// nvalid counts rows up to the last valid one and not only the valid rows.
	if(nvalid <1)
	{
		System.out.println("CdecStation.storeData() :  No valid data read");
		return false;
	}

	//  Keep only values whose times are in increasing order
	int count = 1;
	int timeSorted[] =new int[nvalid];
	double vals[] =new double[nvalid];
	timeSorted[0] =times[0];
	vals[0] =values[0];

	for (int i = 1; i < nvalid; i++)
	{
		// A row is kept only when its time is later than the last one kept, so duplicates and rows
		// out of order are dropped and the first occurrence wins. For times 60, 120, 120, 90 and
		// 180, only 60, 120 and 180 remain.
		if(times[i]> timeSorted[count -1])
		{
			timeSorted[count] =times[i];
			vals[count] =values[i];
			count++;
		}
	}
	TimeSeriesContainer tsc =new TimeSeriesContainer();
	// The interval is worked out from the unfiltered times array, which also includes unused zero
	// slots past ipt.
	String timeIntervalStr =HecTimeSeries.getAppropriateEPart(times);
	String dsspath =getDssPathname(timeIntervalStr);
	tsc.fullName =dsspath; 
	tsc.fileName =dssFile.getFilename(); 
	tsc.numberValues = count;
	tsc.times = timeSorted;
	tsc.values =vals;
	if((_timeZoneName!=null)&&(_timeZoneName.length()>0))tsc.timeZoneID = timezone;
	tsc.units = units;
	tsc.type = type;
	tsc.startTime =tsc.times[0];
	tsc.endTime =tsc.times[tsc.numberValues -1];

	try
	{
		dssFile.write(tsc);
	}
	catch (Exception e)
	{
		System.out.println("Failed to save data set: " +tsc.fullName);
		return false;
	}

	// clean the data and afterwards store the interpolated data -- only do for precip parameters
	if(_cleanPrecip && _sensorName.toLowerCase().contains("precip")) {
		TimeSeriesContainer tscHour = cleanPrecip(tsc,"1HOUR");
		TimeSeriesContainer tsc30Min = cleanPrecip(tsc,"30MIN");
		TimeSeriesContainer tsc15Min = cleanPrecip(tsc,"15MIN");
		// Only the hourly result is checked. If 30MIN or 15MIN came back null, its write throws
		// and the method returns false after the earlier sets were already written.
		if(tscHour != null) {
			try	{
				dssFile.write(tscHour);
				dssFile.write(tsc30Min);
				dssFile.write(tsc15Min);
			}
			catch (Exception e)	{
				System.out.println("Failed to save data set: " +tscHour.fullName);
				return false;
			}
		}
	}
return true;
} //end of storeData()


 static final String months [] = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
 /*
 *	Given cdecDateStr = yyyyMMdd
 *        time= hhmm
 *  the HEC date string is constructed as ddMMMyyyy
 * i.e. : 02MAR2007
 */
public HecTime getHecTime(String cdecDateStr, String timeStr, HecTime hecTime)
{
	// Returns null on a bad length, but storeData checks the lengths before calling.
	if( (cdecDateStr.length()!=8) || timeStr.length()!=4 ) return null;

	int imon = Integer.valueOf(cdecDateStr.substring(4,6));
	// A month outside 01 to 12 throws ArrayIndexOutOfBoundsException, and a non-numeric month
	// throws NumberFormatException; storeData catches neither.
	String hecDateStr = cdecDateStr.substring(6,8) + months[imon-1] + cdecDateStr.substring(0,4);
	if(hecTime ==null)
	{	hecTime = new HecTime(hecDateStr,timeStr,1);
	}
	else {
		hecTime.set(hecDateStr,timeStr);
	}
	return hecTime;
}

/*
 *	General DssPathname format 
 *	                     A part: basin name
 *                          B part: station name
 *                          C part: sensor name (taken from sensor defs when not set)
 *                          E part: time interval (let HEC Time Series determine proper time interval)
 *                          F part: version name default: "CDEC"
 */
public String getDssPathname(String timeIntervalStr)
{
	DSSPathname dssPath =new DSSPathname();
	String fpart ="CDEC";

	// The sensor name is filled from the definitions only when it is empty, and this call writes
	// it back into _sensorName, so later calls reuse it.
	if ((this._sensorNumber>0 )&&(_sensorName != null) && (this._sensorName.length()==0))
	{
		if(this._sensorDefs[this._sensorNumber] != null )
		{
   		if( this._sensorDefs[this._sensorNumber]._addParamName.length()>0)
   		{
   			// fpart is built but never used; the F part always comes from _versionName.
   			fpart = fpart +" " +this._sensorDefs[this._sensorNumber]._addParamName;
   		}
   		this._sensorName = this._sensorDefs[this._sensorNumber]._paramName;
		}
		else
		{
			// This UNDEF C part is overwritten by the setCPart call below, because _sensorName is
			// not null here.
			dssPath.setCPart("UNDEF");
		}
	}

	if (this._basinName != null) dssPath.setAPart(this._basinName);
	if (this._stationName != null) dssPath.setBPart(this._stationName);
	if (this._sensorName != null) dssPath.setCPart(this._sensorName);
	if (this._versionName != null) dssPath.setFPart(this._versionName);
	if(timeIntervalStr != null) dssPath.setEPart(timeIntervalStr);
	this._dssPathname =dssPath.toString();
	this._partA =dssPath.aPart();
	this._partB =dssPath.bPart();
	this._partC =dssPath.cPart();
	this._partD =dssPath.dPart();
	this._partE =dssPath.ePart();
	this._partF =dssPath.fPart();
	return dssPath.toString();
}

private static final String CDEC_DEF_FILE = "CDEC_Sensor_definitions.csv";
private static boolean _sensorDefsLoaded=false;

public static boolean loadSensorDefinitions()
{
	// Loaded once per JVM. A failed load leaves the flag false, so the next call rebuilds every
	// entry and reads the file again.
	if(_sensorDefsLoaded) return true;
	for(int i =0;i<_sensorDefs.length;i++ )	_sensorDefs[i]= new SensorDef();
    boolean rv =readCdecSensorDefinitionFile();
	_sensorDefsLoaded =rv;
    return rv;
}

private static boolean readCdecSensorDefinitionFile()
{

    // A copy in the user's home directory takes precedence over the copy bundled on the classpath.
    File f = new File(System.getProperty("user.home") + File.separator + CDEC_DEF_FILE);
    if (f.exists()) {
        BufferedReader reader = null;
        try	{
        	reader = new BufferedReader(new FileReader(f));
        }
        catch (FileNotFoundException e)	{
        	System.out.println("readCdecSensorDefinitionFile:FileNotFoundException " + e);
        	return false;
        }
        return readCdecSensorDefinitionFile(reader);
    } else {
	    InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(CDEC_DEF_FILE);
	    if(is == null) {
	    	// Shows a modal dialog, so this must run where a Swing UI is available.
	    	JOptionPane.showMessageDialog(null, "Failed to find CDEC Sensor Definition File " + CDEC_DEF_FILE);
	    	return false;
	    }
    	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    return readCdecSensorDefinitionFile(reader);
    }
}

private static boolean readCdecSensorDefinitionFile(BufferedReader in)
{
	String line = "";

	try
	{
		// skip the header line and read the first data line
		line= in.readLine();
		line= in.readLine();
		// A line with more than nine comma fields overflows this array and ends the whole load
		// through the generic catch.
		String[] strElements = new String[9];
		SensorDef sensorDef=null;
		int nlines =1;
		while(line != null)
		{

			// CSV format yields up to 9 values to check
			// clear out member array

			for(int i =0;i<strElements.length;i++) strElements[i]="";

			// start decoding line
			String[] fields = line.split(",");

			int icnt = 0;
			while (icnt < fields.length)
			{
				strElements[icnt] = fields[icnt].trim();
				icnt++;
			}
			if(icnt < 4)
			{
				System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions");
				System.out.println(" Expected more parameters in line ");
				System.out.println(" Line:" +line);
				return false;
			}
			// Lines with a bad sensor number are logged and skipped; they do not end the load.
			int sensorNumber=RMAIO.parseInt(strElements[0], -1);
			if((sensorNumber<1)||(sensorNumber>=_sensorDefs.length))
			{
				System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions");
				System.out.println(" Sensor Number out of range ");
				System.out.println(" Sensor Number:" +sensorNumber);
				line= in.readLine();
				nlines++;
				continue;
			}

			sensorDef =_sensorDefs[sensorNumber];
			sensorDef._sensorNumber =sensorNumber;
			sensorDef._shortCdecName =strElements[1];
			sensorDef._peCode =strElements[2];
			sensorDef._cdecName =strElements[3];

			if(icnt> 4) sensorDef._cdecUnits =strElements[4];
			if(icnt> 5) sensorDef._dssParamName =strElements[5];
			if(icnt> 6) sensorDef._dssUnits =strElements[6];
			if(icnt> 7) sensorDef._type =strElements[7];

			// set up the parameter and unit names to be placed into DSS pathname
			// use the dss parameter name and units names whenever possible,
			// else use the CDEC parameter and units
			if(sensorDef._dssParamName.length()>0) sensorDef._paramName =sensorDef._dssParamName;
			else sensorDef._paramName =sensorDef._cdecName;

			if(sensorDef._dssUnits.length()>0) sensorDef._units =sensorDef._dssUnits;
			else sensorDef._units =sensorDef._cdecUnits;

			line= in.readLine();
			nlines++;
		}  // end of while (line != null)
		System.out.println("Lines Read from Sensor Definitions File: " +nlines);
		return true;
	}
	catch (NoSuchElementException e)
	{
		System.out.println("readCdecSensorDefinitionFile: Error parsing Sensor Definitions " +e);
		return false;
	}
	catch(Exception e)
	{
		System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions "+e);
		return false;
	}
	finally
	{
		if(in != null)try{in.close();}catch (IOException e){}
	}

}

	public void setMinutesToShift(int minutesToShift) {
	this._minutesToShift = minutesToShift;
}

	public void setTimeZoneName(String timeZoneName) {
	this._timeZoneName = timeZoneName;
}


	/**
	 * The following functions clean up instantaneous data so that it is the same as accumulating intervals without
	 * extraneous values day after day.
	 */
	public TimeSeriesContainer cleanPrecip(TimeSeriesContainer tsc, String timeInterval) {
		if( tsc.numberValues < 2)
			return null;

		DSSPathname path = new DSSPathname(tsc.fullName);

		double baseline = -3.4028234663852886E38;
		int iposBaseline = 0;
		try {
			//  Locate the first two duplicate values in the series
			for( int j=1; j < tsc.numberValues; ++j ) {
				if (tsc.values[j]!=-3.4028234663852886E38) {
					if ( tsc.values[j] == tsc.values[j-1] ) {
						baseline = tsc.values[j];
						iposBaseline = j-1;  // start the dup, not the last dup
						break;
					}
				}
			}

			//  Example:  0.12 0.13 0.15 0.16 0.16 0.16 0.03 0.03 0.04 0.04 0.05 0.06 0.06 0.06 0.07 0.00 0.00 0.06 0.07 0.08 
			//  Baseline will be set to 0.16.  Now loop over the series and set all
			//  previous duplicates behind the baseline and after the baseline equal to the baseline:
			if (baseline==-3.4028234663852886E38)
				return null;
			for( int j=1; j < tsc.numberValues; ++j ) {
					
					//  There may be negatives here, make them bad
					if (tsc.values[j] < 0) tsc.values[j]=-3.4028234663852886E38;
					
					//  Difference the previous - if negative then the odd points are the issue
					//  Handle the value before the baseline with the assumption that the first 
					//  negative is bogus, whether it is the previous value or the current
					//  Assume that the baseline is a good value
					if ((tsc.values[j]!=-3.4028234663852886E38) && (tsc.values[j-1]!=-3.4028234663852886E38)){
						double diff = tsc.values[j]-tsc.values[j-1];
						if (diff < 0) {
							// When the series drops, a value below the baseline is marked bad;
							// otherwise the earlier, higher value is marked bad.
							if (tsc.values[j]<baseline)
								tsc.values[j]=-3.4028234663852886E38;
							else tsc.values[j-1]=-3.4028234663852886E38;
						}
					}					

					//  As you go through the series, reset the baseline so that it 
					//  follows the series
					if (tsc.values[j]!=-3.4028234663852886E38)
						if (tsc.values[j] == tsc.values[j-1]) baseline = tsc.values[j];
					
					//  After finding a baseline and a non-baseline value
					if (tsc.values[j]!=-3.4028234663852886E38) {
						
						//  If the previous value is undefined, then set the undefined values equal to the baseline
						//  until the point where the dup baseline was found
						if ( (tsc.values[j-1]==-3.4028234663852886E38) && (j>iposBaseline)){
							// Walks back to the nearest earlier point equal to the baseline and
							// fills the gap after it with the baseline.
							for (int k=j-1; k > 0; k--) {
								if (tsc.values[k]==baseline){
									//  we found the baseline, need to chase backwards to the orig baseline
									for(int n=k+1; n<j; ++n){
										tsc.values[n]=baseline;
									}
									break;
								}
							}
						}
						
						//  If the current value is less than the baseline, adjust the 
						//  baseline horizontally and set the value to the baseline
						if( (tsc.values[j] < baseline) && (j>iposBaseline)) {
							tsc.values[j]=baseline;
							iposBaseline=j;  //  reset the iposBaseline
						}
					}
				}

			TimeSeriesMath tsmath;
			TimeSeriesMath outputMath;
			// interpolate the data at regular interval
			//  if there is an error then this is bad, could return null from the function
			tsmath =new TimeSeriesMath(tsc);
			outputMath = (TimeSeriesMath) tsmath.interpolateDataAtRegularInterval(timeInterval,"");
			if( outputMath != null)
			   tsc = outputMath.getContainer();
			else
			   tsc = null;   //  Interpolation fails

			// If interpolation gave null, this line throws NullPointerException; the catch logs
			// it, and null is returned.
			if (tsc.type.toLowerCase().startsWith("inst") ){
				//  Create Inc data, right now it is instantaneous
				tsmath =new TimeSeriesMath(tsc);
				outputMath = (TimeSeriesMath) tsmath.successiveDifferences();
				if( outputMath != null) {
				    tsc = outputMath.getContainer();
				    path = new DSSPathname(tsc.fullName);
				    // The incremental series is written under C part Precip-Inc as PER-CUM, so it
				    // stays separate from the raw record.
				    path.setCPart("Precip-Inc");
					tsc.fullName = path.pathname();
				    tsc.type="PER-CUM";
				} else
				   tsc = null;   //  Differencing fails
			}
		} catch( Exception e ) {
			System.out.println("Exception in Math function: " + e);
			if( tsc != null && tsc.fullName != null)
				System.out.println("Exception occurred with record: " + tsc.fullName);
			tsc = null;
		}
		return tsc;
	}
}
