// Stand-in for the outside class rma.swing.RmaImage: the members the project calls.
package rma.swing;

public class RmaImage
{
	public static javax.swing.ImageIcon getImageIcon(java.lang.String a0)
	{
		return null;
	}
}
