package hec.heclib.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A double with the number of decimals it prints with (precision, -1 = as many as needed)
 * and an undefined state (Heclib.UNDEFINED_DOUBLE).
 */
public class HecDouble implements Serializable, Comparable<HecDouble>
{
	/**
	 * A new HecDouble is undefined until a value is set, and prints with as many decimals as it
	 * needs.
	 */
	private double _value = Heclib.UNDEFINED_DOUBLE;
	private int _precision = -1;

	public HecDouble() {}
	public HecDouble(double value)
	{
		_value = value;
	}
	public HecDouble(double value, int precision)
	{
		set(value, precision);
	}
	public HecDouble(String text)
	{
		set(text);
	}

	public void set(double value)
	{
		_value = value;
	}
	public void set(double value, int precision)
	{
		_value = value;
		_precision = precision;
	}
	public void set(HecDouble other)
	{
		_value = other._value;
		_precision = other._precision;
	}
	/** Reads a number; its decimals become the precision. An unreadable text leaves it undefined. @return 0 or -1 */
	public int set(String text)
	{
		try {
			String t = text.trim();
			_value = Double.parseDouble(t);
			int dot = t.indexOf('.');
			int exp = Math.max(t.indexOf('e'), t.indexOf('E'));
			// "12.50" gives precision 2, "12" gives 0, and "1.5e3" gives -1 because an exponent
			// makes the count of decimals meaningless.
			_precision = dot < 0 || exp >= 0 ? (exp >= 0 ? -1 : 0) : t.length() - dot - 1;
			return 0;
		} catch (RuntimeException e) {
			setUndefined();
			return -1;
		}
	}
	/**
	 * Only the value is reset; the precision stays.
	 */
	public void setUndefined()
	{
		_value = Heclib.UNDEFINED_DOUBLE;
	}
	public boolean isDefined()
	{
		// NaN also counts as undefined. Infinities, for example from dividing by zero, count as
		// defined.
		return _value != Heclib.UNDEFINED_DOUBLE && !Double.isNaN(_value);
	}
	public double value()
	{
		return _value;
	}
	public int precision()
	{
		return _precision;
	}
	public void setPrecision(int precision)
	{
		_precision = precision;
	}
	/** Rounds the value to the given number of significant digits. */
	public void setSignificantDigits(int digits)
	{
		// Zero is left alone. Digits of 0 mean unlimited precision, so the value is unchanged.
		// 1234.5678 rounded to 3 digits gives 1230.0.
		if (isDefined() && _value != 0)
			_value = new BigDecimal(_value).round(new MathContext(digits)).doubleValue();
	}
	/**
	 * The double forms do nothing on an undefined value. The HecDouble forms make this undefined
	 * when the argument is undefined.
	 */
	public void add(double d) { if (isDefined()) _value += d; }
	public void add(HecDouble d) { if (d.isDefined()) add(d._value); else setUndefined(); }
	public void subtract(double d) { if (isDefined()) _value -= d; }
	public void multiply(double d) { if (isDefined()) _value *= d; }
	public void multiply(HecDouble d) { if (d.isDefined()) multiply(d._value); else setUndefined(); }
	public void divide(double d) { if (isDefined()) _value /= d; }
	public void divide(HecDouble d) { if (d.isDefined()) divide(d._value); else setUndefined(); }

	/** @return true if this is greater than value, compared at the given number of decimals */
	public boolean greaterThan(double value, int decimals)
	{
		// Both sides are rounded half-up, and negative decimals are taken as 0. greaterThan(1.004,
		// 2) against 1.0 is false, since both are 1.00.
		return round(_value, decimals) > round(value, decimals);
	}
	@Override
	public int compareTo(HecDouble other)
	{
		// Compares raw values only, ignoring precision. Undefined values compare by their stored
		// marker value.
		return Double.compare(_value, other._value);
	}
	/** @return -1, 0 or 1 as this is below, within tolerance of, or above other */
	public int compareTo(HecDouble other, double tolerance)
	{
		double d = _value - other._value;
		// The tolerance boundary is inclusive.
		return Math.abs(d) <= tolerance ? 0 : (d < 0 ? -1 : 1);
	}
	/** @return the value printed with its precision, or "" if undefined */
	public String string()
	{
		if (!isDefined()) return "";
		if (_precision < 0) {
			// Precision -1 strips trailing zeros without an exponent: 1.50 prints "1.5" and 1000.0
			// prints "1000".
			return BigDecimal.valueOf(_value).stripTrailingZeros().toPlainString();
		}
		// Rounds the decimal form that Double.toString gives, so 2.345 at precision 2 prints
		// "2.35".
		return BigDecimal.valueOf(_value).setScale(_precision, java.math.RoundingMode.HALF_UP).toPlainString();
	}
	/** @return the value printed with its precision, or undefinedText if undefined */
	public String string(String undefinedText)
	{
		return isDefined() ? string() : undefinedText;
	}
	@Override
	public String toString()
	{
		return string();
	}
	private static double round(double v, int decimals)
	{
		return BigDecimal.valueOf(v).setScale(Math.max(decimals, 0), java.math.RoundingMode.HALF_UP).doubleValue();
	}
}
