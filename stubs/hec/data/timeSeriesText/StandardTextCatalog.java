// Stand-in for the outside data library's StandardTextCatalog: a type the DAO interfaces name; none of its members is called.
package hec.data.timeSeriesText;

public class StandardTextCatalog
{
}
