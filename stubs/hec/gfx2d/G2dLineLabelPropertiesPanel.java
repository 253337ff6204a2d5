// Stand-in for the outside class hec.gfx2d.G2dLineLabelPropertiesPanel: edits a line style's label text.
package hec.gfx2d;

import rma.swing.RmaJTextField;

public class G2dLineLabelPropertiesPanel extends rma.swing.DefaultJPanel
{
	private G2dLineProperties _props;
	private final RmaJTextField _label = new RmaJTextField();

	public G2dLineLabelPropertiesPanel()
	{
		setName("Label");
		add(new javax.swing.JLabel("Label:"));
		_label.setColumns(12);
		add(_label);
	}
	public void setData(G2dLineProperties props)
	{
		_props = props;
	}
	public void fillPanel()
	{
		_label.setText(_props._label == null ? "" : _props._label);
	}
	public boolean savePanel()
	{
		_props._label = _label.getText();
		return true;
	}
}
