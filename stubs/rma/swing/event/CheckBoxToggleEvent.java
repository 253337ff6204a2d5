// Stand-in for the outside class rma.swing.event.CheckBoxToggleEvent: which row of a check-box list was toggled, and to what.
package rma.swing.event;

public class CheckBoxToggleEvent extends java.util.EventObject
{
	private final int _index;
	private final boolean _selected;

	public CheckBoxToggleEvent(Object source, int index, boolean selected)
	{
		super(source);
		_index = index;
		_selected = selected;
	}
	public int getIndex()
	{
		return _index;
	}
	public boolean getSelected()
	{
		return _selected;
	}
}
