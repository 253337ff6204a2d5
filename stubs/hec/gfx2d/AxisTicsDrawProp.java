// Stand-in for the outside class hec.gfx2d.AxisTicsDrawProp: the members the project calls.
package hec.gfx2d;

public class AxisTicsDrawProp
{
}
