// Stand-in for the data viewer's hec.dssgui.TimeSeriesDataEntry: the window that shows a time
// series to be entered (its pathname and date/time/value table) and saves it to the open DSS file.
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class TimeSeriesDataEntry extends JDialog
{
	private final ListSelection _listSelection;
	private final CombinedDataManager _dataManager;
	private final TimeSeriesContainer _tsc;
	private final JTextField _pathnameField;
	private final DefaultTableModel _tableModel = new DefaultTableModel(new Object[] {"Date / Time", "Value"}, 0);

	public TimeSeriesDataEntry(ListSelection listSelection, CombinedDataManager dataManager, TimeSeriesContainer tsc)
	{
		super(listSelection, "Time Series Data Entry", false);
		_listSelection = listSelection;
		_dataManager = dataManager;
		_tsc = tsc;
		_pathnameField = new JTextField(tsc.fullName, 40);
		HecTime time = new HecTime();
		for (int i = 0; i < tsc.numberValues; i++)
		{
			time.set(tsc.times[i]);
			_tableModel.addRow(new Object[] {time.dateAndTime(104), Double.toString(tsc.values[i])});
		}
		JPanel top = new JPanel(new BorderLayout());
		top.add(new JLabel("Pathname: "), BorderLayout.WEST);
		top.add(_pathnameField, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton save = new JButton("Save");
		save.addActionListener(e -> save());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		buttons.add(save);
		buttons.add(cancel);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(_tableModel)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(listSelection);
	}

	/** Writes the series, with the pathname and values as edited, to the DSS file and closes. */
	public void save()
	{
		_tsc.fullName = _pathnameField.getText().trim();
		for (int i = 0; i < _tsc.numberValues; i++)
		{
			_tsc.values[i] = Double.parseDouble(_tableModel.getValueAt(i, 1).toString());
		}
		if (_dataManager.writeData(_tsc) < 0)
		{
			JOptionPane.showMessageDialog(this, "Unable to save " + _tsc.fullName, "Data Entry", JOptionPane.WARNING_MESSAGE);
			return;
		}
		_listSelection.updateCatalog();
		dispose();
	}
}
