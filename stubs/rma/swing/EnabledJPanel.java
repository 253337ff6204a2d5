// Stand-in for rma.swing.EnabledJPanel (outside widget library): a panel whose enabled state reaches the components inside it.
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class EnabledJPanel extends JPanel
{
	public EnabledJPanel()
	{
	}
	public EnabledJPanel(LayoutManager layout)
	{
		super(layout);
	}
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (Component c : getComponents())
			c.setEnabled(enabled);
	}
}
