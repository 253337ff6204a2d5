// Stand-in for the outside chart library's print preview window (hec.chart.PrintPreview): shows the component on a letter page, with Print and Close.
package hec.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.util.PrintUtilities;

public class PrintPreview extends JFrame
{
	/** Page of 8.5 x 11 inches at 72 dots per inch, with half-inch margins. */
	private static final int PAGE_WIDTH = 612, PAGE_HEIGHT = 792, MARGIN = 36;

	public PrintPreview(Component component)
	{
		super("Print Preview");
		BufferedImage page = new BufferedImage(PAGE_WIDTH, PAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
		int w = Math.max(component.getWidth(), 1), h = Math.max(component.getHeight(), 1);
		double scale = Math.min(1., (PAGE_WIDTH - 2. * MARGIN) / w);
		g.translate(MARGIN, MARGIN);
		g.scale(scale, scale);
		component.setBounds(0, 0, w, h);
		component.doLayout();
		component.paint((Graphics) g);
		g.dispose();
		JPanel buttons = new JPanel();
		JButton print = new JButton("Print");
		print.addActionListener(e -> PrintUtilities.printComponent(component));
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		buttons.add(print);
		buttons.add(close);
		getContentPane().add(new JLabel(new ImageIcon(page)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setVisible(true);
	}
}
