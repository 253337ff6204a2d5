// Stand-in for the outside class hec.map.GeoDialog: edits the geographic extents (west, north, east, south) of the
// open workspace; OK sets them on the workspace.
package hec.map;

import hec.client.ClientApp;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GeoDialog extends javax.swing.JDialog
{
	private final JTextField[] _fields = new JTextField[4];
	private boolean _canceled = true;

	public GeoDialog(hec.client.HecClientFrame parent, boolean modal)
	{
		super(parent, "Geographic Extents", modal);
		JPanel grid = new JPanel(new GridLayout(4, 2, 4, 4));
		String[] labels = {"West:", "North:", "East:", "South:"};
		for (int i = 0; i < 4; i++)
		{
			grid.add(new JLabel(labels[i]));
			grid.add(_fields[i] = new JTextField(12));
		}
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			try
			{
				double[] v = new double[4];
				for (int i = 0; i < 4; i++) v[i] = Double.parseDouble(_fields[i].getText().trim());
				_canceled = !ClientApp.Workspace().setExtents(new WorldRect(v[0], v[1], v[2], v[3]));
				setVisible(false);
			}
			catch (NumberFormatException ex)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "The extents must be numbers.");
			}
		});
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(grid, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	@Override
	public void setVisible(boolean b)
	{
		if (b)
		{
			_canceled = true;
			WorldRect r = ClientApp.Workspace().getExtents();
			double[] v = r == null ? new double[4] : new double[] {r.west, r.north, r.east, r.south};
			for (int i = 0; i < 4; i++) _fields[i].setText(String.valueOf(v[i]));
		}
		super.setVisible(b);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
