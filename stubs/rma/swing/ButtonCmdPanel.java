// Stand-in for the outside class rma.swing.ButtonCmdPanel: the members the project calls.
package rma.swing;

public class ButtonCmdPanel extends javax.swing.JPanel
{
	public ButtonCmdPanel(int a0)
	{
	}
	public ButtonCmdPanel()
	{
	}
	public java.lang.Object addCmdPanelListener(rma.swing.ButtonCmdPanelListener a0)
	{
		return null;
	}
	public javax.swing.JButton getButton(int a0)
	{
		return null;
	}
	public void setApplyAlwaysOn(boolean a0)
	{
	}
}
