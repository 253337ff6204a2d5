/*
 * Builds and runs the window for a RiverGages retrieval plug-in: a frame holding one
 * RiverGagesControlPanel, with menus and, when launched from a parent frame, a toolbar. Nearly
 * every action is forwarded to that panel, which owns the station table, the time window and the
 * DSS output file name. The frame itself handles file choosers, message dialogs and user
 * preferences. Each constructor runs buildControls, buildMenus and loadSettings in that order,
 * because the later two use the panel that buildControls creates. Settings and the recent-file
 * list are read from preferences at start and written back by saveSettings, and closeDialog offers
 * to save a changed station table before closing.
 */
package hec.plugins.dssvue.riverGages;

import hec.dssgui.ListSelection;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.TextContainer;
import hec.util.TextDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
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
import javax.swing.border.EtchedBorder;

import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Class to control retrieval of time-series data from RiverGages
 * server and manage DSS file for storage.
 */
public class RiverGagesControlFrame extends hec.plugins.RetrievalControlFrame {

	/**
	 * The single panel that holds the station table and retrieval state; it is created in
	 * buildControls, so it is null until then, which addObserver and removeObserver guard against.
	 */
	protected RiverGagesControlPanel _riverGagesPanel;

    private JMenuItem _plotItemsMenu;
    private JMenuItem _tabulateItemsMenu;
    private JMenuItem _excelItemsMenu;
 	/**
 	 * File extension passed to the open and save station-table actions.
 	 */
 	protected String extension = "rivg";
 	/**
 	 * Set in buildControls only when the panel reports a spreadsheet tabulation class; it decides
 	 * whether the matching menu item and toolbar button are added.
 	 */
 	protected boolean _excelTabulateAvailable = false;
    /**
     * Path of the station table opened at start and saved to when the user agrees on close;
     * loadSettings replaces this initial value from preferences.
     */
    protected String _currentFile = "default";
    /**
     * True only for the constructor that takes an open DSS file, which passes it on to the panel.
     */
    protected boolean _scripted = false;
	/**
	 * Printed to standard output in buildControls and shown in the About box.
	 */
	protected String _versionID = "2.1, July 2016";
	
    /**
     * Standalone start: builds the window and shows it at once.
     */
    public RiverGagesControlFrame() {
    	super();
        buildControls();
        buildMenus();
        loadSettings();
        setVisible(true);
    }
    
    /**
     * Start from a parent frame: the flag is set before buildControls so the toolbar is added and
     * the panel is told it runs under the parent; the window is validated here but not shown.
     */
    public RiverGagesControlFrame(Frame parent) {
    	super();
    	_startedFromDssVue = true;
    	_parent = parent;
        buildControls();
        buildMenus();
        loadSettings();
        // validateTree must be called while holding the AWT tree lock.
        synchronized(getTreeLock()) {
        	validateTree();
        }
    }
    
    /**
     * Scripted start from an open DSS file: the output file and time window come from that file
     * instead of from the user.
     */
    public RiverGagesControlFrame(HecDss dssFile) {
    	super();
    	_startedFromDssVue = false;
    	_scripted = true;
        buildControls();
        buildMenus();
        loadSettings();
        
        // get the DSS file name
        _fileNameTxt.setText(dssFile.getFilename());
        // The panel gets the same name as the file field above, overriding the DssFile preference
        // that loadSettings applied just before.
        _riverGagesPanel.setFileName(dssFile.getFilename());
        // Get the time window from the DSS file
        
        String start = dssFile.getStartTime();
        // Start and end strings from the DSS file are parsed into HecTime values so they can be
        // set as the window and compared by day.
        HecTime s = new HecTime(start);
        String end = dssFile.getEndTime();
        HecTime e = new HecTime(end);
        setTimeWindow(s, e);
        // Lookback is the whole-day difference of the two Julian day numbers, e.g. a start on day
        // 100 and an end on day 130 give "30".
        int ndays = e.julian() - s.julian();
        _riverGagesPanel.setRealTimeLookback(Integer.toString(ndays));
        _riverGagesPanel.setScripted(_scripted);
    }

    /**
     * Initialize dialog
     */
    protected void buildControls() {
    	// Checked first because _excelTabulateAvailable must be known before buildMenus and
    	// buildToolBar decide what to add.
    	if( RiverGagesControlPanel.getTabulateExcelClass() != null )
    		_excelTabulateAvailable = true;
        setTitle("RiverGages Download");
    	System.out.println("RiverGages Download Plug-in, version " + _versionID);
        getContentPane().setLayout(new GridBagLayout());
        setSize(900, 500);
        setLocation(100, 100);
        // The panel goes in row 2 and fills all extra space; when a toolbar is shown it takes row
        // 2 with no vertical weight, and the constraints are reset so the panel moves to row 3.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        if (_startedFromDssVue) {
            JPanel jPanelToolBar = buildToolBar();
            gbc.weighty = 0.;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            getContentPane().add(jPanelToolBar, gbc);
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.weightx = 1.;
            gbc.weighty = 1.;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        }
        // Created through an overridable factory so a subclass can supply its own panel.
        _riverGagesPanel = createControlPanel();
        getContentPane().add(_riverGagesPanel, gbc);

        // Closing from the title bar goes through closeDialog, so the save prompt and catalog
        // update also apply there.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
    }
    
    /** Create an instance of the river information panel
     * @return instance of RiverGagesControlPanel
     */
    protected RiverGagesControlPanel createControlPanel() {
    	return new RiverGagesControlPanel(_startedFromDssVue, _parent, this);
    }
    
    /**
     * Create the menu bar
     */
    protected void buildMenus() {
        // Builds File, View, Edit and Help menus; most items call a method of this frame, which
        // delegates to the panel.
        JMenuBar jMB_Menu = new JMenuBar(); /* Menu Bar */
        setJMenuBar(jMB_Menu);

        String[] barItem = { "File", "View", "Edit", "Help" };
        char[] barShortcuts = { 'F', 'V', 'E', 'H' };

        _fileMenu = new JMenu(barItem[0]); /* File Menu */
        JMenu viewMenu = new JMenu(barItem[1]); /* View Menu */
        JMenu editMenu = new JMenu(barItem[2]); /* Edit Menu */
        JMenu helpMenu = new JMenu(barItem[3]); /* Help Menu */

        _fileMenu.setMnemonic(barShortcuts[0]);
        viewMenu.setMnemonic(barShortcuts[1]);
        editMenu.setMnemonic(barShortcuts[2]);
        helpMenu.setMnemonic(barShortcuts[3]);

        jMB_Menu.add(_fileMenu);
        jMB_Menu.add(viewMenu);
        jMB_Menu.add(editMenu);
        jMB_Menu.add(helpMenu);

        // "New" and "Clear" both call clearTable, so they behave the same.
        JMenuItem newMenuItem = new JMenuItem("New Station Table");
        newMenuItem.setName("clear");
        newMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _riverGagesPanel.clearTable();
            }
        });
        _fileMenu.add(newMenuItem);

        JMenuItem openMenuItem = new JMenuItem("Open Station Table");
        openMenuItem.setName("Open Station Table");
        openMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openFile(extension);
            }
        });
        _fileMenu.add(openMenuItem);
        JMenuItem saveMenuItem = new JMenuItem("Save Station Table");
        saveMenuItem.setName("Save");
        saveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	saveFile(extension);
            }
        });
        _fileMenu.add(saveMenuItem);
        
        // Passing true saves only the selected stations rather than the whole table.
        JMenuItem saveSelectedMenuItem = new JMenuItem("Save Selected Stations");
        saveSelectedMenuItem.setName("Save");
        saveSelectedMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	saveFile(extension, true);
            }
        });
        _fileMenu.add(saveSelectedMenuItem);
        
        JMenuItem clearMenuItem = new JMenuItem("Clear Station Table");
        clearMenuItem.setName("clear");
        clearMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _riverGagesPanel.clearTable();
            }
        });
        _fileMenu.add(clearMenuItem);

        _fileMenu.addSeparator();

        JMenuItem saveTextFileMenuItem = new JMenuItem("Save Retrieved Text File");
        saveTextFileMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                saveText();
            }
        });
        _fileMenu.add(saveTextFileMenuItem);

        JMenuItem importFileMenuItem = new JMenuItem("Import Text File");
        importFileMenuItem.setName("Import");
        importFileMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importFile();
            }
        });
        _fileMenu.add(importFileMenuItem);

        _fileMenu.addSeparator();
        JMenuItem populateTableMenu = new JMenuItem(
                "Get Available Stations");
        _fileMenu.add(populateTableMenu);
        populateTableMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                populateTableAction();
            }
        });
 
        // The numeric argument is a mnemonic key code; the item is only added when not started
        // from a parent frame.
        JMenuItem saveToDssMenuItem = new JMenuItem("Pick Output DSS File",
        	80);
        saveToDssMenuItem.setName("PickDSSFile");
        saveToDssMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _riverGagesPanel.pickDSSFileAction();
            }
        });
        if (!_startedFromDssVue) {
            _fileMenu.addSeparator();
            _fileMenu.add(saveToDssMenuItem);
        }
        _fileMenu.addSeparator();
        // Label is "Close" under a parent frame and "Exit" standalone; both go through
        // closeDialog.
        JMenuItem exitMenuItem = new JMenuItem(_startedFromDssVue ? "Close"
                : "Exit");
        exitMenuItem.setName("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog();
            }
        });
        _fileMenu.add(exitMenuItem);

        //Add Edit menu
        JMenuItem deleteRowsMenu = new JMenuItem(
                "Delete Checked Rows",82);
        editMenu.add(deleteRowsMenu);
        deleteRowsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteRowsAction();
            }
        });

        JMenuItem insertRowsMenu = new JMenuItem(
				"Insert Rows",73);
		editMenu.add(insertRowsMenu);
		insertRowsMenu.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        insertRowsAction();
		    }
		});

		JMenuItem useIDsMenu = new JMenuItem(
				"Set F Part to Station ID");
		editMenu.add(useIDsMenu);
		useIDsMenu.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        useIDsAction();
		    }
		});
        editMenu.addSeparator();
        JMenuItem optionsMenu = new JMenuItem("Options",79);
        editMenu.add(optionsMenu);
        optionsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editOptionsAction();
            }
        });

        //Add Help menu
        JMenuItem aboutMenuItem = new JMenuItem("About",65);
        aboutMenuItem.setActionCommand("HelpAbout");
        helpMenu.add(aboutMenuItem);

        aboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpAboutAction();
            }
        });

        // Add view menu
        _tabulateItemsMenu = new JMenuItem("Tabulate");
        viewMenu.add(_tabulateItemsMenu);
        _tabulateItemsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tabulateItemsAction();
            }
        });

       
        _plotItemsMenu = new JMenuItem("Plot");
        viewMenu.add(_plotItemsMenu);
        _plotItemsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                plotItemsAction();
            }
        });

        _excelItemsMenu = new JMenuItem("Tabulate with Excel");
        if( _excelTabulateAvailable ) {	// only add the menu item when the Excel plugin is available
        	viewMenu.add(_excelItemsMenu);
        }
        _excelItemsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tabulateExcelAction();
            }
        });

        viewMenu.addSeparator();
        JMenuItem viewSourceMenuItem = new JMenuItem("View Source");
        viewMenu.add(viewSourceMenuItem);
        viewSourceMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewSource();
            }
        });
    }
    
    /**
     * Toolbar with Plot and Tabulate buttons, plus a spreadsheet button when that class is
     * available; buildControls only builds it when started from a parent frame.
     */
    protected JPanel buildToolBar() {
        JPanel jToolBarPanel = new JPanel();
        jToolBarPanel.setBorder(new EtchedBorder());
        jToolBarPanel.setLayout(new BorderLayout());
        JToolBar jToolBar = new JToolBar();
        jToolBarPanel.add(jToolBar, BorderLayout.WEST);

        FlatPanelButton PlotTool = new FlatPanelButton();
        PlotTool.setMargin(new Insets(0, 0, 0, 0));
        PlotTool.setToolTipText("Plot");
        PlotTool.setIcon(RmaImage.getImageIcon("Images/plot.gif"));
        jToolBar.add(PlotTool);
        PlotTool.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	plotItemsAction();
            }
        }); 
       
        FlatPanelButton TabulateTool = new FlatPanelButton();
        TabulateTool.setMargin(new Insets(0, 5, 0, 0));
        TabulateTool.setToolTipText("Tabulate");
        TabulateTool.setBounds(93, 2, 7, 7);
        TabulateTool.setIcon(RmaImage.getImageIcon("Images/tabulate.gif"));
        jToolBar.add(TabulateTool); 
        TabulateTool.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	tabulateItemsAction();
            }
        });
        
        // Created with a text label; the label is replaced by the icon only when the image loads
        // with a positive height, so a missing image still leaves a readable text button.
        FlatPanelButton TabulateExcelTool = new FlatPanelButton("Excel");
        TabulateExcelTool.setMargin(new Insets(0, 5, 0, 0));
        TabulateExcelTool.setToolTipText("Tabulate in MS Excel");
        TabulateExcelTool.setBounds(93, 2, 7, 7);
        if( _excelTabulateAvailable ) { // only add the Excel button when the plugin is available
        	ImageIcon image = RmaImage.getImageIcon("Images/Excel.gif");
        	if( image != null &&  image.getIconHeight() > 0 ) {
        		TabulateExcelTool.setText("");
        		TabulateExcelTool.setIcon(image);
        	}
        	jToolBar.add(TabulateExcelTool); 
        	TabulateExcelTool.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			tabulateExcelAction();
        		}
        	});
        }

        return jToolBarPanel;
    }

    /**
     * Plot the selected data
     */
    public void plotItemsAction() {
        _riverGagesPanel.plot();
    }
    
    /**
     * Tabulate the selected data
     */
    public void tabulateItemsAction() {
        _riverGagesPanel.tabulate();
    }

    /**
     * Export data into MS Excel
     */
    public void tabulateExcelAction() {
        _riverGagesPanel.tabulateExcel();
    }

   /**
     * Import data from the text file
     */
    public void importFile() {
        // The start directory is remembered under the "directory" preference; an empty value opens
        // the chooser at its default location.
        Preferences preferences = Preferences.userNodeForPackage(getClass());
        String directory = preferences.get("directory", "");
        JFileChooser chooser;
        if (directory.length() > 0) {
            chooser = new JFileChooser(directory);
        } else {
            chooser = new JFileChooser();
        }
        int option = chooser.showOpenDialog(this);
        File file = chooser.getSelectedFile();
        
        // Cancelling the chooser, or a null selection, ends the import.
        if (option != JFileChooser.APPROVE_OPTION || file == null) {
            return;
        }
        // The folder, not the file, is stored so the next chooser opens there; saveText shares
        // this key.
        directory = RMAIO.getDirectoryFromPath(file.getAbsolutePath());
        preferences.put("directory", directory);
        
        StringBuffer errorMessages = new StringBuffer();
        // The import writes into the DSS file currently named in the panel.
        RiverGagesDataRetrieval dataRetrieval = new RiverGagesDataRetrieval(_parent, _riverGagesPanel);
        String dssFilename = _riverGagesPanel.getFilename();
		boolean success = dataRetrieval.importFile(file, dssFilename, errorMessages);
		
		// Messages are shown as information if the import still succeeded and as a warning
		// otherwise; only when there are no messages at all is the import announced and the panel
		// told the retrieval completed.
		if( errorMessages.length() > 0 ) {
			if( success )
				JOptionPane.showMessageDialog(this, errorMessages.toString(), RiverGagesControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
			else {
				JOptionPane.showMessageDialog(this, errorMessages.toString(), RiverGagesControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
			}
		}
		else {
			JOptionPane.showMessageDialog(_parent, "Data imported from file " + file.getAbsolutePath(),  
					RiverGagesControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
			_riverGagesPanel.retrievalComplete(true);
	     }
   	
    }
    
    /**
     * Save retrieved text of the selected stations to a text file
     */
    public void saveText() {
    	// getStationList(true, false) supplies the list checked here; an empty list warns and
    	// stops before any chooser opens.
    	RiverGagesStationList slist = _riverGagesPanel._stationTableModel.getStationList(true, false);
    	if( slist.size() == 0 ) {
    		JOptionPane.showMessageDialog(this, "No Selected Data Retrieved", "Nothing to save", JOptionPane.WARNING_MESSAGE);
    		return;
    	}
        Preferences preferences = Preferences.userNodeForPackage(getClass());
        String directory = preferences.get("directory", "");
        JFileChooser chooser;
        if (directory.length() > 0) {
            chooser = new JFileChooser(directory);
        } else {
            chooser = new JFileChooser();
        }
        RMAFilenameFilter filenameFilter = new RMAFilenameFilter(new String[]{"txt"}, "*.txt");
        chooser.setFileFilter(filenameFilter);
        int option = chooser.showOpenDialog(this);
        File file = chooser.getSelectedFile();
        if (option != JFileChooser.APPROVE_OPTION || file == null) {
            return;
        }
        
        // store directory for future reference
        directory = RMAIO.getDirectoryFromPath(file.getAbsolutePath());
        preferences.put("directory", directory);
        // Add a txt extension if one is not present
        String name = file.getAbsolutePath().toLowerCase();
        // The extension check is case-insensitive, so "Flows.TXT" is kept while "flows" becomes
        // "flows.txt".
        if(!name.endsWith(".txt")) {
        	file = new File(file.getAbsolutePath() + ".txt");
        }
        
        // The notice is shown before writing because, once the PrintWriter opens the path, the
        // file exists.
        if( !file.exists() ) {
        	JOptionPane.showMessageDialog(this, "Created file " + file.getAbsolutePath(), 
        	"Open text output file", JOptionPane.INFORMATION_MESSAGE);
        }
        try {
			// PrintWriter(File) creates or truncates the file; any failure, including one from the
			// panel's saveText, lands in the catch and is reported with the path.
			PrintWriter printWriter = new PrintWriter(file);
			// The panel writes the text and returns the number of data sets written, which goes
			// into the confirmation.
			int number = _riverGagesPanel.saveText(printWriter);
			printWriter.close();
			JOptionPane.showMessageDialog(this, number + " data sets stored in file " + file.getAbsolutePath(), "Saved Imported Data", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, file.getAbsolutePath() + "\n" + e.toString(), "Cannot open text output file", JOptionPane.WARNING_MESSAGE);
		}
    }
    
    /**
     * Present retrieved text to user in a text editor
     */
    public void viewSource() {
    	// One dialog is opened per station that has non-empty retrieved text; stations without
    	// text are skipped.
    	RiverGagesStationList slist = _riverGagesPanel._stationTableModel.getStationList(true, false);
    	if( slist.size() == 0 ) {
    		JOptionPane.showMessageDialog(this, "No Selected Data Retrieved", "Nothing to show", JOptionPane.WARNING_MESSAGE);
    		return;
    	}
        // Each dialog is placed 10 pixels further down and right, so the first is at (10,10) and
        // the second at (20,20); skipped stations do not advance the offset.
        int loc = 10;
    	for( int i=0; i<slist.size(); ++i ) {
    		RiverGagesStation station = (RiverGagesStation)slist.elementAt(i);
    		TextContainer tc = station.getText();
    		if( tc == null || tc.text.length() <= 0 )
    			continue;
        	TextDialog textDialog = new TextDialog(this);
        	textDialog.initialize(tc, false);
    		textDialog.setLocation(loc, loc);
    		loc += 10;
    		textDialog.setSize(700, 500);
    		textDialog.setVisible(true);
    	}
    }
    
	/**
	 * Provide help about plugin
	 */
	public void helpAboutAction() {
		// The text is HTML so the dialog shows a bold title line and the version on a second line.
		StringBuffer mess = new StringBuffer();
		mess.append("<html><font size=5><b>RiverGages Data Downloader Plug-in</b></font>");
		mess.append("<br><font size=4><b>Version ");
		mess.append(_versionID);
		JOptionPane.showMessageDialog(this, mess.toString(), "About RiverGages HEC-DSS Downloader", JOptionPane.INFORMATION_MESSAGE);
	}
	
    /**
     * Set the time window for the retrieval
     * @param startTime earliest day to get
     * @param endTime latest day to get
     */
    public void setTimeWindow(
    			HecTime startTime,
    			HecTime endTime) {
    	_riverGagesPanel.setTimeWindow(startTime, endTime);
    }

    /**
     * Read settings from preferences and
     * place information in the GUI
     */
    protected void loadSettings() {
        // Values missing from preferences come back as empty strings and are passed to the panel
        // as such.
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        _riverGagesPanel.setFileName(prefs.get("DssFile", ""));
        _riverGagesPanel.setStartTime(prefs.get("StartDate", ""));
        _riverGagesPanel.setEndTime(prefs.get("EndDate", ""));
        _riverGagesPanel.setRealTimeLookback(prefs.get("RealTimeLookback", ""));
        
        // The default table name is "RiverGages", prefixed by the parent's application directory
        // when the parent is a ListSelection.
        String defName = "RiverGages";
        if( _parent instanceof ListSelection )
        	defName = ((ListSelection)_parent)._appDirectory + defName;
        _currentFile = prefs.get("CurrentFile", defName);
        
        int cnt, i;
        // saveSettings writes the count as a string and getInt parses it back; slots that return
        // null are skipped.
        cnt = prefs.getInt("LastFilesCnt",0);
        for( i=0; i<cnt; ++i ) {
        	String path = prefs.get("LastFile" + i,null);
        	if( path != null ) {
        		_lastFileList.add(path);
        	}
        }
        buildLastFilesList();	// add the list to the file menu
        new RiverGagesDataRetrieval(_parent, _riverGagesPanel);

        // Open the default file
    	File file = new File(_currentFile);
    	// The table is read only if the remembered path is an existing plain file; otherwise the
    	// table is left as built.
    	if( file.exists() && !file.isDirectory() ) {
    		readFile(file);
    		// if read only a few, maybe the default file, add a few rows
    		if( _riverGagesPanel._stationTableModel.getRowCount() < 10 ) {
    			// With fewer than ten rows two blank stations are appended, e.g. three rows read
    			// become five, giving room to type new stations.
    			RiverGagesStation s = new RiverGagesStation();
    			_riverGagesPanel._stationTableModel._stationList.add(s);
    			s = new RiverGagesStation();
    			_riverGagesPanel._stationTableModel._stationList.add(s);
    		}
    	}

		// Chooses between a fixed date range and a days-back lookback, defaulting to dates;
		// buttonSelected then lets the panel apply the choice.
		boolean useDates = prefs.getBoolean("DatesSelected", true);
		if (useDates) {
			_riverGagesPanel._useDates.setSelected(true);
		} else {
			_riverGagesPanel._useDaysBack.setSelected(true);
		}
    	_riverGagesPanel.buttonSelected();
    	loadProxySettings(); 
    }
    
    /**
     * Attempt to reset proxy settings if used earlier
     */
    protected void loadProxySettings() {

		// Reads the package node of RiverGagesControlPlugin rather than of getClass(), so the node
		// stays the same for a subclass in another package.
		Preferences prefs = Preferences.userNodeForPackage(RiverGagesControlPlugin.class);

		boolean hasProxy = prefs.getBoolean("proxySet", false);
		// JVM-wide system properties are set only when a proxy was saved, and an absent port
		// becomes "0"; nothing is cleared when no proxy is stored.
		if (hasProxy) {
			System.setProperty("proxySet", "true");
			String host = prefs.get("proxyHost", "");
			int port = prefs.getInt("proxyPort", 0);
			System.setProperty("proxyHost", host);
			System.setProperty("proxyPort", String.valueOf(port));
		}

    }

 	/**
	 * Write the preferences that remember location information
	 * and other settings at time of last running the system
	 */
    protected void saveSettings() {
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        prefs.put("StartDate",_riverGagesPanel.getStartTime());
        prefs.put("EndDate",_riverGagesPanel.getEndTime());
        prefs.put("RealTimeLookback",_riverGagesPanel.getRealTimeLookback());
        // An empty DSS file name does not overwrite the stored one.
        String dssFile = _riverGagesPanel.getFilename();
        if( dssFile.length() > 0 )
        	prefs.put("DssFile",dssFile);
        
        // The count is written first, then each path under "LastFile" plus its index; loadSettings
        // reads only as many slots as the count says.
        int cnt = _lastFileList.size();
        prefs.put("LastFilesCnt", String.valueOf(cnt));
        prefs.put("CurrentFile", _currentFile);
        prefs.putBoolean("DatesSelected", _riverGagesPanel._useDates.isSelected());
        int i;
        for( i=0; i<cnt; ++i ) {
        	String path = (String)_lastFileList.get(i);
        	if( path != null ) {
        		prefs.put("LastFile" + i, path);
        	}
        }
		// flush forces the writes to the backing store; a failure is only printed, so the caller
		// carries on.
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			System.out.println("BackingStoreException " + e);
		}
    }
   

	/** 
	 * adds an object to the notification list.
	 * The object will have it's update() method called when the
	 * information list has been updated.
	 */
	 public void addObserver(Observer o){
	 	// Observers are registered on the panel, which sends the notifications.
	 	if( _riverGagesPanel != null )
	 		_riverGagesPanel.addObserver( o );
	 }
	 
	 /** removes an object from the notification list.
	 */
	 public void removeObserver(Observer o){
	 	if( _riverGagesPanel != null )
	 		_riverGagesPanel.removeObserver( o );
	 }
	 /**
	  * @see hec.plugins.RetrievalControlFrame#loadStations(java.lang.String)
	  */
	 public boolean loadStations(String filename) {
	    File file = new File(filename);
	    boolean success = readFile(file);
	    // After a successful read, standalone runs select stations through selectAction(true);
	    // runs under a parent frame do not.
	    if (success && !_startedFromDssVue) {
            _riverGagesPanel.selectAction(true);
	    }
	    return success;
	 } 
	 
	 /**
	  * Returns the panel's retrieveData result, called with false.
	  */
	 public boolean retrieveData() {
		 return _riverGagesPanel.retrieveData(false);
	 }

	 public boolean readFile(File file) {
		return _riverGagesPanel.readFile(file);
	 }
	 public boolean writeFile(File file) { 
		return _riverGagesPanel.writeFile(file,false);
	 }
	 public boolean writeFile(File file, boolean selectedStations) {
		return _riverGagesPanel.writeFile(file,selectedStations);
	 }
	 /**
	  * The panel is updated before the inherited directory, so both end up holding the same value.
	  */
	 public void setCurrentDirectory(String currentDirectory)
	 {
	     _riverGagesPanel.setCurrentDirectory(currentDirectory);
	     super.setCurrentDirectory(currentDirectory);
	 }

	/** Present the station list and pick dialog */
   public void populateTableAction( ) {

    	// The dialog is handed the panel it works on; nothing is returned here.
    	new RiverGagesPopulateTableDialog(_riverGagesPanel);
   }

    public void deleteRowsAction() {
        _riverGagesPanel.deleteRowsAction();
    } 

    public void insertRowsAction() {
        _riverGagesPanel.insertRowsAction();
    } 
    
    public void useIDsAction()
    {
        RiverGagesStationList list = _riverGagesPanel.getSelectedStationList();
        // With no selected rows a warning is shown and the method returns.
        if( list.size() == 0 ) {
            JOptionPane.showMessageDialog(null,
                    "No Rows Selected.",
                    "Use Gage ID for Location",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        int opt = JOptionPane.showConfirmDialog(null,
            "Are you sure that you want to use gage IDs for B parts instead of location names?",
            "Set B Part to ID",
            JOptionPane.YES_NO_OPTION);
        if(opt == JOptionPane.NO_OPTION)
            return;
    }

    public void setStations( List list, int mode ) {
    	_riverGagesPanel.setStations(list);
    }

    /**
     * Show the options dialog
     */
    public void editOptionsAction() {
        
        // The options dialog is owned by this frame.
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setVisible(true);              
    }
    
	/**
	 * Exit the program
	 */
	public void closeDialog() {
		// Yes saves the table to _currentFile and then continues closing, Cancel keeps the window
		// open, and No or dismissing the prompt closes without saving.
		boolean modified = _riverGagesPanel._stationTableModel.isModified();
		if( modified ) {
			int opt = JOptionPane.showConfirmDialog(this, "Station table has changed.\nSave?", "Save changes", JOptionPane.YES_NO_CANCEL_OPTION);
			if( opt == JOptionPane.CANCEL_OPTION )
				return;
			if( opt == JOptionPane.YES_OPTION )
				saveFile(_currentFile, extension, false);
		}
		// Under a ListSelection parent frame, after data were retrieved, the window is hidden
		// first and then the parent's catalog is refreshed so new DSS records appear; the
		// inherited closeDialog runs last whenever the close was not cancelled.
		if( _startedFromDssVue && _riverGagesPanel.getDataRetrieved() && _parent instanceof ListSelection) {
			// Update the DSS catalog here.
			setVisible(false );
			((ListSelection) _parent).updateCatalog();			
		}
    	super.closeDialog();
	}

}
