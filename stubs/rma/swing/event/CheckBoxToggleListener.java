// Stand-in for the outside interface rma.swing.event.CheckBoxToggleListener: told when a check box of a check-box list is toggled.
package rma.swing.event;

public interface CheckBoxToggleListener
{
	void checkBoxToggled(CheckBoxToggleEvent event);
}
