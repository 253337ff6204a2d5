package hec.client;

public class ShortcutsAccessory extends javax.swing.JPanel
{
	public ShortcutsAccessory(javax.swing.JFileChooser a0, java.lang.String a1)
	{
	}
	public ShortcutsAccessory()
	{
	}
	public void setFileShortcutAllowed(boolean a0)
	{
	}
}
