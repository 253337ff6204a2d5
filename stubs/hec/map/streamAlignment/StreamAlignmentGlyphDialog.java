// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentGlyphDialog: the members the project calls.
package hec.map.streamAlignment;

public class StreamAlignmentGlyphDialog extends javax.swing.JDialog
{
	public StreamAlignmentGlyphDialog(java.lang.Object a0, boolean a1)
	{
	}
	public StreamAlignmentGlyphDialog()
	{
	}
	public boolean isOK()
	{
		return false;
	}
	public void setLocation()
	{
		setLocationRelativeTo(getOwner());
	}
}
