package hec.gui;

public class PanelEditor extends javax.swing.JDialog
{
	public PanelEditor(java.awt.Frame a0, boolean a1)
	{
	}
	public PanelEditor()
	{
	}
	public void addPanel(hec.client.WatershedTimeZonePanel a0)
	{
	}
	public void cancelButtonAction()
	{
	}
	public void fillForm(java.lang.Object a0)
	{
	}
}
