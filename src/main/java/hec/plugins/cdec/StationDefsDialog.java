/*
 * Shows a read-only table of the loaded sensor definitions, one row per defined sensor. The
 * constructor builds the table and a button panel, fills the table from CdecStation's shared
 * sensor array, then sizes and shows itself. The sensor definition file is read first, but only if
 * it has not been loaded yet. Any action from the button panel just hides the dialog.
 */
package hec.plugins.cdec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

public class StationDefsDialog
	extends RmaJDialog
{
	private RmaJTable _defsTable;
	private ButtonCmdPanel _cmdPanel;

	public StationDefsDialog(RmaJFrame parent)
	{
		super(parent, false);
		buildControls();
		// fillForm must run after buildControls, because it writes into _defsTable.
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	protected void buildControls()
	{
		setTitle("Station Definitions");

		getContentPane().setLayout(
			new GridBagLayout());

		_defsTable =
			new RmaJTable(
				this,
				new String[]
				{
					"Sensor\nNo.",
					"Sensor",
					"PE Code",
					"Description",
					"Units",
					"DSS\nParameter",
					"DSS\nUnits",
					"DSS\nType" });

		_defsTable.setAddRemoveEnabled(false);
		_defsTable.setMlHeaderRenderer();
		_defsTable.setEditable(false);

		GridBagConstraints gbc =
			new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_defsTable.getScrollPane(), gbc);

		_cmdPanel =
			new ButtonCmdPanel(
				256);

		gbc.gridy ++;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTH;
		getContentPane().add(_cmdPanel, gbc);

		_cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(
					ActionEvent event)
				{
					setVisible(false);
				}
			});
	}

	protected void fillForm()
	{
		// Definitions are loaded only once; slots never filled from the file keep _sensorNumber -1
		// and are skipped below.
		CdecStation.loadSensorDefinitions();

		_defsTable.deleteCells();
		if (CdecStation._sensorDefs == null)
			return;

		for (int i = 0;
			i < CdecStation._sensorDefs.length;
			i ++)
		{
			SensorDef sd =
				CdecStation._sensorDefs[i];
			// The array is indexed by sensor number, so rows appear in sensor-number order with
			// unused slots left out.
			if (sd == null || sd._sensorNumber == -1)
				continue;

			Vector<String> row =
				new Vector<String>();
			// Cells are added in the same order as the eight column headers.
			row.add(String.valueOf(sd._sensorNumber));
			row.add(sd._shortCdecName);
			row.add(sd._peCode);
			row.add(sd._cdecName);
			row.add(sd._cdecUnits);
			row.add(sd._dssParamName);
			row.add(sd._dssUnits);
			row.add(sd._type);
			_defsTable.appendRow(row);
		}
	}
}
