// Stand-in for the outside widget library's row of dialog buttons (rma.swing.ButtonCmdPanel): the mask names the buttons, a press tells the listeners its code.
package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonCmdPanel extends JPanel
{
	public static final int APPLY_BUTTON = 2;
	public static final int CANCEL_BUTTON = 4;
	public static final int OK_BUTTON = 8;
	public static final int CLOSE_BUTTON = 256;

	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();

	/** @param mask the sum of the codes of the buttons to show */
	public ButtonCmdPanel(int mask)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		addButton(mask, OK_BUTTON, "OK");
		addButton(mask, APPLY_BUTTON, "Apply");
		addButton(mask, CANCEL_BUTTON, "Cancel");
		addButton(mask, CLOSE_BUTTON, "Close");
	}

	private void addButton(int mask, int code, String text)
	{
		if ((mask & code) == 0) return;
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			ActionEvent event = new ActionEvent(this, code, text);
			for (ButtonCmdPanelListener l : new ArrayList<>(_listeners)) l.buttonCmdActionPerformed(event);
		});
		button.putClientProperty(ButtonCmdPanel.class, code);
		add(button);
	}

	/** The button of the code (ButtonCmdPanel.OK_BUTTON, ...), null when the panel has none. */
	public JButton getButton(int code)
	{
		for (java.awt.Component c : getComponents())
		{
			if (Integer.valueOf(code).equals(((JButton)c).getClientProperty(ButtonCmdPanel.class))) return (JButton)c;
		}
		return null;
	}

	/** The button showing the text ("OK", "Cancel" ...), null when the panel has none. */
	public JButton getButton(String text)
	{
		for (java.awt.Component c : getComponents())
		{
			if (text.equals(((JButton)c).getText())) return (JButton)c;
		}
		return null;
	}

	/** Keeps the Apply button enabled whether or not anything changed (it is never disabled here). */
	public void setApplyAlwaysOn(boolean on)
	{
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.add(listener);
	}
}
