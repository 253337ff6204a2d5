// Stand-in for the outside plotting library's plot-window maker (hec.gfx2d.PlotDialogCreator).
package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

public interface PlotDialogCreator
{
	G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector dataObjects);
}
