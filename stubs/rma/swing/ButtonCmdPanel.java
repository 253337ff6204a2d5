// Stand-in for the outside widget library's row of dialog command buttons (rma.swing.ButtonCmdPanel).
package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The buttons named in the mask, in the order OK, Apply, Cancel, Close; a press tells each listener the button's code. */
public class ButtonCmdPanel extends JPanel
{
	private static final int APPLY_BUTTON = 2;
	private static final int CANCEL_BUTTON = 4;
	private static final int OK_BUTTON = 8;
	private static final int CLOSE_BUTTON = 256;

	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();
	private JButton _apply;

	public ButtonCmdPanel(int buttons)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		addButton(buttons, OK_BUTTON, "OK");
		_apply = addButton(buttons, APPLY_BUTTON, "Apply");
		addButton(buttons, CANCEL_BUTTON, "Cancel");
		addButton(buttons, CLOSE_BUTTON, "Close");
	}

	private JButton addButton(int buttons, int code, String text)
	{
		if ((buttons & code) == 0) return null;
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			ActionEvent event = new ActionEvent(this, code, text);
			for (ButtonCmdPanelListener l : new ArrayList<>(_listeners)) l.buttonCmdActionPerformed(event);
		});
		add(button);
		return button;
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.add(listener);
	}

	/** Keeps the Apply button enabled whether or not anything changed. */
	public void setApplyAlwaysOn(boolean on)
	{
		if (_apply != null && on) _apply.setEnabled(true);
	}
}
