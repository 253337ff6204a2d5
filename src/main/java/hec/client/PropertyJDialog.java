/*
 * A dialog whose own methods do nothing; fillForm always returns false.
 */
package hec.client;

public class PropertyJDialog extends javax.swing.JDialog
{
	public PropertyJDialog(hec.client.HecClientFrame frame, boolean modal)
	{
	}
	public PropertyJDialog()
	{
	}
	public boolean fillForm()
	{
		return false;
	}
	public void setModified(boolean modified)
	{
	}
}
