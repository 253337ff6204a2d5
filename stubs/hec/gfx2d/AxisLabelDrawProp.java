// Stand-in for the outside class hec.gfx2d.AxisLabelDrawProp: the members the project calls.
package hec.gfx2d;

public class AxisLabelDrawProp
{
}
