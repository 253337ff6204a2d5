// Stand-in for the outside class hec.map.streamAlignment.StreamNodeEditorJDialog: the members the project calls.
package hec.map.streamAlignment;

public class StreamNodeEditorJDialog extends javax.swing.JDialog
{
	public StreamNodeEditorJDialog(java.lang.Object a0, boolean a1)
	{
	}
	public StreamNodeEditorJDialog()
	{
	}
	public void fillDialog()
	{
	}
	public void setData(hec.model.StreamNode a0)
	{
	}
}
