// Stand-in for the outside class hec.tcu.TcuAcceptTermsDialog: a modal dialog with the terms of use and the buttons
// Accept and Decline; the constructor returns when the user has answered.
package hec.tcu;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TcuAcceptTermsDialog extends JDialog
{
	private boolean _accepted;

	public TcuAcceptTermsDialog(Frame parent, TcuInfo tcuInfo)
	{
		super(parent, "Terms and Conditions of Use - " + tcuInfo.getAppName(), true);
		JTextArea text = new JTextArea(tcuInfo.getText(), 12, 50);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JButton accept = new JButton("Accept");
		accept.addActionListener(e -> answer(true));
		JButton decline = new JButton("Decline");
		decline.addActionListener(e -> answer(false));
		JPanel buttons = new JPanel();
		buttons.add(accept);
		buttons.add(decline);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				answer(false);
			}
		});
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void answer(boolean accepted)
	{
		_accepted = accepted;
		dispose();
	}

	/** True when the user pressed Accept. */
	public boolean tcuAccepted()
	{
		return _accepted;
	}
}
