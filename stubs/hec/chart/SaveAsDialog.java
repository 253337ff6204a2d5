// Stand-in for the outside chart library's save dialog (hec.chart.SaveAsDialog): asks for a PNG or JPEG file and writes the chart into it.
package hec.chart;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

public class SaveAsDialog
{
	/** Shows the chooser and writes the chart hdim high and vdim wide in the chosen format. */
	public SaveAsDialog(JFreeChart jfchart, int hdim, int vdim)
	{
		JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter png = new FileNameExtensionFilter("PNG image (.png)", "png");
		chooser.addChoosableFileFilter(png);
		chooser.addChoosableFileFilter(new FileNameExtensionFilter("JPEG image (.jpg)", "jpg", "jpeg"));
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(png);
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		String name = file.getName().toLowerCase();
		boolean jpeg = chooser.getFileFilter() != png && !name.endsWith(".png");
		if (!name.endsWith(".png") && !name.endsWith(".jpg") && !name.endsWith(".jpeg"))
		{
			file = new File(file.getPath() + (jpeg ? ".jpg" : ".png"));
		}
		try
		{
			if (jpeg) ChartUtilities.saveChartAsJPEG(file, jfchart, vdim, hdim);
			else ChartUtilities.saveChartAsPNG(file, jfchart, vdim, hdim);
			JOptionPane.showMessageDialog(null, "File saved to " + file.getPath());
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(null, "Cannot write " + file.getPath() + ": " + e.getMessage(),
				"Save As", JOptionPane.ERROR_MESSAGE);
		}
	}
}
