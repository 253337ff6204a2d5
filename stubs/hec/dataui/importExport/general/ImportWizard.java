// Stand-in for the outside general import wizard hec.dataui.importExport.general.ImportWizard:
// asks for a delimited text file of date, time and value columns (an optional header line names
// the value columns), reads one time series per value column, shows them in a table whose
// pathname, units and type can be edited, and tells its observers "importComplete" (Import) or
// "importDataEntry" (Data Entry, for the selected rows).
package hec.dataui.importExport.general;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ImportWizard
{
	protected ObservableClass _observer = new ObservableClass();
	protected Vector _data = new Vector();
	protected String _message = "";
	protected JFrame _frame;
	protected JTable _table;
	protected DefaultTableModel _model = new DefaultTableModel(new Object[] {"Pathname", "Units", "Type", "Values"}, 0);

	public void addObserver(Observer o)
	{
		_observer.addObserver(o);
	}

	/** Asks for the file, reads it and shows the table, or reports at once when it holds no series. */
	public void begin()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Select time series text file to import");
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		_data = readFile(file);
		if (_data.isEmpty())
		{
			fire("importComplete");
			return;
		}
		for (Object o : _data)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) o;
			_model.addRow(new Object[] {tsc.fullName, tsc.units, tsc.type, tsc.numberValues});
		}
		_frame = new JFrame("Import Time Series Data: " + file.getName());
		_table = new JTable(_model);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton importButton = new JButton("Import");
		importButton.addActionListener(e -> fire("importComplete"));
		JButton entryButton = new JButton("Data Entry");
		entryButton.addActionListener(e -> fire("importDataEntry"));
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> close());
		buttons.add(importButton);
		buttons.add(entryButton);
		buttons.add(closeButton);
		_frame.getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		_frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		_frame.pack();
		_frame.setVisible(true);
	}

	/**
	 * Reads lines of date, time (optional) and values, split on commas, else tabs, else blanks.
	 * A first line whose first field is no date is the header: its last fields name the value columns; empty
	 * or "M" values are missing. A line in another form is noted in the message and skipped.
	 */
	public Vector readFile(File file)
	{
		Vector containers = new Vector();
		List<String> names = new ArrayList<>();
		List<Integer> times = new ArrayList<>();
		List<double[]> rows = new ArrayList<>();
		StringBuilder message = new StringBuilder();
		HecTime time = new HecTime();
		try (BufferedReader reader = new BufferedReader(new FileReader(file)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().isEmpty())
					continue;
				String delim = line.contains(",") ? "," : line.contains("\t") ? "\t" : "\\s+";
				String[] fields = line.trim().split(delim, -1);
				int first = 1;
				if (fields.length > 2 && time.set(fields[0].trim(), fields[1].trim()) == 0)
					first = 2;
				else if (time.set(fields[0].trim()) != 0)
				{
					if (rows.isEmpty() && names.isEmpty())
					{
						for (String field : fields)
							names.add(field.trim());
					}
					else
						message.append("\nLine not read: " + line);
					continue;
				}
				double[] values = new double[fields.length - first];
				for (int i = first; i < fields.length; i++)
				{
					String v = fields[i].trim();
					values[i - first] = v.isEmpty() || v.equalsIgnoreCase("M") ? Heclib.UNDEFINED_DOUBLE : Double.parseDouble(v);
				}
				times.add(time.value());
				rows.add(values);
			}
		}
		catch (Exception e)
		{
			message.append("\nUnable to read " + file.getAbsolutePath() + "\n" + e);
			rows.clear();
		}
		int columns = rows.isEmpty() ? 0 : rows.get(0).length;
		int[] t = new int[times.size()];
		for (int i = 0; i < t.length; i++)
			t[i] = times.get(i);
		String name = file.getName().replaceFirst("\\.[^.]*$", "").toUpperCase();
		for (int c = 0; c < columns; c++)
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.numberValues = t.length;
			tsc.times = t.clone();
			tsc.values = new double[t.length];
			for (int i = 0; i < t.length; i++)
				tsc.values[i] = c < rows.get(i).length ? rows.get(i)[c] : Heclib.UNDEFINED_DOUBLE;
			tsc.startTime = t[0];
			tsc.endTime = t[t.length - 1];
			int interval = HecTimeSeriesBase.getMostCommonInterval(t);
			String ePart = HecTimeSeriesBase.getEPartFromInterval(interval);
			boolean regular = t.length > 1 && ePart.length() > 0 && tsc.endTime - tsc.startTime == interval * (t.length - 1);
			tsc.interval = regular ? interval : 0;
			DSSPathname path = new DSSPathname();
			path.setBPart(name);
			int named = names.size() - columns + c;
			path.setCPart(named >= 0 && named < names.size() ? names.get(named).toUpperCase() : "VALUE" + (c + 1));
			path.setEPart(regular ? ePart : HecTimeSeriesBase.getAppropriateEPart(t));
			path.setFPart("IMPORT");
			tsc.fullName = path.pathname();
			tsc.type = "INST-VAL";
			containers.add(tsc);
		}
		if (containers.isEmpty())
			message.insert(0, "No time series found in " + file.getAbsolutePath());
		_message = message.toString().trim();
		return containers;
	}

	/** Takes the table's edits into the series and tells the observers. */
	protected void fire(String command)
	{
		if (_table != null && _table.isEditing())
			_table.getCellEditor().stopCellEditing();
		for (int i = 0; i < _model.getRowCount(); i++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) _data.elementAt(i);
			tsc.fullName = _model.getValueAt(i, 0).toString().trim();
			tsc.units = _model.getValueAt(i, 1).toString().trim();
			tsc.type = _model.getValueAt(i, 2).toString().trim();
		}
		_observer.notifyObservers(new ActionEvent(this, 0, command));
	}

	/** All series read. */
	public Vector getData()
	{
		return _data;
	}

	/** The series of the rows selected in the table. */
	public Vector getSelectedData()
	{
		Vector selected = new Vector();
		if (_table != null)
		{
			for (int row : _table.getSelectedRows())
				selected.add(_data.elementAt(row));
		}
		return selected;
	}

	public String getMessage()
	{
		return _message;
	}

	public void close()
	{
		if (_frame != null)
			_frame.dispose();
		_observer.deleteObservers();
	}
}
