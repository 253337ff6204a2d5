// Stand-in for the outside class rma.util.MemoryMonitor: the members the project calls.
package rma.util;

public class MemoryMonitor extends javax.swing.JPanel
{
	public javax.swing.Timer surf;
}
