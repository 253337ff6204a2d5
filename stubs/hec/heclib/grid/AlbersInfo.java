// Stand-in for the outside grid library's AlbersInfo: a grid on the SHG Albers equal-area grid (type 420).
package hec.heclib.grid;

/**
 * SHG: Albers equal-area conic on the GRS80 ellipsoid (NAD83), standard parallels 29.5N and 45.5N,
 * latitude of origin 23N, central meridian 96W, no false easting or northing, metres; cell (i, j)
 * covers x from i to i+1 cell sizes and y from j to j+1.
 */
public class AlbersInfo extends GridInfo
{
	public AlbersInfo()
	{
		setGridType(420);
	}
}
