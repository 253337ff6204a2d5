// Stand-in for the outside data library's ReverseRatingInput: a type the DAO interfaces name; none of its members is called.
package hec.data.rating;

public class ReverseRatingInput
{
}
