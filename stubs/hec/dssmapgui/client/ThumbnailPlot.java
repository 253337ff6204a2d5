// Stand-in for the map viewer's thumbnail-plot icon (hec.dssmapgui.client.ThumbnailPlot).
package hec.dssmapgui.client;

public class ThumbnailPlot extends hec.gfx2d.PlotIconBase
{
}
