// Stand-in for the outside plotting library's viewport (hec.gfx2d.Viewport): axes and curves drawn simply.
package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class Viewport extends JComponent
{
	private static final int MARGIN = 60;
	/** Time-series x values count minutes from this instant. */
	private static final LocalDateTime TIME_BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("ddMMMyyyy HHmm");

	List<G2dObject> _curves = new ArrayList<>();
	List<G2dLineProperties> _props = new ArrayList<>();
	private final Vector<G2dGlyph> _glyphs = new Vector<>();
	/** Shown range: xmin, xmax, ymin, ymax. */
	double[] _range;
	/** The axes, made with the first range; a zoom sets their scales (the data's range is drawn). */
	private Axis _x1, _y1;
	/** Kept only: no grid lines are drawn. */
	private boolean _majorGridXVisible, _majorGridYVisible;

	/** The viewport's y scale. */
	public Axis getScale()
	{
		Axis axis = getAxis("Y1");
		return axis != null ? axis : new Axis("Y1", "Y", 0, 1);
	}

	/** Markers are kept but not drawn by this stand-in. */
	public void setAxisMarkers(List markers)
	{
		_markers = new ArrayList<>(markers);
	}
	private List<G2dMarkerLine> _markers = new ArrayList<>();

	void addCurve(G2dObject curve, G2dLineProperties props)
	{
		_curves.add(curve);
		_props.add(props);
		_glyphs.add(new G2dLine(curve, props));
		zoomByFactor(1.);
	}

	/** Shows the data's full extent widened (factor above 1) or narrowed around its centre. */
	public void zoomByFactor(double factor)
	{
		double[] r = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (G2dObject c : _curves)
		{
			for (int i = 0; i < c._x.length; i++)
			{
				r[0] = Math.min(r[0], c._x[i]);
				r[1] = Math.max(r[1], c._x[i]);
				r[2] = Math.min(r[2], c._y[i]);
				r[3] = Math.max(r[3], c._y[i]);
			}
		}
		if (r[0] > r[1])
		{
			_range = null;
			return;
		}
		for (int k = 0; k < 4; k += 2)
		{
			double mid = (r[k] + r[k + 1]) / 2., half = Math.max((r[k + 1] - r[k]) / 2., 1e-9) * factor;
			r[k] = mid - half;
			r[k + 1] = mid + half;
		}
		_range = r;
		if (_x1 == null)
		{
			_x1 = new Axis("X1", _curves.get(0)._timeX ? "Time" : "X", r[0], r[1]);
			_y1 = new Axis("Y1", "Y", r[2], r[3]);
		}
		_x1.setScaleLimits(r[0], r[1]);
		_y1.setScaleLimits(r[2], r[3]);
		repaint();
	}

	/** @return "X1" or "Y1" over the shown range (labelled "Time" or "X" and "Y"), null for others */
	public Axis getAxis(String name)
	{
		if (_range == null) return null;
		return name.equals("X1") ? _x1 : name.equals("Y1") ? _y1 : null;
	}

	public Vector<G2dGlyph> getGlyphVector()
	{
		return _glyphs;
	}

	public List<G2dMarkerLine> getAxisMarkers()
	{
		return _markers;
	}

	public boolean isBackgroundVisible()
	{
		return true;
	}

	public String getBackgroundString()
	{
		return "white";
	}

	public float getAlpha()
	{
		return 1;
	}

	public boolean isBorderVisible()
	{
		return true;
	}

	public String getBorderColorString()
	{
		return "black";
	}

	public float getBorderWeight()
	{
		return 1;
	}

	public boolean isMajorGridXVisible()
	{
		return _majorGridXVisible;
	}

	public boolean isMajorGridYVisible()
	{
		return _majorGridYVisible;
	}

	public void setMajorGridXVisible(boolean visible)
	{
		_majorGridXVisible = visible;
	}

	public void setMajorGridYVisible(boolean visible)
	{
		_majorGridYVisible = visible;
	}

	public boolean isMinorGridXVisible()
	{
		return false;
	}

	public boolean isMinorGridYVisible()
	{
		return false;
	}

	public String getMajorGridXColorString()
	{
		return "lightgray";
	}

	public String getMajorGridYColorString()
	{
		return "lightgray";
	}

	public String getMinorGridXColorString()
	{
		return "lightgray";
	}

	public String getMinorGridYColorString()
	{
		return "lightgray";
	}

	public float getMajorGridXWidth()
	{
		return 1;
	}

	public float getMajorGridYWidth()
	{
		return 1;
	}

	public float getMinorGridXWidth()
	{
		return 1;
	}

	public float getMinorGridYWidth()
	{
		return 1;
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		Graphics2D g = (Graphics2D) graphics;
		int w = getWidth() - 2 * MARGIN, h = getHeight() - 2 * MARGIN;
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.black);
		g.drawRect(MARGIN, MARGIN, w, h);
		if (_range == null || w <= 0 || h <= 0) return;
		boolean time = _curves.get(0)._timeX;
		g.drawString(label(_range[0], time), MARGIN, MARGIN + h + 15);
		String end = label(_range[1], time);
		g.drawString(end, MARGIN + w - g.getFontMetrics().stringWidth(end), MARGIN + h + 15);
		g.drawString(String.format("%.4g", _range[3]), 2, MARGIN + 5);
		g.drawString(String.format("%.4g", _range[2]), 2, MARGIN + h);
		for (int c = 0; c < _curves.size(); c++)
		{
			G2dObject curve = _curves.get(c);
			G2dLineProperties p = _props.get(c);
			g.setColor(p._drawLine ? p._lineColor : p._pointLineColor);
			g.drawString(curve._name, MARGIN + 5, MARGIN - 8 - 14 * (_curves.size() - 1 - c));
			int px = 0, py = 0;
			for (int i = 0; i < curve._x.length; i++)
			{
				int x = MARGIN + (int) Math.round((curve._x[i] - _range[0]) / (_range[1] - _range[0]) * w);
				int y = MARGIN + h - (int) Math.round((curve._y[i] - _range[2]) / (_range[3] - _range[2]) * h);
				if (p._drawLine && i > 0)
				{
					g.setColor(p._lineColor);
					g.setStroke(new BasicStroke(1.5f));
					g.drawLine(px, py, x, y);
				}
				if (p._drawPoints)
				{
					int s = Math.max(2, (int) p._symbolSize);
					g.setColor(p._fillColor);
					g.fillRect(x - s / 2, y - s / 2, s, s);
					g.setColor(p._pointLineColor);
					g.drawRect(x - s / 2, y - s / 2, s, s);
				}
				px = x;
				py = y;
			}
		}
	}

	private static String label(double x, boolean time)
	{
		return time ? TIME_BASE.plusMinutes((long) x).format(TIME_FORMAT) : String.format("%.4g", x);
	}
}
