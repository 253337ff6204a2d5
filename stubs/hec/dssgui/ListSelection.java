// Stand-in for the data viewer host (hec.dssgui.ListSelection): a window with the catalog of one DSS file and the menus the plug-ins add to; it loads the plug-ins named in hec/dssgui/plugins.txt. (Interim copy until the host branch lands.)
package hec.dssgui;

import hec.dssgui.plugins.ImportPlugin;
import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ListSelection extends JFrame implements Observer
{
	public String _appDirectory = System.getProperty("user.home") + File.separator;
	private final CombinedDataManager _dataManager = new CombinedDataManager();
	private final DefaultListModel<String> _catalog = new DefaultListModel<>();
	private final JMenu _importMenu = new JMenu("Import");
	private final JTextField _statusField = new JTextField();
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();

	public ListSelection(String dssFile)
	{
		super("Data Viewer");
		JMenuBar bar = new JMenuBar();
		JMenu data = new JMenu("Data Entry");
		data.add(_importMenu);
		bar.add(data);
		setJMenuBar(bar);
		getContentPane().add(new JScrollPane(new JList<>(_catalog)), BorderLayout.CENTER);
		_statusField.setEditable(false);
		getContentPane().add(_statusField, BorderLayout.SOUTH);
		setSize(700, 500);
		if (dssFile != null)
			_dataManager.setDSSFileName(new File(dssFile).getAbsolutePath());
		updateCatalog();
		loadPlugins();
	}
	public static void main(String[] args)
	{
		new ListSelection(args.length > 0 ? args[0] : null).setVisible(true);
	}
	private void loadPlugins()
	{
		InputStream in = getClass().getResourceAsStream("plugins.txt");
		if (in == null)
			return;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in)))
		{
			for (String line; (line = r.readLine()) != null;)
				if (line.trim().length() > 0 && !line.startsWith("#"))
					Class.forName(line.trim()).getMethod("main", Object[].class).invoke(null, (Object) new Object[] {this});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public String getDSSFilename()
	{
		return _dataManager.DSSFileName();
	}
	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}
	public CombinedDataManager getFirstDataManager()
	{
		return _dataManager;
	}
	public HecTime getStartTime()
	{
		return _startTime;
	}
	public HecTime getEndTime()
	{
		return _endTime;
	}
	public void setTimeWindow(HecTime start, HecTime end)
	{
		_startTime = start;
		_endTime = end;
	}
	public void registerImportPlugin(ImportPlugin plugin, JMenuItem item, String name)
	{
		_importMenu.add(item);
	}
	public JMenu getImportMenu()
	{
		return _importMenu;
	}
	public void updateCatalog()
	{
		_catalog.clear();
		if (getDSSFilename() != null && getDSSFilename().length() > 0)
			for (String p : _dataManager.getPathnameList(true))
				_catalog.addElement(p);
	}
	public void refreshCatalog()
	{
		updateCatalog();
	}
	public void updateStatusField(String message)
	{
		_statusField.setText(message);
	}
	@Override
	public void update(Observable o, Object arg)
	{
		if (arg instanceof java.awt.event.ActionEvent && "refreshCatalog".equals(((java.awt.event.ActionEvent) arg).getActionCommand()))
			updateCatalog();
	}
}
