// Stand-in for the outside class rma.swing.event.CheckBoxToggleListener: the members the project calls.
package rma.swing.event;

public interface CheckBoxToggleListener
{
}
