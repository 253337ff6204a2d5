// Stand-in for the outside class rma.swing.TextEditDlg: the members the project calls.
package rma.swing;

public class TextEditDlg
{
	public TextEditDlg(hec.client.HecClientFrame a0, java.lang.String a1, boolean a2)
	{
	}
	public TextEditDlg()
	{
	}
	public void setEditable(boolean a0)
	{
	}
	public void setSystemClosable(boolean a0)
	{
	}
	public void setTextDocument(javax.swing.text.Document a0)
	{
	}
	public void setText(java.lang.String a0)
	{
	}
	public void setVisible(boolean a0)
	{
	}
}
