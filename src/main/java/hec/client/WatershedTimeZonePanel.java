package hec.client;

public class WatershedTimeZonePanel extends rma.swing.DefaultJPanel
{
	public boolean savePanel(hec.lang.NamedType a0)
	{
		return false;
	}
}
