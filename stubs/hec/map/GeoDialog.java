// Stand-in for the outside class hec.map.GeoDialog: edits the geographic extents (west, north, east, south) of the
// open workspace and the map of the main window; OK sets them, Cancel leaves them.
package hec.map;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GeoDialog extends javax.swing.JDialog
{
	private final hec.client.HecClientFrame _frame;
	private final JTextField[] _fields = new JTextField[4];
	private boolean _canceled = true;

	public GeoDialog(hec.client.HecClientFrame frame, boolean modal)
	{
		super(frame, "Geographic Extents", modal);
		_frame = frame;
		String[] names = {"West", "North", "East", "South"};
		JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
		for (int i = 0; i < 4; i++)
		{
			_fields[i] = new JTextField(12);
			_fields[i].setName(names[i]);
			fields.add(new JLabel(names[i] + ":"));
			fields.add(_fields[i]);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			double[] v = new double[4];
			for (int i = 0; i < 4; i++)
			{
				v[i] = rma.util.RMAIO.parseDouble(_fields[i].getText(), Double.NaN);
				if (Double.isNaN(v[i])) return;
			}
			WorldRect extents = new WorldRect(v[0], v[1], v[2], v[3]);
			if (hec.client.ClientApp.Workspace() != null && !hec.client.ClientApp.Workspace().setExtents(extents)) return;
			_frame.getMapPanel().setCurrentExtents(extents);
			_canceled = false;
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> {
			_canceled = true;
			setVisible(false);
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Shows the extents of the map. */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			WorldRect r = hec.client.ClientApp.Workspace() != null && hec.client.ClientApp.Workspace().getExtents() != null
					? hec.client.ClientApp.Workspace().getExtents() : _frame.getMapPanel().getCurrentExtents();
			double[] v = {r.west, r.north, r.east, r.south};
			for (int i = 0; i < 4; i++) _fields[i].setText(String.valueOf(v[i]));
			setLocationRelativeTo(_frame);
		}
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
