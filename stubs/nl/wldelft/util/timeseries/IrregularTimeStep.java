// Stand-in for the PI-XML time-series library (nl.wldelft): the non-equidistant time step.
package nl.wldelft.util.timeseries;

public final class IrregularTimeStep implements TimeStep
{
	public static final IrregularTimeStep INSTANCE = new IrregularTimeStep();

	private IrregularTimeStep()
	{
	}

	public boolean isEquidistantMillis()
	{
		return false;
	}

	public long getStepMillis()
	{
		return 0L;
	}

	public long getTimeZoneOffset()
	{
		return 0L;
	}
}
