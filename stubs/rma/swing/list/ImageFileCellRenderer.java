// Stand-in for the outside class rma.swing.list.ImageFileCellRenderer: shows each entry of an image list (a resource
// path such as an entry of images.jar) with its image, when the class path holds it.
package rma.swing.list;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;

public class ImageFileCellRenderer extends javax.swing.DefaultListCellRenderer
{
	public ImageFileCellRenderer(rma.swing.RmaJComboBox comboBox)
	{
	}
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
	{
		super.getListCellRendererComponent(list, value, index, selected, focus);
		java.net.URL image = value == null ? null : getClass().getClassLoader().getResource(value.toString().replace('\\', '/'));
		setIcon(image == null ? null : new ImageIcon(image));
		return this;
	}
}
