// Stand-in for the geometry library's rectangle in screen coordinates (hec.geometry.LocalRect).
package hec.geometry;

public class LocalRect extends java.awt.Rectangle
{
}
