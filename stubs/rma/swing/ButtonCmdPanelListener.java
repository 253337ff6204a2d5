// Stand-in for the outside class rma.swing.ButtonCmdPanelListener: the members the project calls.
package rma.swing;

public interface ButtonCmdPanelListener
{
}
