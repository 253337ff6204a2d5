// Stand-in for the outside class rma.swing.RmaJTextArea: a JTextArea.
package rma.swing;

public class RmaJTextArea extends javax.swing.JTextArea
{
	public RmaJTextArea(java.lang.String text, int rows, int columns)
	{
		super(text, rows, columns);
	}
	public RmaJTextArea()
	{
	}
	public RmaJTextArea(int rows, int columns)
	{
		super(rows, columns);
	}
}
