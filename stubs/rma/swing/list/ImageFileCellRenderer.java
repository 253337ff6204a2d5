// Stand-in for the outside class rma.swing.list.ImageFileCellRenderer: the members the project calls.
package rma.swing.list;

public class ImageFileCellRenderer extends javax.swing.DefaultListCellRenderer
{
	public ImageFileCellRenderer(rma.swing.RmaJComboBox a0)
	{
	}
	public ImageFileCellRenderer()
	{
	}
}
