package hec.client;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.util.TimeZone;

import javax.swing.JComboBox;

/** Chooses the time zone data are shown in; saving makes it the client's time zone. */
public class WatershedTimeZonePanel extends AbstractEditorPanel
{
	private final JComboBox<String> _zones = new JComboBox<>(TimeZone.getAvailableIDs());

	public WatershedTimeZonePanel()
	{
		super();
		setLayout(new BorderLayout());
		add(_zones, BorderLayout.NORTH);
		_zones.setSelectedItem(ClientApp.app().getClientTimeZone().getID());
	}

	@Override
	public String getTabname()
	{
		return "Time Zone";
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		return savePanel();
	}

	public boolean savePanel()
	{
		ClientApp.app().setClientTimeZone(TimeZone.getTimeZone((String) _zones.getSelectedItem()));
		return true;
	}
}
