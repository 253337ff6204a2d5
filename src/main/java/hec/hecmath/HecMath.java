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
		// The first matching test wins, so where one container class extends another the subclass
		// must be tested first.
		HecMath m;
		if (dc instanceof hec.io.TimeSeriesContainer) m = new TimeSeriesMath();
		else if (dc instanceof hec.io.StreamRatingSeriesContainer) m = new StreamRatingMath();
		else if (dc instanceof hec.io.PairedDataContainer) m = new PairedDataMath();
		else if (dc instanceof hec.io.TextContainer) m = new TextMath();
		else throw new HecMathException("No computation for " + (dc == null ? "null" : dc.getClass().getName()));
		// The subclass's setData rejects a container of the wrong kind.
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
		// Classes must match exactly; a subclass of the data's class is refused.
		if (_dc == null || dc.getClass() != _dc.getClass())
			throw new HecMathException("Container " + dc.getClass().getName() + " does not fit the data");
		for (java.lang.reflect.Field f : _dc.getClass().getFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
			try {
				// Only public instance fields are copied, each taken from a clone of the data, not
				// from the data itself.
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
			// Every subclass needs a no-argument constructor; without one this throws
			// HecMathException.
			HecMath m = getClass().getDeclaredConstructor().newInstance();
			m.setData(_dc == null ? null : (DataContainer) _dc.clone());
			return m;
		} catch (ReflectiveOperationException e) {
			throw new HecMathException(e);
		}
	}
	/** a unit and its counterpart in the other unit system */
	private static final String[][] COUNTERPARTS = {{"ft", "m"}, {"feet", "m"}, {"in", "mm"}, {"mi", "km"}, {"cfs", "cms"}, {"ac-ft", "m3"}};
	/** @return a copy of this time series in English units (unchanged if already so) */
	public HecMath convertToEnglishUnits() throws HecMathException
	{
		return convertToUnitSystem(1);
	}
	/** @return a copy of this time series in SI units (unchanged if already so) */
	public HecMath convertToMetricUnits() throws HecMathException
	{
		return convertToUnitSystem(2);
	}
	private HecMath convertToUnitSystem(int unitSystem) throws HecMathException
	{
		HecMath m = copy();
		if (!(m._dc instanceof hec.io.TimeSeriesContainer))
			throw new HecMathException("Units are converted for time series only");
		hec.io.TimeSeriesContainer tsc = (hec.io.TimeSeriesContainer) m._dc;
		int from = hec.data.Units.getUnitSystemForUnits(tsc.units);
		// 0 means the units belong to no known system; such data, and data already in the target
		// system, come back as an unchanged copy.
		if (from == 0 || from == unitSystem) return m;
		for (String[] pair : COUNTERPARTS) {
			// Column from - 1 holds the current unit (0 English, 1 SI), matched ignoring case and
			// surrounding spaces.
			if (!pair[from - 1].equalsIgnoreCase(tsc.units.trim())) continue;
			try {
				// The factor for 1.0 scales every defined value, e.g. ft to m is 0.3048, so 10
				// becomes 3.048.
				double factor = hec.data.Units.convertUnits(1.0, tsc.units, pair[unitSystem - 1]);
				for (int i = 0; tsc.values != null && i < tsc.values.length; i++)
					if (tsc.values[i] != -3.4028234663852886E38) tsc.values[i] *= factor;
			} catch (hec.data.UnitsConversionException e) {
				throw new HecMathException(e);
			}
			tsc.units = pair[unitSystem - 1];
			return m;
		}
		// Known units with no pair in the table end here.
		throw new HecMathException("No units of the other system for " + tsc.units);
	}
}
