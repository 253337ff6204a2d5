// Stand-in for the outside data library's AbstractRating: a type the DAO interfaces name; none of its members is called.
package hec.data.cwmsRating;

public abstract class AbstractRating
{
}
