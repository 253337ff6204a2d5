/*
 * Builds each plot dialog by passing the parent frame, title, modality and data objects straight
 * to a new HecG2dDialog.
 */
package hec.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotDialogCreator;

import java.awt.Frame;
import java.util.Vector;

public class HecPlotDialogCreator implements PlotDialogCreator
{

    public HecPlotDialogCreator()
    {
    }
    
    public G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector dataObjects)
    {
        return new HecG2dDialog(parent, title, modal, dataObjects);
    }

}
