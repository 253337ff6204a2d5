// Stand-in for the outside class hec.gfx2d.G2dLabelDrawProp: the members the project calls.
package hec.gfx2d;

public class G2dLabelDrawProp
{
}
