package hec.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One page of a wizard: the wizard finds a page by its name and moves on only while the page is
 * valid.
 */
public abstract class WizardPanel extends JPanel
{
	public WizardPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * The name the wizard looks the page up by.
	 */
	public abstract String getPanelName();

	/**
	 * False keeps the wizard on this page.
	 */
	public abstract boolean isValidPanel();
}
