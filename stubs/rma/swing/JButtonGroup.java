// Stand-in for the outside class rma.swing.JButtonGroup: a group of buttons of which one is selected.
package rma.swing;

import javax.swing.ButtonGroup;

public class JButtonGroup extends ButtonGroup
{
}
