// Stand-in for the outside class hec.map.ManagerGlyphSelection: a row of the map's layer list for a manager's glyph,
// whose check box shows or hides the glyph on the map; it is told when an attribute of a drawing attribute set changes.
package hec.map;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ManagerGlyphSelection extends JPanel
{
	protected JCheckBox _layerShown;
	protected MapGlyph _glyph;

	/** The row of the glyph, its name in the color given (none: the plain one). */
	public ManagerGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph, Color color)
	{
		super(new BorderLayout());
		_glyph = glyph;
		_layerShown = new JCheckBox(glyph.getMap() == null ? "" : glyph.getMap().getMapIdentifier().getName(), glyph.isShown());
		if (color != null) _layerShown.setForeground(color);
		_layerShown.addActionListener(e -> {
			_glyph.setShown(_layerShown.isSelected());
			mapPanel.paintMap();
		});
		add(_layerShown, BorderLayout.CENTER);
	}

	/** An attribute of the set of that name changed; the plain row leaves its check box as it is. */
	public void attributeChanged(String model, String attr, boolean shownState)
	{
	}
}
