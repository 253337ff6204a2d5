// Stand-in for the outside class rma.swing.RmaJTextArea: the members the project calls.
package rma.swing;

public class RmaJTextArea extends javax.swing.JTextArea
{
	public RmaJTextArea(java.lang.String a0, int a1, int a2)
	{
	}
	public RmaJTextArea(int a0, int a1)
	{
	}
	public RmaJTextArea()
	{
	}
}
