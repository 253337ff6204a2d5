// Stand-in for the outside class hec.map.MapToolPanel: the column of map tool buttons of a mode; one is selected at
// a time.
package hec.map;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class MapToolPanel extends JPanel
{
	private final ButtonGroup _group = new ButtonGroup();
	private final List<JToggleButton> _buttons = new ArrayList<>();

	public MapToolPanel(MapPanel mapPanel)
	{
		super(new GridLayout(0, 1));
	}

	/** Adds a tool button; its text is the name of the tool's mouse adapter. */
	public void addToolButton(JToggleButton button, ButtonGifStrings strings)
	{
		String adapter = strings.adapter == null ? "" : strings.adapter;
		button.setToolTipText(adapter.substring(adapter.lastIndexOf('.') + 1));
		button.setText(button.getToolTipText());
		button.setBorderPainted(strings.borderPainted);
		_group.add(button);
		_buttons.add(button);
		add(button);
	}

	/** Selects the button at the index (0 first). */
	public void forceSelectButton(int index)
	{
		if (index >= 0 && index < _buttons.size())
		{
			_buttons.get(index).setSelected(true);
		}
	}

	public void forceSelectButton(Object button)
	{
		forceSelectButton(_buttons.indexOf(button));
	}

	public Object getSelectedButton()
	{
		for (JToggleButton b : _buttons)
		{
			if (b.isSelected())
			{
				return b;
			}
		}
		return null;
	}
}
