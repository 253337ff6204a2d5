// Stand-in for the outside class rma.swing.list.RmaListModel: the members the project calls.
package rma.swing.list;

public class RmaListModel extends javax.swing.DefaultComboBoxModel
{
	public RmaListModel(boolean a0, java.util.Vector a1)
	{
	}
	public RmaListModel(boolean a0, java.util.List a1)
	{
	}
	public RmaListModel(boolean a0)
	{
	}
	public RmaListModel()
	{
	}
	public void clear()
	{
	}
	public java.lang.Object elementAt(int a0)
	{
		return null;
	}
}
