/*
 * Shows a Swing window where the user lists CDEC stations with their DSS pathname parts, checks
 * the rows to download, sets a date window and an output DSS file, and then runs the download. The
 * inner table model turns the edited rows into CdecStation objects held by the shared
 * CdecDataRetrieval, and retrieveData checks those objects before calling retrieve. In scripted
 * mode retrieve runs directly; otherwise it runs inside a ProgressDialog, and on success observers
 * added through addObserver receive "dataRetrieved" and "refreshCatalog" events. Dates, the DSS
 * file name, recent files and the time-zone flag persist through java.util.prefs between runs.
 * Each constructor calls buildControls, then buildMenus, then loadSettings, because loadSettings
 * writes into fields the first two create.
 */
package hec.plugins.cdec;

import hec.dssgui.Help;
import hec.dssgui.ObservableClass;
import hec.dssgui.plugins.common.ProgressDialog;
import hec.dssgui.plugins.common.RetrievalControlFrame;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * <code>CdecControlFrame</code> builds the control window classes and also 
 * performs the main processing tasks for the cdec data retrieval
 * 
 */
public class CdecControlFrame extends RetrievalControlFrame
{
    // version information for main frame
    protected String _versionDate = "July 2026";
    /**
     * Printed with the version date to the console by buildControls each time the controls are
     * built.
     */
    protected String _versionNumber = "4.0";

    // table consisting of the time series to process
    private RmaJTable _stationTable;
    /**
     * Model behind _stationTable: column 0 is the checkbox, 1 the station ID, 2 the A part, 3 the
     * B part, 4 the sensor number, 5 the C part, 6 the duration code and 7 the F part, matching
     * the headers given in buildControls.
     */
    private CdecTableModel _stationTableModel;
    /**
     * Created only in loadSettings, so until that runs addObserver and removeObserver do nothing.
     */
    protected ObservableClass _observer;
    
    //calendar fields
    private RmaJCalendarField _startDateFld;
    /**
     * Both date fields use the DDMMMYYYY pattern and are filled from saved preferences or from
     * HecTime.date(104) strings.
     */
    private RmaJCalendarField _endDateFld;
    
    /**
     * Set only by the HecDss constructor; it makes retrieveData call retrieve on the calling
     * thread and stops isReadyForRetrieval from showing warning dialogs.
     */
    protected boolean _scripted = false;
    /**
     * Holds the station list that saveData fills and retrieve reads; loadSettings replaces it with
     * a new instance on every call.
     */
    CdecDataRetrieval _dataRetrieval;    
    
    /**
     * When checked, retrieveData passes "PST" as the time zone name to the retrieval, otherwise an
     * empty string; its state is saved under the "Timezone" preference.
     */
    private JCheckBoxMenuItem _saveTZMenu;

    
    /**
     * UI constructor
     */
    public CdecControlFrame()
    {
        buildControls();
        buildMenus();
        // pack runs after every component exists, so the frame is sized to its contents before it
        // is centered and shown.
        pack();
        loadSettings();
        setLocationRelativeTo(null);
        setVisible(true);
    }
    
    /**
     * constuctor 
     * @param parent
     */
    public CdecControlFrame(Frame parent)
    {
        // This flag must be set before buildControls, which hides the DSS file panel, and before
        // buildMenus, which drops the pick-file item and labels the last item Close.
        _startedFromDssVue = true;
        _parent = parent;
        buildControls();
        buildMenus();
        // Unlike the standalone constructor, this one neither packs nor shows the frame; the
        // caller decides when it appears.
        loadSettings();
    }
    
    public CdecControlFrame(HecDss dssFile)
    {
        _startedFromDssVue = false;
        // Scripted mode keeps the file panel visible but turns retrieval synchronous and
        // dialog-free.
        _scripted = true;
        
        buildControls();
        buildMenus();
        loadSettings();
        
        //these may override the load setings to make it work for scripting
        _fileNameTxt.setText(dssFile.getFilename());
        
        // The DSS file's time window replaces the dates just loaded from preferences, using the
        // same date format as setTimeWindow.
        String start = dssFile.getStartTime();
        HecTime t = new HecTime(start);
        _startDateFld.setText(t.date(104));
        
        String end = dssFile.getEndTime();
        t = new HecTime(end);
        _endDateFld.setText(t.date(104)); 
    }
    
    /**
     * builds the control window itself
     */
    protected void buildControls()
    {
        System.out.println("CDEC data retrieval;  Version: " + _versionNumber + ",  " + 
            _versionDate);
        setTitle("CDEC Download");
        
        // The content pane stacks five panels at gridy 0 to 4: file, dates, table, select buttons
        // and the Get Data button; only the table panel has weighty, so it takes all extra height.
        getContentPane().setLayout(new GridBagLayout());
        setSize(800, 400);
        setLocation(250, 350);
        
        //
        // dss file panel
        //
        GridBagConstraints gbc = new GridBagConstraints();  
        JPanel filePanel = new JPanel(new GridBagLayout());        
        // Hidden when started from a parent frame, so the output file name cannot be edited here
        // in that mode.
        filePanel.setVisible(!_startedFromDssVue);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(filePanel, gbc);
        
        JLabel label = new JLabel("DSS File:");
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        filePanel.add(label, gbc);
        
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        filePanel.add(_fileNameTxt, gbc);
        
        JButton selectDssButton = new JButton("...");
        selectDssButton.setToolTipText("Pick DSS File");
        gbc.weightx = 0;
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        filePanel.add(selectDssButton, gbc);
        
        //
        // time panel
        //
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.insets(5, 5, 5, 5);
        getContentPane().add(topPanel, gbc);               
       
        gbc = new GridBagConstraints();
        label = new JLabel("Start Date:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        topPanel.add(label, gbc);
        // The empty second argument leaves the field blank until loadSettings or a constructor
        // fills it.
        _startDateFld = new RmaJCalendarField("DDMMMYYYY", "");
        gbc.gridx++;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        topPanel.add(_startDateFld, gbc);
        
        label = new JLabel("End Date:");
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        topPanel.add(label, gbc);
        _endDateFld = new RmaJCalendarField("DDMMMYYYY", "");
        gbc.gridx++;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        topPanel.add(_endDateFld, gbc);
        
        //
        //  table panel  
        //
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(2, 5, 2, 5);
        getContentPane().add(tablePanel, gbc);
                
        _stationTable = new RmaJTable(this);
        // A "\n" in a header splits it over two lines once setMlHeaderRenderer is applied below;
        // every column is editable.
        _stationTableModel = new CdecTableModel(
                new String[] {"Get Data", "CDEC\nStation ID", "A Part", "B Part", "Sensor\nNumber",
                        "C Part", "Duration\nCode", "F Part"},
                new boolean[] {true, true, true, true, true, true, true, true});
        _stationTable.setModel(_stationTableModel);
        RowSorter<TableModel> sorter = new TableRowSorter<TableModel>(_stationTable.getModel());
        _stationTable.setRowSorter(sorter);
        _stationTable.setPopupMenuEnabled(false);
        // Column 0 gets a checkbox editor, column 6 a fixed list of four durations, and column 4
        // an integer editor.
        _stationTable.setCheckBoxCellEditor(0);
        _stationTable.setComboBoxEditor(6, new String[] {"Monthly", "Daily", "Hourly", "Event"}, false);
        _stationTable.setNumRows(3);
        _stationTable.setColumnEditor(4, new RmaCellEditor(new RmaJIntegerField()));
        
        _stationTable.setAddRemoveEnabled(true);
        int[] colWidths = new int[] {80, 80, 200, 200, 80, 200, 100, 100};
        _stationTable.setColumnWidths(colWidths);
        _stationTable.setMlHeaderRenderer();

        // Alignment columns are offsets from CHECK_BOX_COL, so column 1 (station ID) is centered
        // and column 2 (A part) is left aligned.
        _stationTable.setHorizontalAlignment(SwingConstants.CENTER, CdecTableModel.CHECK_BOX_COL+1);
        _stationTable.setHorizontalAlignment(SwingConstants.LEFT, CdecTableModel.CHECK_BOX_COL+2);
        _stationTable.setHorizontalAlignment(SwingConstants.LEFT, CdecTableModel.CHECK_BOX_COL+3);
        _stationTable.setHorizontalAlignment(SwingConstants.CENTER, CdecTableModel.CHECK_BOX_COL+4);
        _stationTable.setHorizontalAlignment(SwingConstants.LEFT, CdecTableModel.CHECK_BOX_COL+5);
        _stationTable.setHorizontalAlignment(SwingConstants.CENTER, CdecTableModel.CHECK_BOX_COL+6);
        _stationTable.setHorizontalAlignment(SwingConstants.CENTER, CdecTableModel.CHECK_BOX_COL+7);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        // The table's own scroll pane is added instead of the table, so headers and scrolling come
        // with it.
        tablePanel.add(_stationTable.getScrollPane(), gbc);
        
        //
        // select all button panel
        //
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 5, 2, 5);
        getContentPane().add(buttonPanel, gbc);
        
        
        JButton selectAllButton = new JButton("Select All");
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        buttonPanel.add(selectAllButton, gbc);
        
        JButton deSelectAllButton = new JButton("Deselect All");
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        buttonPanel.add(deSelectAllButton, gbc);

        //
        // button panel
        //
        buttonPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(2, 5, 2, 5);
        getContentPane().add(buttonPanel, gbc);

        JButton getDataButton = new JButton("Get Data");
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        buttonPanel.add(getDataButton, gbc);
       
        //action listeners
        getDataButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The boolean result of retrieveData is ignored; any failure is reported through
                // its own message or dialog.
                retrieveData();
            }
        });
        
        selectAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectAction(true);
            }
        });
        
        deSelectAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectAction(false);
            }
        });
       
        selectDssButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pickDSSFileAction();
            }
        });   
        
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window goes through the inherited closeDialog, the same path as the
                // File menu's Exit or Close item.
                closeDialog();
            }
        });
    }

    /**
     * builds the menu items and sets the menu bar
     */
    protected void buildMenus()
    {
        JMenuBar jMB_Menu = new JMenuBar();       
        setJMenuBar(jMB_Menu);

        /**
         * Build File Menu
         */
        String[] barItem = { "File", "Edit", "Options", "Help" };
        char[] barShortcuts = { 'F', 'E', 'O', 'H' };
        
        _fileMenu = new JMenu(barItem[0]);
        JMenu editMenu = new JMenu(barItem[1]);
        JMenu optsMenu = new JMenu(barItem[2]);
        JMenu helpMenu = new JMenu(barItem[3]);
        
        _fileMenu.setMnemonic(barShortcuts[0]);
        editMenu.setMnemonic(barShortcuts[1]);
        optsMenu.setMnemonic(barShortcuts[2]);
        helpMenu.setMnemonic(barShortcuts[3]);
        
        jMB_Menu.add(_fileMenu);
        jMB_Menu.add(editMenu);
        jMB_Menu.add(optsMenu);
        jMB_Menu.add(helpMenu);
        
        JMenuItem openMenuItem = new JMenuItem("Open");
        openMenuItem.setName("Open");
        openMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The "cdec" argument is passed to the inherited open and save routines, which end
                // up in readFile and writeFile.
                openFile("cdec");
            }
        });
        _fileMenu.add(openMenuItem);

        JMenuItem saveMenuItem = new JMenuItem("Save");
        saveMenuItem.setName("Save");
        saveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveFile("cdec");
            }
        });
        _fileMenu.add(saveMenuItem);

        JMenuItem saveToDssMenuItem = new JMenuItem("Pick Output DSS File", KeyEvent.VK_P);
        saveToDssMenuItem.setName("PickDSSFile");
        saveToDssMenuItem.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent evt) {
                    pickDSSFileAction();
                }
            });
        // Offered only when not started from a parent frame, matching the visibility of the DSS
        // file panel.
        if(!_startedFromDssVue)
        {
            _fileMenu.addSeparator();
            _fileMenu.add(saveToDssMenuItem);
        }
        _fileMenu.addSeparator();

        JMenuItem exitMenuItem;
        // Only the label differs between modes; both labels call closeDialog.
        if (_startedFromDssVue)
        {
            exitMenuItem = new JMenuItem("Close");
        }
        else
        {
            exitMenuItem = new JMenuItem("Exit");
        }
        exitMenuItem.setName("Exit");
        exitMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                closeDialog();
            }
        });
        _fileMenu.add(exitMenuItem);
        
        //
        // edit menu items
        //
        JMenuItem deleteRowsMenu = new JMenuItem("Delete Selected Rows", KeyEvent.VK_R);
        editMenu.add(deleteRowsMenu);
        deleteRowsMenu.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    deleteRowsAction();
                }
            });
        
        JMenuItem insertRowsMenu = new JMenuItem("Insert Rows", KeyEvent.VK_I);
        editMenu.add(insertRowsMenu);
        insertRowsMenu.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    insertRowsAction();
                }
            });

        //
        // options menu items
        //
        
        _saveTZMenu = new JCheckBoxMenuItem("Save Timezone");
        // Starts unchecked; loadSettings may check it later, which is why menus must be built
        // before settings load.
        _saveTZMenu.setSelected(false);
        optsMenu.add(_saveTZMenu);
        
        JMenuItem stationDefsMenu = new JMenuItem("Station Definitions...", KeyEvent.VK_D);
        optsMenu.add(stationDefsMenu);
        
        /**
         * Build Help Menu
         */
        JMenuItem  menuItem = new JMenuItem("About", KeyEvent.VK_A);               
        menuItem.setActionCommand("HelpAbout");        
        helpMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                helpAboutAction();                
            }
        });
        
        stationDefsMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Opens the station definitions dialog with this frame as its owner.
                stationDefsAction();                
            }
        });
           
        // Build help system
        Help.setHelp(this, "48");
    }
    
    /**
     * Display "About" box
     */
    public void helpAboutAction()
    {
        JOptionPane.showMessageDialog(this,
            "<html><h1>CDEC DSS Downloader</h1>" +
            "<br>",            
            "About CDEC DSS Downloader",
            JOptionPane.INFORMATION_MESSAGE);
    }
    
    public void addObserver(Observer observer)
    {
        // A null check is needed because _observer is only created in loadSettings.
        if(_observer != null)
            _observer.addObserver(observer);
    }
    
    public void removeObserver(Observer observer)
    {
        if(_observer != null)
            _observer.deleteObserver(observer);
    }
        
    /**
     * displays the station definitions dialog 
     */
    public void stationDefsAction()
    {
       //create station defs dialog
        new StationDefsDialog(this);
        
    }
    
    /**
     * either selects or deselects all rows in the table
     * @param selected
     */
    public void selectAction(boolean selected)
    {
        //loop through each row  
        for(int i = 0; i < _stationTable.getRowCount(); i++)
        {
            // When selecting, a row whose A part and B part are both blank is skipped, so blank
            // padding rows stay unchecked; a row with an empty A part but a B part of, say, "ORO"
            // is still checked. Deselecting clears every row.
            if(selected)
            {
                //get the A and B part values in the row
                Object aPart = _stationTable.getValueAt(i, CdecTableModel.CHECK_BOX_COL+2);
                Object bPart = _stationTable.getValueAt(i, CdecTableModel.CHECK_BOX_COL+3);
              
                //if both the values are empty then skip the row
                if(aPart == null || aPart.toString().length() == 0)
                {
                    if(bPart == null || bPart.toString().length() == 0)
                        continue;
                }
            }
            
            //set the checkbox state of the row
            _stationTable.setValueAt(selected ? Boolean.TRUE : Boolean.FALSE, 
                    i, CdecTableModel.CHECK_BOX_COL);
        }                
    }

    /**
     * sets the v paths in the table
     * @param paths
     */
    public void setPaths(String[] paths)
    {
        // The table is cleared first, so a null array leaves it empty.
        _stationTable.deleteCells();
        if (paths == null)
        {
            return;
        }
        int pathCount = paths.length;
        for (int i = 0; i < pathCount; i++)
        {
            // Each path is parsed with DSSPathname, and the row gets the full path, its C part,
            // its B part, two empty strings and "true".
            DSSPathname dssPathName = new DSSPathname(paths[i]);
            Vector row = new Vector();
            row.add(paths[i]);
            row.add(dssPathName.cPart());
            row.add(dssPathName.bPart());
            row.add("");
            row.add("");
        
            row.add("true");
            _stationTable.appendRow(row);
        }
    }
    
    /**
     * Set the time window.
     * @param startTime
     * @param endTime
     */
    public void setTimeWindow(HecTime startTime, HecTime endTime)
    {
        // If either time is null the method returns with no change; an undefined time leaves its
        // field as it was.
        if(startTime == null || endTime == null)
            return;
        if(startTime != null && startTime.isDefined())
            _startDateFld.setText(startTime.date(104));
        if(endTime != null && endTime.isDefined())
            _endDateFld.setText(endTime.date(104));             
    }

    public void saveForm()
    {
        // Committing the open cell edit first puts a value still being typed into the model before
        // saveData reads the data vector.
        _stationTable.commitEdit(true);
        _stationTableModel.saveData();
    }
    
    protected void loadSettings()
    {
        // Each call makes a new observable and a new retrieval, which drops any observers and
        // stations held before.
        _observer = new ObservableClass();
        
        _dataRetrieval = new CdecDataRetrieval();
       
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        _startDateFld.setText(prefs.get("StartDate", ""));
        _endDateFld.setText(prefs.get("EndDate", ""));
        _fileNameTxt.setText(prefs.get("DssFile", ""));
        
        // The recent files are stored as a count plus keys LastFile0, LastFile1 and so on; missing
        // keys are skipped.
        int cnt = prefs.getInt("LastFilesCnt", 0);
        boolean tz = prefs.getBoolean("Timezone", false);
        if(tz)
        {
            _saveTZMenu.setSelected(true);
        }
        
        for(int i = 0; i < cnt; i++)
        {
            String path = prefs.get("LastFile" + i, null);
            if(path != null)
                _lastFileList.add(path);
        }
        // Rebuilds the recent-file list from _lastFileList after the stored paths are added.
        buildLastFilesList();        
    }
    
    protected void saveSettings()
    {
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        prefs.put("StartDate", _startDateFld.getText());
        prefs.put("EndDate", _endDateFld.getText());
        
        String dssFile = _fileNameTxt.getText();
        // An empty DSS file name is not written, so the name saved earlier stays.
        if(dssFile.length() > 0)
            prefs.put("DssFile", dssFile);
        
        int cnt = _lastFileList.size();
        // The count is stored as a string; getInt in loadSettings parses it back to an int.
        prefs.put("LastFilesCnt", String.valueOf(cnt));
        
        if(_saveTZMenu.isSelected())
            prefs.putBoolean("Timezone", true);
        else
            prefs.putBoolean("Timezone", false);
            
        // Only the first cnt entries are written; LastFile keys above that from older saves are
        // left in place but ignored on load, since the count limits the loop.
        for(int i = 0; i < cnt; i++)
        {
            String path = (String)_lastFileList.get(i);
            if(path != null)
                prefs.put("LastFile" + i, path);
        }
        
        try
        {
            // Flushing pushes the values to the backing store now; a failure is only printed, so
            // settings may be lost silently.
            prefs.flush();
        }
        catch (BackingStoreException e)
        {
            System.out.println("BackingStoreException " + e);
        }
    }
   
    /**
     * Loads the station defs files, and assigns all of the stations in 
     * the file to the station data
     * @param filename
     */
    public boolean loadStations(String filename)
    {
       File file = new File(filename);
       boolean success = readFile(file);
       
       // After a successful load every non-blank row is checked, but only when not started from a
       // parent frame.
       if(success && !_startedFromDssVue)
           selectAction(true);
       
       return success;
    }
    
    /**
     * sets the option for cleaning the precip data
     */
    public void cleanPrecip()
    {
        // This is a static setter on CdecStation, so it affects all stations, not just those in
        // this table.
        CdecStation.setCleanPrecip(true);
    }

    public boolean readFile(File file)
    {
        // The table is replaced with the retrieval's station list only when its read succeeds;
        // otherwise the current rows stay.
        if(_dataRetrieval.readFile(file))
        {
           _stationTableModel.setCdecStations(_dataRetrieval.getStationList());
        }    
        return true;
    }
    
    public boolean writeFile(File file, boolean selectedOnly)
    {
        //save the table data to the data structures
        saveForm();
        
        if(_dataRetrieval == null || file == null)
            return false;
        
       return _dataRetrieval.saveFile(file);
    }

    public void deleteRowsAction()
    {
        // Both edit actions go straight to the table, which adds or removes rows in the model that
        // saveData reads.
        _stationTable.deleteRow();
    }
    
    public void insertRowsAction()
    {
        _stationTable.insertRow();
    }
    
    /**
     * retrieves the time series data and creates the paths
     */
    public boolean retrieveData()
    {
        // saveForm must run before the readiness check, because that check compares the checked
        // row count with the station list that saveData rebuilds.
        saveForm();

        if (_dataRetrieval == null)
        {
            return false;
        }
                
        //do some checks to make sure the we are ready
        if(!isReadyForRetrieval())
        {
            return false;
        }
        
        // Final locals let the Runnable below read the window and file as they were when Get Data
        // was pressed.
        final Date startDate = _startDateFld.getDate();
        final Date endDate =_endDateFld.getDate();
        final String dssFile = _fileNameTxt.getText();
        
        if(_saveTZMenu.isSelected())
            _dataRetrieval.setTimeZoneName("PST");
        else
            _dataRetrieval.setTimeZoneName("");
        
        if(_scripted)
        {
            // Scripted calls block here and return retrieve's own result, with no progress dialog
            // and no observer events.
            return _dataRetrieval.retrieve(startDate, endDate, dssFile);
        }
        
        //update the observable to notify that the catalog needs updating and the tables needs re-setting
        Runnable run = new Runnable()
        {
            // The events are raised only when retrieve reports success, first "dataRetrieved" and
            // then "refreshCatalog", with the Runnable as source.
            public void run()
            {
                boolean dataRetrieved = _dataRetrieval.retrieve(startDate, endDate, dssFile);
                 
                if(dataRetrieved)
                {
                    ActionEvent dataRetrievedEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"dataRetrieved");
                    ActionEvent refreshEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "refreshCatalog");
                    
                    if(_observer != null)
                    {
                        _observer.notifyObservers(dataRetrievedEvent);
                        _observer.notifyObservers(refreshEvent);
                    }
                }
            }
        };
        
        // The dialog's length is the number of checked rows, and the retrieval reports to it;
        // retrieveData returns true here whatever retrieve later reports.
        _progressDialog = new ProgressDialog(this, _parent, _stationTableModel.getCheckedRowCount());
        _dataRetrieval.setProgress(_progressDialog);    
        _progressDialog.setRunnable(run);
        _progressDialog.setVisible(true);
        
        return true;
    }
    
    protected boolean isReadyForRetrieval()
    {
        //check to make sure the rows are complete
        String message = null;
        
        //check start date
        if(_startDateFld.getText().length() == 0)
        {
            // Every check below runs, and each failed one replaces the message, so the last
            // failure in this order is shown.
            message = "No Start Date:  Please enter a start Date";
        }
        
        //check end date
        if(_endDateFld.getText().length() == 0)
        {
            message = "No End Date:  Please enter a end Date";
        }
        
        //check to make sure the file is not empty
        if(_fileNameTxt.getText().length() == 0)
        {
            message = "No DSS File:  Please enter a DSS File";
        }
        
        //check to make sure rows are selected
        if(_stationTableModel.getCheckedRowCount() == 0)
        {
            message = "No Rows Selected:  Please select one or more rows in the table to retrieve";
        }
        
        //check to make sure the station data is complete
        if(_dataRetrieval.getSelectedStationList().size() != _stationTableModel.getCheckedRowCount())
        {
           // saveData skips a checked row that lacks a station ID or B part, so the retrieval's
           // selected list comes up short of the checked count.
           message = "Invalid Table Data:  Not all Stations records have been completed.";
        }
        
        // For example, an empty start date and no checked rows yield only the "No Rows Selected"
        // message. It is always printed, but shown in a dialog only when not scripted.
        if(message != null)
        {
            System.out.println(message);
            if(!_scripted)
                JOptionPane.showMessageDialog(this, message, "Not Ready for Retrieval", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
    
    /**
     * entry point for main function
     * @param args
     */
   public static void main(String[] args)
   {
       try
       {
           // If the Windows look and feel cannot be loaded, the empty catch keeps the default look
           // and the frame still opens.
           UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
           UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
       }
       catch (Exception exc)
       {
       }
       new CdecControlFrame();
   }
   
   /**
    * class that manages the table of station data
    *
    */
   class CdecTableModel extends RmaTableModel implements RmaTableModelInterface
   {
       TimeSeriesContainer[] _timeSeriesContainers = null;
       ArrayList _tableTscList = new ArrayList();
       ArrayList _tableBcList = new ArrayList();
       private HashMap _bcHashTable = new HashMap();
       private HashMap _tscHashTable = new HashMap();
       
       /**
        * Index of the checkbox column; the frame's alignment calls and row counts are all offsets
        * from it.
        */
       final static int CHECK_BOX_COL = 0;
       
       public CdecTableModel(String[] colNames, boolean[] editable)
       {
           // The model starts with one row of nulls, one cell per column.
           super(colNames, new Object[1][colNames.length], editable);
       }
       
       /**
        * sets the cdec station data in the table
        * @param list
        * @return
        */
       public boolean setCdecStations(List list)
       {
           // A null list returns false without clearing, so the current rows remain.
           if(list == null)
               return false;
           
           clearAll();

           
           int nsize = list.size();
           for(int i = 0; i < nsize; i++)
           {
               CdecStation station = (CdecStation)list.get(i);
                     
               Vector row = new Vector(getColumnCount());
               // Check and sensor number cells are stored as strings; getCheckedRowCount and
               // saveData also accept the Boolean the checkbox editor writes.
               row.add("false");
               row.add(station._stationId);
               row.add(station._basinName);
               row.add(station._stationName);
               row.add(Integer.toString(station._sensorNumber));
               row.add(station._sensorName);
               row.add(station._durationCode);
               row.add(station._versionName);
               addRow(row);
           }
           
           // Five blank rows follow the stations so new entries can be typed in; their "false"
           // check and empty A and B parts keep selectAction from checking them.
           int moreRows = 5;
           for(int i = 0; i < moreRows; i++)
           {
               Vector row = new Vector(getColumnCount());
               row.add("false");
               for(int k = 1; k < getColumnCount(); k++)
               {
                   row.add("");
               }
               addRow(row);
           }
           
           return true;
       }
       
       public void setValueAt(Object val, int row, int col)
       {
           // After storing the value, editing certain columns fills a blank companion column
           // through super.setValueAt, which does not trigger another fill.
           super.setValueAt(val, row, col);
           
           //fill in B part and C part
           if(col == 1)
           {
               //stationID was changed, check b part and see if we need to fill it in
               String text = getValueAt(row, 3) == null ? "" : getValueAt(row, 3).toString().trim();
               // A new station ID is copied into the B part only when the B part is blank, so a
               // typed B part is never overwritten.
               if(text.length() == 0)
               {
                   super.setValueAt(val, row, 3);
               }
           }
           else if(col == 4)
           {
               //sensor number was changed, check c part and see if we need to fill in
               String text = getValueAt(row, 5) == null ? "" : getValueAt(row, 5).toString().trim();
               if(text.length() == 0)
               {
                   // The sensor number is parsed with -1 as the fallback, so text that is not a
                   // number fills nothing; entering 2 fills the C part with
                   // _sensorDefs[2]._paramName when that entry exists and the C part is blank.
                   int numb = RMAIO.parseInt(val.toString(), -1);
                   if(numb != -1)
                   {
                       if(numb < CdecStation._sensorDefs.length && CdecStation._sensorDefs[numb] != null)
                       {
                           String param = CdecStation._sensorDefs[numb]._paramName;
                           super.setValueAt(param, row, 5);  
                       }
                   }
               }
           }
           else if (col == 6)
           {
               String text = getValueAt(row, 7) == null ? "" : getValueAt(row, 7).toString().trim();
               if(text.length() == 0)
               {
                   // Picking a duration fills a blank F part with CdecStation.defaultVersionName.
                   super.setValueAt(CdecStation.defaultVersionName, row, 7);
               }
           }
       }
       
       public int getCheckedRowCount()
       {
           int cnt = 0;
           
           for(int i = 0; i < getRowCount(); i++)
           {
               Object value = getValueAt(i, CHECK_BOX_COL);
               
               // The case-insensitive comparison with toString matches Boolean.TRUE and the "true"
               // string alike, while null and "false" are not counted.
               if(value != null && "true".equalsIgnoreCase(value.toString()))
               {
                   cnt++;
               }
           }
           
           return cnt;
       }
       
       public int[] getCheckedRows()
       {
           // The array is sized by a first pass over the rows and filled in model order by a
           // second pass using the same test.
           int rowCnt = getCheckedRowCount();
           int[] rows = new int[rowCnt];
           int idx = 0;
           for (int i = 0; i < getRowCount(); i++)
           {
               Object value = getValueAt(i, CHECK_BOX_COL);
               
               if(value != null && "true".equalsIgnoreCase(value.toString()))
               {
                   rows[idx++] = i;
               }
           }
           return rows;
       }
       
       /**
        * Saves the table data to a CdecStationData object which is managed by the 
        * CdecDataRetrieval class
        */
       protected void saveData()
       {
           Vector data = getDataVector();
           // With no rows the method returns before clearing, so the retrieval keeps its earlier
           // station list.
           if(data == null || data.size() < 1)
           {
               return;
           }
           int nrows = data.size();
           
           //clear the data in the station 
           _dataRetrieval.clearStationList();
           
           
           // Each full row becomes one CdecStation; rows with a blank B part (column 3, used as
           // the station name) or a blank station ID are left out.
           for(int i = 0; i < nrows; i++)
           {              
               Vector row = (Vector)data.get(i);
               
               //null row, go to next
               if(row == null)
                   continue;
               
               //no station name, go to next
               String stationName = (String)row.get(3);
               if(stationName == null || stationName.length() < 1)
               {
                   continue;
               }
               
               //no station id, go to next 
               String stationId = (String)row.get(1);
               if(stationId == null || stationId.length() < 1)
               {
                   continue;
               }
               
               String field = stationId.toUpperCase();
               
               //create a station object
               CdecStation station = new CdecStation(stationName);
               station._stationId = stationId;
               station._doRetrieveData = false;
               
               //determine whether or not we are retrieving the data
               Object checkValue = row.get(0);
               if(checkValue instanceof String)
               {
                   // The check cell may be a "true" or "false" string from setCdecStations or a
                   // Boolean from the checkbox editor, so both are handled; anything else leaves
                   // the row unselected.
                   station._doRetrieveData = ((String)checkValue).equalsIgnoreCase("true");
               }
               else if(checkValue instanceof Boolean)
               {
                   station._doRetrieveData = ((Boolean) checkValue).booleanValue();
               }
               
               field = (String)row.get(2);
               station._basinName = field;
               
               field = (String)row.get(4);
               // A sensor number that cannot be parsed becomes -1.
               station._sensorNumber = RMAIO.parseInt(field, -1);
                      
               field = (String)row.get(5);
               station._sensorName = field;
              
               field = (String)row.get(6);
               station._durationCode = field;
               
               field = (String)row.get(7);
               //update Version name even if it is empty
               station._versionName = field;
               
               //add station to data 
               _dataRetrieval.addStation(station);
               
           }
       }
   }
}
