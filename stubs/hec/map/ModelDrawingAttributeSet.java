// Stand-in for the map library's drawing attributes of a model's elements (hec.map.ModelDrawingAttributeSet): nothing the project calls.
package hec.map;

public class ModelDrawingAttributeSet
{
}
