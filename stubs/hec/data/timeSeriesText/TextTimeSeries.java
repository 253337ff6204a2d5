// Stand-in for the outside data library's TextTimeSeries: a type the DAO interfaces name; none of its members is called.
package hec.data.timeSeriesText;

public class TextTimeSeries<R>
{
}
