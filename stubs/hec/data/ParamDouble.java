// Stand-in for the outside data library's value with its parameter and unit system (hec.data.ParamDouble).
package hec.data;

public class ParamDouble
{
	private double _value;
	private int _parameterId;
	private int _unitSystem;
	/** Decimals shown; negative shows the value as it is. */
	private int _precision = -1;

	public ParamDouble()
	{
	}

	public ParamDouble(double value, int parameterId)
	{
		_value = value;
		_parameterId = parameterId;
	}

	public ParamDouble(double value, int parameterId, int unitSystem, int precision)
	{
		this(value, parameterId);
		_unitSystem = unitSystem;
		_precision = precision;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	public void setParameterId(int parameterId)
	{
		_parameterId = parameterId;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	@Override
	public String toString()
	{
		return _precision < 0 ? String.valueOf(_value) : String.format("%." + _precision + "f", _value);
	}
}
