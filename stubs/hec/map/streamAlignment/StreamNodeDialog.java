// Stand-in for the outside class hec.map.streamAlignment.StreamNodeDialog: the members the project calls.
package hec.map.streamAlignment;

public class StreamNodeDialog extends javax.swing.JDialog
{
	public StreamNodeDialog(java.lang.Object a0, boolean a1)
	{
	}
	public StreamNodeDialog()
	{
	}
}
