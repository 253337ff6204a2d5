// Stand-in for the outside interface hec.event.ActiveRunChangeListener: told when the active run of a simulation changes.
package hec.event;

import javax.swing.event.ChangeEvent;

public interface ActiveRunChangeListener extends java.util.EventListener
{
	void activeRunChanged(ChangeEvent e);
}
