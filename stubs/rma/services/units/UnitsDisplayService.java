// Stand-in for the outside class rma.services.units.UnitsDisplayService: the members the project calls.
package rma.services.units;

public class UnitsDisplayService
{
	public void setDisplayUnitSystem(int a0)
	{
	}
}
