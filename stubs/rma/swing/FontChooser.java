// Stand-in for the outside class rma.swing.FontChooser: the members the project calls.
package rma.swing;

public class FontChooser
{
	public FontChooser(java.awt.Frame a0, java.lang.String a1, boolean a2, java.awt.Font a3)
	{
	}
	public FontChooser()
	{
	}
	public java.awt.Font getSelectedFont()
	{
		return null;
	}
}
