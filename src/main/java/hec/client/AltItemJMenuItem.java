package hec.client;

import hec.model.AltItem;

import javax.swing.JMenuItem;

/** A menu item for one model of a run: it carries the run's AltItem for that model. */
public class AltItemJMenuItem extends JMenuItem
{
	/**
	 * Null for a run menu's "All" item.
	 */
	private final AltItem _altItem;

	public AltItemJMenuItem(String text, AltItem altItem)
	{
		super(text);
		_altItem = altItem;
	}

	public AltItem getAltItem()
	{
		return _altItem;
	}
}
