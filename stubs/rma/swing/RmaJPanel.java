// Stand-in for the outside class rma.swing.RmaJPanel: a panel that keeps whether its data changed.
package rma.swing;

import javax.swing.JPanel;

public class RmaJPanel extends JPanel
{
	private boolean _modified;

	public RmaJPanel()
	{
	}
	public RmaJPanel(java.awt.LayoutManager layout)
	{
		super(layout);
	}
	public RmaJPanel(java.awt.LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}

	public boolean isModified()
	{
		return _modified;
	}
	public void setModified(boolean modified)
	{
		_modified = modified;
	}
}
