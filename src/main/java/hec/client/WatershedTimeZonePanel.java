package hec.client;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;

import hec.model.PreferencesManager;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/** Chooses the time zone data are shown in; saving makes it the client's time zone. */
public class WatershedTimeZonePanel extends AbstractEditorPanel
{
	/**
	 * The list holds every zone ID this Java runtime knows.
	 */
	private final JComboBox<String> _zones = new JComboBox<>(TimeZone.getAvailableIDs());

	public WatershedTimeZonePanel()
	{
		super();
		setLayout(new BorderLayout());
		add(_zones, BorderLayout.NORTH);
		// Being editable lets a zone be typed, which savePanel then checks against the same list.
		_zones.setEditable(true);
		_zones.setSelectedItem(ClientApp.app().getClientTimeZone().getID());
	}

	@Override
	public String getTabname()
	{
		return "Time Zone";
	}

	/**
	 * The zone comes from the client in the constructor, not from the object.
	 */
	@Override
	public void fillPanel(NamedType dobj)
	{
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		return savePanel();
	}

	/** Makes the chosen zone the client's and keeps it as the custom zone of display.properties; an unknown zone gets a message. */
	public boolean savePanel()
	{
		// With nothing selected, valueOf gives "null", which fails the check below.
		String id = String.valueOf(_zones.getSelectedItem()).trim();
		// The exact, case-sensitive check is needed because TimeZone.getTimeZone quietly returns
		// GMT for an ID it does not know.
		if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(id))
		{
			JOptionPane.showMessageDialog(this, "\"" + id + "\" is not a valid time zone.", "Time Zone", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		ClientApp.app().setClientTimeZone(TimeZone.getTimeZone(id));
		Properties properties = PreferencesManager.getProperties(0, "display.properties");
		// When no properties are found, the file is written with this key alone.
		if (properties == null)
		{
			properties = new Properties();
		}
		properties.setProperty("CustomTimeZoneValue", id);
		// Every property read above is written back along with the new zone.
		PreferencesManager.setProperties(0, "display.properties", properties, "");
		return true;
	}
}
