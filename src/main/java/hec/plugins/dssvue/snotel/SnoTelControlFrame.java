/*
 * Hosts the SnoTel station-table panel in a frame, wires File, View, Edit and Help menus and an
 * optional toolbar to it, and keeps a recent-file list, a chooser directory and proxy settings in
 * user preferences. Nearly every action is forwarded to _snotelPanel, which buildControls creates.
 * buildControls must therefore run before buildMenus, which also reads the Excel flag that
 * buildControls sets. The no-argument constructor packs, centers and shows the frame itself; the
 * parent-frame constructor leaves showing to its caller. Window closing and the Exit/Close item
 * both end in closeDialog, which closes any open text-capture writer before the superclass closes
 * the frame.
 */
package hec.plugins.dssvue.snotel;

import hec.dssgui.ListSelection;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Observer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Controls SnoTel Download
 *
 */
public class SnoTelControlFrame extends RetrievalControlFrame 
{
	/** SnoTel station control panel. */ 
	protected SnoTelControlPanel _snotelPanel;
	
	/** Plot table menu item. */
	private JMenuItem _plotItemsMenu;

	/** Tabulate table menu item. */
	private JMenuItem _tabulateItemsMenu;

	/** Tabulate in Excel table menu item. */
	private JMenuItem _excelItemsMenu;

	/** Excel menu item or tool bar tool used only if excel classes exist. */
	protected boolean _excelTabulateAvailable = false;

	/** Version ID for help dialog. */ 
	protected String _versionID = "2.3, July 2020";

	/**
	 * Default constructor. 
	 */
	public SnoTelControlFrame()
	{
		// Order matters: buildControls sets _excelTabulateAvailable and creates the panel that
		// buildMenus and loadSettings use. pack then sizes the frame to its contents before it is
		// centered and made visible.
		super();
		buildControls();
		buildMenus();
		pack();
		loadSettings();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 *Constructor
	 */
	public SnoTelControlFrame(Frame parent)
	{
		super();
		// The flag is set before buildControls because it decides whether a toolbar row is added
		// and is passed to the panel. buildMenus also reads it to label the last File item Close
		// rather than Exit.
		_startedFromDssVue = true;
		_parent = parent;
		buildControls();
		buildMenus();
		loadSettings();
		pack();
	}

	/**
	 * Build the form controls.
	 */
	protected void buildControls()
	{
		// The flag is decided once, here, and both the Excel toolbar button and the Excel View
		// item are added only when it is true.
		if(SnoTelControlPanel.getTabulateExcelClass() != null) {
			_excelTabulateAvailable = true;
		}
		setTitle("SnoTel Download");
		System.out.println("SnoTel Download Plug-in, version " +  _versionID);
		getContentPane().setLayout(new GridBagLayout());
		
		// The starting width is the sum of the panel's column widths plus 50, e.g. widths {100,
		// 200, 150} give 500 by 600. Both constructors call pack afterwards, which resizes the
		// frame to its preferred size.
		int[]widths = SnoTelControlPanel.getColumnWidths();
		int width = 0;
		for (int i = 0; i < widths.length; ++i) {
			width += widths[i];
		}
		width += 50;

		setSize(width, 600);
		setLocation(200,300);


		// By default the panel goes in row 2 and takes all spare space. When a toolbar is shown,
		// it takes row 2 with no vertical weight and horizontal fill only, and the constraints are
		// reset so the panel goes in row 3. Reusing one constraints object is fine because
		// GridBagLayout copies the constraints on each add.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);

		if (_startedFromDssVue) {
			JPanel jPanelToolBar = buildToolBar();
			gbc.weighty = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			getContentPane().add(jPanelToolBar, gbc);

			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		}

		_snotelPanel = createControlPanel();
		getContentPane().add(_snotelPanel, gbc);

		/**
		 * Route window closing through closeDialog so that the
		 * housekeeping there is done.
		 */
		addWindowListener(
			new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					closeDialog();
			}
		});
	} 


	/**
	 * Called once from buildControls; a subclass can override it to supply a different panel,
	 * which receives this frame as its owner.
	 */
	protected SnoTelControlPanel createControlPanel()
	{
		return new SnoTelControlPanel(_startedFromDssVue, _parent, this);
	}


	/**
	 * build menus
	 */
	protected void buildMenus() 
	{
		JMenuBar jMB_Menu = new JMenuBar();
		setJMenuBar(jMB_Menu);

		String barItem[]     = {"File", "View", "Edit",       "Help"};
		char  barShortcuts[] = { 'F',   'V',    'E',          'H'};

		/** File menu */
		_fileMenu        = new JMenu(barItem[0]);
		/** View menu items */
		JMenu  viewMenu = new JMenu(barItem[1]);
		/** Edit menu items */
		JMenu  editMenu = new JMenu(barItem[2]);
		/** Help menu items */
		JMenu  helpMenu = new JMenu(barItem[3]);

		_fileMenu.setMnemonic(barShortcuts[0]);
		viewMenu.setMnemonic(barShortcuts[1]);
		editMenu.setMnemonic(barShortcuts[2]);
		helpMenu.setMnemonic(barShortcuts[3]);

		jMB_Menu.add(_fileMenu);
		jMB_Menu.add(viewMenu);
		jMB_Menu.add(editMenu);
		jMB_Menu.add(helpMenu);

		JMenuItem  openMenuItem = new JMenuItem("Open Saved Station File");
		openMenuItem.setName("Open Station File");
		openMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					openFile("snotel");
				}
		}); 
		_fileMenu.add(openMenuItem);

		JMenuItem  saveMenuItem = new JMenuItem("Save All Stations");	
		saveMenuItem.setName("Save");
		saveMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					saveFile("snotel");
				}
		}); 
		_fileMenu.add(saveMenuItem);

		JMenuItem  saveSelectedMenuItem = new JMenuItem("Save Selected Stations");	
		saveSelectedMenuItem.setName("Save");
		saveSelectedMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// True limits the save to the selected stations; the item above passes no
					// flag, which saves every station.
					saveFile("snotel", true);
				}
		}); 
		_fileMenu.add(saveSelectedMenuItem);

		JMenuItem  clearMenuItem = new JMenuItem("Clear Station Table");
		clearMenuItem.setName("clear");
		clearMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					_snotelPanel.clearTable();
				}
		});
		_fileMenu.add(clearMenuItem);

		_fileMenu.addSeparator();
		
		JMenuItem saveTextFileMenuItem = new JMenuItem("Save Incoming Data to File");
		saveTextFileMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					saveText();
				}
		}); 
		_fileMenu.add(saveTextFileMenuItem);
		
		JMenuItem importFileMenuItem = new JMenuItem("Import Saved Data File");
		importFileMenuItem.setName("Import");
		importFileMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						importFile();
					}
			}); 
		_fileMenu.add(importFileMenuItem);
		
		_fileMenu.addSeparator();

		// Both population items open the same dialog: false asks for the complete list, true asks
		// for stations chosen by state.
		JMenuItem populateTableMenu = new JMenuItem("Get Complete Station List", KeyEvent.VK_P);
		_fileMenu.add(populateTableMenu);
		populateTableMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					populateTableAction(false);
				}

			});
			
		JMenuItem populateByStateMenu = new JMenuItem("Get Station List by State");
		_fileMenu.add(populateByStateMenu);
		populateByStateMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					populateTableAction(true);
				}

			});

		_fileMenu.addSeparator();

		JMenuItem  exitMenuItem = new JMenuItem(_startedFromDssVue ? "Close" : "Exit");	
		exitMenuItem.setName("Exit");
		exitMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					closeDialog();
				}
		}); 
		_fileMenu.add(exitMenuItem);

		JMenuItem deleteRowsMenu = new JMenuItem("Delete Checked Rows", KeyEvent.VK_R);
		editMenu.add(deleteRowsMenu);
		deleteRowsMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteRowsAction();
				}

			});
			
		JMenuItem insertRowsMenu = new JMenuItem("Insert Rows", KeyEvent.VK_I);
		editMenu.add(insertRowsMenu);
		insertRowsMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					insertRowsAction();
				}

			});

		JMenuItem useIDsMenu = new JMenuItem("Set F Part to Station Number");
		editMenu.add(useIDsMenu);
		useIDsMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					useIDsAction();
				}
			});

		JMenuItem optionsMenu = new JMenuItem("Options", KeyEvent.VK_O);
		optionsMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editOptionsAction();
				}

			});

		JMenuItem menuItem;
		menuItem = new JMenuItem("About", KeyEvent.VK_A);
		menuItem.setActionCommand("HelpAbout");
		helpMenu.add(menuItem);
		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					helpAboutAction();
				}

			});

		_tabulateItemsMenu = new JMenuItem("Tabulate");
		viewMenu.add(_tabulateItemsMenu);
		_tabulateItemsMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					tabulateItemsAction();
				}

			});

		_plotItemsMenu = new JMenuItem("Plot");
		viewMenu.add(_plotItemsMenu);
		_plotItemsMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					plotItemsAction();
				}

			});

		// The item and its listener are always created, but the item joins the View menu only when
		// Excel tabulation is available.
		_excelItemsMenu = new JMenuItem("Tabulate with Excel");
		if(_excelTabulateAvailable) {
			viewMenu.add(_excelItemsMenu);
		}
		_excelItemsMenu.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					tabulateExcelAction();
				}

			});
	}


	/**
	 * Called only when the frame is started with a parent. The Plot and Tabulate buttons run the
	 * same actions as the View menu items.
	 */
	protected JPanel buildToolBar()
	{
		JPanel jToolBarPanel = new JPanel();
		jToolBarPanel.setBorder(new EtchedBorder());
		jToolBarPanel.setLayout(new BorderLayout());
		JToolBar jToolBar = new JToolBar();
		jToolBarPanel.add(jToolBar, BorderLayout.WEST);
	
		//*********************************************************
		// Plot
		//*********************************************************
		FlatPanelButton PlotTool = new FlatPanelButton();

		PlotTool.setMargin(new java.awt.Insets(0, 0, 0, 0));
		PlotTool.setToolTipText("Plot");
		PlotTool.setIcon(RmaImage.getImageIcon("Images/plot.gif"));

		jToolBar.add(PlotTool);
		PlotTool.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					plotItemsAction();
				}

			});

		//*********************************************************
		// Tabulate
		//*********************************************************
		FlatPanelButton TabulateTool = new FlatPanelButton();

		TabulateTool.setMargin(new java.awt.Insets(0, 5, 0, 0));
		TabulateTool.setToolTipText("Tabulate");
		TabulateTool.setBounds(93, 2, 7, 7);
		TabulateTool.setIcon(RmaImage.getImageIcon("Images/tabulate.gif"));

		jToolBar.add(TabulateTool);
		TabulateTool.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					tabulateItemsAction();
				}

			});


		//*********************************************************
		// Excel
		//*********************************************************
		FlatPanelButton TabulateExcelTool = new FlatPanelButton("Excel");

		TabulateExcelTool.setMargin(new java.awt.Insets(0, 5, 0, 0));
		TabulateExcelTool.setToolTipText("Tabulate in MS Excel");
		TabulateExcelTool.setBounds(93, 2, 7, 7);

		if(_excelTabulateAvailable) {
			ImageIcon image = RmaImage.getImageIcon("Images/Excel.gif");
			if(image != null && image.getIconHeight() > 0) {
				TabulateExcelTool.setText("");
				TabulateExcelTool.setIcon(image);
			}
			jToolBar.add(TabulateExcelTool);
			TabulateExcelTool.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						tabulateExcelAction();
					}
	
				});
			}
		return jToolBarPanel;
	}


	/**
	 *  returns the number of selected rows in table
	 */
	@Override
	protected int getNumberSelected()
	{
		// The count is the size of the panel's selected-site list, so the panel decides what
		// counts as selected.
		return _snotelPanel.getSelectedSiteList().size();
	}

	/** 
	 * construct variables and plot them
	 */
	public void plotItemsAction()
	{
		_snotelPanel.plot();
	}

	/**
	 * construct variables and tabulate them
	 */
	public void tabulateItemsAction()
	{
		_snotelPanel.tabulate();
	}

	/**
	 * construct variables and tabulate them in MS Excel
	 */
	public void tabulateExcelAction()
	{
		_snotelPanel.tabulateExcel();
	}
	
	/**
	 * Reads and writes the same directory key in the same preference node as saveText, so both
	 * choosers open where the last one left off. An empty stored directory falls back to the
	 * chooser's default location.
	 */
	public void importFile()
	{
	    Preferences preferences = Preferences.userNodeForPackage(getClass());
         String directory = preferences.get("directory","");
         JFileChooser chooser;
         if(directory.length() > 0) {
			chooser = new JFileChooser(directory);
		}
		else {
			chooser = new JFileChooser();
		}
		if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// A cancelled chooser, or one with no file, changes and stores nothing.
		if(file == null) {
			return;
		}
	
		// The directory is stored before the import runs, so it is remembered even if the import
		// fails.
		directory = RMAIO.getDirectoryFromPath(file.getAbsolutePath());
		preferences.put("directory", directory);
		
		StringBuffer errorMessages = new StringBuffer();

		// A fresh retrieval object performs the import and fills errorMessages. The panel is told
		// the outcome either way, and a parent that is a ListSelection has its catalog refreshed
		// only on success.
		SnoTelDataRetrieval dataRetrieval  = new SnoTelDataRetrieval(_parent, _snotelPanel);
		boolean success = dataRetrieval.importFile(file, errorMessages);
		_snotelPanel.retrievalComplete(success);
		if(success) {
			if(_parent instanceof ListSelection) {
				((ListSelection)_parent).refreshCatalog();
			}
		}
		// Collected messages are shown as information after a success and as a warning after a
		// failure. Only when there are no messages does the plain confirmation appear, and that
		// one is owned by the parent rather than this frame.
		if(errorMessages.length() > 0) {
			if(success) {
				JOptionPane.showMessageDialog(this, errorMessages.toString(), 
					SnoTelControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, errorMessages.toString(), 
					SnoTelControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(_parent, "Data imported from file " +
					file.getAbsolutePath(), SnoTelControlPanel._optionTitle,
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Chooses a text file to capture incoming data into, then hands an open writer for it to the
	 * panel, which keeps it until closeDialog closes it.
	 */
	public void saveText()
    {
	    Preferences preferences = Preferences.userNodeForPackage(getClass());
	         String directory = preferences.get("directory","");
	         JFileChooser chooser;
	         if(directory.length() > 0) {
				chooser = new JFileChooser(directory);
			}
			else {
				chooser = new JFileChooser();
			}
		    RMAFilenameFilter ff =
				new RMAFilenameFilter(new String [] {"txt"}, "*.txt");
			chooser.setFileFilter(ff);
			if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = chooser.getSelectedFile();
			if(file == null) {
				return;
			}
	
			directory = RMAIO.getDirectoryFromPath(file.getAbsolutePath());
			preferences.put("directory", directory);

			// The extension check is case-insensitive, so OUT.TXT is kept as is, while a name such
			// as out becomes out.txt.
			String name = file.getAbsolutePath().toLowerCase();
			if(!name.endsWith(".txt")) {
				file = new File(file.getAbsolutePath() + ".txt");
			}
			// The existence check runs before the FileWriter opens the file, so the created notice
			// appears only for new files. An existing file is truncated when the FileWriter opens
			// it.
			if(!file.exists()) {
				JOptionPane.showMessageDialog(this, "Created file " +  file.getAbsolutePath(), "Open text output file", JOptionPane.INFORMATION_MESSAGE);
			}
			try {
				BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
				_snotelPanel.setBufferedWriter(bufferedWriter, file.getAbsolutePath());
			}
			catch(Exception e) {
				JOptionPane.showMessageDialog(this, file.getAbsolutePath() + "\n" + e.toString(), "Cannot open text output file",
					JOptionPane.WARNING_MESSAGE);
				return;
			}


    }

	/**
	 * displays the help About window
	 */
	public void helpAboutAction()
	{
		StringBuffer mess = new StringBuffer();
		mess.append("<html><font size=5><b>SnoTel Data Downloader Plug-in</b></font>");
		mess.append("<br><font size=4><b>Version ");
		mess.append(_versionID);
		JOptionPane.showMessageDialog(this,
			mess.toString(),
			"About SnoTel DSS Downloader", JOptionPane.INFORMATION_MESSAGE);
	}


	/**
	 * Load preference settings from registry
	 */
	protected void loadSettings() 
	{
		// Reads LastFilesCnt and then keys LastFile0 through LastFile(cnt-1), skipping any key
		// that is absent. For example, a count of 3 with LastFile1 missing adds two paths. An
		// absent count gives 0 and reads nothing.
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		int cnt = prefs.getInt("LastFilesCnt", 0);
		String path;
		for(int i = 0; i < cnt; ++i) {
			path = prefs.get("LastFile" + i, null);
			if(path != null) {
				_lastFileList.add(path);
			}
		}
		buildLastFilesList();
		// Only the constructor's effects are needed; the instance is not kept.
		new SnoTelDataRetrieval(_parent, _snotelPanel);
		loadProxySettings();
	}

	/** 
	 * set up proxy settings
	 */
	protected void loadProxySettings()
	{
		// Uses the preference node of SnoTelPlugin's package rather than getClass(), so a subclass
		// in another package still reads the same proxy keys. System properties are changed only
		// when proxySet is true; a missing port becomes "0".
		Preferences prefs = Preferences.userNodeForPackage(SnoTelPlugin.class);
		boolean hasProxy = prefs.getBoolean("proxySet", false);
		if(hasProxy) {
			System.setProperty("proxySet", "true");
			String host = prefs.get("proxyHost", "");
			int port = prefs.getInt("proxyPort", 0);
			System.setProperty("proxyHost", host);
			System.setProperty("proxyPort", String.valueOf(port));
		}
	}

	/**
	 *  save preference settings to registry
	 */
	@Override
	protected void saveSettings()
	{
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		int cnt = _lastFileList.size();
		// The count is written as a string; loadSettings reads it back with getInt, which parses
		// it. LastFile keys at or beyond the new count stay in the store but are never read,
		// because the count bounds the loading loop.
		prefs.put("LastFilesCnt", String.valueOf(cnt));
		String path;
		for(int i = 0; i < cnt; ++i) {
			path = (String) _lastFileList.get(i);
			if(path != null) {
				prefs.put("LastFile" + i, path);
			}
		}

		try {
			// A flush failure is only printed; the values may remain unsaved in the backing store.
			prefs.flush();
		} catch (BackingStoreException e) {
			System.out.println("BackingStoreException " + e);
		}
	}

	 /**
	  * Does nothing if the panel has not been built yet; otherwise the observers are registered on
	  * the panel.
	  */
	 public void addObserver(Observer o) {
	 if(_snotelPanel != null) {
	 		_snotelPanel.addObserver(o);
	 	}
	 }
	 
	 public void removeObserver(Observer o) {
	 	if(_snotelPanel != null) {
	 		_snotelPanel.removeObserver(o);
	 	}
	 }

	 /**
	  * Opens the selected file and displayes the data table.
	  */
	 @Override
	 public boolean readFile(File file)
	 {
		 return _snotelPanel.readFile(file);
	 }

	 /**
	  * Saves table data into file.
	  */
	 @Override
	 public boolean writeFile(File file)
	 {
		 return _snotelPanel.writeFile(file, false);
	 }

	 /**
	  * Saves table data into file.
	  */
	 @Override
	 public boolean writeFile(File file, boolean selectedSites)
	 {
		 return _snotelPanel.writeFile(file, selectedSites);
	 }

	 @Override
	 public void setCurrentDirectory(String currentDirectory)
	 {
		 // The panel is updated before the superclass, so both hold the same directory once the
		 // call returns.
		 _snotelPanel.setCurrentDirectory(currentDirectory);
		 super.setCurrentDirectory(currentDirectory);
	 }
	
	public void populateTableAction(boolean byState)
	{
		new SnoTelPopulateTableDialog(this, _snotelPanel,  byState);
	}
	
	public void deleteRowsAction()
	{
		_snotelPanel.deleteRowsAction();
	}
	
	public void insertRowsAction()
	{
		_snotelPanel.insertRowsAction();
	}
	
	public void useIDsAction()
	{
		// Refuses with a warning when nothing is selected, so the panel's action only ever runs
		// with at least one selected row.
		SnoTelStationList list = _snotelPanel.getSelectedSiteList();
		if(list.size() == 0) {
			JOptionPane.showMessageDialog(null, "No Rows Selected.",
				"Use Gage ID for Location", JOptionPane.WARNING_MESSAGE);
			return;
		}
		_snotelPanel.useIDsAction();
	}
	
	public void setSites(List list, int mode)
	{
		// The station list is set before the retrieval mode.
		_snotelPanel.setStations(list);
		_snotelPanel.setRetrievalMode(mode);
	}
	
	
	public void editOptionsAction()
	{
	}  

	@Override
	public void closeDialog()
	{
		// The frame is hidden first, so the confirmation dialog appears over a hidden window. Any
		// exception from closing the writer or showing the dialog is dropped, so super.closeDialog
		// always runs.
		setVisible(false);
		BufferedWriter bw = _snotelPanel.getBufferedWriter();
		if(bw != null)
		{
			try {
				bw.close();
				JOptionPane.showMessageDialog(this, "Retrieved text saved in file " + _snotelPanel.getBufferedWriterFileName(), "Saved Text", JOptionPane.INFORMATION_MESSAGE);
			} catch(Exception e) {
				//ignore
			}
		}
		super.closeDialog();
	}


	/**
	 * Main
	 */
	public static void main(String[] args)
	{
		try {
			// Uses the system look and feel and gives disabled text fields the inactive
			// background. A failure is only printed, and the frame still starts with the default
			// look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.put("TextField.disabledBackground", 
				UIManager.get("TextField.inactiveBackground"));
		}
		catch(Exception e) {
			System.out.println("main:error setting look ant field");
		}
		// The standalone constructor shows the frame itself, so nothing more is needed here.
		new SnoTelControlFrame();
	}
}
