// Stand-in for the outside plotting library's curve line (hec.gfx2d.G2dLine): changes its curve's style and redraws.
package hec.gfx2d;

import java.awt.Component;

public class G2dLine
{
	private final G2dLineProperties _props;
	private final Component _viewport;
	/** Symbol shape name ("circle" …); the stand-in draws every symbol as a square. */
	String _symbolType;

	G2dLine(G2dLineProperties props, Component viewport)
	{
		_props = props;
		_viewport = viewport;
	}

	public void setSymbolsVisible(boolean visible)
	{
		_props._drawPoints = visible;
		_viewport.repaint();
	}

	public void setSymbolSize(float size)
	{
		_props._symbolSize = size;
		_viewport.repaint();
	}

	public void setSymbolType(String type)
	{
		_symbolType = type;
	}

	public void setLineVisible(boolean visible)
	{
		_props._drawLine = visible;
		_viewport.repaint();
	}
}
