// Stand-in for the map viewer's glyph of a time-series location (hec.dssmapgui.client.DmgTSLocationGlyph), a renderer:
// it keeps its node and answers the node context menu's glyph items; Icon Legend shows the legend window of the node's icon.
package hec.dssmapgui.client;

import hec.model.TsNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DmgTSLocationGlyph extends hec.map.MapGlyph implements ActionListener
{
	private final TsNode _node;

	public DmgTSLocationGlyph(TsNode node)
	{
		_node = node;
	}

	public TsNode getNode()
	{
		return _node;
	}

	/** Icon Legend opens the legend of the node's icon; the editing items (Move, Copy, Paste, Delete, Properties) are the map viewer's and do nothing here. */
	public void actionPerformed(ActionEvent e)
	{
		if ("Icon Legend".equals(e.getActionCommand()))
		{
			IconLegendFrame frame = new IconLegendFrame();
			frame.setTitle(_node.getName() + " " + _node.getIconTypeName());
			frame.setSize(300, 200);
			frame.setVisible(true);
		}
	}
}
