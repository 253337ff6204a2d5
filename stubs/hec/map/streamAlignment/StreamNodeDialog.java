// Stand-in for the outside class hec.map.streamAlignment.StreamNodeDialog: the stream node editor of the map library,
// not rebuilt: an empty dialog over its owner.
package hec.map.streamAlignment;

public class StreamNodeDialog extends javax.swing.JDialog
{
	public StreamNodeDialog(java.lang.Object owner, boolean modal)
	{
		super((java.awt.Frame) owner, "Stream Node", modal);
		setSize(300, 200);
		setLocationRelativeTo((java.awt.Frame) owner);
	}
}
