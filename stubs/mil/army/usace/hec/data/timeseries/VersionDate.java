// Stand-in for the outside metadata and data library's VersionDate: a type the DAO interfaces name; none of its members is called.
package mil.army.usace.hec.data.timeseries;

public class VersionDate
{
}
