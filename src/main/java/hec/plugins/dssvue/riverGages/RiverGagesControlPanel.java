/*
 * Builds a Swing panel for choosing a DSS file, a time window and a table of river gage stations,
 * then retrieves data for the checked stations and can plot or tabulate it. Construction runs
 * setup, which builds the controls, wires the listeners and creates the observable that later gets
 * the "dataRetrieved" and "refreshCatalog" events. The window comes either from explicit start and
 * end dates or from a look-back day count. retrieveData compares that window with the previous one
 * and clears retrieved flags when it changed. It then runs the retrieval inline when scripted, or
 * hands it as a Runnable to a progress dialog. retrievalComplete fires the events and runs any
 * pending plot or table request; the station table model holds the rows, checked flags and
 * retrieved state that most methods share.
 */
package hec.plugins.dssvue.riverGages;

import hec.dssgui.ObservableClass;
import hec.dssgui.TableFrame;
import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.plugins.ProgressDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.util.RMAFilenameFilter;

/**
* RiverGages methods
*
*/

public class RiverGagesControlPanel extends JPanel 
{
	public static String _optionTitle = "RiverGages Data Retrieval";
	/**
	 * Set in createTable to a StationTableImpl; used for committing edits, repainting and looking
	 * up rows by view index.
	 */
	protected RiverGagesStationTable    _stationTable;
	private JTextField       _fileNameTxt;
	private RmaJCalendarField _startDateFld;
	private RmaJCalendarField _endDateFld;
	/**
	 * Look-back day count, read only when the date radio button is not selected.
	 */
	protected RmaJIntegerField _realTimeDays;
	/**
	 * Grouped in buildPanel; neither starts selected, and retrieveData treats "dates not selected"
	 * as the look-back case.
	 */
	protected RmaJRadioButton _useDates;
	protected RmaJRadioButton _useDaysBack;
	protected JPanel _dailyPanel;
	
	/**
	 * Row store for the table; getStationList is passed true as its first flag wherever only
	 * checked rows are wanted.
	 */
	protected RiverGagesTableModel _stationTableModel;
	/**
	 * Null in scripted mode, where no dialog is shown.
	 */
	private ProgressDialog _progressDialog;
	
	protected JButton _selectAllButton;
	protected JButton _deSelectAllButton;
	protected JButton _getDataButton;
	protected JButton _selectDssButton;
	protected JButton _getStationsButton;
	/**
	 * When true the DSS file row is built but never added, so the file name can only be set
	 * through the setters.
	 */
	private boolean _startedFromDssVue;
	/**
	 * Owner of the progress dialog; null when the two-argument constructor is used.
	 */
	private Frame _parent;
	private Frame _app;
	private String _currentDirectory;

	/**
	 * Created in setup; notified only after a successful retrieval.
	 */
	protected ObservableClass _observer;
	/**
	 * Window of the last retrieveData call, kept so the next call can tell whether retrieved data
	 * still matches the window.
	 */
	protected 		HecTime _previousStartDate = null;
	protected 		HecTime _previousEndDate = null;
	protected       int _previousRealTimeDays = 0;
	/**
	 * Pending requests set by plot, tabulate and tabulateExcel before a retrieval. Each is cleared
	 * either in retrievalComplete or at once when no retrieval was started.
	 */
	protected       boolean _plotData = false;
	protected       boolean _tabulateData = false;
	protected       boolean _tabulateExcel = false;
	/**
	 * When true, retrieval runs on the calling thread and isReadyForRetrieval prints instead of
	 * showing a dialog.
	 */
	protected       boolean _scripted = false;
	/**
	 * Becomes true after the first successful retrieval; nothing in this class sets it back to
	 * false.
	 */
	protected       boolean _dataRetrieved = false;
	protected       JPanel  _topPanel;
	
	
public boolean getDataRetrieved( )
{
	return _dataRetrieved;
}

/**
 * Construct the RiverGages control panel
 * @param startedFromDssVue - true when opened in DssVue
 * @param app - application frame
 */
public RiverGagesControlPanel( boolean startedFromDssVue, Frame app )
{
	super(new GridBagLayout());
	setup(startedFromDssVue, app, null );
}
/**
 * Same as the two-argument form, but also supplies the frame that owns the progress dialog.
 */
public RiverGagesControlPanel( boolean startedFromDssVue, Frame app, Frame parent)
{
	super(new GridBagLayout());
	setup(startedFromDssVue, app, parent );
}

/**
 * buildControls must run before addListeners, because the listeners attach to the buttons and
 * fields it creates.
 */
protected void setup( boolean startedFromDssVue, Frame app, Frame parent )
{
	_app = app;
	_parent = parent;
	_startedFromDssVue = startedFromDssVue;
	buildControls();
	addListeners();
	_observer = new ObservableClass();
}

/**
 * Build the various controls
 */
protected void buildControls()
{
	
	GridBagConstraints gbc = new GridBagConstraints();

	JPanel filePanel	= new JPanel(new GridBagLayout());
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0D;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.NORTHWEST;
	gbc.insets = RmaInsets.insets(5,5,0,5);
	// The file panel takes row 0 of this panel.
	if( !_startedFromDssVue)
		add(filePanel,gbc);

	// Reuses the constraints above, so the label sits at column 0, row 0 of the file panel.
	JLabel label = new JLabel("DSS File:");
	gbc.weightx = 0.;
	gbc.fill = GridBagConstraints.NONE;
	filePanel.add(label,gbc);
	_fileNameTxt = new JTextField();
	gbc.weightx = 1.;
	gbc.gridx = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	filePanel.add(_fileNameTxt,gbc);
	_selectDssButton = new JButton("...");
	_selectDssButton.setToolTipText("Pick DSS File");
	gbc.weightx = 0.;
	gbc.gridx = 2;
	gbc.insets = RmaInsets.insets(4,0,0,5);
	gbc.fill = GridBagConstraints.NONE;
	filePanel.add(_selectDssButton,gbc);
	
	// The top panel takes row 1 and holds only the date panel.
	_topPanel	= new JPanel(new GridBagLayout());
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1.0D;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.NORTHWEST;
	gbc.insets = RmaInsets.INSETS0000;
	add(_topPanel,gbc);
	
	_startDateFld = new RmaJCalendarField("DDMMMYYYY", "");
	_endDateFld = new RmaJCalendarField("DDMMMYYYY", "");
	_realTimeDays = new RmaJIntegerField();
	_realTimeDays.setColumns(6);

	// buildPanel also creates _useDates and _useDaysBack, so those fields are null until this call
	// returns.
	_dailyPanel = buildPanel(_startDateFld, _endDateFld, _realTimeDays);
	// Placed in column 2 of the top panel and spanning two rows.
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.weightx = 1.;		gbc.weighty = 0.;		gbc.gridheight=2;
	gbc.anchor=GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.INSETS5505;
	_topPanel.add(_dailyPanel,gbc);

	JPanel panel = new JPanel(new GridBagLayout());
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.weightx = 1.0D;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.NORTHWEST;
	add(panel,gbc);

	_getStationsButton = new JButton("Get Available Stations");
	gbc = new GridBagConstraints();
	gbc.weightx = 1.0D;
	gbc.anchor=GridBagConstraints.NORTHWEST;
	gbc.insets = new Insets(5, 10, 2, 0);
	panel.add(_getStationsButton,gbc);
		

	//--------------------------------------------------//
	// Table of available stations
	//--------------------------------------------------//
	JPanel tablePanel = new JPanel();
	tablePanel.setLayout(new GridBagLayout());
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.insets = new Insets(2,5,2,5);
	add(tablePanel, gbc);

	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.weightx =1.0D;
	gbc.weighty =1.0D;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.insets(5,5,0,5);
	// createTable assigns _stationTableModel and _stationTable; everything that touches the table
	// depends on this running first.
	createTable(tablePanel, gbc);

	JPanel buttonPanel = new JPanel(new GridBagLayout());
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 4;
	gbc.weightx = 1.;
	gbc.weighty = 0.;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor=GridBagConstraints.SOUTHWEST;
	gbc.insets = new Insets(2,5,2,5);
	add(buttonPanel,gbc);
	
	// The label depends on whether a particular class can be loaded.
	String getButtonText = getImportButtonText();
	_getDataButton = new JButton(getButtonText);
	gbc.gridy = 0; gbc.gridx = 0;	gbc.anchor=GridBagConstraints.SOUTHWEST;
	gbc.insets = new Insets(0,5,0,5); gbc.fill = GridBagConstraints.NONE;
	buttonPanel.add(_getDataButton, gbc);
	
	_selectAllButton = new JButton("Select All");
	gbc.gridy = 0; gbc.gridx = 1;	gbc.fill = GridBagConstraints.NONE;	gbc.anchor=GridBagConstraints.NORTHWEST;
	buttonPanel.add(_selectAllButton, gbc);
	
	_deSelectAllButton = new JButton("Unselect All");
	gbc.fill = GridBagConstraints.NONE; gbc.gridx = 2;	
	buttonPanel.add(_deSelectAllButton, gbc);


	buttonPanel = new JPanel(new GridBagLayout());
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 4;
	gbc.weightx = 1.;
	gbc.weighty = 0.;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.CENTER;
	gbc.insets = new Insets(2,5,2,5);
	add(buttonPanel,gbc);
	
}

/**
 * Lays out two rows: a radio button, start field, "End Date" label and end field, then a radio
 * button, look-back field and "Days" label. An empty label with horizontal fill closes each row
 * and takes up the spare width so the controls stay to the left. Both radio buttons call
 * buttonSelected.
 */
protected JPanel buildPanel(RmaJCalendarField startDate, RmaJCalendarField endDate, RmaJIntegerField lookbackDays )
{
	JPanel panel = new JPanel(new GridBagLayout() );
	JPanel panelTop = new JPanel(new GridBagLayout() );
	JPanel panelBottom = new JPanel(new GridBagLayout() );
	JLabel label;
	
	GridBagConstraints gbc = new GridBagConstraints();

	_useDates = new RmaJRadioButton("   Start Date:");
	gbc.gridx = 0; gbc.gridy = 0;	gbc.weightx = 0.0;	gbc.anchor=GridBagConstraints.NORTHWEST; 
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = RmaInsets.insets(0,5,0,5);
	panelTop.add(_useDates, gbc);

	gbc.gridx++; gbc.weightx = 0.1;
	gbc.fill = GridBagConstraints.NONE;
	panelTop.add(startDate, gbc);

	label = new JLabel("       End Date:");
	gbc.gridx++; gbc.weightx = 0.0;
	gbc.insets = RmaInsets.insets(3,5,0,5);
	gbc.fill = GridBagConstraints.NONE;
	panelTop.add(label, gbc);

	gbc.gridx++; gbc.weightx = 0.1;	gbc.weighty = 0.01;
	gbc.fill = GridBagConstraints.NONE;
	panelTop.add(endDate, gbc);
	gbc.gridx++; 
	gbc.weightx = 0.1;	gbc.weighty = 0.01;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	panelTop.add(new JLabel(""), gbc);

	_useDaysBack = new RmaJRadioButton("   Last:");
	gbc.gridx = 0; gbc.gridy = 0;	gbc.weightx = 0.0;	gbc.anchor=GridBagConstraints.NORTHWEST; 
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = RmaInsets.insets(0,5,0,5);
	panelBottom.add(_useDaysBack, gbc);

	// A separate constraints object for the look-back row and the outer panel, so that settings
	// left over from the date row don't carry into it.
	GridBagConstraints gbc1 = new GridBagConstraints();
	gbc1.gridx = 1; gbc1.gridy = 0;	gbc1.weightx = 0.1; gbc1.weighty = 0.01;
	gbc1.fill = GridBagConstraints.NONE; 	gbc1.anchor = GridBagConstraints.NORTHWEST;
	gbc1.insets = RmaInsets.insets(2,5,5,5);
	panelBottom.add(lookbackDays,gbc1);

	label = new JLabel("Days");
	gbc1.gridx = 2;
	gbc1.insets = RmaInsets.insets(5,5,5,5);
	panelBottom.add(label, gbc1);

	gbc1.gridx++; gbc1.weightx = 0.1; gbc1.weighty = 0.01;
	gbc1.fill = GridBagConstraints.HORIZONTAL;
	panelBottom.add(new JLabel(""), gbc1);

	gbc1.gridx = 0;		gbc1.gridy = 0;
	gbc1.weightx = 0.1;		gbc1.weighty = 0.1;		gbc1.fill = GridBagConstraints.NONE;
	gbc1.anchor = GridBagConstraints.NORTHWEST;
	panel.add(panelTop,gbc1);

	gbc1.gridx = 0;		gbc1.gridy = 1;
	gbc1.weightx = 0.1;		gbc1.weighty = 0.1;		gbc1.fill = GridBagConstraints.NONE;
	gbc1.anchor = GridBagConstraints.NORTHWEST;
	panel.add(panelBottom,gbc1);

	// The group makes the two radio buttons exclusive; until the user clicks one, all three fields
	// stay enabled.
	ButtonGroup bg = new ButtonGroup();
	bg.add(_useDates);
	bg.add(_useDaysBack);
	_useDates.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
	    {
			buttonSelected();
	    }
	});
	_useDaysBack.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
	    {
			buttonSelected();
	    }
	});
	return panel;
}
/**
 * Enables only the inputs of the chosen mode: dates mode enables both date fields and disables the
 * day count, and the look-back mode does the reverse.
 */
public void buttonSelected()
{
	if( _useDates.isSelected() )
	{
		_realTimeDays.setEnabled(false);
		_startDateFld.setEnabled(true);
		_endDateFld.setEnabled(true);
	}
	else
	{
		_realTimeDays.setEnabled(true);
		_startDateFld.setEnabled(false);
		_endDateFld.setEnabled(false);
	}
}
/**
 * If the class loads, the label becomes "Import"; otherwise the caught exception leaves "Import to
 * DSS". Only Exception subclasses are caught here.
 */
protected String getImportButtonText()
{
	String text = "Import to DSS";
	try
	{
	    Class.forName("hec.cwmsVue.CwmsListSelection");
	    text = "Import";	    
	}
	catch( Exception e)
	{
	    ; // not in CwmsVue
	}	
	return text;
}

/**
 * Column 0 holds the import checkbox and column 1 the station ID. selectAction and
 * setStationSelection both rely on that layout. The "\n" in each header string is shown as a line
 * break by the multi-line header renderer.
 */
protected void createTable(JPanel panel, GridBagConstraints gbc )
{

	StationTableImpl table = new StationTableImpl(this);

	_stationTableModel = new RiverGagesTableModel(
		new String[]{"Import\nData", "Station\nID" , "Parameter\nCode" , "Basin Name (A Part)\n(Optional)" , "Location (B Part)\n(Optional)", "Parameter (C Part)\n(Optional)", "Other Qualifier (F Part)\n(Optional)"}, 
		new boolean[]{true, true, true, true, true, true, true});	

	table.setModel(_stationTableModel);
	table.setRowSelectionAllowed(false);
	table.setColumnSelectionAllowed(false);
	table.setCheckBoxCellEditor(0);
	// Starts with three blank rows for typing stations in by hand.
	_stationTableModel.setNumRows(3);
	table.setAddRemoveEnabled(true);
	// One width for each of the seven columns, in column order.
	int[] width = {70,70,70,120,120,120,120};
	table.setColumnWidths(width);
	table.setMlHeaderRenderer();
	table.setHorizontalAlignment( JLabel.CENTER, 1);
	table.setHorizontalAlignment( JLabel.CENTER, 2);
	table.setHorizontalAlignment( JLabel.CENTER, 3);
	table.setHorizontalAlignment( JLabel.CENTER, 4);
	table.setHorizontalAlignment( JLabel.CENTER, 5);
	table.setHorizontalAlignment( JLabel.CENTER, 6);
	table.setPopupMenuEnabled(false);
	_stationTable = table;
	
	// Add a row sorter
	TableRowSorter<RiverGagesTableModel> sorter = new TableRowSorter<RiverGagesTableModel>(_stationTableModel);   	
   	// With sorting enabled, view order can differ from model order. setStationSelection works in
   	// view indices throughout, and selectAction works in model indices throughout.
   	table.setRowSorter (sorter);

	panel.add(table.getScrollPane(), gbc);
}


/**
 * Attach listeners to controls
 */
protected void addListeners()
{
	// A full DDMMMYYYY entry is nine characters, which passes the length test of more than 6. When
	// the end field is empty it is filled with the same day, so a one-day request needs only one
	// entry.
	_startDateFld.addFocusListener( new FocusAdapter() 
	{
		public void focusLost( FocusEvent e ) 
		{
			String start = _startDateFld.getText();
			if( start.length() > 6 && _endDateFld.getText().length() == 0 )
			{
				_endDateFld.setText(start);
			}
		}
	});
			
	_getDataButton.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent ev ) 
		{
			// With false passed in, interactive retrieveData always returns true. The message
			// therefore appears only when a scripted retrieval fails.
			boolean success = retrieveData(false);
			if( !success )
			{
				JOptionPane.showMessageDialog(null, "Error retrieveing data");
			}
		}
	});		
			
	_selectAllButton.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent ev ) 
		{
			selectAction(true);
		}
	});		

	_deSelectAllButton.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent ev ) 
		{
			selectAction(false);
		}
	});		

	_selectDssButton.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent ev ) 
		{
			pickDSSFileAction();
		}
	});		
			
	_getStationsButton.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent ev ) 
		{
			populateTableAction();
		}
	});		
	
	
}

/**
 * Writes every checked station whose _dataRetrieved flag is set and returns how many were written;
 * unretrieved checked stations are skipped.
 */
public int saveText( PrintWriter printWriter )
{
    int count = 0;
    RiverGagesStationList slist = _stationTableModel.getStationList(true,false);
    for( int i=0; i<slist.size(); ++i )
    {
	RiverGagesStation station = (RiverGagesStation)slist.elementAt(i);
	if ( station._dataRetrieved )
	{
	    station.saveText( printWriter);
	    ++count;
	}
    }
    return count;
}

/**
 * Try to load all stations available that meet the specified criteria
 */
public void populateTableAction()
{
	// Constructing the dialog is the whole action; the dialog receives this panel to work with.
	new RiverGagesPopulateTableDialog(this);
}

/**
 * Clear the table
 */
public void clearTable()
{
	_stationTableModel.clearList();
}



	
/**
 * Select all rows in the table
 * @param selected - whether the rows are to be selected or unselected
 */

public void selectAction(boolean selected)
{
	// When selecting, rows with a null or empty station ID are skipped so blank rows stay
	// unchecked; unselecting clears every row. Indices here are model rows.
	for( int i=0; i<_stationTableModel.getRowCount(); ++i)
	{
		if (selected)
		{
			Object obj = _stationTableModel.getValueAt(i,1);
			if( obj==null || obj.toString().length() == 0)
			{
				continue;
			}
		}
		_stationTableModel.setCheckedRow(i,selected);
	}
	// Repaint is needed because the checks are changed on the model directly.
	_stationTable.repaint();
}

public void addObserver( Observer o )
{
	if (_observer != null )
		_observer.addObserver(o);
}
public void removeObserver( Observer o)
{
	if (_observer != null )
		_observer.deleteObserver(o);
}

/**
 * Retrieve the data for the stations marked as selected.
 * @param onlyNotRetrieved - if true, then only retrieve those stations that have not already been retrieved.
 * @return true - if retrieval from RiverGages has been kicked off (or, when scripted, succeeded), false - otherwise.
 */

public boolean retrieveData( boolean onlyNotRetrieved )
{
	 // Commits any cell still being edited, so that typed station data reaches the model before
	 // the station list is read.
	 _stationTable.commitEdit(true);
	// Look for the various selected radio buttons to figure out where to get the start/end date
	RiverGagesDataRetrieval dataRetrieval = new RiverGagesDataRetrieval(_app, this);
	String dssFile = getFilename();
	HecTime startDate = new HecTime();
	HecTime endDate = new HecTime();
	boolean clearRetrieved = false;
	
	// Get the end time and start time 

	if( _useDates.isSelected())
	{
		startDate.set(_startDateFld.getText());
		endDate.set(_endDateFld.getText());
	}
	else   //Realtime
	{
		// Look-back mode: the end is the current time and the start is that many days earlier,
		// e.g. 7 days back from today.
		endDate.setCurrent();
		startDate.set(endDate);
		int days = _realTimeDays.getValue();
		startDate.subtractDays(days);
	}
	// Widens the window to whole days: the start is set to 0100 and the end to 2400. With a
	// look-back of 7 the window runs from 0100 seven days ago to 2400 today.
	endDate.setTime("2400");
	startDate.setTime("0100");
	
	// If there was no earlier window, or either end differs from it, clearRetrieved is set.
	// Stations fetched for an old window then count as not retrieved, and onlyNotRetrieved calls
	// fetch them again.
	if (startDate == null)
	{
		if( _previousStartDate != null)
		{
			clearRetrieved = true;
		}
	}
	else
	{
		if( _previousStartDate == null )
		{
			clearRetrieved = true;
		} 
		else if( startDate.compareTo(_previousStartDate) != 0)
		{
			clearRetrieved = true;
		}
	}
	
	if (endDate == null)
	{
		if( _previousEndDate != null)
		{
			clearRetrieved = true;
		}
	}
	else
	{
		if( _previousEndDate == null )
		{
			clearRetrieved = true;
		} 
		else if( endDate.compareTo(_previousEndDate) != 0)
		{
			clearRetrieved = true;
		}
	}


	_previousStartDate = startDate;
	_previousEndDate = endDate;

	if (clearRetrieved)
	{
		_stationTableModel.clearDataRetrieved();;
	}

	// Checked stations, limited to those not yet retrieved when onlyNotRetrieved is true; final so
	// the Runnable below can use it.
	final List stationList = _stationTableModel.getStationList(true, onlyNotRetrieved);
	
	// Returning false here tells plot and tabulate that nothing new needs fetching, so they use
	// the data already held. With onlyNotRetrieved false, an empty list still goes on to
	// retrieval.
	if( stationList.isEmpty() && onlyNotRetrieved)
	{
		return false;
	}
	
	// This is for scripted/headless operation
	if( _scripted )
	{
		_progressDialog = null;
		boolean dataRetrieved = dataRetrieval.retrieve( startDate, endDate, dssFile, stationList);
		if( dataRetrieved )
		{
			retrievalComplete(dataRetrieved);
		}
		return dataRetrieved;
	}
	
	//Create the runnable & progress dialog	
		final HecTime start = startDate;
	final HecTime end = endDate;
	Runnable run = new Runnable()
	{
		public void run() 
		{
			boolean rv = dataRetrieval.retrieve(start, end, dssFile, stationList);
			retrievalComplete(rv);
		}
	};
	// The progress dialog is sized by the checked row count and receives progress from the
	// retrieval object. Showing it starts the Runnable, whose end calls retrievalComplete. This
	// method returns true without waiting for the result.
	_progressDialog = new ProgressDialog(_parent, this, _stationTableModel.getCheckedRowCount() );
	dataRetrieval.setProgress(_progressDialog);
	_progressDialog.setRunnable(run);
	//start retrieving
	_progressDialog.setVisible(true);
	
	return true;
}

/** 
 * Data retrieval is complete
 * @param dataRetrieved
 */
protected void retrievalComplete( boolean dataRetrieved )
{
	if( dataRetrieved )
	{
		_dataRetrieved = true;
		final ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, "dataRetrieved");
		final ActionEvent refresh = new ActionEvent(this, ActionEvent.ACTION_FIRST, "refreshCatalog");
		if( _observer != null )
		{
			_observer.notifyObservers(event);
			_observer.notifyObservers(refresh);
		}
	}
	if( _plotData )
	{
		_plotData = false;
		plotDataSets();
	}
	if( _tabulateData )
	{
		_tabulateData = false;
		tabulateDataSets();
	}
	if( _tabulateExcel )
	{
		_tabulateExcel = false;
		tabulateExcelDataSets();
	}
	return;
}

/**
 * Plot selected stations
 */

public void plot()
{
	if( _stationTableModel.getCheckedRowCount() == 0 )
	{
		JOptionPane.showMessageDialog(this, "No Rows Selected", "Nothing to do", JOptionPane.WARNING_MESSAGE);
		return;
	}
	_plotData = true;
	boolean gettingData = retrieveData(true);
	if( !gettingData )
	{
		_plotData = false;
		plotDataSets();
	}
	return;	
}

/** Tabulate the selected stations
 */
 
public void tabulate()
{
	if( _stationTableModel.getCheckedRowCount() == 0 )
	{
		JOptionPane.showMessageDialog(this, "No Rows Selected", "Nothing to do", JOptionPane.WARNING_MESSAGE);
		return;
	}
	_tabulateData = true;
	boolean gettingData = retrieveData(true);
	if( !gettingData )
	{
		_tabulateData = false;
		tabulateDataSets();
	}
	return;		
}

/** Tabulate the selected stations
 */

public void tabulateExcel()
{
	if( _stationTableModel.getCheckedRowCount() == 0 )
	{
		JOptionPane.showMessageDialog(this, "No Rows Selected", "Nothing to do", JOptionPane.WARNING_MESSAGE);
		return;
	}
	_tabulateExcel = true;
	boolean gettingData = retrieveData(true);
	if( !gettingData )
	{
		_tabulateExcel = false;
		tabulateExcelDataSets();
	}
	return;		
}

/**
 * Returns silently when there is nothing to plot. The enclosing window is cast to Frame, so the
 * panel must sit in a Frame or in no window at all.
 */
protected void plotDataSets()
{
	Vector tscList = getDataContainers();
	
	if( tscList == null || tscList.size() == 0)
	{
			return;
	}
	
	Window w=SwingUtilities.windowForComponent(this);

	G2dDialog dialog = new G2dDialog((Frame) w, "Retrieved Stations", false, tscList);

	dialog.setVisible(true);
}

protected void tabulateDataSets()
{
	Vector tscList = getDataContainers();
	
	if( tscList == null || tscList.size() == 0)
	{
		return;
	}
	
	Window w=SwingUtilities.windowForComponent(this);
	
	// The cast requires the enclosing window to be a JFrame, or absent.
	TableFrame dataTable = new TableFrame( (JFrame) w);
	dataTable.setData(tscList);
	dataTable.setVisible(true);
}

protected void tabulateExcelDataSets()
{
	Vector tscList = getDataContainers();
	
	if( tscList == null || tscList.size() == 0)
	{
		return;
	}

	// The export call takes an array of five lists; only the first slot is filled, with the
	// retrieved containers.
	final Vector[] dataSets = new Vector[5];
	dataSets[0] = tscList;
	
    try
    {
        // Looks for the class under two package names; if neither loads, it warns and returns.
        Class excel = getTabulateExcelClass();
        if (excel == null)
        {
            javax.swing.JOptionPane.showMessageDialog(null, "Excel Plug-in not loaded", "Unable to execute", javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }
        Class[] parameterTypes = new Class[] {};
        Constructor ct;
        ct = excel.getConstructor(parameterTypes);

        // An empty argument array calls the public no-argument constructor.
        Object excelFrame = ct.newInstance((Object[])parameterTypes);
        Class[] list = new Class[] {List[].class};
        Method meth = excel.getMethod("runExcel", list);
        // Wrapping dataSets in an Object[] makes the whole array the single List[] argument,
        // rather than spreading it as several arguments.
        final Object[] arglist = new Object[] {dataSets};
        
        meth.invoke(excelFrame, arglist);
    }
    catch (Exception e)
    {
        // Any reflection or export failure is only printed to standard output.
        System.out.println(e);
    }
	
	return;
}

/**
 * Gathers the time series containers of every checked station in table order. Returns null, not an
 * empty Vector, when no station is checked; callers test for both.
 */
public Vector getDataContainers()
{
	RiverGagesStationList stationList = _stationTableModel.getStationList(true, false);
	
	if( stationList == null || stationList.size() == 0)
	{
		return null;
	}
	
	Vector tscList = new Vector(stationList.size()*2);
	for( int i=0; i<stationList.size(); ++i )
	{
			RiverGagesStation station = (RiverGagesStation)stationList.get(i) ;
			tscList.addAll( station.getTimeSeriesContainers() );
	}
	
	return tscList; 
}

/**
 * Tries the two package names in order and returns the first class that loads, or null if neither
 * does.
 */
public static Class getTabulateExcelClass( )
{
    try
    {
        return Class.forName("hec.dataTable.HecDataTableToExcel");
    }
    catch (Exception e)
    {
        ;
    }
	
    try
    {
        return Class.forName("plugins.dataTable.HecDataTableToExcel");
    }
    catch (Exception e)
    {
        ;
    }
	return null;
}

/**
 * Also writes the directory into the DSS file field, so the file chooser opens there.
 */
public void setCurrentDirectory(String currentDirectory)
{
	_currentDirectory = currentDirectory;
	_fileNameTxt.setText(_currentDirectory);
}

/** 
 * Set the date windows
 * @param startTime
 * @param endTime
 */

public void setTimeWindow(HecTime startTime, HecTime endTime)
{
	// Nothing changes unless both times are given; after that, a time that is not defined leaves
	// its own field as it was.
	if (startTime == null || endTime == null)
	{
	}
	else
	{		
	
		if (startTime != null && startTime.isDefined())
		{
			_startDateFld.setText(startTime.date(104) );
		}
	
		if (endTime != null  && endTime.isDefined())
		{
			_endDateFld.setText(endTime.date(104) );
		}
	}
	return;
}

/**
 * Each failed check overwrites the message, so only the last failure is reported. With no file and
 * no checked rows, the user sees only the "No Rows Selected" text.
 */
protected boolean isReadyForRetrieval( List stationList )
{
	String message = null;
	if( getFilename().length() == 0 )
	{
		message = "No DSS File:  Please enter a DSS File";
	}

	if( stationList == null || stationList.size() == 0)
	{
		List l = _stationTableModel.getStationList(true, false);
		if( l == null || l.size() == 0)
		{
			message = "No Rows Selected:  Please select one or more rows in the table to retrieve";
		}
	}
	
	if (_stationTableModel.getCheckedRowCount() == 0)
	{		
			message = "No Rows Selected:  Please select one or more rows in the table to retrieve";
	}
	
	if( message != null )
	{
		// The message is always printed; the dialog appears only in interactive mode.
		System.out.println( message );
		if (!_scripted )
		{
			JOptionPane.showMessageDialog(this, message, "Not Ready for Retrieval", JOptionPane.WARNING_MESSAGE);				
		}
		return false;
	}

	return true;
}

public void setScripted(boolean scripted)
{
	_scripted = scripted;
	return;
}

/**
 * Let the user pick a DSS File to write to.
 */

public void pickDSSFileAction()
{
	// The chooser opens at whatever the file field holds. Cancelling, or getting no file, leaves
	// the field unchanged.
	JFileChooser chooser = new JFileChooser (getFilename());
	
	chooser.setFileFilter(new RMAFilenameFilter("dss", "DSS Files") );
	
	if( chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION )
	{
		File f = chooser.getSelectedFile();
		if (f != null )
		{
			setFileName(f.getAbsolutePath());
		}
	}
}



public void setFileName( String dssFilename )
{
	_fileNameTxt.setText(dssFilename);
}

public void setStartTime( String startDate )
{
	_startDateFld.setText(startDate);
}

public void setEndTime( String endDate )
{
	_endDateFld.setText(endDate);
}

public String getStartTime()
{
	return _startDateFld.getText();
}

public String getEndTime()
{
	return _endDateFld.getText();
}

/**
 * Returns the raw field text, which may be empty or not a number.
 */
public String getRealTimeLookback()
{
	return _realTimeDays.getText();
}

public void setRealTimeLookback( String days)
{
	_realTimeDays.setText(days);
	return;	
}

public String  getFilename()
{
	return _fileNameTxt.getText();
}

/**
 * Read persistence file
 * @param file
 */
public boolean readFile( File file ) 
{
	RiverGagesStationList stationList = new RiverGagesStationList();
	if( stationList.readFile(file) )
	{
		_stationTableModel.setRiverGagesStations(stationList);
		return true;
	}
	return false;
}

/**
 * Write persistence file
 * @param file
 */
public boolean writeFile( File file, boolean selectedStations)
{
	// The model is marked unmodified only when the file was written.
	RiverGagesStationList stationList = _stationTableModel.getStationList(selectedStations, false);
	if( !stationList.saveFile(file) )
	{
		return false;
	}
	_stationTableModel.setModified(false);
	return true;
}

public void setStations( List list )
{
	_stationTableModel.setRiverGagesStations(list);
}

public void addStations( List list )
{
	_stationTableModel.addRiverGagesStations(list);
}
public RiverGagesStationList getSelectedStationList()
{
	return _stationTableModel.getStationList(true, false);
}

public RiverGagesStationList getStationList()
{
	return _stationTableModel.getStationList(false, false);
}

/**
 * Accepts RiverGagesStation objects or plain ID strings and skips entries of any other type. It
 * returns false only for a null or empty list; IDs with no matching row are ignored.
 */
public boolean selectStations( List list, boolean selected )
{
	if( list == null || list.size() < 1)
	{
		return false;
	}
	String stationId;
	for( int i=0; i<list.size(); ++i)
	{
		stationId = "undef";
		Object obj = list.get(i);
		if( obj instanceof RiverGagesStation )
		{
			RiverGagesStation station = (RiverGagesStation)obj;
			stationId = station._stationId;
		}
		else if( obj instanceof String )
		{
			stationId = (String)obj;
		}
		else
		{
			continue;
		}			
		setStationSelection(stationId, selected);
	}
	_stationTable.repaint();
	return true;
}

/**
 * Matching ignores case, and the loop doesn't stop at the first hit, so every row with that ID is
 * set. Rows with no ID are skipped; indices are view rows.
 */
public void setStationSelection( String stationId, boolean selected )
{
	for( int i=0; i<_stationTable.getRowCount(); ++i)
	{
		Object obj = _stationTable.getValueAt(i,1);
		if( obj==null || obj.toString().length() == 0)
		{
			continue;
		}
		String tableStationId = obj.toString();
		if( tableStationId.equalsIgnoreCase(stationId) )
		{
			_stationTable.setValueAt(selected ? Boolean.TRUE : Boolean.FALSE, i, 0);
			continue;
		}
	} 
}

/**
 * Collects the fullName of each container of the checked stations. Returns an empty list, never
 * null, when there are none.
 */
public List getRetrievedDssPathnames()
{
	List dssPathnameList = new ArrayList();
	Vector tscList = getDataContainers();

	if( tscList == null || tscList.size() == 0)
	{
			return dssPathnameList;
	}

	for( int i=0; i<tscList.size(); ++i)
	{
			TimeSeriesContainer tsc = (TimeSeriesContainer) tscList.get(i);
			dssPathnameList.add(tsc.fullName);
	}

	return dssPathnameList;
}

public void deleteRowsAction()
{
	// Removes every checked row from the model.
	_stationTableModel.deleteCheckedRows();
}

public void insertRowsAction()
{
	_stationTable.insertRow();
}
/**
 * An RmaJTable typed as RiverGagesStationTable so that it can be stored in _stationTable; it
 * passes the panel to the base constructor and adds nothing else.
 */
private class StationTableImpl extends RmaJTable implements RiverGagesStationTable
{
	public StationTableImpl( RiverGagesControlPanel parent )
	{
		super(parent);
	}
}
}
