// Stand-in for the outside grid library's HrapInfo: a grid on the HRAP polar-stereographic grid (type 410).
package hec.heclib.grid;

/**
 * HRAP: polar stereographic over the north pole, true at 60N, standard longitude 105W, earth
 * radius 6371.2 km, mesh 4.7625 km at 60N, the pole at cell (401, 1601).
 */
public class HrapInfo extends GridInfo
{
	public HrapInfo()
	{
		setGridType(410);
	}
}
