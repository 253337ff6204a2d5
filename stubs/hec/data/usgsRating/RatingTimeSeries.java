// Stand-in for the outside USGS rating library (hec.data.usgsRating): the shifts of a rating over time.
package hec.data.usgsRating;

import hec.io.StreamRatingContainer;

public class RatingTimeSeries
{
	private final StreamRatingContainer _rating;

	RatingTimeSeries(StreamRatingContainer rating)
	{
		_rating = rating;
	}
	public void setInterpolateBehavior(byte behavior)
	{
		_rating.shiftTimeInterpolateBehavior = behavior;
	}
	public void setUnderflowBehavior(byte behavior)
	{
		_rating.shiftTimeUnderflowBehavior = behavior;
	}
}
