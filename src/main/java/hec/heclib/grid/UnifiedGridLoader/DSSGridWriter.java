package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GriddedData;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;

import java.util.logging.Logger;

/**
 * A writer to write a grid to a DSS file
 *
 */
public class DSSGridWriter implements GridWriter {
	private GridData _inputGrid;
	private String _dssPathName;
	private String _dssFileName;
	private static Logger _logger = Logger.getLogger(DSSGridWriter.class.getName());
	
	public DSSGridWriter() {

	}

	@Override
	public void setInputGrid(GridData inputGrid) {
		_inputGrid = inputGrid;
	}

	/** 
	 * Set the DSS path name to write the grid too. The following example shows
	 * how parts can be specified. The parts that are not specified will be filled in
	 * with dates and/or defaults in the case of A part.
	 * <ol>
	 * <li>//apart/bpart/cpart/D part_fpart</li>
	 * <li>//hrap/rfx///OB</li>
	 * <li>//hrap/rfx///</li>
	 * </ol>
	 * @param pathName The pathname of the grid to be written to DSS
	 */
	public void setDssPathName(String pathName) {
		_logger.info("Setting dss path name to " + pathName);
		_dssPathName = pathName;		
	}

	/**
	 * Set the name of the DSS file to write the grid to
	 * @param fileName The name of the DSS file
	 */
	public void setDssFileName(String fileName) {
		_logger.info("Setting dss file name to " + fileName);
		_dssFileName = fileName;		
	}

	@Override
	public void write() throws GridWriterException {
		// All three settings are checked before any DSS object is built, so a writer left
		// unconfigured fails before touching the file.
		if (_dssPathName == null) {
			_logger.severe("DSS Path name is not initialized");
			throw new GridWriterException("DSS Path name is not initialized");
		}
		if (_dssFileName == null) {
			_logger.severe("Output DSS file name is not initialized");
			throw new GridWriterException("Output DSS file name is not initialized");			
		}
		if (_inputGrid == null) {
			_logger.severe("Input grid is not initialized");			
			throw new GridWriterException("Input grid is not initialized");			
		}
		DSSPathname dssPath = new DSSPathname(_dssPathName);
		GriddedData griddedData = new GriddedData();
		griddedData.setDSSFileName(_dssFileName);
		// An empty A part is filled from the grid's projection: HRAP for HrapInfo, SHG for
		// AlbersInfo, otherwise Default. A given A part is kept.
		if (dssPath.aPart().length() == 0) {
			if (_inputGrid.getGridInfo() instanceof HrapInfo) {
				dssPath.setAPart("HRAP");
			} else if (_inputGrid.getGridInfo() instanceof AlbersInfo) {
				dssPath.setAPart("SHG");
			} else {
				dssPath.setAPart("Default");
			}
		}
		// Only the A, B, C and F parts are used; any D or E part in the path name is ignored, and
		// the grid's start and end times form the time window.
		griddedData.setGriddedPathnameParts(dssPath.aPart(), dssPath.bPart(), dssPath.cPart(), dssPath.fPart());
		griddedData.setGriddedTimeWindow(new HecTime(_inputGrid.getGridInfo().getStartTime()), new HecTime(_inputGrid.getGridInfo().getEndTime()));
		int status;
		// Only a negative status counts as failure; zero or positive returns normally.
		if ( (status = griddedData.storeGriddedData(_inputGrid.getGridInfo(), _inputGrid)) < 0) {
			_logger.warning("Error writing grid to DSS File: " + _dssFileName + " Status: " + status);
			throw new GridWriterException("Error writing grid data to DSS file: status=" + status);
		}
	}

}
