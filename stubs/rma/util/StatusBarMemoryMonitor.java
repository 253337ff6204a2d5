// Stand-in for the outside class rma.util.StatusBarMemoryMonitor: a status-bar field showing the memory the program uses, refreshed every two seconds.
package rma.util;

public class StatusBarMemoryMonitor extends javax.swing.JPanel
{
	private static StatusBarMemoryMonitor _instance;
	private final javax.swing.JLabel _usage = new javax.swing.JLabel();

	private StatusBarMemoryMonitor()
	{
		add(_usage);
		showUsage();
		new javax.swing.Timer(2000, e -> showUsage()).start();
	}
	private void showUsage()
	{
		Runtime rt = Runtime.getRuntime();
		long mb = 1024 * 1024;
		_usage.setText((rt.totalMemory() - rt.freeMemory()) / mb + "M of " + rt.totalMemory() / mb + "M");
	}
	public static synchronized rma.util.StatusBarMemoryMonitor getInstance()
	{
		if (_instance == null)
		{
			_instance = new StatusBarMemoryMonitor();
		}
		return _instance;
	}
}
