// Stand-in for the outside class hec.map.MapObject: a map layer of a workspace, known by its map identifier. An image
// map (a file ImageIO reads) is drawn at its place: that of its world file (<name>.pgw, .pngw or .wld beside it), else
// one map unit a pixel from the origin up; the plain map reads no other map files, so there is nothing to unload.
package hec.map;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class MapObject
{
	private final MapIdentifier _mapId;
	private java.awt.image.BufferedImage _image;
	private WorldRect _bounds;
	private boolean _read;

	public MapObject(MapIdentifier mapId)
	{
		_mapId = mapId;
	}
	public hec.map.MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}
	/** @return whether the identifier names this map's file */
	public boolean mapIdentifierEquals(hec.map.MapIdentifier mapId)
	{
		return mapId != null && rma.util.RMAIO.pathsEqual(mapId.getPath(), _mapId.getPath());
	}
	public void unload()
	{
	}
	/** @return the map's file name */
	@Override
	public String toString()
	{
		return new File(_mapId.getPath()).getName();
	}
	/** Reads the image and its place, once. */
	private void read()
	{
		if (_read) return;
		_read = true;
		File file = _mapId.getFile() instanceof File ? (File) _mapId.getFile() : new File(_mapId.getPath());
		try
		{
			_image = javax.imageio.ImageIO.read(file);
		}
		catch (java.io.IOException e)
		{
			System.out.println("MapObject: cannot read " + file + ": " + e);
		}
		if (_image == null) return;
		_bounds = new WorldRect(0, _image.getHeight(), _image.getWidth(), 0);
		String name = file.getName();
		String base = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
		String ext = name.substring(base.length()).replace(".", "");
		for (String w : ext.isEmpty() ? List.of("wld") : List.of(ext.charAt(0) + ext.substring(ext.length() - 1) + "w", ext + "w", "wld"))
		{
			File world = new File(file.getParentFile(), base + "." + w);
			if (!world.isFile()) continue;
			try
			{
				List<String> v = Files.readAllLines(world.toPath());
				double a = Double.parseDouble(v.get(0).trim()), e = Double.parseDouble(v.get(3).trim());
				double west = Double.parseDouble(v.get(4).trim()) - a / 2, north = Double.parseDouble(v.get(5).trim()) - e / 2;
				_bounds = new WorldRect(west, north, west + a * _image.getWidth(), north + e * _image.getHeight());
			}
			catch (Exception ex)
			{
				System.out.println("MapObject: cannot read " + world + ": " + ex);
			}
			break;
		}
	}
	/** @return the place of an image map; null for other maps */
	public WorldRect getBounds()
	{
		read();
		return _bounds;
	}
	/** Draws an image map over its place. */
	public void draw(java.awt.Graphics g, MapScale scale)
	{
		read();
		if (_image == null) return;
		WorldPt corner = new WorldPt();
		LocalPt nw = new LocalPt(), se = new LocalPt();
		corner.e = _bounds.west;
		corner.n = _bounds.north;
		scale.wp2lp(corner, nw);
		corner.e = _bounds.east;
		corner.n = _bounds.south;
		scale.wp2lp(corner, se);
		g.drawImage(_image, nw.x, nw.y, se.x, se.y, 0, 0, _image.getWidth(), _image.getHeight(), null);
	}
}
