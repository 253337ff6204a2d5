package hec.gui;

import hec.lang.NamedType;

import javax.swing.JPanel;

/**
 * One tab of a PanelEditor: fills its fields from an object and saves them back.
 */
public abstract class AbstractEditorPanel extends JPanel
{
	/**
	 * The flag is only kept here; whatever edits the fields must set it.
	 */
	private boolean _modified;

	public abstract String getTabname();

	public abstract void fillPanel(NamedType dobj);

	public abstract boolean savePanel(NamedType dobj);

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}
}
