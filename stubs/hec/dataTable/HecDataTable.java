// Stand-in for the outside table library's data table (hec.dataTable.HecDataTable): records' values in a table.
package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Time series are lined up by time: one row per time of any series, column 0 the date and time,
 * then a column per series holding a HecDouble, or "" where the series has no value there. The
 * dates are shown in the style and the view time zone that TimeSeriesDataModel keeps.
 * Paired data: column 0 the X ordinates, then a column per curve. Edited cells are written back
 * into the containers.
 */
public class HecDataTable extends JTable
{
	private List<DataContainer> _containers = new ArrayList<>();
	private int[] _times = new int[0];
	private int _viewShiftMinutes;	// from the first series' time zone to the tables' view time zone
	private boolean _editable;

	public HecDataTable(Component parent)
	{
		setModel(new Model());
	}

	/** @param containers time series or paired data; the flag and number are kept for callers */
	public void setData(List containers, boolean flag, int number)
	{
		_containers = new ArrayList<>(containers);
		TreeSet<Integer> times = new TreeSet<>();
		for (DataContainer dc : _containers)
		{
			if (dc instanceof TimeSeriesContainer)
			{
				for (int t : ((TimeSeriesContainer) dc).times) times.add(t);
			}
		}
		_times = times.stream().mapToInt(Integer::intValue).toArray();
		_viewShiftMinutes = 0;
		TimeZone view = TimeSeriesDataModel.getGlobalViewTimeZone();
		if (view != null && !_containers.isEmpty() && _containers.get(0) instanceof TimeSeriesContainer
			&& ((TimeSeriesContainer) _containers.get(0)).timeZoneID != null)
		{
			TimeZone data = TimeZone.getTimeZone(((TimeSeriesContainer) _containers.get(0)).timeZoneID);
			_viewShiftMinutes = (view.getRawOffset() - data.getRawOffset()) / 60000;
		}
		((Model) getModel()).fireTableStructureChanged();
	}

	public void setData(DataContainer container)
	{
		setData(Collections.singletonList(container), false, 0);
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	public int getFirstDataRow()
	{
		return 0;
	}

	public int getFirstDataColumn()
	{
		return 1;
	}

	private PairedDataContainer paired()
	{
		return _containers.size() == 1 && _containers.get(0) instanceof PairedDataContainer ? (PairedDataContainer) _containers.get(0) : null;
	}

	private class Model extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			PairedDataContainer pdc = paired();
			return pdc != null ? pdc.numberOrdinates : _times.length;
		}

		@Override
		public int getColumnCount()
		{
			PairedDataContainer pdc = paired();
			return pdc != null ? 1 + pdc.numberCurves : 1 + _containers.size();
		}

		@Override
		public String getColumnName(int column)
		{
			PairedDataContainer pdc = paired();
			if (pdc != null) return column == 0 ? pdc.xparameter + " " + pdc.xunits
				: pdc.labelsUsed && pdc.labels != null && column - 1 < pdc.labels.length ? pdc.labels[column - 1] : pdc.yparameter + " " + pdc.yunits;
			return column == 0 ? "Date / Time" : _containers.get(column - 1).fullName;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			PairedDataContainer pdc = paired();
			if (pdc != null) return new HecDouble(column == 0 ? pdc.xOrdinates[row] : pdc.yOrdinates[column - 1][row]);
			if (column == 0) return new HecTime(_times[row] + _viewShiftMinutes, HecTime.MINUTE_GRANULARITY).dateAndTime(TimeSeriesDataModel.getDefaultDateStyle());
			TimeSeriesContainer tsc = (TimeSeriesContainer) _containers.get(column - 1);
			int i = indexOf(tsc, _times[row]);
			return i < 0 || tsc.values[i] == -Float.MAX_VALUE ? "" : new HecDouble(tsc.values[i]);
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return _editable && (column > 0 || paired() != null);
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			HecDouble d = new HecDouble(String.valueOf(value));
			if (!d.isDefined()) return;
			PairedDataContainer pdc = paired();
			if (pdc != null)
			{
				if (column == 0) pdc.xOrdinates[row] = d.value();
				else pdc.yOrdinates[column - 1][row] = d.value();
				pdc.modified = true;
			}
			else
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) _containers.get(column - 1);
				int i = indexOf(tsc, _times[row]);
				if (i < 0) return;
				tsc.values[i] = d.value();
				tsc.modified = true;
			}
			fireTableCellUpdated(row, column);
		}

		private int indexOf(TimeSeriesContainer tsc, int time)
		{
			for (int i = 0; i < tsc.times.length; i++)
			{
				if (tsc.times[i] == time) return i;
			}
			return -1;
		}
	}
}
