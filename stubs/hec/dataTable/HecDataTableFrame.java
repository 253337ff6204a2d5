// Stand-in for the outside table library's table window (hec.dataTable.HecDataTableFrame): shows and edits a record's table.
package hec.dataTable;

import hec.io.DataContainer;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class HecDataTableFrame extends JFrame
{
	private final HecDataTable _table;

	public HecDataTableFrame(Frame parent)
	{
		_table = new HecDataTable(parent);
		getContentPane().add(new JScrollPane(_table));
		setSize(500, 400);
		setLocationRelativeTo(parent);
	}

	public void setData(DataContainer container)
	{
		_table.setData(container);
		setTitle(container.fullName);
	}

	public void setEditable(boolean editable)
	{
		_table.setEditable(editable);
	}

	/** Turns editing of the cells on or off. */
	public void editData(boolean edit)
	{
		_table.setEditable(edit);
	}

	public static int DATE_STYLE;

	public static int QUALITY_STYLE;

	public static int REVERSE_ORDER_PROPERTY;

	public static int SHOW_COMMAS_PROPERTY;

	public static int SHOW_DATE_AS_TWO_COLUMNS;

	public void setCommasState(boolean a0)
	{
	}

	public void setDateTimeAsTwoColumnsState(boolean a0)
	{
	}

	public java.lang.Object setQualityState(int a0)
	{
		return null;
	}

	public void setReverseOrderState(boolean a0)
	{
	}
}
