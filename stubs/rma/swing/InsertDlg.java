// Stand-in for the outside class rma.swing.InsertDlg: a dialog that asks for a whole number (rows to insert, a tab
// size); Cancel or closing it leaves it cancelled.
package rma.swing;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class InsertDlg extends javax.swing.JDialog
{
	private final JLabel _label = new JLabel("Number of rows to insert");
	private final JSpinner _rows = new JSpinner(new SpinnerNumberModel(1, 0, Integer.MAX_VALUE, 1));
	private boolean _canceled = true;

	public InsertDlg(java.awt.Frame owner, boolean modal)
	{
		super(owner, "Insert", modal);
		JPanel fields = new JPanel();
		fields.add(_label);
		fields.add(_rows);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			_canceled = false;
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}
	public int getRowsToInsert()
	{
		return (Integer) _rows.getValue();
	}
	public boolean isCanceled()
	{
		return _canceled;
	}
	public void setLabelText(java.lang.String text)
	{
		_label.setText(text);
		pack();
	}
	public void setRowsToInsert(int rows)
	{
		_rows.setValue(rows);
	}
	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
		}
		super.setVisible(visible);
	}
}
