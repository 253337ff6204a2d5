// Stand-in for the map viewer's color bar (hec.dssmapgui.client.ColorBarBase): reads a threshold color
// string "value,color;value,color..." (color a java.awt.Color name or #rrggbb), thresholds ascending.
package hec.dssmapgui.client;

import hec.heclib.util.ObjectContainer;

import java.awt.Color;

public class ColorBarBase
{
	/** Puts the thresholds (double[]) into values and their colors (Color[]) into colors. */
	public static void getColorValueArray(String colorString, ObjectContainer values, ObjectContainer colors)
	{
		String[] entries = colorString.split(";");
		double[] v = new double[entries.length];
		Color[] c = new Color[entries.length];
		for (int i = 0; i < entries.length; i++) {
			String[] pair = entries[i].split(",", 2);
			v[i] = Double.parseDouble(pair[0].trim());
			String name = pair.length > 1 ? pair[1].trim() : "black";
			try {
				c[i] = name.startsWith("#") ? Color.decode(name) : (Color) Color.class.getField(name.toLowerCase()).get(null);
			} catch (ReflectiveOperationException e) {
				c[i] = Color.BLACK;
			}
		}
		values.object = v;
		colors.object = c;
	}
}
