// Stand-in for the outside class rma.swing.table.MleHeadRenderer: a header cell renderer.
package rma.swing.table;

public class MleHeadRenderer extends javax.swing.table.DefaultTableCellRenderer
{
}
