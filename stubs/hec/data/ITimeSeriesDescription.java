// Stand-in for the outside data library's ITimeSeriesDescription: a type the DAO interfaces name; none of its members is called.
package hec.data;

public interface ITimeSeriesDescription
{
}
