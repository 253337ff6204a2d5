// Stand-in for the outside class rma.swing.RmaJRadioButton: the members the project calls.
package rma.swing;

public class RmaJRadioButton extends javax.swing.JRadioButton
{
	public RmaJRadioButton(java.lang.String a0)
	{
	}
	public RmaJRadioButton()
	{
	}
}
