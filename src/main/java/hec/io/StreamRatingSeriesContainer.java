package hec.io;

/**
 * A series of stream ratings of one location, each effective from its own time.
 */
public class StreamRatingSeriesContainer extends StreamRatingContainer
{
	public byte interpolateBehavior;
	public byte underflowBehavior;
	public byte overflowBehavior;
	public int ratingCount;
	/** the effective times of the ratings, milliseconds since 1970 */
	public long[] availableTimes;
	public StreamRatingContainer[] ratings;

	/** Makes this a deep copy of other. */
	public void copyFrom(StreamRatingSeriesContainer other)
	{
		StreamRatingSeriesContainer c = (StreamRatingSeriesContainer) other.clone();
		// getFields covers the public fields of this class and its superclasses; non-public fields
		// are not copied.
		for (java.lang.reflect.Field f : StreamRatingSeriesContainer.class.getFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
			try {
				f.set(this, f.get(c));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
	@Override
	public Object clone()
	{
		StreamRatingSeriesContainer c = (StreamRatingSeriesContainer) super.clone();
		if (ratings != null) {
			// Each rating is cloned; null entries stay null.
			for (int i = 0; i < ratings.length; i++) c.ratings[i] = ratings[i] == null ? null : (StreamRatingContainer) ratings[i].clone();
		}
		return c;
	}
}
