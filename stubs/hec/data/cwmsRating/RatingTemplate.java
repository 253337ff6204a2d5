// Stand-in for the outside data library's RatingTemplate: a type the DAO interfaces name; none of its members is called.
package hec.data.cwmsRating;

public class RatingTemplate
{
}
