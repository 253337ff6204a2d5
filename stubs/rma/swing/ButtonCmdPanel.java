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
	public static final int SAVE_BUTTON = 16;
	public static final int OPEN_BUTTON = 32;
	public static final int DELETE_BUTTON = 64;
	public static final int NEW_BUTTON = 512;
	public static final int RENAME_BUTTON = 1024;
	public static final int COMPUTE_BUTTON = 4096;

	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();
	private final java.util.Map<Integer, JButton> _buttons = new java.util.HashMap<>();

	/** @param mask the sum of the codes of the buttons to show */
	public ButtonCmdPanel(int mask)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		addButton(mask, OPEN_BUTTON, "Open");
		addButton(mask, SAVE_BUTTON, "Save");
		addButton(mask, DELETE_BUTTON, "Delete");
		addButton(mask, NEW_BUTTON, "New");
		addButton(mask, RENAME_BUTTON, "Rename");
		addButton(mask, OK_BUTTON, "OK");
		addButton(mask, APPLY_BUTTON, "Apply");
		addButton(mask, CANCEL_BUTTON, "Cancel");
		addButton(mask, COMPUTE_BUTTON, "Compute");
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
		add(button);
		_buttons.put(code, button);
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.add(listener);
	}

	public void removeCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.remove(listener);
	}

	/** Presses the button of that code, as a click would. */
	public void doButtonClick(int code)
	{
		JButton button = _buttons.get(code);
		if (button != null) button.doClick();
	}

	/** The stand-in never greys out Apply, so this only keeps the request. */
	public void setApplyAlwaysOn(boolean on)
	{
	}

	public JButton getButton(int code)
	{
		return _buttons.get(code);
	}

	public void setButtonEnable(int code, boolean enabled)
	{
		JButton button = _buttons.get(code);
		if (button != null) button.setEnabled(enabled);
	}

	/** The button showing the text ("OK", "Cancel" ...), null when the panel has none. */
	public JButton getButton(String text)
	{
		for (JButton button : _buttons.values())
		{
			if (text.equals(button.getText())) return button;
		}
		return null;
	}
}
