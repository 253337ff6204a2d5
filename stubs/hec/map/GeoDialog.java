// Stand-in for the outside class hec.map.GeoDialog: the members the project calls.
package hec.map;

public class GeoDialog extends javax.swing.JDialog
{
	public GeoDialog(hec.client.HecClientFrame a0, boolean a1)
	{
	}
	public GeoDialog()
	{
	}
	public boolean isCanceled()
	{
		return false;
	}
}
