// Stand-in for the outside interface hec.map.JLayerSelectionParent: the layer list that holds the glyph selection
// rows; the project calls none of its members.
package hec.map;

public interface JLayerSelectionParent
{
}
