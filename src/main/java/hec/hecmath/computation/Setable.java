package hec.hecmath.computation;

/** A term whose number can be set, with its settings for undefined and denormal values. */
public interface Setable
{
	/**
	 * The five setValue forms take the number as a primitive, as a boxed value or as text, and
	 * each may refuse it with ComputationException.
	 */
	void setValue(double value) throws ComputationException;

	void setValue(int value) throws ComputationException;

	void setValue(Double value) throws ComputationException;

	void setValue(Integer value) throws ComputationException;

	void setValue(String value) throws ComputationException;

	boolean getTolerateUndefined();

	boolean getExceptionOnUndefined();

	boolean getAllowDenormal();

	void setTolerateUndefined(boolean setting);

	void setExceptionOnUndefined(boolean setting);

	void setAllowDenormal(boolean setting);
}
