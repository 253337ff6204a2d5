// Stand-in for the outside class hec.gfx2d.PopupPlotCreator: the members the project calls.
package hec.gfx2d;

public interface PopupPlotCreator
{
}
