// Stand-in for the outside rating library's rating set: a type the DAO interfaces name, with the
// load-method type that CwmsRatingDao names; none of its members is called.
package hec.data.cwmsRating;

public class RatingSet
{
	public enum DatabaseLoadMethod
	{
	}
}
