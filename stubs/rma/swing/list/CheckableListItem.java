// Stand-in for the outside class rma.swing.list.CheckableListItem: the members the project calls.
package rma.swing.list;

public class CheckableListItem
{
	public CheckableListItem(java.lang.String a0, boolean a1)
	{
	}
	public CheckableListItem()
	{
	}
}
