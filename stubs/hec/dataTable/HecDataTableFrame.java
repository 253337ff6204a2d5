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

	/** The names of the table settings it reports to its property change listeners. */
	public static final String DATE_STYLE = "dateStyle";

	public static final String QUALITY_STYLE = "qualityStyle";

	public static final String REVERSE_ORDER_PROPERTY = "reverseOrder";

	public static final String SHOW_COMMAS_PROPERTY = "showCommas";

	public static final String SHOW_DATE_AS_TWO_COLUMNS = "showDateAsTwoColumns";

	private boolean _commas = true;
	private boolean _twoColumns;
	private int _quality;
	private boolean _reverse;

	public void setCommasState(boolean commas)
	{
		boolean old = _commas;
		_commas = commas;
		firePropertyChange(SHOW_COMMAS_PROPERTY, old, commas);
	}

	public void setDateTimeAsTwoColumnsState(boolean twoColumns)
	{
		boolean old = _twoColumns;
		_twoColumns = twoColumns;
		firePropertyChange(SHOW_DATE_AS_TWO_COLUMNS, old, twoColumns);
	}

	/** 0 no quality column, 1 quality as flags, 2 as symbols. */
	public java.lang.Object setQualityState(int quality)
	{
		int old = _quality;
		_quality = quality;
		firePropertyChange(QUALITY_STYLE, old, quality);
		return null;
	}

	public void setReverseOrderState(boolean reverse)
	{
		boolean old = _reverse;
		_reverse = reverse;
		firePropertyChange(REVERSE_ORDER_PROPERTY, old, reverse);
	}
}
