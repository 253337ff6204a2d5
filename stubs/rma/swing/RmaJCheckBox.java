// Stand-in for rma.swing.RmaJCheckBox (outside widget library).
package rma.swing;

import javax.swing.JCheckBox;

public class RmaJCheckBox extends JCheckBox
{
	public RmaJCheckBox()
	{
	}
	public RmaJCheckBox(String text, boolean selected)
	{
		super(text, selected);
	}
	public RmaJCheckBox(String text)
	{
		super(text);
	}

	/** A click marks the nearest Modifiable parent modified. */
	protected void fireActionPerformed(java.awt.event.ActionEvent e)
	{
		rma.util.RMAUtil.setParentModified(this);
		super.fireActionPerformed(e);
	}
}
