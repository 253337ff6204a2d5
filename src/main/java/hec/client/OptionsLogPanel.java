/*
 * Shows the HEC-DSS message level in a spinner. The value is read from the global properties (4
 * when unset) and, when saved, is stored there and passed to Heclib at once.
 */
package hec.client;

import hec.heclib.util.Heclib;
import hec.properties.HECGlobalProperties;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;

/** Options tab "Debug Levels": the record store's message level, which ClientApp applies at start. */
public class OptionsLogPanel extends DefaultJPanel
{
	/**
	 * The spinner allows -10 to 99, but savePanel accepts only 0 to 15.
	 */
	private final JSpinner _mlevel = new JSpinner(new SpinnerNumberModel(4, -10, 99, 1));

	public OptionsLogPanel()
	{
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("HEC-DSS Message Level (0-15):"));
		add(_mlevel);
	}

	@Override
	public void fillPanel()
	{
		String mlevel = ClientApp.app().getGlobalProperties().getProp("HecLib.mlevel");
		_mlevel.setValue(mlevel == null ? 4 : Integer.valueOf(mlevel.trim()));
	}

	@Override
	public boolean savePanel()
	{
		int level = (Integer) _mlevel.getValue();
		if (level < 0 || level > 15)
		{
			JOptionPane.showMessageDialog(this, "The message level must be from 0 to 15.", "Debug Levels", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		props.setProp("HecLib.mlevel", String.valueOf(level));
		props.saveProperties();
		// Applies the level now as well, so it takes effect before the next start.
		Heclib.zset("MLEVEL", "", level);
		return true;
	}
}
