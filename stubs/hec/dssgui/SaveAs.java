// Stand-in for the data viewer host's "Save As" dialog (hec.dssgui, outside code): asks for the pathname to save a record under.
package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveAs extends JDialog
{
	private final JTextField _pathField = new JTextField(40);
	private boolean _canceled = true;

	public SaveAs()
	{
		setTitle("Save As");
		setModal(true);
		JPanel fields = new JPanel(new FlowLayout());
		fields.add(new JLabel("Pathname:"));
		fields.add(_pathField);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			_canceled = new DSSPathname().setPathname(_pathField.getText()) != 0;
			if (!_canceled) setVisible(false);
		});
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}
	public void setPathname(String pathname)
	{
		_pathField.setText(pathname);
	}
	/** The host's dialog can also choose a file; this one saves to the record's own file. */
	public void disableFileBrowser() {}
	public boolean canceled()
	{
		return _canceled;
	}
	public DSSPathname getPathname()
	{
		return new DSSPathname(_pathField.getText());
	}
}
