// Stand-in for the outside class hec.gfx2d.ViewportDrawProp: the members the project calls.
package hec.gfx2d;

public class ViewportDrawProp
{
}
