package hec.io;

import java.io.Serializable;

/**
 * The times and values of a time-series record as read from a DSS file, with
 * its units, data type and vertical datum information.
 */
public class DSSArrayContainer implements Serializable
{
	public double[] dataArray;
	public int[] timeArray;
	/** seconds per unit of timeArray: 60 for minutes */
	public int granularity = 60;
	/** values read, -1 when not counted */
	public int numberRead = -1;
	public int numberValues;
	private String _units;
	private String _type;
	private String _verticalDatumInfo;

	public DSSArrayContainer()
	{
	}

	/** Copies the header of other; the arrays are shared. */
	public DSSArrayContainer(DSSArrayContainer other)
	{
		// The arrays are shared, so writing values through either container changes both.
		dataArray = other.dataArray;
		timeArray = other.timeArray;
		granularity = other.granularity;
		numberRead = other.numberRead;
		numberValues = other.numberValues;
		_units = other._units;
		_type = other._type;
		_verticalDatumInfo = other._verticalDatumInfo;
	}

	/** The times and values of a time series. */
	public DSSArrayContainer(TimeSeriesContainer tsc)
	{
		// Shares tsc's arrays. numberRead counts every value, granularity stays 60, and no
		// vertical datum is copied.
		dataArray = tsc.values;
		timeArray = tsc.times;
		numberValues = tsc.numberValues;
		numberRead = tsc.numberValues;
		_units = tsc.units;
		_type = tsc.type;
	}

	public String getUnits()
	{
		return _units;
	}

	public String getType()
	{
		return _type;
	}

	public String getVerticalDatumInfo()
	{
		return _verticalDatumInfo;
	}

	public void setVerticalDatumInfo(String info)
	{
		_verticalDatumInfo = info;
	}
}
