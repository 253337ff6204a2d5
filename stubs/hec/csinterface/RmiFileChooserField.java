// Stand-in for the outside class hec.csinterface.RmiFileChooserField: a folder path typed in its field or chosen
// with its "..." button (the server's disk is this machine's).
package hec.csinterface;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class RmiFileChooserField extends javax.swing.JPanel
{
	private final JTextField _field = new JTextField(25);

	public RmiFileChooserField()
	{
		super(new BorderLayout());
		JButton browse = new JButton("...");
		browse.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(_field.getText());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				_field.setText(chooser.getSelectedFile().getPath());
			}
		});
		add(_field, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
	}

	public java.lang.String getPath()
	{
		return _field.getText().trim();
	}
}
