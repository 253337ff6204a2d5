// Stand-in for the outside class hec.map.MapScale: converts between map coordinates and the pixels of the map
// canvas, for the extents the map panel shows.
package hec.map;

public class MapScale
{
	private final MapPanel _panel;

	public MapScale(MapPanel panel)
	{
		_panel = panel;
	}

	public WorldPt lp2wp(LocalPt lp)
	{
		WorldPt wp = new WorldPt();
		lp2wp(lp, wp);
		return wp;
	}

	public void lp2wp(LocalPt lp, WorldPt wp)
	{
		WorldRect r = _panel.getCurrentExtents();
		wp.e = r.west + lp.x * (r.east - r.west) / width();
		wp.n = r.north - lp.y * (r.north - r.south) / height();
	}

	public void wp2lp(WorldPt wp, LocalPt lp)
	{
		WorldRect r = _panel.getCurrentExtents();
		lp.x = (int) Math.round((wp.e - r.west) * width() / (r.east - r.west));
		lp.y = (int) Math.round((r.north - wp.n) * height() / (r.north - r.south));
	}

	private double width()
	{
		return Math.max(1, _panel.viewport().getWidth());
	}

	private double height()
	{
		return Math.max(1, _panel.viewport().getHeight());
	}
}
