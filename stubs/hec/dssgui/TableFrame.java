// Stand-in for the data viewer host's tabulation window (hec.dssgui.TableFrame): one column of times and one column per time series.
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableFrame extends JFrame
{
	private final DefaultTableModel _model = new DefaultTableModel();

	public TableFrame(JFrame parent)
	{
		super("Tabulate");
		getContentPane().add(new JScrollPane(new JTable(_model)));
		setSize(700, 450);
		setLocationRelativeTo(parent);
	}

	/** @param list time series containers */
	public void setData(List list)
	{
		TreeMap<Integer, Object[]> rows = new TreeMap<>();
		Object[] names = new Object[list.size() + 1];
		names[0] = "Date / Time";
		for (int c = 0; c < list.size(); c++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) list.get(c);
			names[c + 1] = tsc.fullName + (tsc.units == null ? "" : " (" + tsc.units + ")");
			for (int i = 0; i < tsc.numberValues; i++)
			{
				Object[] row = rows.computeIfAbsent(tsc.times[i], t -> new Object[list.size() + 1]);
				row[0] = new HecTime(tsc.times[i], 1).dateAndTime(104);
				row[c + 1] = tsc.values[i] == -3.4028234663852886E38 ? "" : tsc.values[i];
			}
		}
		_model.setDataVector(rows.values().toArray(new Object[0][]), names);
	}
}
