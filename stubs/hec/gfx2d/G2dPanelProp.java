// Stand-in for the outside plotting library's plot panel settings (hec.gfx2d.G2dPanelProp): one row per viewport, no background colour of its own.
package hec.gfx2d;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public class G2dPanelProp implements Cloneable
{
	public List<G2dPlotProp> plotPropVector = new Vector<>();

	public Color getBackgroundColor()
	{
		return null;
	}

	public boolean hasToolbar;

	public Object toolbarProp;

	/** A copy whose viewport rows can change apart from this one's. */
	public Object getClone()
	{
		try
		{
			G2dPanelProp p = (G2dPanelProp) clone();
			p.plotPropVector = new Vector<>(plotPropVector);
			return p;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The styles of the plot's curves, in order (filled when the panel hands out its settings). */
	public List<G2dLineProperties> curveProperties = new Vector<>();

	/** Reads "hasToolbar=true/false" and "curve=<style>" lines (G2dLineProperties.toText); other settings are not kept by this stand-in. */
	public void readProperties(java.io.BufferedReader in) throws java.io.IOException
	{
		curveProperties = new Vector<>();
		for (String line; (line = in.readLine()) != null;)
		{
			if (line.startsWith("hasToolbar="))
			{
				hasToolbar = Boolean.parseBoolean(line.substring(11).trim());
			}
			else if (line.startsWith("curve="))
			{
				curveProperties.add(G2dLineProperties.fromText(line.substring(6)));
			}
		}
	}

	public void writeProperties(java.io.BufferedWriter out) throws java.io.IOException
	{
		out.write("hasToolbar=" + hasToolbar);
		out.newLine();
		for (G2dLineProperties p : curveProperties)
		{
			out.write("curve=" + p.toText());
			out.newLine();
		}
	}
}
