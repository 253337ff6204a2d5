// Stand-in for the map library's rectangle in map coordinates (hec.map.LocalRect).
package hec.map;

public class LocalRect extends java.awt.geom.Rectangle2D.Double
{
}
