// Stand-in for the outside class hec.dssgui.AbstractSaveAsDialog: the data viewer's dialog that saves a record under a file and pathname parts.
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractSaveAsDialog extends JDialog
{
	protected Frame _parent;
	protected DataContainer _dataContainer;
	protected DSSPathname _path;
	protected JComboBox _fileComboBox = new JComboBox();
	protected JCheckBox storeAsDoubles = new JCheckBox("Store as doubles");
	protected JTextField APartTextField = new JTextField(), BPartTextField = new JTextField(), CPartTextField = new JTextField(),
		DPartTextField = new JTextField(), EPartTextField = new JTextField(), FPartTextField = new JTextField();

	public AbstractSaveAsDialog(Frame parent, boolean modal)
	{
		super(parent, "Save As", modal);
	}

	protected abstract Vector getFileList();

	protected abstract String getFileName();

	protected abstract void openDssDialog();

	public abstract boolean saveData();

	/** Builds the file row, one field per pathname part, and OK / Cancel (OK saves, then closes). */
	protected void setup()
	{
		JPanel file = new JPanel(new BorderLayout());
		file.add(new JLabel("File:"), BorderLayout.WEST);
		for (Object f : getFileList())
		{
			_fileComboBox.addItem(f);
		}
		_fileComboBox.setSelectedItem(getFileName());
		file.add(_fileComboBox, BorderLayout.CENTER);
		JButton browse = new JButton("...");
		browse.addActionListener(e -> openDssDialog());
		file.add(browse, BorderLayout.EAST);
		JPanel parts = new JPanel(new GridLayout(0, 2));
		JTextField[] fields = { APartTextField, BPartTextField, CPartTextField, DPartTextField, EPartTextField, FPartTextField };
		for (int i = 0; i < fields.length; i++)
		{
			parts.add(new JLabel("Part " + (char) ('A' + i) + ":"));
			parts.add(fields[i]);
		}
		storeAsDoubles.setVisible(false);
		parts.add(storeAsDoubles);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			_path.setAPart(APartTextField.getText());
			_path.setBPart(BPartTextField.getText());
			_path.setCPart(CPartTextField.getText());
			_path.setDPart(DPartTextField.getText());
			_path.setEPart(EPartTextField.getText());
			_path.setFPart(FPartTextField.getText());
			if (saveData()) dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(file, BorderLayout.NORTH);
		getContentPane().add(parts, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Fills the part fields from the pathname. */
	protected void setText()
	{
		APartTextField.setText(_path.aPart());
		BPartTextField.setText(_path.bPart());
		CPartTextField.setText(_path.cPart());
		DPartTextField.setText(_path.dPart());
		EPartTextField.setText(_path.ePart());
		FPartTextField.setText(_path.fPart());
	}
}
