// Stand-in for the outside utility class rma.util.PrintUtilities: prints a component through the platform's printer dialog.
package rma.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

public final class PrintUtilities
{
	private PrintUtilities()
	{
	}

	/** Prints the component on one page, scaled down to fit. */
	public static void printComponent(Component component)
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((g, format, page) -> {
			if (page > 0) return Printable.NO_SUCH_PAGE;
			Graphics2D g2 = (Graphics2D) g;
			g2.translate(format.getImageableX(), format.getImageableY());
			double scale = Math.min(1., format.getImageableWidth() / Math.max(component.getWidth(), 1));
			g2.scale(scale, scale);
			component.printAll(g2);
			return Printable.PAGE_EXISTS;
		});
		if (!job.printDialog()) return;
		try
		{
			job.print();
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(component, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}
}
