// Stand-in for the PI-XML time-series library (nl.wldelft): receives series one header and one time/value at a time.
package nl.wldelft.util.timeseries;

import nl.wldelft.util.Period;

public interface TimeSeriesContentHandler
{
	void addMissingValue(float missingValue);

	void setEstimatedPeriod(Period period);

	void setNewTimeSeriesHeader(TimeSeriesHeader header);

	boolean isCurrentTimeSeriesHeaderForAllTimesRejected();

	void setTime(long time);

	void setValue(float value);

	void setFlag(int flag);

	void applyCurrentFields();
}
