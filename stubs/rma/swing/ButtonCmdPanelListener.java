// Stand-in for the outside widget library's command-button listener (rma.swing.ButtonCmdPanelListener).
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener
{
	/** @param event its id is the code of the button pressed (8 OK, 4 Cancel, 2 Apply, 256 Close) */
	void buttonCmdActionPerformed(ActionEvent event);
}
