// Stand-in for the PI-XML time-series library (nl.wldelft): kind of parameter of a series.
package nl.wldelft.util.timeseries;

public enum ParameterType
{
	INSTANTANEOUS("instantaneous"), MEAN("mean"), ACCUMULATIVE("accumulative");

	private final String _piName;

	ParameterType(String piName)
	{
		_piName = piName;
	}

	/** The name in a PI file's header type element. */
	public String getPiName()
	{
		return _piName;
	}

	public static ParameterType fromPiName(String name)
	{
		for (ParameterType type : values())
		{
			if (type._piName.equalsIgnoreCase(name))
				return type;
		}
		return INSTANTANEOUS;
	}
}
