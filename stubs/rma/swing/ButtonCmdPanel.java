// Stand-in for rma.swing.ButtonCmdPanel (outside widget library): a row of command buttons chosen by bit flags; a press reports the button's flag as the event id.
package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonCmdPanel extends JPanel
{
	private static final int[] FLAGS = {8, 4, 2, 1, 256};
	private static final String[] TEXTS = {"OK", "Cancel", "Apply", "Yes", "Close"};
	private final Map<Integer, JButton> _buttons = new LinkedHashMap<>();
	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();

	public ButtonCmdPanel(int buttons)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < FLAGS.length; i++)
		{
			if ((buttons & FLAGS[i]) == 0)
				continue;
			final int id = FLAGS[i];
			JButton b = new JButton(TEXTS[i]);
			b.addActionListener(e -> {
				ActionEvent ev = new ActionEvent(ButtonCmdPanel.this, id, b.getText());
				for (ButtonCmdPanelListener l : new ArrayList<>(_listeners))
					l.buttonCmdActionPerformed(ev);
			});
			_buttons.put(id, b);
			add(b);
		}
	}
	public JButton getButton(int id)
	{
		return _buttons.get(id);
	}
	public void setApplyAlwaysOn(boolean on) {}
	public void addCmdPanelListener(ButtonCmdPanelListener l)
	{
		_listeners.add(l);
	}
}
