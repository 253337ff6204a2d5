// Stand-in for the PI-XML time-series library (nl.wldelft): time step of a series.
package nl.wldelft.util.timeseries;

public interface TimeStep
{
	boolean isEquidistantMillis();

	long getStepMillis();

	long getTimeZoneOffset();
}
