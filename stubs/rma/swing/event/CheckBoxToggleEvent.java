// Stand-in for the outside class rma.swing.event.CheckBoxToggleEvent: the members the project calls.
package rma.swing.event;

public class CheckBoxToggleEvent
{
	public int getIndex()
	{
		return 0;
	}
	public boolean getSelected()
	{
		return false;
	}
}
