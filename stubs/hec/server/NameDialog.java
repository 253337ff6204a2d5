// Stand-in for the outside class hec.server.NameDialog: asks for a name and a description, with OK and Cancel.
package hec.server;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog over the parent frame with name and description fields; getName and setName work on the
 * name field, and isCanceled stays true unless OK closed it.
 */
public class NameDialog extends JDialog
{
	private final JTextField _name = new JTextField(25);
	private final JTextField _description = new JTextField(25);
	private boolean _canceled = true;

	public NameDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("Name:"));
		fields.add(_name);
		fields.add(new JLabel("Description:"));
		fields.add(_description);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			_canceled = false;
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(parent);
	}

	@Override
	public void setName(String name)
	{
		if (_name == null)
		{
			super.setName(name);
			return;
		}
		_name.setText(name);
	}

	@Override
	public String getName()
	{
		return _name == null ? super.getName() : _name.getText();
	}

	public void setDescription(String description)
	{
		_description.setText(description);
	}

	public String getDescription()
	{
		return _description.getText();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
