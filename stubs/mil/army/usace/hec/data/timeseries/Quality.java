// Stand-in for the outside data library's quality codes of a time series, one integer per value.
package mil.army.usace.hec.data.timeseries;

public final class Quality
{
	private final int[] _codes;

	public Quality(int[] codes)
	{
		_codes = codes.clone();
	}

	public int getIntegerAt(int index)
	{
		return _codes[index];
	}
}
