/*
 * Shows three check boxes and a tool-tip delay field in a two-column grid. fillPanel reads them
 * from the global properties; savePanel checks the delay before writing anything, then saves the
 * properties and applies the delay at once.
 */
package hec.client;

import hec.properties.HECGlobalProperties;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import rma.swing.DefaultJPanel;

/**
 * Options tab "General": the global settings that ClientApp reads when it starts (confirm on
 * exit, reopen the last watershed, the bell, the tool-tip delay).
 */
public class OptionsGeneralPanel extends DefaultJPanel
{
	private final JCheckBox _confirmExit = new JCheckBox("Confirm on Exit");
	private final JCheckBox _loadLast = new JCheckBox("Open Last Watershed on Start");
	private final JCheckBox _disableBell = new JCheckBox("Disable Bell");
	private final JTextField _tooltipDelay = new JTextField(8);

	public OptionsGeneralPanel()
	{
		super();
		setLayout(new GridLayout(0, 2, 5, 5));
		add(_confirmExit);
		add(_loadLast);
		add(_disableBell);
		// Blank cell beside Disable Bell, so the delay label and its field share the next row.
		add(new JLabel());
		add(new JLabel("Tool Tip Delay (ms):"));
		add(_tooltipDelay);
	}

	@Override
	public void fillPanel()
	{
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		_confirmExit.setSelected("true".equalsIgnoreCase(props.getProp("client.showConfirmOnExit")));
		_loadLast.setSelected("true".equalsIgnoreCase(props.getProp("client.loadLastWatershed")));
		// Only an explicit "false" clears the box; a missing property shows the bell as disabled.
		_disableBell.setSelected(!"false".equalsIgnoreCase(props.getProp("client.disableBell")));
		// With no stored delay, shows the current dismiss delay of the shared ToolTipManager.
		_tooltipDelay.setText(props.getProp("client.tooltip.delay", String.valueOf(ToolTipManager.sharedInstance().getDismissDelay())));
	}

	@Override
	public boolean savePanel()
	{
		int delay;
		try
		{
			delay = Integer.parseInt(_tooltipDelay.getText().trim());
		}
		catch (NumberFormatException e)
		{
			// A delay that is not a number becomes -1, so the single range check rejects it; 0 is
			// accepted.
			delay = -1;
		}
		if (delay < 0)
		{
			JOptionPane.showMessageDialog(this, "The tool tip delay must be a whole number of milliseconds.", "General", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		// Confirm on exit is handed to ClientApp rather than written to the properties here.
		ClientApp.app().setShowConfirmOnExit(_confirmExit.isSelected());
		props.setProp("client.loadLastWatershed", String.valueOf(_loadLast.isSelected()));
		props.setProp("client.disableBell", String.valueOf(_disableBell.isSelected()));
		props.setProp("client.tooltip.delay", String.valueOf(delay));
		props.saveProperties();
		ToolTipManager.sharedInstance().setDismissDelay(delay);
		return true;
	}
}
