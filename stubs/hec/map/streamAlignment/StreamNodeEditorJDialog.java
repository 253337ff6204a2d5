// Stand-in for the outside class hec.map.streamAlignment.StreamNodeEditorJDialog: edits a stream node's name and
// station; OK applies them to the node.
package hec.map.streamAlignment;

import hec.model.StreamNode;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StreamNodeEditorJDialog extends javax.swing.JDialog
{
	private final JTextField _name = new JTextField(20);
	private final JTextField _station = new JTextField(20);
	private StreamNode _node;

	public StreamNodeEditorJDialog(Object owner, boolean modal)
	{
		super((Window) owner, "Stream Node");
		setModal(modal);
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("Name:"));
		fields.add(_name);
		fields.add(new JLabel("Station:"));
		fields.add(_station);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			double station = rma.util.RMAIO.parseDouble(_station.getText(), Double.NaN);
			if (Double.isNaN(station)) return;
			_node.setName(_name.getText());
			_node.setStreamCoord(_node.getStream().getCoordByStation(station));
			setVisible(false);
			if (getOwner() != null) getOwner().repaint();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public void setData(StreamNode node)
	{
		_node = node;
	}

	public void fillDialog()
	{
		_name.setText(_node.getName() == null ? "" : _node.getName());
		_station.setText(String.valueOf(_node.getStation()));
	}
}
