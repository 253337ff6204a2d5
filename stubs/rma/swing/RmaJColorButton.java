// Stand-in for the outside class rma.swing.RmaJColorButton: the members the project calls.
package rma.swing;

public class RmaJColorButton extends javax.swing.JButton
{
	public java.awt.Color getColor()
	{
		return null;
	}
	public void setColor(java.awt.Color a0)
	{
	}
	public void setColor(java.lang.Object a0)
	{
	}
}
