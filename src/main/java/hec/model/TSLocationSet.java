package hec.model;

import java.util.Vector;

/**The manager of the map's time-series locations (<i>TsNode</i>s): their layers, the module
 * whose icons are shown.
 */
public class TSLocationSet extends Manager
{
	protected Vector _nodeVector = new Vector();
	protected Vector _allLayers = new Vector();
	protected Vector _activeLayers = new Vector();

	@Override
	public void init()
	{
	}
	public Vector getNodeVector()
	{
		return _nodeVector;
	}
	public Vector getActiveLayers()
	{
		return _activeLayers;
	}
	public Vector getAllLayers()
	{
		return _allLayers;
	}
	public void setActiveLayer(String layer, boolean active)
	{
		// A layer joins the list of all layers the first time it is named.
		if (!_allLayers.contains(layer))
		{
			_allLayers.addElement(layer);
		}
		// Removing first keeps a layer from being listed twice; a layer activated again moves to
		// the end.
		_activeLayers.remove(layer);
		if (active)
		{
			_activeLayers.addElement(layer);
		}
	}
	/**The menu name of the client's current mode, or "" without a client window.
	 */
	public String getCurrentModuleName()
	{
		hec.client.HecClientFrame frame = hec.client.ClientApp.frame();
		// Without a frame or a current mode, the name is "".
		if (frame == null || frame.getCurrentMode() == null)
		{
			return "";
		}
		return frame.getCurrentMode().menuName();
	}
	public String getWorkspacePath()
	{
		return getDirectory();
	}
	/**Returns the threshold colors a data set names, "" where it names none.
	 */
	public String getColorString(String colors, String cPart, boolean cumulative)
	{
		// cPart and cumulative are not read; null colors give "".
		return colors == null ? "" : colors;
	}
}
