// Stand-in for the PI-XML time-series library (nl.wldelft): what a series header tells.
package nl.wldelft.util.timeseries;

public interface TimeSeriesHeader
{
	String getLocationId();

	String getParameterId();

	ParameterType getParameterType();

	TimeStep getTimeStep();

	String getEnsembleId();

	int getEnsembleMemberIndex();

	String getUnit();
}
