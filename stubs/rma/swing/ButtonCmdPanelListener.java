// Stand-in for the outside widget library's listener of a ButtonCmdPanel (rma.swing.ButtonCmdPanelListener).
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener
{
	/** The event's ID is the code of the pressed button (ButtonCmdPanel.OK_BUTTON, ...). */
	void buttonCmdActionPerformed(ActionEvent e);
}
