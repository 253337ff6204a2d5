// Stand-in for rma.swing.RmaJFrame (outside widget library).
package rma.swing;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame
{
	public RmaJFrame()
	{
	}
	public RmaJFrame(String title)
	{
		super(title);
	}
	/** Centres the frame on the screen. */
	public void setLocation()
	{
		setLocationRelativeTo(null);
	}
}
