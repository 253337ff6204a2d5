// Stand-in for the outside metadata and data library's ForecastInstance: a type the DAO interfaces name; none of its members is called.
package mil.army.usace.hec.metadata.forecast;

public class ForecastInstance
{
}
