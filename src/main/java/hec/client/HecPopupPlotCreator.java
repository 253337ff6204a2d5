/*
 * Opens a larger, non-modal plot dialog for the data shown in a plot panel. If the panel already
 * sits in a G2dDialog, that dialog is returned; with no data, a warning is shown and null
 * returned. Otherwise the panel's properties get a default toolbar, the dialog is built, and axis
 * markers move across to viewports whose scale names match.
 */
package hec.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.PopupPlotCreator;
import hec.gfx2d.Viewport;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class HecPopupPlotCreator implements PopupPlotCreator
{

    public HecPopupPlotCreator()
    {
    }
    
    public G2dDialog createPopupPlot(G2dPanel plotPanel)
    {
        Window wind = SwingUtilities.windowForComponent(plotPanel);
        
        // A panel already inside a plot dialog needs no second popup, so its own window is
        // returned.
        if (wind instanceof G2dDialog)
            return (G2dDialog)wind;
        
        List plotObjects = plotPanel.getPlotObjects();
        
        if (plotObjects == null || plotObjects.isEmpty())
        {
            // may as well show a warning that there's no data to display...
            Component parent = wind == null ? plotPanel : wind;
            JOptionPane.showMessageDialog(parent, "There is no data to plot", "Warning!", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        
        G2dPanelProp prop = (G2dPanelProp)plotPanel.getProperties().getClone();
        
        // tell the new plot that it is NOT a thumbnail view...
        prop.toolbarProp = G2dPanel.createDefaultToolbarProperties();
        prop.hasToolbar = true;
        // A null owner frame and empty title are used here; the title is replaced below when the
        // panel has one.
        HecG2dDialog popup = new HecG2dDialog((Frame)null, "", false, new Vector(plotObjects), prop);
        
        // transfer the axis markers from the thumbnail view to the popup plot
        Viewport[] thumbViewports = plotPanel.getViewports();
        Viewport[] popupViewports = popup.getPlotpanel().getViewports();

        // Scale names match ignoring case, and only the first matching popup viewport takes the
        // markers, so "Flow" markers go to a "FLOW" viewport.
        for (int i=0; thumbViewports != null && i < thumbViewports.length; i++)
        {
            for (int j=0; popupViewports != null && j < popupViewports.length; j++)
            {
                String popupScaleName = popupViewports[j].getScale().getName();
                if (thumbViewports[i].getScale().getName().equalsIgnoreCase(popupScaleName))
                {
                    popupViewports[j].setAxisMarkers(thumbViewports[i].getAxisMarkers());
                    break;
                }
            }
        }

        // When wind is null, Swing centers the popup on the screen.
        popup.setLocationRelativeTo(wind);

        String title = plotPanel.getTitle();
        if (title != null)
            popup.setTitle(title);
        
        return popup;
        
    }

}
