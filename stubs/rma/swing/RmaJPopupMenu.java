// Stand-in for the outside class rma.swing.RmaJPopupMenu: a plain JPopupMenu.
package rma.swing;

public class RmaJPopupMenu extends javax.swing.JPopupMenu
{
}
