package hec.gui;

import rma.swing.RmaJFrame;

/**
 * A frame that names the help set its help comes from (name and label) and the help topic of the
 * window. No help set browser is part of this program, so the names are only kept.
 */
public class HelpFrame extends RmaJFrame
{
	private String _helpSetName;
	private String _helpSetLabel;
	private String _helpMenuKey;
	/**
	 * Only the key and topic passed to buildHelpSet are kept.
	 */
	private String _helpId;

	public void setHelpSetName(String name)
	{
		_helpSetName = name;
	}

	public void setHelpSetLabel(String label)
	{
		_helpSetLabel = label;
	}

	/** @param menuKey the key of the help set's menu entry, @param helpId the window's topic */
	protected void buildHelpSet(String menuKey, String helpId)
	{
		// Nothing here reads these; they are only kept.
		_helpMenuKey = menuKey;
		_helpId = helpId;
	}
}
