// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentGlyphDialog: edits the default stream drawing
// properties (stream names, nodes, junctions, stream width); OK applies and saves them and redraws the owner.
package hec.map.streamAlignment;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class StreamAlignmentGlyphDialog extends javax.swing.JDialog
{
	private final JCheckBox _names = new JCheckBox("Show stream names");
	private final JCheckBox _nodes = new JCheckBox("Draw nodes");
	private final JCheckBox _junctions = new JCheckBox("Draw junctions");
	private final JSpinner _width = new JSpinner(new SpinnerNumberModel(6, 1, 50, 1));
	private boolean _ok;

	public StreamAlignmentGlyphDialog(Object owner, boolean modal)
	{
		super((Window) owner, "Alignment Properties");
		setModal(modal);
		JPanel fields = new JPanel(new GridLayout(4, 1));
		fields.add(_names);
		fields.add(_nodes);
		fields.add(_junctions);
		JPanel width = new JPanel();
		width.add(new JLabel("Stream width:"));
		width.add(_width);
		fields.add(width);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			StreamAlignmentProps props = StreamAlignmentDrwPro.getInstance();
			StreamAlignmentDPData data = props.getDrawingProperties();
			data.setShowStreamName(_names.isSelected());
			data.setDrawNodes(_nodes.isSelected());
			data.setDrawJunctions(_junctions.isSelected());
			data.setStreamWidth((Integer) _width.getValue());
			props.saveProperties(0);
			_ok = true;
			setVisible(false);
			if (getOwner() != null) getOwner().repaint();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> {
			_ok = false;
			setVisible(false);
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Shows the current properties. */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			StreamAlignmentDPData data = StreamAlignmentDrwPro.getInstance().getDrawingProperties();
			_names.setSelected(data.isShowStreamName());
			_nodes.setSelected(data.isDrawNodes());
			_junctions.setSelected(data.isDrawJunctions());
			_width.setValue(data.getStreamWidth());
		}
		super.setVisible(visible);
	}

	public boolean isOK()
	{
		return _ok;
	}

	public void setLocation()
	{
		setLocationRelativeTo(getOwner());
	}
}
