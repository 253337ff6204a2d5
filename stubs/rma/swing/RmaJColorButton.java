// Stand-in for the outside class rma.swing.RmaJColorButton: a button showing a colour (or none); pressing it picks
// another with the colour chooser.
package rma.swing;

import java.awt.Color;

public class RmaJColorButton extends javax.swing.JButton
{
	private Color _color;

	public RmaJColorButton()
	{
		super(" ");
		addActionListener(e -> {
			Color chosen = javax.swing.JColorChooser.showDialog(this, "Select Color", _color);
			if (chosen != null)
			{
				setColor(chosen);
			}
		});
	}
	/** @return the colour shown, null for none */
	public java.awt.Color getColor()
	{
		return _color;
	}
	public void setColor(java.awt.Color color)
	{
		_color = color;
		setBackground(color);
		setText(color == null ? "None" : " ");
	}
}
