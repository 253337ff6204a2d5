/*
 * Writes a JFreeChart to the file picked in an ImageChooser, as PNG or JPEG according to the
 * chosen filter, and reports the saved path in a dialog.
 */
package hec.plugins.dssvue.chart;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

public class SaveAsDialog extends JPanel
{
	ImageChooser imageChooser;
	File fileOut;
	String outfile;
	
	public SaveAsDialog(JFreeChart jfchart, int hdim, int vdim)
	{
		if (imageChooser == null)
		{
			imageChooser = new ImageChooser();
		}
		
		if (imageChooser.Cancelled == false)
		{
			FileFilter tmp = imageChooser.getFileFilter();
			String descr = tmp.getDescription();
			
			// Filter description holds the extension after its first character
			String ext = descr.substring(1).toLowerCase();
			
			outfile = imageChooser.outfile;
			if (!outfile.endsWith(ext))
			{
				outfile = outfile + ext;
			}
			fileOut = new File(outfile);
			try
			{
				// Extensions other than png, jpg and jpeg write nothing and show no message.
				if (ext.equals(".png"))
				{
					ChartUtilities.saveChartAsPNG(fileOut, jfchart, vdim, hdim);
					JOptionPane.showMessageDialog(null, "File saved to " + outfile);
				}
				else if (ext.equals(".jpg") || ext.equals(".jpeg"))
				{
					ChartUtilities.saveChartAsJPEG(fileOut, jfchart, vdim, hdim);
					JOptionPane.showMessageDialog(null, "File saved to " + outfile);
				}
			}
		
			catch (IOException e)
			{
				System.out.println("Error writing pie chart!");
				e.printStackTrace();
			}
		}
	}
}
