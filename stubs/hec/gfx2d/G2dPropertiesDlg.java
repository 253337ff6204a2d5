// Stand-in for the outside class hec.gfx2d.G2dPropertiesDlg: a dialog with one tab per properties panel.
package hec.gfx2d;

import java.awt.Frame;

import javax.swing.JTabbedPane;

import rma.swing.DefaultJPanel;

public class G2dPropertiesDlg extends rma.swing.RmaJDialog
{
	public G2dPropertiesDlg(Frame owner, boolean modal, String title, DefaultJPanel[] panels)
	{
		super(owner, title, modal);
		JTabbedPane tabs = new JTabbedPane();
		for (DefaultJPanel panel : panels)
		{
			tabs.addTab(panel.getName(), panel);
			panel.fillPanel();
		}
		getContentPane().add(tabs);
		pack();
	}
}
