// Stand-in for rma.swing.ButtonCmdPanelListener (outside widget library): told of a ButtonCmdPanel press.
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener
{
	void buttonCmdActionPerformed(ActionEvent e);
}
