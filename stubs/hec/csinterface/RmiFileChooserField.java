// Stand-in for the outside class hec.csinterface.RmiFileChooserField: the members the project calls.
package hec.csinterface;

public class RmiFileChooserField extends javax.swing.JPanel
{
	public java.lang.String getPath()
	{
		return null;
	}
}
