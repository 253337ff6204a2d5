// Stand-in for the outside class rma.util.StatusBarMemoryMonitor: the members the project calls.
package rma.util;

public class StatusBarMemoryMonitor extends javax.swing.JPanel
{
	public static rma.util.StatusBarMemoryMonitor getInstance()
	{
		return null;
	}
}
