package hec.hecmath;

import hec.io.DataContainer;

/**
 * A record's data held for computation; the subclass says which kind of record.
 */
public abstract class HecMath
{
	/** the data this object works on */
	protected DataContainer _dc;

	/** @return a new object of the kind that fits the container, holding it */
	public static HecMath createInstance(DataContainer dc) throws HecMathException
	{
		HecMath m;
		if (dc instanceof hec.io.TimeSeriesContainer) m = new TimeSeriesMath();
		else if (dc instanceof hec.io.StreamRatingSeriesContainer) m = new StreamRatingMath();
		else if (dc instanceof hec.io.PairedDataContainer) m = new PairedDataMath();
		else if (dc instanceof hec.io.TextContainer) m = new TextMath();
		else throw new HecMathException("No computation for " + (dc == null ? "null" : dc.getClass().getName()));
		m.setData(dc);
		return m;
	}
	/** Takes the container (not a copy) as this object's data. */
	public void setData(DataContainer dc) throws HecMathException
	{
		_dc = dc;
	}
	/** @return the pathname of the data */
	public String getPath()
	{
		return _dc == null ? null : _dc.fullName;
	}
	public DataContainer getData() throws HecMathException
	{
		return _dc;
	}
	/** Copies this object's data into dc, which must be of the same class. */
	public void getData(DataContainer dc) throws HecMathException
	{
		if (_dc == null || dc.getClass() != _dc.getClass())
			throw new HecMathException("Container " + dc.getClass().getName() + " does not fit the data");
		for (java.lang.reflect.Field f : _dc.getClass().getFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
			try {
				f.set(dc, f.get(_dc.clone()));
			} catch (IllegalAccessException e) {
				throw new HecMathException(e);
			}
		}
	}
	/** @return a copy of this object with a deep copy of its data */
	public HecMath copy() throws HecMathException
	{
		try {
			HecMath m = getClass().getDeclaredConstructor().newInstance();
			m.setData(_dc == null ? null : (DataContainer) _dc.clone());
			return m;
		} catch (ReflectiveOperationException e) {
			throw new HecMathException(e);
		}
	}
}
