// Stand-in for the outside class rma.swing.RmaJCheckBoxList: a list whose items (CheckableListItems) show as check
// boxes; clicking one toggles it and tells the toggle listeners.
package rma.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import rma.swing.event.CheckBoxToggleEvent;
import rma.swing.event.CheckBoxToggleListener;
import rma.swing.list.CheckableListItem;

public class RmaJCheckBoxList extends javax.swing.JList
{
	private final List<CheckBoxToggleListener> _listeners = new Vector<>();

	public RmaJCheckBoxList()
	{
		JCheckBox box = new JCheckBox();
		setCellRenderer((ListCellRenderer) (JList list, Object value, int index, boolean selected, boolean focus) -> {
			box.setText(String.valueOf(value));
			box.setSelected(value instanceof CheckableListItem && ((CheckableListItem) value).isChecked());
			box.setEnabled(list.isEnabled());
			box.setBackground(selected ? list.getSelectionBackground() : list.getBackground());
			return (Component) box;
		});
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int index = locationToIndex(e.getPoint());
				if (isEnabled() && index >= 0 && getCellBounds(index, index).contains(e.getPoint())
					&& getValueAt(index) instanceof CheckableListItem)
				{
					CheckableListItem item = (CheckableListItem) getValueAt(index);
					item.setChecked(!item.isChecked());
					repaint();
					CheckBoxToggleEvent event = new CheckBoxToggleEvent(RmaJCheckBoxList.this, index, item.isChecked());
					for (CheckBoxToggleListener listener : new Vector<>(_listeners))
					{
						listener.checkBoxToggled(event);
					}
				}
			}
		});
	}
	public void addCheckBoxToggleListener(CheckBoxToggleListener listener)
	{
		_listeners.add(listener);
	}
	public java.lang.Object getValueAt(int index)
	{
		return index >= 0 && index < getModel().getSize() ? getModel().getElementAt(index) : null;
	}
}
