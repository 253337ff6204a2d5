package hec.model;

/** One point of a seasonal record: a day of the year and time of day ("01MAR 1200") and its value. */
public class SeasonValuePair implements Cloneable
{
	public String timeString;
	public int month;
	public int day;
	/** minutes since midnight */
	public int hecMin;
	public double value;

	@Override
	public Object clone()
	{
		try
		{
			// The copy is shallow, but the fields are primitives and an immutable String, so
			// nothing changeable is shared.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen, since the class implements Cloneable.
			throw new InternalError(e);
		}
	}
}
