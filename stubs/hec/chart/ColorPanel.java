// Stand-in for the outside chart library's colour wheel panel (hec.chart.ColorPanel): a hue/saturation disc; a press or drag picks the colour under the mouse.
package hec.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class ColorPanel extends JPanel
{
	private static final int SIZE = 200;
	private Color _selectedColor = Color.red;

	public ColorPanel()
	{
		setPreferredSize(new Dimension(SIZE, SIZE));
		MouseAdapter pick = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				pickAt(e.getX(), e.getY());
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				pickAt(e.getX(), e.getY());
			}
		};
		addMouseListener(pick);
		addMouseMotionListener(pick);
	}

	/** The colour of the disc at x, y; outside the disc the selection is kept. */
	private Color colorAt(int x, int y)
	{
		double dx = x - SIZE / 2., dy = y - SIZE / 2., r = Math.hypot(dx, dy) / (SIZE / 2.);
		if (r > 1) return null;
		float hue = (float) ((Math.atan2(dy, dx) / (2 * Math.PI) + 1) % 1);
		return Color.getHSBColor(hue, (float) r, 1f);
	}

	private void pickAt(int x, int y)
	{
		Color c = colorAt(x, y);
		if (c != null) _selectedColor = c;
	}

	public Color getSelectedColor()
	{
		return _selectedColor;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		for (int x = 0; x < SIZE; x++)
		{
			for (int y = 0; y < SIZE; y++)
			{
				Color c = colorAt(x, y);
				if (c == null) continue;
				g.setColor(c);
				g.fillRect(x, y, 1, 1);
			}
		}
	}
}
