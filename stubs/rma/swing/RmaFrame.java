// Stand-in for the outside class rma.swing.RmaFrame: the members the project calls.
package rma.swing;

public class RmaFrame extends javax.swing.JFrame
{
}
