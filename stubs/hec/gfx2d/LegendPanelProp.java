// Stand-in for the outside class hec.gfx2d.LegendPanelProp: the members the project calls.
package hec.gfx2d;

public class LegendPanelProp
{
}
