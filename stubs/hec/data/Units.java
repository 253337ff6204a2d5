// Stand-in for the outside data library's (hec.data) units table: converts between the common English and SI units of water data.
package hec.data;

import java.util.HashMap;
import java.util.Map;

public class Units
{
	/** unit name (lower case) to {unit system (1 English, 2 SI), factor to the SI base, SI base name} */
	private static final Map<String, Object[]> UNITS = new HashMap<>();
	static {
		put("ft", 1, 0.3048, "m");
		put("feet", 1, 0.3048, "m");
		put("in", 1, 0.0254, "m");
		put("inch", 1, 0.0254, "m");
		put("mi", 1, 1609.344, "m");
		put("m", 2, 1, "m");
		put("cm", 2, 0.01, "m");
		put("mm", 2, 0.001, "m");
		put("km", 2, 1000, "m");
		put("cfs", 1, 0.028316846592, "cms");
		put("kcfs", 1, 28.316846592, "cms");
		put("cms", 2, 1, "cms");
		put("ac-ft", 1, 1233.48183754752, "m3");
		put("m3", 2, 1, "m3");
	}
	private static void put(String name, int system, double factor, String base)
	{
		UNITS.put(name, new Object[] {system, factor, base});
	}
	/** @return 1 for an English unit, 2 for an SI unit, 0 if unknown */
	public static int getUnitSystemForUnits(String units)
	{
		Object[] u = units == null ? null : UNITS.get(units.trim().toLowerCase());
		return u == null ? 0 : (Integer) u[0];
	}
	public static double convertUnits(double value, String from, String to) throws UnitsConversionException
	{
		return value * factor(from, to);
	}
	/** Converts the values in place. */
	public static void convertUnits(double[] values, String from, String to) throws UnitsConversionException
	{
		double f = factor(from, to);
		for (int i = 0; i < values.length; i++) values[i] *= f;
	}
	private static double factor(String from, String to) throws UnitsConversionException
	{
		if (from != null && from.equalsIgnoreCase(to)) return 1;
		Object[] a = from == null ? null : UNITS.get(from.trim().toLowerCase());
		Object[] b = to == null ? null : UNITS.get(to.trim().toLowerCase());
		if (a == null || b == null || !a[2].equals(b[2])) throw new UnitsConversionException("Cannot convert " + from + " to " + to);
		return (Double) a[1] / (Double) b[1];
	}

	/** 1 English, 2 SI: the unit systems a display can use. */
	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return unitSystem == 1 || unitSystem == 2;
	}
}
