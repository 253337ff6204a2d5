// Stand-in for the outside class rma.swing.RmaJTabbedPane: the project calls only JTabbedPane's members.
package rma.swing;

public class RmaJTabbedPane extends javax.swing.JTabbedPane
{
}
