/*
 * Represents one RiverGages station request: the station ID, the parameter code, optional DSS
 * pathname part overrides, and the raw WaterML lines fetched for it. The settings round-trip as
 * "key=value" lines through writeStation and setParameter. Once _inputLines holds a response,
 * storeData parses it into time series, applies the part overrides and a default F part, writes
 * each series to DSS, and records the stored containers and pathnames. getTimeSeriesContainers and
 * getText then expose that result, and setRetrieved(true) empties the stored containers.
 */
package hec.plugins.dssvue.riverGages;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.stringContainer;
import hec.hecmath.DSSFile;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RiverGagesStation implements Comparable {
	public String _stationId;
	public String _parameterCode;
	public String _latitude;
	public String _longitude;
	public String _elevation;
	public String _coordDatum;
	public String _units;
        /**
         * Version (F part) given to any stored series whose pathname still has an empty F part
         * after the user's overrides are applied.
         */
        public static String defaultVersionName = "RiverGages";
        
        /**
         * User overrides for the DSS A, B, C and F parts; an empty string means keep the part
         * parsed from the WaterML data.
         */
        String _partA;
        String _partB;
        String _partC;
        String _partF;
        
	// True if station is selected for retrieval
	public boolean _selected;

	// True if station is to be retrieved
	public boolean _doRetrieveData;
	
	// True if data successfully retrieved from web
	public boolean _dataRetrieved;
	
	/**
	 * Raw WaterML response lines; storeData parses them, and saveText and getText echo them
	 * unchanged.
	 */
	public Vector<String> _inputLines=new Vector<String>();
	
	/**
	 * Series written by storeData through the data manager; emptied whenever setRetrieved(true) is
	 * called.
	 */
	private List<TimeSeriesContainer> _tsContainers=new ArrayList<TimeSeriesContainer>();
    
    /**
     * Pathnames of the series stored through the data manager, appended in step with
     * _tsContainers; nothing in this class clears it.
     */
    protected List<String> _pathnameList=new ArrayList<String>();
    

	/**
	 * Constructor.
	 */
	public RiverGagesStation() {
		
		// Every string starts empty rather than null, so the length() checks in storeData and the
		// trim() calls in the table model work on a fresh station.
		_stationId="";
		_parameterCode="";
		_latitude="";
		_longitude="";
		_elevation="";
		_coordDatum="";
		_units="";
                _partA="";
                _partB="";
                _partC="";
                _partF="";
		_selected=false;
		_doRetrieveData=false;
		_dataRetrieved=false;
	}

	/**
	 * Constructor
	 * @param stationId
	 */
	public RiverGagesStation(String stationId) {
		this();
		_stationId=stationId;
	}
	
	/**
	 * Passing true drops the containers kept from earlier storeData calls; passing false leaves
	 * them in place.
	 */
	public void setRetrieved(boolean dataRetrieved) {
		_dataRetrieved=dataRetrieved;
                if ( _dataRetrieved ) {
                    _tsContainers.clear();
                }
	}
	
	public boolean getRetrieved() {
		return _dataRetrieved;
	}
	
	public void setParameter(String type, String param) {
            
            // Keys match the labels writeStation writes, so a saved file reads back into the same
            // fields; any other key is ignored.
            if ( type.equals("Station ID") ) {
                _stationId = param;
            }
            else if ( type.equals("Parameter") ) {
                _parameterCode = param;
            }
            else if ( type.equals("Part A") ) {
                _partA = param;
            }
            else if ( type.equals("Part B") ) {
                _partB = param;
            }
            else if ( type.equals("Part C") ) {
                _partC = param;
            }
            else if ( type.equals("Part F") ) {
                _partF = param;
            }
        }
	
	public void writeStation(BufferedWriter out) 
			throws java.lang.Exception {

                // Writes six key=value lines in a fixed order; latitude, longitude, elevation,
                // datum and units are not saved.
                out.write("Station ID=" + _stationId);
		out.newLine();
                out.write("Parameter=" + _parameterCode);
		out.newLine();
                out.write("Part A=" + _partA );
		out.newLine();
		out.write("Part B=" + _partB );
		out.newLine();
		out.write("Part C=" + _partC );
		out.newLine();
		out.write("Part F=" + _partF );
		out.newLine();
	}
        
        /**
         * Returns true only when app is a ListSelection and every parsed series was written
         * through its data manager; the first failed write ends the call with false. message
         * receives the last status or the error text, and stats[1] counts the series stored.
         */
        public boolean storeData(DSSFile dssFile, Component app, String timeZoneId, int offset, int [] stats, stringContainer message ) {
        
            stats[0] = 1;
            stats[1] = 0;
            
            if ( dssFile == null ) return false;
            
            // Fewer than three response lines are treated as no data, before any parsing.
            if ( _inputLines.size() < 3 ) return false;
            
            Vector<TimeSeriesContainer> containers = WaterMlImportRG.parseWaterMLData(_inputLines);
            
            // Added to the 1 set above, so stats[0] is one more than the number of parsed series;
            // e.g. two series both stored leave stats as {3, 2}.
            stats[0] += containers.size();

            if ( containers.size() == 0 ) {
                message.string = "No data found for " + _stationId + ",  " + _parameterCode;
                return false;
            }
            
            boolean success = false;
            
            for ( int i=0; i<containers.size(); ++i ) {
                
                TimeSeriesContainer tsc = containers.elementAt(i);

                // An override replaces the parsed part only when non-empty; e.g. parsed
                // /X/STN/FLOW//1Hour// with _partB "Dam 5" and an empty _partF becomes /X/Dam
                // 5/FLOW//1Hour/RiverGages/.
                DSSPathname path = new DSSPathname(tsc.fullName);
                if ( _partA.length() > 0 ) path.setAPart(_partA);
                if ( _partB.length() > 0 ) path.setBPart(_partB);
                if ( _partC.length() > 0 ) path.setCPart(_partC);
                if ( _partF.length() > 0 ) path.setFPart(_partF);
                if ( path.getFPart().length() == 0 ) {
                    path.setFPart(defaultVersionName);
                }
                
                // The container's name fields are refreshed from the final pathname so they agree
                // with fullName when written.
                tsc.fullName = path.getPathname();
                tsc.watershed = path.aPart();
                tsc.location = path.bPart();
                tsc.parameter = path.cPart();
                tsc.version = path.fPart();

                tsc.timeZoneID = timeZoneId;
                tsc.timeZoneRawOffset = offset;
                
                // Set missing values to -MaxFloat
                for ( int k=0; k<tsc.values.length; ++k ) {
                    if ( tsc.values[k] == -9999.) tsc.values[k] = -3.4028234663852886E+38;
                }

                // With a ListSelection the series goes through its data manager and is tracked;
                // otherwise it is written straight to dssFile, not added to _tsContainers, and
                // leaves success unchanged.
                if ( app instanceof ListSelection ) {
                    
                    ListSelection listSelection = (ListSelection)app;
                    CombinedDataManager dataManager = listSelection.getDataManager();

                    int stat = dataManager.writeData(tsc);

                    if ( stat != 0 ) {
                        message.string = "Unable to store " + tsc.fullName +"\nTo file " + dataManager.DSSFileName();

                        return false;
                    }
                    else {
                        ++stats[1];
                        
                        //store the time series container in a list for later use
                        _tsContainers.add(tsc);
                        _pathnameList.add(tsc.fullName);
                    }
                    
                    message.string = "Saved " + tsc.numberValues + " values to " + tsc.fullName;
                    success = true;
                }
                else {

                    // A write exception here is only printed; the loop goes on to the next series.
                    try {
                        tsc.fileName = dssFile.getFilename();
                        dssFile.write(tsc);
                    }
                    catch ( Exception e ) {
                        System.out.println("Exception attempting to write to database:\n" + e.toString() );
                    }
                }
            }
            return success;
        }
        
        
        /**
         * return the time series containers that we got from retrieving
         * data from RiverGages
         */
        public List<TimeSeriesContainer> getTimeSeriesContainers() {
            // Builds a new list of the non-null stored containers, so changes to the returned list
            // do not alter this station's list.
            List<TimeSeriesContainer> tscList = new ArrayList<TimeSeriesContainer>();
            for (int i =0; i < _tsContainers.size(); i++) {
                TimeSeriesContainer tsc = _tsContainers.get(i);
                if (tsc != null) {
                    tscList.add(tsc);
                }
            }
            return tscList;
        }

        @Override
        public String toString() {
            return _stationId;
        }

        @Override
        public int compareTo(Object other) {
                // Orders by station ID with String.compareTo, which is case-sensitive; a
                // non-station argument is printed and compares as 0.
                try {
                        RiverGagesStation that=(RiverGagesStation)other;
                        return (this._stationId.compareTo(that._stationId));
                }
                catch(Exception E) {
                        System.out.println("compareTo:" + E);
                }
                return 0;
        }

        public void saveText( PrintWriter printWriter ) {
            // Each line is written with println, so every line, including the last, ends with a
            // line separator.
            for ( int i=0; i<_inputLines.size(); ++i ) {
                printWriter.println(_inputLines.elementAt(i));
            }
        }

    public TextContainer getText() {

        // No response lines means no text container.
        if ( _inputLines.size() == 0 ) return null;

        // Pre-sizes the buffer to each line's length plus one; e.g. lines "ab" and "c" give 5,
        // while the joined text "ab\nc" needs only 4 because the last line gets no newline.
        int count = 0;
        for ( int i=0; i<_inputLines.size(); ++i ) {
            count += _inputLines.elementAt(i).length() + 1;
        }

        StringBuffer sb = new StringBuffer(count);
        for ( int i=0; i<_inputLines.size(); ++i ) {
            sb.append(_inputLines.elementAt(i));
            if ( i != _inputLines.size()-1 )
                sb.append("\n");
        }

        String name;
        // Names the text after the first stored series; if none is stored, it falls back to the B
        // and C overrides joined by two spaces.
        if ( _tsContainers!=null && _tsContainers.size()>0) 
            name = _tsContainers.get(0).fullName;
        else
            name = _partB + "  " + _partC;

        TextContainer tc = new TextContainer();
        tc.fullName = name;
        tc.text = sb.toString();

        return tc;
    }

}
