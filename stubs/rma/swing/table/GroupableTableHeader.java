// Stand-in for the outside class rma.swing.table.GroupableTableHeader: a table header that keeps its column groups (drawn as a plain header).
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeader extends JTableHeader
{
	private final Vector<ColumnGroup> _groups = new Vector<>();

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
	}
	public void addColumnGroup(ColumnGroup group)
	{
		_groups.add(group);
	}
}
