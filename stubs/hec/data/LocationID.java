// Stand-in for the outside data library's location id (hec.data.LocationID): a location name.
package hec.data;

public class LocationID
{
	private final String _location;

	public LocationID(String location)
	{
		_location = location;
	}
	public String getLocation()
	{
		return _location;
	}
	@Override
	public String toString()
	{
		return _location;
	}
}
