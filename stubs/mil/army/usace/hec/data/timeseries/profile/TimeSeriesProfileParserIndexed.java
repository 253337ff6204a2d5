// Stand-in for the outside metadata and data library's TimeSeriesProfileParserIndexed: a type the DAO interfaces name; none of its members is called.
package mil.army.usace.hec.data.timeseries.profile;

public class TimeSeriesProfileParserIndexed extends TimeSeriesProfileParser
{
}
