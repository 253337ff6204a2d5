package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;

import java.util.logging.Logger;

/**
 * This class performs a transformation from HRAP to AlbersInfo grid.
 * The user can specify site name and the convert table to do this
 * transformation
 *
 */
public class HrapToShgTransform implements GridTransform {
	
	private static Logger _logger = Logger.getLogger(HrapToShgTransform.class.getName());

	private String _siteName;
	private String _tableName;
	private GridData _inputData;
	private float _cellSize;
	private int _originX = 0;
	private int _originY = 0;
	private int _extRows = 0;
	private int _extCols = 0;
	private static final float UNDEFINED_FLOAT = -1.0E38f;
	
	public HrapToShgTransform() {
		super();
	}
	
	/**
	 * The argument order is cols before rows, the reverse of setSubGridExtent. A nonzero return is
	 * logged as an error.
	 */
	public native int convertHrapToShg(GridData inputData, GridData outputData, String siteName, String tableName, int originX, int originY, int cols, int rows);

	/**
	 * Used to set the extent of the SHG subgrid that will be output.
	 * The subgrid is specified by its origin cell
	 * and the number of rows and columns to use thereafter.
	 * @param originX The x origin cell of the subgrid
	 * @param originY The y origin cell of the subgrid
	 * @param rows The number of rows of the subgrid
	 * @param cols The number of columns of the subgrid
	 */
	public void setSubGridExtent(int originX, int originY, int rows, int cols) {
		_originX = originX;
		_originY= originY;
		_extRows = rows;
		_extCols = cols;
	}
	
	public void setSiteName(String siteName) {
		_siteName = siteName;
	}

	public void setCellSize(float cellSize) {
		_cellSize = cellSize;
	}

	public void setTableName(String tableName) {
		_tableName = tableName;
	}

	@Override
	public void setInputGrid(GridData gridData) {
		_inputData = gridData;
	}

	@Override
	public GridData transform() {
		GridData outputData = new GridData();
		// Defaults are stored in the fields, so later calls on this instance reuse them. This
		// includes a site name built from the first grid: lower-left 12, 34 gives "12x34".
		if (_tableName == null) {
			_tableName = "ConvertTable.dss";
		}
		if (_siteName == null) {
			_siteName = _inputData.getGridInfo().getLowerLeftCellX()+"x"+_inputData.getGridInfo().getLowerLeftCellY();
		}
		// A cell size of 0 means unset and becomes 2000.
		if (_cellSize == 0) {
			_cellSize = 2000.0f;
		}
        // SHG input returns null, which GridAction treats as nothing to write.
        if (_inputData.getGridInfo() instanceof AlbersInfo)
        {
        	_logger.warning("Inputgrid is already in SHG format. No transformation is done");
        	return null;
        }
        AlbersInfo gridInfo = new AlbersInfo();
		gridInfo.setDataUnits(_inputData.getGridInfo().getDataUnits());
		gridInfo.setDataType(_inputData.getGridInfo().getDataType());
		outputData.initGridInfo(gridInfo);
		outputData.getGridInfo().setCellInfo(0,0,0,0,_cellSize);
		outputData.getGridInfo().setGridTimes(_inputData.getGridInfo().getStartTime(),_inputData.getGridInfo().getEndTime());
		// The extent values stay 0 when no Extract element was given.
		int status = convertHrapToShg(_inputData, outputData, _siteName, _tableName, _originX, _originY, _extCols, _extRows);
		int index = 0;
		float[] data = outputData.getData();
		// replace the native undefined value with the grid undefined value
		for (float d:data) {
			if (d == UNDEFINED_FLOAT) {
				data[index] = -3.4028235E38f;
			}
			index++;
		}
		// A nonzero status is only logged; the grid still gets undefined values replaced and
		// statistics updated, and is returned.
		if (status != 0) {
			_logger.warning("Error in Hrap to SHG transform: return code = " + status);
		}
		outputData.updateStatistics();
		return outputData;   
	}
}
