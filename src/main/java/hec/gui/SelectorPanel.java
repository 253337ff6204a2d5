package hec.gui;

import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextArea;

/**
 * Chooses one item of a list: a label, a combo box of the items and, below them, the description of the item
 * chosen (of a NamedType) in an area of that many rows.
 */
public class SelectorPanel extends JPanel
{
	private final JLabel _nameLabel = new JLabel("Name:");
	private final JComboBox<Object> _selector = new JComboBox<>();
	private final RmaJTextArea _descriptionArea = new RmaJTextArea();
	private final JScrollPane _descriptionPanel = new JScrollPane(_descriptionArea);

	public SelectorPanel(int descriptionRows)
	{
		// Row 0 holds the label and the selector, which stretches across. Row 1 holds the
		// description, spanning both columns and taking all extra space.
		super(new GridBagLayout());
		_nameLabel.setLabelFor(_selector);
		add(_nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, RmaInsets.INSETS5505, 0, 0));
		add(_selector, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5505, 0, 0));
		_descriptionArea.setRows(descriptionRows);
		_descriptionArea.setEditable(false);
		add(_descriptionPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, RmaInsets.INSETS5505, 0, 0));
		// Item events fire on deselection too. Reading the current selection keeps the text on the
		// item now chosen. A non-NamedType or no selection clears it.
		_selector.addItemListener(e -> {
			Object item = _selector.getSelectedItem();
			_descriptionArea.setText(item instanceof NamedType ? ((NamedType) item).getDescription() : "");
		});
	}

	public void setNameLabel(String text)
	{
		_nameLabel.setText(text);
	}

	public void setDescriptionPanelVisible(boolean visible)
	{
		_descriptionPanel.setVisible(visible);
	}

	/** Told when an item is chosen (and when the one before is no longer). */
	public void addItemListener(ItemListener listener)
	{
		_selector.addItemListener(listener);
	}

	/** The items to choose from (none for null); the first is chosen. */
	public void setSelectionList(List items)
	{
		// Adding to an empty combo box selects that item, so the first item ends up chosen and
		// listeners are told. Null or an empty list leaves nothing chosen.
		_selector.removeAllItems();
		for (Object item : items == null ? List.of() : items)
		{
			_selector.addItem(item);
		}
	}

	public List getSelectorItems()
	{
		// A new list each call; changing it does not change the choices.
		List items = new ArrayList();
		for (int i = 0; i < _selector.getItemCount(); i++)
		{
			items.add(_selector.getItemAt(i));
		}
		return items;
	}

	public Object getSelectedItem()
	{
		return _selector.getSelectedItem();
	}

	public void setSelectedItem(Object item)
	{
		_selector.setSelectedItem(item);
	}

	public void setSelectedIndex(int index)
	{
		// -1 clears the choice; any other index outside the items throws.
		_selector.setSelectedIndex(index);
	}
}
