// Stand-in for the outside class hec.lang.LongContainer: a long kept as a hash key (the members the project calls).
package hec.lang;

public class LongContainer
{
	public long _value;

	public LongContainer()
	{
	}

	public LongContainer(long value)
	{
		_value = value;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof LongContainer && ((LongContainer) obj)._value == _value;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(_value);
	}
}
