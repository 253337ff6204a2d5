// Stand-in for the outside class rma.swing.SerializerEditDlg: shows the text form of a serialized object.
package rma.swing;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SerializerEditDlg extends JDialog
{
	private final JTextArea _text = new JTextArea();

	public SerializerEditDlg(Window parent, String title, boolean modal)
	{
		super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		JScrollPane scroll = new JScrollPane(_text);
		scroll.setPreferredSize(new Dimension(500, 400));
		getContentPane().add(scroll);
		pack();
		setLocationRelativeTo(parent);
	}

	public void setText(String text)
	{
		_text.setText(text);
		_text.setCaretPosition(0);
	}

	public void setEditable(boolean editable)
	{
		_text.setEditable(editable);
	}
}
