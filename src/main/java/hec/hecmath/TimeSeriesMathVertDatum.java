package hec.hecmath;

/**
 * A TimeSeriesMath whose data carry a vertical datum (hec.io.TimeSeriesContainerVertDatum).
 */
public class TimeSeriesMathVertDatum extends TimeSeriesMath
{
	/**
	 * Adds no state of its own to TimeSeriesMath.
	 */
	public TimeSeriesMathVertDatum() {}
}
