// Stand-in for the PI-XML time-series library (nl.wldelft): a header whose fields are set one by one.
package nl.wldelft.util.timeseries;

public class DefaultTimeSeriesHeader implements TimeSeriesHeader
{
	private String _locationId;
	private String _parameterId;
	private ParameterType _parameterType = ParameterType.INSTANTANEOUS;
	private TimeStep _timeStep = IrregularTimeStep.INSTANCE;
	private String _ensembleId;
	private int _ensembleMemberIndex = -1;
	private String _unit;

	public String getLocationId()
	{
		return _locationId;
	}

	public void setLocationId(String locationId)
	{
		_locationId = locationId;
	}

	public String getParameterId()
	{
		return _parameterId;
	}

	public void setParameterId(String parameterId)
	{
		_parameterId = parameterId;
	}

	public ParameterType getParameterType()
	{
		return _parameterType;
	}

	public void setParameterType(ParameterType parameterType)
	{
		_parameterType = parameterType;
	}

	public TimeStep getTimeStep()
	{
		return _timeStep;
	}

	public void setTimeStep(TimeStep timeStep)
	{
		_timeStep = timeStep;
	}

	public String getEnsembleId()
	{
		return _ensembleId;
	}

	public void setEnsembleId(String ensembleId)
	{
		_ensembleId = ensembleId;
	}

	public int getEnsembleMemberIndex()
	{
		return _ensembleMemberIndex;
	}

	public void setEnsembleMemberIndex(int ensembleMemberIndex)
	{
		_ensembleMemberIndex = ensembleMemberIndex;
	}

	public String getUnit()
	{
		return _unit;
	}

	public void setUnit(String unit)
	{
		_unit = unit;
	}
}
