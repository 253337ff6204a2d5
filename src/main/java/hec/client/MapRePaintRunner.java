/*
 * Runnable that asks the application frame's map panel to repaint its map.
 */
package hec.client;

public class MapRePaintRunner implements Runnable
{
	public  void run()
	{
		ClientApp.frame().getMapPanel().paintMap();
	}

}
