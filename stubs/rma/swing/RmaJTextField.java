// Stand-in for the outside class rma.swing.RmaJTextField: the members the project calls.
package rma.swing;

public class RmaJTextField extends javax.swing.JTextField
{
	public RmaJTextField(java.lang.String a0)
	{
	}
	public RmaJTextField(int a0)
	{
	}
	public RmaJTextField()
	{
	}
	public static boolean isCursorKey(int a0)
	{
		return false;
	}
	public void setTrimWhiteSpace(boolean a0)
	{
	}
}
