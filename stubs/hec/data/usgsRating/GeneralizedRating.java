// Stand-in for the outside USGS rating library (hec.data.usgsRating): the base of ratings.
package hec.data.usgsRating;

public abstract class GeneralizedRating
{
	/** @return the pathname the rating is stored under */
	public abstract String getDefaultPathname();
}
