// Stand-in for the map viewer's quality color-bar icon (hec.dssmapgui.client.QualityColorBarContainer).
package hec.dssmapgui.client;

public class QualityColorBarContainer extends hec.gfx2d.PlotIconBase
{
}
