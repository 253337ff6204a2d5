// Stand-in for the outside class hec.gfx2d.G2dLinePropertiesPanel: edits a line style's line and points.
package hec.gfx2d;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;

public class G2dLinePropertiesPanel extends rma.swing.DefaultJPanel
{
	private G2dLineProperties _props;
	private final RmaJCheckBox _drawLine = new RmaJCheckBox("Draw Line");
	private final RmaJDecimalField _width = new RmaJDecimalField();
	private final RmaJCheckBox _drawPoints = new RmaJCheckBox("Draw Points");

	public G2dLinePropertiesPanel()
	{
		setName("Line");
		add(_drawLine);
		add(new javax.swing.JLabel("Width:"));
		_width.setColumns(4);
		add(_width);
		add(_drawPoints);
	}
	public void setData(G2dLineProperties props)
	{
		_props = props;
	}
	public void fillPanel()
	{
		_drawLine.setSelected(_props._drawLine);
		_width.setValue(_props._lineWidth);
		_drawPoints.setSelected(_props._drawPoints);
	}
	public boolean savePanel()
	{
		_props._drawLine = _drawLine.isSelected();
		if (!Double.isNaN(_width.getValue())) _props._lineWidth = (float) _width.getValue();
		_props._drawPoints = _drawPoints.isSelected();
		return true;
	}
}
