// Stand-in for the outside chart library's colour wheel window (hec.chart.ColorWheel): a frame holding a ColorPanel.
package hec.chart;

import javax.swing.JFrame;

public class ColorWheel extends JFrame
{
	private ColorPanel _colorPanel = new ColorPanel();

	public ColorWheel()
	{
		super("Color Wheel");
	}

	/** Shows the wheel. */
	public void init()
	{
		getContentPane().add(_colorPanel);
		pack();
		setVisible(true);
	}

	public ColorPanel getColorPanel()
	{
		return _colorPanel;
	}
}
