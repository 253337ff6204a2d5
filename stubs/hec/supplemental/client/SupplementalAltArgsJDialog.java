// Stand-in for the outside class hec.supplemental.client.SupplementalAltArgsJDialog: shows the arguments of a
// supplemental program's alternative (its input file and record, factor and lag) and, when editable, saves the
// ones typed on OK.
package hec.supplemental.client;

import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SupplementalAltArgsJDialog extends JDialog
{
	private final JTextField _file = new JTextField(25), _path = new JTextField(25), _factor = new JTextField(8),
			_lag = new JTextField(8);
	private final JButton _ok = new JButton("OK");
	private SupplementalProgramAlt _alt;

	public SupplementalAltArgsJDialog(Frame parent, boolean modal)
	{
		super(parent, "Program Arguments", modal);
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Input DSS File:"));
		fields.add(_file);
		fields.add(new JLabel("Input Record:"));
		fields.add(_path);
		fields.add(new JLabel("Factor:"));
		fields.add(_factor);
		fields.add(new JLabel("Lag (minutes):"));
		fields.add(_lag);
		getContentPane().add(fields, BorderLayout.CENTER);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		_ok.addActionListener(e -> {
			if (save()) setVisible(false);
		});
		JPanel buttons = new JPanel();
		buttons.add(_ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public void setSupplementalAlt(SupplementalProgramAlt alt)
	{
		_alt = alt;
		setTitle("Program Arguments of " + alt.getName());
		_file.setText(alt.getInputFile());
		_path.setText(alt.getInputPath());
		_factor.setText(String.valueOf(alt.getFactor()));
		_lag.setText(String.valueOf(alt.getLagMinutes()));
	}

	public void setEditable(boolean editable)
	{
		for (JTextField f : new JTextField[] { _file, _path, _factor, _lag })
		{
			f.setEditable(editable);
		}
		_ok.setEnabled(editable);
	}

	/** Keeps the arguments typed in the alternative and saves it; false, with a message, for a factor or lag that is no number. */
	private boolean save()
	{
		try
		{
			double factor = Double.parseDouble(_factor.getText().trim());
			int lag = Integer.parseInt(_lag.getText().trim());
			_alt.setInputFile(_file.getText().trim());
			_alt.setInputPath(_path.getText().trim());
			_alt.setFactor(factor);
			_alt.setLagMinutes(lag);
			_alt.saveManager();
			return true;
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this, "The factor and the lag must be numbers.", "Program Arguments", JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
