// Stand-in for the outside USGS rating library (hec.data.usgsRating): one stream rating, over its container.
package hec.data.usgsRating;

import hec.io.StreamRatingContainer;

public class StreamRating extends GeneralizedRating
{
	final StreamRatingContainer _data;

	StreamRating(StreamRatingContainer data)
	{
		_data = data;
	}
	/** @return the shifts, or null if the rating has none */
	public RatingTimeSeries getShifts()
	{
		return _data.shiftCount > 0 ? new RatingTimeSeries(_data) : null;
	}
	@Override
	public String getDefaultPathname()
	{
		if (_data.fullName != null && _data.fullName.length() > 0) return _data.fullName;
		return "/" + nz(_data.watershed) + "/" + nz(_data.location) + "/" + nz(_data.measuredParameter).toUpperCase() + "-"
			+ nz(_data.ratedParameter).toUpperCase() + "///" + nz(_data.version) + "/";
	}
	private static String nz(String s)
	{
		return s == null ? "" : s;
	}
}
