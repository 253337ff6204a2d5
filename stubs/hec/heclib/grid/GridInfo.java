// Stand-in for the outside grid library's GridInfo: the description of a grid record (projection type, cells, times, units).
package hec.heclib.grid;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * Describes a grid: its type (400 undefined, 410 HRAP, 420 SHG/Albers), the index of its lower-left
 * cell, its size in cells, the cell size, the data units and type, and the time window.
 */
public class GridInfo implements Serializable
{
	private int _gridType = 400;
	private int _lowerLeftCellX;
	private int _lowerLeftCellY;
	private int _numberOfCellsX;
	private int _numberOfCellsY;
	private float _cellSize;
	private String _dataUnits = "";
	private int _dataType;
	private String _startTime = "";
	private String _endTime = "";
	float _maxValue;
	float _minValue;
	float _meanValue;

	public GridInfo() {}

	public int getGridType() { return _gridType; }
	public void setGridType(int gridType) { _gridType = gridType; }
	public int getLowerLeftCellX() { return _lowerLeftCellX; }
	public int getLowerLeftCellY() { return _lowerLeftCellY; }
	public int getNumberOfCellsX() { return _numberOfCellsX; }
	public int getNumberOfCellsY() { return _numberOfCellsY; }
	public float getCellSize() { return _cellSize; }
	public void setCellInfo(int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY, float cellSize)
	{
		_lowerLeftCellX = lowerLeftCellX;
		_lowerLeftCellY = lowerLeftCellY;
		_numberOfCellsX = numberOfCellsX;
		_numberOfCellsY = numberOfCellsY;
		_cellSize = cellSize;
	}
	public String getDataUnits() { return _dataUnits; }
	public void setDataUnits(String units) { _dataUnits = units; }
	/** @return 0 period average, 1 period cumulative, 2 instantaneous value, 3 instantaneous cumulative */
	public int getDataType() { return _dataType; }
	public void setDataType(int dataType) { _dataType = dataType; }
	public void setParameterInfo(String units, int dataType)
	{
		_dataUnits = units;
		_dataType = dataType;
	}
	/** @return the start time as "01JAN2000, 1200" */
	public String getStartTime() { return _startTime; }
	public String getEndTime() { return _endTime; }
	public void setGridTimes(HecTime startTime, HecTime endTime)
	{
		_startTime = startTime.dateAndTime(104);
		_endTime = endTime.dateAndTime(104);
	}
	/** @param startTime as getStartTime gives it */
	public void setGridTimes(String startTime, String endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}
}
