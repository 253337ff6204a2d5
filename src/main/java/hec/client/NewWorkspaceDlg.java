/*
 * Builds a form of five labeled rows on a grid, with OK and Cancel below; OK checks that a name
 * and a watershed location are given before it hides the dialog, and the caller then reads
 * isCanceled and the getters. Each showing starts out canceled, so only an OK that passes both
 * checks clears it. The location choices come from setWatershedLocations, and a program may add
 * its own panel at the right with addAccessoryPanel.
 */
package hec.client;

import hec.model.WatershedLocation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJDialog;

/**
 * Asks for a new watershed: its name, description, unit system, time zone (GMT offset) and the watershed location
 * it goes in. OK needs a name and a location.
 */
public class NewWorkspaceDlg extends RmaJDialog
{
	private final JTextField _nameField = new JTextField(25);
	private final JTextArea _descriptionArea = new JTextArea(3, 25);
	private final JComboBox<String> _unitsCombo = new JComboBox<>(new String[] {"English", "SI"});
	private final JComboBox<String> _timeZoneCombo = new JComboBox<>();
	private final JComboBox<WatershedLocation> _locationCombo = new JComboBox<>();
	private final JPanel _fields = new JPanel(new GridBagLayout());
	/**
	 * Set true again by each setVisible(true) and cleared only by okAction, so Cancel or closing
	 * the window reads as canceled.
	 */
	private boolean _canceled = true;

	public NewWorkspaceDlg(HecClientFrame parent, boolean modal)
	{
		super(parent, modal);
		// Offsets from -12 to +14 hours give 27 entries; h = -5 formats as "GMT-05:00" and h = 0
		// as "GMT+00:00".
		for (int h = -12; h <= 14; h++)
		{
			_timeZoneCombo.addItem(String.format("GMT%s%02d:00", h < 0 ? "-" : "+", Math.abs(h)));
		}
		// Index 12 is h = 0, so GMT+00:00 is chosen until the user picks another zone.
		_timeZoneCombo.setSelectedIndex(12);
		addRow(0, "Name:", _nameField);
		addRow(1, "Description:", new JScrollPane(_descriptionArea));
		addRow(2, "Unit System:", _unitsCombo);
		addRow(3, "Time Zone:", _timeZoneCombo);
		addRow(4, "Watershed Location:", _locationCombo);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> okAction());
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(_fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
	}

	/**
	 * The label in column 0 keeps its own size, while the field in column 1 takes all extra width
	 * (weightx 1) and stretches across it.
	 */
	private void addRow(int row, String label, java.awt.Component field)
	{
		Insets insets = new Insets(4, 6, 4, 6);
		_fields.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, insets, 0, 0));
		_fields.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	private void okAction()
	{
		// getName returns the trimmed text, so a name of only spaces is refused as well.
		if (getName().isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Please enter a name for the watershed.", "New Watershed",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (getWatershedLocation() == null)
		{
			JOptionPane.showMessageDialog(this, "Please choose a watershed location (Tools > Options).",
					"New Watershed", JOptionPane.WARNING_MESSAGE);
			return;
		}
		_canceled = false;
		setVisible(false);
	}

	@Override
	public void setVisible(boolean b)
	{
		if (b)
		{
			_canceled = true;
		}
		super.setVisible(b);
	}

	/** Adds the panel a program asks more of the new watershed with; none when it is null. */
	public void addAccessoryPanel(DefaultJPanel panel)
	{
		if (panel != null)
		{
			getContentPane().add(panel, BorderLayout.EAST);
			// Packs again so the window grows to fit the added panel.
			pack();
		}
	}

	public String getDescription()
	{
		return _descriptionArea.getText();
	}

	/** The hours from GMT of the chosen time zone. */
	public int getGmtOffset()
	{
		// Turns the combo index back into hours: index 7 is "GMT-05:00", giving 7 - 12 = -5.
		return _timeZoneCombo.getSelectedIndex() - 12;
	}

	/** The watershed name typed, trimmed. */
	@Override
	public String getName()
	{
		// _nameField is still null if the superclass constructor calls getName before this class's
		// fields are set, so the component name is returned in that case.
		return _nameField == null ? super.getName() : _nameField.getText().trim();
	}

	public String getTimeZoneText()
	{
		return (String) _timeZoneCombo.getSelectedItem();
	}

	/** 1 English, 2 SI. */
	public int getUnitSystemId()
	{
		return _unitsCombo.getSelectedIndex() + 1;
	}

	/** The directory of the chosen watershed location, or null when there is none. */
	public String getWatershedLocation()
	{
		WatershedLocation location = (WatershedLocation) _locationCombo.getSelectedItem();
		return location == null ? null : location.getDirectory();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public void setWatershedLocations(Vector locations)
	{
		// Clears the old choices first; a null vector leaves the combo empty, and OK then refuses
		// to close for want of a location.
		_locationCombo.removeAllItems();
		for (int i = 0; locations != null && i < locations.size(); i++)
		{
			_locationCombo.addItem((WatershedLocation) locations.get(i));
		}
	}
}
