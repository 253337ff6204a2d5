// Stand-in for the outside data viewer's main window (hec.dssgui.ListSelection), the host program of the hec.plugins plug-ins.
package hec.dssgui;

import hec.gfx2d.G2dDialog;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * A window with the catalog of the records in one DSS file. The plug-ins named in the resource
 * plugins.txt are started when the window is made; they add menu items and tool bar buttons and
 * read and write the selected records through this window.
 */
public class ListSelection extends JFrame implements java.util.Observer
{
	/** Menu code of registerPlugin for the Display menu. */
	static final int DISPLAY_MENU = 3;
	/** Menu code of registerPlugin for the custom menu. */
	static final int CUSTOM_MENU = 7;
	/** Menu code of registerPlugin for the first menu of the plot windows. */
	static final int PLOT_MENU = 11;

	private final DefaultListModel<String> _catalog = new DefaultListModel<>();
	private final JList<String> _catalogList = new JList<>(_catalog);
	private final JMenuBar _menuBar = new JMenuBar();
	private final JMenu _importMenu = new JMenu("Import");
	private final JMenu _exportMenu = new JMenu("Export");
	private final JMenu _displayMenu = new JMenu("Display");
	private final List<JMenuItem> _plotMenuItems = new java.util.ArrayList<>();
	private final JMenu _toolsMenu = new JMenu("Tools");
	private final JToolBar _toolBar = new JToolBar();
	/** The tool bar, for windows made from this one. */
	protected JToolBar jToolBar1 = _toolBar;
	/** The stand-in has no help menu and no console item; both stay null. */
	protected JMenu helpMenu;
	protected JMenuItem miConsole;
	/** The open DSS file's name. */
	protected javax.swing.JTextField fileName = new javax.swing.JTextField();
	private JMenu _customMenu;
	private CombinedDataManager _dataManager;
	private String _dssFilename = "";
	private String _directory;
	/** Directory of the host's own files; plug-ins keep their default files there. */
	public String _appDirectory = System.getProperty("user.home") + File.separator;
	/** The outside program's version; the stand-in has none. */
	public static String _versionNumber = "";

	public ListSelection()
	{
		super("Data viewer");
		JMenu fileMenu = new JMenu("File");
		JMenuItem open = new JMenuItem("Open...");
		open.addActionListener(e -> openFile());
		fileMenu.add(open);
		fileMenu.add(_importMenu);
		fileMenu.add(_exportMenu);
		fileMenu.addSeparator();
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(e -> miCancel_actionPerformed());
		fileMenu.add(exit);
		_menuBar.add(fileMenu);
		_menuBar.add(_displayMenu);
		JMenuItem plot = new JMenuItem("Plot");
		plot.addActionListener(e -> {
			if (!_catalogList.isSelectionEmpty()) plot(readData());
		});
		_displayMenu.add(plot);
		_menuBar.add(_toolsMenu);
		setJMenuBar(_menuBar);
		getContentPane().add(_toolBar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_catalogList), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(700, 500);
		loadPlugins();
	}

	/**
	 * The window with a title, a mode, and whether closing it ends the program. In mode 1 it picks pathnames for
	 * another program: its Add Pathnames and Replace Pathnames buttons tell the observer update the selection is
	 * to be added or to replace the program's own.
	 */
	public ListSelection(String titleName, int mode, boolean exitOnClose, boolean clientServer)
	{
		this();
		setTitle(titleName);
		if (exitOnClose) setDefaultCloseOperation(EXIT_ON_CLOSE);
		for (int i = 0; mode == 1 && i < 2; i++)
		{
			JButton button = new JButton(i == 0 ? "Add Pathnames" : "Replace Pathnames");
			button.setActionCommand(i == 0 ? "addPathnames" : "replacePathnames");
			button.addActionListener(e -> update(null, e));
			_toolBar.add(button, i);
		}
	}

	/** File > Exit: closes the window. */
	protected void miCancel_actionPerformed()
	{
		exitProgram();
	}

	/**
	 * Shows only the records whose parts match the pathname's parts that are not empty ("/X/Y/FLOW//1HOUR/OBS/"
	 * any D part); null shows all.
	 */
	public void setFilter(String pathname)
	{
		StringBuilder scan = new StringBuilder(" ");
		String[] parts = pathname == null ? new String[0] : pathname.split("/", -1);
		for (int i = 1; i < parts.length - 1 && i <= 6; i++)
		{
			if (!parts[i].trim().isEmpty()) scan.append((char) ('A' + i - 1)).append('=').append(parts[i].trim()).append(' ');
		}
		_scan = scan.toString();
		refreshCatalog();
	}

	private String _scan = " ";

	/**
	 * The window as another program (the client) opens it: with a title, a selection mode, the program's own
	 * window, and whether its DSS files are on a server; closing it does not end the program.
	 */
	public ListSelection(String titleName, int mode, boolean fromProgram, boolean exitOnClose, boolean networked)
	{
		this(titleName, mode, exitOnClose, networked);
	}

	/** The folder File > Open starts in when no file is open. */
	public String getDirectory()
	{
		return _directory;
	}

	public void setDirectory(String directory)
	{
		_directory = directory;
	}

	/** 0 picks one pathname, any other mode several. */
	public void setPathSelectionMode(int mode)
	{
		_catalogList.setSelectionMode(mode == 0 ? javax.swing.ListSelectionModel.SINGLE_SELECTION
			: javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public void exitProgram()
	{
		dispose();
	}

	/** Called when another DSS file is opened. */
	protected void dssFileChanged()
	{
		fileName.setText(_dssFilename);
	}

	/** Starts the host on the DSS file named in args[0]. */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			ListSelection listSelection = new ListSelection();
			listSelection.setDefaultCloseOperation(EXIT_ON_CLOSE);
			if (args.length > 0) listSelection.setDSSFilename(args[0]);
			listSelection.setVisible(true);
		});
	}

	/** Calls main(new Object[]{this}) of each plug-in class named in plugins.txt. */
	private void loadPlugins()
	{
		try (InputStream in = ListSelection.class.getResourceAsStream("plugins.txt"))
		{
			if (in == null) return;
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = reader.readLine()) != null;)
			{
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				try
				{
					Class.forName(line).getMethod("main", Object[].class).invoke(null, (Object) new Object[] { this });
				}
				catch (ReflectiveOperationException | LinkageError e)
				{
					System.err.println("Plug-in " + line + " not loaded: " + e);
				}
			}
		}
		catch (java.io.IOException e)
		{
			System.err.println("Plug-in list not read: " + e);
		}
	}

	private void openFile()
	{
		JFileChooser chooser = new JFileChooser(_dssFilename.isEmpty() ? (_directory == null ? null : new File(_directory)) : new File(_dssFilename).getParentFile());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			setDSSFilename(chooser.getSelectedFile().getPath());
		}
	}

	/** Opens the DSS file and shows its catalog. */
	public void setDSSFilename(String dssFilename)
	{
		if (_dataManager != null) _dataManager.close();
		_dssFilename = dssFilename;
		_dataManager = new CombinedDataManager(false);
		_dataManager.setDSSFileName(dssFilename);
		if (!_dataManager.fileOpened()) _dataManager.open();
		setTitle("Data viewer - " + dssFilename);
		refreshCatalog();
		dssFileChanged();
	}

	public String getDSSFilename()
	{
		return _dssFilename;
	}

	public String getDssFilename()
	{
		return _dssFilename;
	}

	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}

	@Override
	public void dispose()
	{
		if (_dataManager != null) _dataManager.close();
		_dataManager = null;
		super.dispose();
	}

	/** Reads the file's catalog again into the list, keeping the selected pathnames selected. */
	public void refreshCatalog()
	{
		List<String> selected = _catalogList.getSelectedValuesList();
		_catalog.clear();
		if (_dataManager == null) return;
		Vector<String> pathnames = new Vector<>();
		_dataManager.searchDSSCatalog(_scan, pathnames);
		Collections.sort(pathnames);
		for (String pathname : pathnames)
		{
			_catalog.addElement(pathname);
			if (selected.contains(pathname))
			{
				_catalogList.addSelectionInterval(_catalog.size() - 1, _catalog.size() - 1);
			}
		}
	}

	public void updateCatalog()
	{
		refreshCatalog();
	}

	// ---- menus and tool bar the plug-ins add to

	/** Adds a plug-in's item: code 3 to the Display menu, 7 to the custom menu, others to Tools. */
	public void registerPlugin(int menu, JMenuItem item)
	{
		if (menu == DISPLAY_MENU) _displayMenu.add(item);
		else if (menu == PLOT_MENU) _plotMenuItems.add(item);
		else if (menu == CUSTOM_MENU && _customMenu != null) _customMenu.add(item);
		else _toolsMenu.add(item);
	}

	public void registerImportPlugin(Object plugin, JMenuItem item, String name)
	{
		_importMenu.add(item);
	}

	public void registerExportPlugin(JMenuItem item)
	{
		_exportMenu.add(item);
	}

	public JMenu getDisplayMenu()
	{
		return _displayMenu;
	}

	/** Makes the menu of the given name the custom menu, adding it after the others when there is none. */
	public void setCustomMenu(String name)
	{
		for (int i = 0; i < _menuBar.getMenuCount(); i++)
		{
			if (name.equals(_menuBar.getMenu(i).getText()))
			{
				_customMenu = _menuBar.getMenu(i);
				return;
			}
		}
		_customMenu = new JMenu(name);
		_menuBar.add(_customMenu);
	}

	public JMenu getCustomMenu()
	{
		return _customMenu;
	}

	public JToolBar getToolBar()
	{
		return _toolBar;
	}

	public void addToolBarButton(JButton button)
	{
		_toolBar.add(button);
		_toolBar.revalidate();
	}

	/** Enables the menus that work on the file's records when a file is open. */
	public void updateMenuItems(boolean fileOpen)
	{
		_displayMenu.setEnabled(fileOpen);
		if (_customMenu != null) _customMenu.setEnabled(fileOpen);
	}

	public boolean isRemote()
	{
		return _dataManager != null && _dataManager.isRemote();
	}

	/** The host's settings kept between runs. */
	public Preferences getPreferences()
	{
		return Preferences.userNodeForPackage(ListSelection.class);
	}

	/** Plots each non-null group of records in one plot window, whose first menu gets the plot plug-ins' items. */
	public void plot(Vector[] dataSets)
	{
		G2dDialog dialog = new G2dDialog(this, "Plot", false);
		for (Vector dataSet : dataSets)
		{
			if (dataSet == null) continue;
			Vector curves = new Vector();
			for (Object container : dataSet) curves.add(PlotUtilities.createPlotDataObject((DataContainer) container));
			dialog.getPlotpanel().buildComponents(curves, null);
		}
		JMenu first = dialog.getJMenuBar().getMenu(0);
		for (JMenuItem item : _plotMenuItems)
		{
			JMenuItem copy = new JMenuItem(item.getText());
			for (java.awt.event.ActionListener l : item.getActionListeners()) copy.addActionListener(l);
			first.add(copy);
		}
		dialog.setVisible(true);
	}

	/**
	 * With sync on, moves the times of each time series after the first so that it starts when the
	 * first one starts, to compare the periods over one another.
	 */
	public void syncDisplayTimes(Vector dataSet, boolean sync)
	{
		if (!sync || dataSet == null || dataSet.isEmpty()) return;
		int start = ((TimeSeriesContainer) dataSet.get(0)).times[0];
		for (Object container : dataSet)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) container;
			if (tsc.numberValues == 0) continue;
			int shift = start - tsc.times[0];
			for (int i = 0; i < tsc.numberValues; i++) tsc.times[i] += shift;
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.numberValues - 1];
		}
	}

	// ---- selection

	/** The selected records, one reference each. */
	public DataReferenceSet getSelectionList()
	{
		DataReferenceSet set = new DataReferenceSet();
		for (String pathname : _catalogList.getSelectedValuesList())
		{
			set.add(new DataReference(pathname, _dssFilename));
		}
		return set;
	}

	public DataReferenceSet getSelectedPathnames()
	{
		return getSelectionList();
	}

	public Vector<String> getSelectedPaths()
	{
		return new Vector<>(_catalogList.getSelectedValuesList());
	}

	// ---- reading and writing records

	/** The selected records read; see readData(DataReferenceSet, boolean). Null when none is selected. */
	public List[] getSelectedDataContainers()
	{
		if (_catalogList.isSelectionEmpty()) return null;
		return readData();
	}

	/** The selected records read; both slots null when none is selected. */
	public Vector[] readData()
	{
		return readData(getSelectionList(), false);
	}

	/**
	 * Reads each referenced record: slot 0 holds the time series, slot 1 the paired data, slot 3
	 * the grids (each a list of its GridInfo and GridData); a slot stays null when no record is of its kind.
	 */
	public Vector[] readData(DataReferenceSet references, boolean trimMissing)
	{
		Vector[] data = new Vector[4];
		for (int i = 0; i < references.size(); i++)
		{
			DataReference reference = references.get(i);
			int type = _dataManager.recordType(reference.getPathname());
			DataContainer container;
			int slot;
			if (type >= 100 && type < 200)
			{
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				if (_dataManager.readData(reference, tsc, trimMissing) < 0) continue;
				container = tsc;
				slot = 0;
			}
			else if (type >= 200 && type < 300)
			{
				PairedDataContainer pdc = new PairedDataContainer();
				if (_dataManager.readData(reference, pdc) < 0) continue;
				container = pdc;
				slot = 1;
			}
			else if (type >= 400 && type < 500)
			{
				GridData grid = new GridData();
				if (_dataManager.readData(reference, grid) < 0) continue;
				if (data[3] == null) data[3] = new Vector();
				data[3].add(new Vector(java.util.Arrays.asList(grid.getGridInfo(), grid)));
				continue;
			}
			else
			{
				continue;
			}
			if (data[slot] == null) data[slot] = new Vector();
			data[slot].add(container);
		}
		return data;
	}

	/** Reads one record of this file within a time window; null when it cannot be read. */
	public DataContainer read(String pathname, HecTime startTime, HecTime endTime)
	{
		DataReference reference = new DataReference(pathname, _dssFilename);
		reference.setTimeWindow(startTime, endTime);
		DataReferenceSet set = new DataReferenceSet();
		set.add(reference);
		Vector[] data = readData(set, false);
		Vector found = data[0] != null ? data[0] : data[1];
		return found == null ? null : (DataContainer) found.get(0);
	}

	/** Writes the record to this file; a failure is reported to the user. */
	public void save(DataContainer container)
	{
		int rv = _dataManager.writeData(container);
		if (rv != 0)
		{
			JOptionPane.showMessageDialog(this, "Could not save " + container.fullName + " (rv=" + rv + ")",
					"Save failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void save(Vector containers)
	{
		for (Object container : containers)
		{
			save((DataContainer) container);
		}
	}

	public void saveData(Vector containers)
	{
		save(containers);
	}
	// ---- members the import plug-ins call

	private static boolean _showMessages = true;
	private final javax.swing.JTextField _timeWindowField = new javax.swing.JTextField(24);
	private final javax.swing.JLabel _statusField = new javax.swing.JLabel(" ");
	{
		_toolBar.add(new javax.swing.JLabel("Time window: "));
		_toolBar.add(_timeWindowField);
		getContentPane().add(_statusField, BorderLayout.SOUTH);
	}

	/** Sets whether the host shows its messages; it never asks the user anything else, interactive or not. */
	public static void setIsInteractive(boolean interactive, boolean showMessages)
	{
		_showMessages = showMessages;
	}

	/** Start of the time window typed in the window's time window field ("01JAN2020 0100, 02JAN2020 2400"). */
	public HecTime getStartTime()
	{
		HecTime start = new HecTime();
		HecTime.getTimeWindow(_timeWindowField.getText(), start, new HecTime());
		return start;
	}

	public HecTime getEndTime()
	{
		HecTime end = new HecTime();
		HecTime.getTimeWindow(_timeWindowField.getText(), new HecTime(), end);
		return end;
	}

	/** Shows the wait cursor and the message in the status line. */
	public void setCursorWait(String message)
	{
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		_statusField.setText(message);
	}

	public void setCursorDefault()
	{
		setCursor(java.awt.Cursor.getDefaultCursor());
		_statusField.setText(" ");
	}

	public void save(Vector containers, boolean showErrors)
	{
		save(containers, showErrors, true);
	}

	/**
	 * Writes the records to this file and updates the catalog, selecting them when select is set.
	 * A failure is reported when showErrors is set (and messages are shown). @return records written, or -1
	 */
	public int save(Vector containers, boolean showErrors, boolean select)
	{
		int count = 0;
		for (Object o : containers)
		{
			DataContainer container = (DataContainer) o;
			int rv = _dataManager.writeData(container);
			if (rv != 0)
			{
				if (showErrors && _showMessages)
					JOptionPane.showMessageDialog(this, "Could not save " + container.fullName + " (rv=" + rv + ")",
							"Save failed", JOptionPane.ERROR_MESSAGE);
				refreshCatalog();
				return -1;
			}
			count++;
		}
		refreshCatalog();
		if (select)
		{
			for (Object o : containers)
			{
				for (int i = 0; i < _catalog.size(); i++)
				{
					if (hec.heclib.dss.DSSPathname.areSamePathnames(_catalog.get(i), ((DataContainer) o).fullName, false))
						_catalogList.addSelectionInterval(i, i);
				}
			}
		}
		return count;
	}

	public CombinedDataManager getFirstDataManager()
	{
		return _dataManager;
	}

	/** Shows a plug-in's message in the status line. */
	public void updateStatusField(String message)
	{
		_statusField.setText(message);
	}

	/** A plug-in's "refreshCatalog" event reads the catalog again. */
	@Override
	public void update(java.util.Observable o, Object arg)
	{
		if (arg instanceof java.awt.event.ActionEvent && "refreshCatalog".equals(((java.awt.event.ActionEvent) arg).getActionCommand()))
			SwingUtilities.invokeLater(this::refreshCatalog);
	}
}
