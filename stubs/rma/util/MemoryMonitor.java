// Stand-in for the outside class rma.util.MemoryMonitor: a panel showing the JVM's used and total memory, sampled by its timer.
package rma.util;

import java.awt.Graphics;

public class MemoryMonitor extends javax.swing.JPanel
{
	/** Samples the memory once a second while started. */
	public javax.swing.Timer surf = new javax.swing.Timer(1000, e -> repaint());

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Runtime rt = Runtime.getRuntime();
		long total = rt.totalMemory() / 1024;
		long used = total - rt.freeMemory() / 1024;
		g.drawString(used + "K used", 10, 20);
		g.drawString(total + "K allocated", 10, 40);
		g.fillRect(10, 50, (int) ((getWidth() - 20) * used / Math.max(1, total)), 10);
	}
}
