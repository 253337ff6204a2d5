// Stand-in for the outside data library's RatingSpecCatalog: a type the DAO interfaces name; none of its members is called.
package hec.data.cwmsRating;

public class RatingSpecCatalog
{
}
