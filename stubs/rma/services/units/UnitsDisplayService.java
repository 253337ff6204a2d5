// Stand-in for the outside class rma.services.units.UnitsDisplayService: keeps the unit system data is shown in.
package rma.services.units;

public class UnitsDisplayService
{
	private int _unitSystem;

	public void setDisplayUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}
}
