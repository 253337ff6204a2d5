// Stand-in for the outside class rma.swing.RmaJCheckBox: the members the project calls.
package rma.swing;

public class RmaJCheckBox extends javax.swing.JCheckBox
{
	public RmaJCheckBox(java.lang.String a0)
	{
	}
	public RmaJCheckBox()
	{
	}
}
