package hec.io;

import java.io.Serializable;

/**
 * One side of a rating table (measured or rated values) and how lookups behave at and
 * beyond its ends.
 */
public class RatingValuesContainer implements Serializable, Cloneable
{
	public double[] values;
	public byte interpolateBehavior;
	public byte underflowBehavior;
	public byte overflowBehavior;
	public double underflowValue;
	public double overflowValue;

	@Override
	public RatingValuesContainer clone()
	{
		try {
			RatingValuesContainer c = (RatingValuesContainer) super.clone();
			// The array is copied so the clone's table changes apart from this one; null stays
			// null.
			if (values != null) c.values = values.clone();
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot happen while this class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
