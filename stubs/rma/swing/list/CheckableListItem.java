// Stand-in for the outside class rma.swing.list.CheckableListItem: an item of a check-box list, its text and whether it is checked.
package rma.swing.list;

public class CheckableListItem
{
	private final String _text;
	private boolean _checked;

	public CheckableListItem(java.lang.String text, boolean checked)
	{
		_text = text;
		_checked = checked;
	}
	public boolean isChecked()
	{
		return _checked;
	}
	public void setChecked(boolean checked)
	{
		_checked = checked;
	}
	@Override
	public String toString()
	{
		return _text;
	}
}
