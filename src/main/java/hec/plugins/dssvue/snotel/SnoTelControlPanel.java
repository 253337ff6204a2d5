/*
 * Builds a Swing panel where the user fills a station table, picks a data type and one of three
 * time windows, and starts an import through SnoTelDataRetrieval. A button press goes to
 * retrieveData, which checks the inputs and then wraps setDSSFile, retrieve and retrievalComplete
 * in a Runnable that a ProgressDialog runs. retrievalComplete tells observers about the new data,
 * then runs any plot, table or Excel view that plot, tabulate or tabulateExcel flagged before the
 * retrieval began. The table model holds the station rows, and column 3 (site number) is the key
 * for selecting rows. setup must build the controls before adding listeners, because the listeners
 * attach to those controls.
 */
package hec.plugins.dssvue.snotel;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ObservableClass;
import hec.dssgui.TableFrame;
import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecTime;
import hec.hecmath.DSSFile;
import hec.io.TimeSeriesContainer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;

public class SnoTelControlPanel extends JPanel 
{

	/**
	 * Data type labels shown in the combo; retrieveData compares the selected item against the
	 * literal "Daily" to pick an interval.
	 */
	public static final String 		DAILY_DATA_TYPE 		= "Daily";
	public static final String 		HOURLY_DATA_TYPE 		= "Hourly";
	/**
	 * Interval codes passed to SnoTelDataRetrieval.retrieve; setRetrievalMode maps these same
	 * numbers back to combo entries.
	 */
	public static final int 		DAILY 					= 1;
	public static final int 		HOURLY 					= 2;
	/**
	 * Retrieval mode codes: getRetrievalMode returns RECENT, SPECIFIED_DATES or HISTORICAL, and
	 * retrieveData passes the chosen code on to retrieve and writeFile.
	 */
	public static final int			POR						= 0;
	public static final int			HISTORICAL 				= 1;
											
	public static final int	 		RECENT 					= 2;
	public static final int	 	 	SPECIFIED_DATES			= 3;
	public static final int			UNDEF					= -1;

	/**
	 * Title used on every warning dialog this panel shows.
	 */
	public static String			_optionTitle 			= "SnoTel Data Retrieval";

	protected RmaJTable 			_stationTable;
	private JTextField 				_fileNameTxt;
	private RmaJComboBox 			_dataTypeCombo;
	private RmaJComboBox			_startYearCombo;
	private RmaJComboBox			_endYearCombo;	
	/**
	 * Number of days for the "Last N Days" mode; buildControls sets its minimum to 1.
	 */
	protected RmaJIntegerField		_daysBack;
	
	private RmaJRadioButton			_specifiedDates;
	private RmaJRadioButton			_byWaterYear;
	private RmaJRadioButton			_byLastDays;
	protected SnoTelDateField		_startDateFld;
	protected SnoTelDateField 		_endDateFld;

	protected SnoTelTableModel 		_stationTableModel;
	/**
	 * Replaced by a new dialog on each retrieval, sized by the number of stations in that run.
	 */
	private ProgressDialog			_progressDialog;
	protected JButton				_selectAllButton;
	protected JButton				_deSelectAllButton;
	protected JButton				_getDataButton;
	/**
	 * When true, the DSS file row is never added to the layout, although the text field is still
	 * created and setDSSFile still reads it.
	 */
	private boolean 				_startedFromDssVue;
	private Frame 					_parent;				// parent frame
	private Frame 					_app;
	private String 					_currentDirectory;
	protected ObservableClass 		_observer;
	/**
	 * Entries of the data type combo, filled from createDataTypes so a subclass can supply others.
	 */
	private String[] 				_dataTypes;
	private JButton 				_getSiteIdsButton;
	private JButton 				_getSiteByStateButton;
	private JLabel 					_stateLabel;
	
	/**
	 * Pending-action flags: plot, tabulate and tabulateExcel set one before starting a retrieval,
	 * and retrievalComplete clears it and runs the matching view.
	 */
	protected boolean 				_plotData = false;
	protected boolean 				_tabulateData = false;
	protected boolean 				_tabulateExcel = false;
	/**
	 * Set only after a successful retrieval and never cleared in this class.
	 */
	protected boolean 				_dataRetrieved = false;
	public boolean getDataRetrieved() {
		return _dataRetrieved;
	}
	/**
	 * Only stored and handed back here; this class never writes to it.
	 */
	protected BufferedWriter		_bufferedWriter = null;
	protected String 				_bufferedWriterFileName = "";
	
	protected JPanel				_topPanel;
	protected JPanel				_timePanel;
	
	/**
	 * Pixel widths for the eleven station table columns, in the same order as the headers in
	 * createTable.
	 */
	protected static int[]			colWidths = {60, 40, 140, 60, 100, 100, 60, 60, 60, 90, 240};
	
	public SnoTelControlPanel(boolean startedFromDssVue, Frame app)
	{
		super(new GridBagLayout());
		setup(startedFromDssVue, app, null);
	}

	public SnoTelControlPanel(boolean startedFromDssVue, Frame app, Frame parent)
	{
		super(new GridBagLayout());
		setup(startedFromDssVue, app, parent);
	}

	/**
	 * Stores the frames and mode, then builds and wires the controls; the observable is created
	 * last, so observers can only be registered once construction has finished.
	 */
	protected void setup(boolean startedFromDssVue, Frame app, Frame parent)
	{
		_app = app;
		_parent = parent;
		_startedFromDssVue = startedFromDssVue;
		buildControls();
		addListeners();
		_observer = new ObservableClass();
	}

	/**
	 * Lays out rows 0 to 4 of this panel: file row, top panel (data type and time window), site
	 * list buttons, station table, and import and selection buttons. Some GridBagConstraints
	 * objects are reused between adds, so each add depends on the fields set just before it.
	 */
	protected void buildControls()
	{
		GridBagConstraints gbc = new GridBagConstraints();

		// filename fields
		JPanel filePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		
		// dss file box only when started from a stand-alone program
		if(!_startedFromDssVue)
		{
			// The file panel is still filled below even when it is not added, so _fileNameTxt is
			// never null.
			add(filePanel, gbc);
		}
		JLabel label = new JLabel("DSS File:");
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		filePanel.add(label, gbc);
		_fileNameTxt = new JTextField();
		gbc.weightx = 1;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		filePanel.add(_fileNameTxt, gbc);

		_topPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		add(_topPanel, gbc);
		
		// data type
		JPanel typePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_topPanel.add(typePanel, gbc);
		
		label = new JLabel("Data Type:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(28, 10, 0, 5);
		typePanel.add(label, gbc);
		// data type combo
		_dataTypes = createDataTypes();
		_dataTypeCombo = new RmaJComboBox(_dataTypes);
		Dimension dim = _dataTypeCombo.getPreferredSize();
		// Widens the combo's minimum by 15 pixels over its preferred size so the minimum never
		// clips the text.
		dim.width = dim.width + 15;
		_dataTypeCombo.setMinimumSize(dim);
		label.setLabelFor(_dataTypeCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(25, 5, 0, 20);
		typePanel.add(_dataTypeCombo, gbc);

		// time series
		_timePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_topPanel.add(_timePanel, gbc);
		
		_startDateFld = new SnoTelDateField();
		_endDateFld = new SnoTelDateField();
		_specifiedDates = new RmaJRadioButton("   Start Date:      ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_timePanel.add(_specifiedDates, gbc);
		// The radio button spans two columns, so gridx moves by two and the start date field lands
		// in column 2.
		gbc.gridx++;
		gbc.gridx++;
		gbc.weightx = .1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		_timePanel.add(_startDateFld, gbc);
		
		label = new JLabel("End Date:");
		gbc.gridx++;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(8, 20, 5, 5);
		_timePanel.add(label, gbc);
		label.setLabelFor(_endDateFld);
		gbc.gridx++;
		gbc.weightx = .1;
		gbc.weighty = .01;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.fill = GridBagConstraints.NONE;
		_timePanel.add(_endDateFld, gbc);
		
		_byWaterYear = new RmaJRadioButton("   Start Water Year:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_timePanel.add(_byWaterYear, gbc);
		
		// set up year choices
		String[] years = createDataYears();
		_startYearCombo = new RmaJComboBox(years);
		dim = _startYearCombo.getPreferredSize();
		dim.width = dim.width + 10;
		_startYearCombo.setMinimumSize(dim);
		label.setLabelFor(_startYearCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_timePanel.add(_startYearCombo, gbc);
		
		label = new JLabel("End Water Year:");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(8, 20, 5, 5);
		_timePanel.add(label, gbc);
		
		_endYearCombo = new RmaJComboBox(years);
		dim = _endYearCombo.getPreferredSize();
		dim.width = dim.width + 10;
		_endYearCombo.setMinimumSize(dim);
		label.setLabelFor(_endYearCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_timePanel.add(_endYearCombo, gbc);
		
		_byLastDays = new RmaJRadioButton("   Last");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets =  RmaInsets.INSETS5505;
		_timePanel.add(_byLastDays, gbc);
		
		_daysBack = new RmaJIntegerField(7, 8);
		_daysBack.setMinValue(1);
		_byLastDays.setLabelFor(_daysBack);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets =  RmaInsets.INSETS5505;
		_timePanel.add(_daysBack, gbc);
		label = new JLabel("Days");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets =  new Insets(8,5,0,5);
		_timePanel.add(label, gbc);

		// This constraints object is reused for the site list buttons below; its gridx of 6 is
		// overwritten before any add.
		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Runs once here, before any listener exists, so the end year combo starts disabled and
		// set to "All", matching the start combo's first entry.
		startYearComboAction();
		
		// Get Site List buttons
		_getSiteIdsButton = new JButton("Get Complete Site List");
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(15, 5, 0, 5);
		_topPanel.add(_getSiteIdsButton, gbc);
		
		_getSiteByStateButton = new JButton("Get Site List By State");
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(15, 5, 0, 5);
		_topPanel.add(_getSiteByStateButton, gbc);
		
		// state label
		_stateLabel = new JLabel(" ");
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(15, 5, 0, 5);
		_topPanel.add(_stateLabel, gbc);
		
		// table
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
		add(tablePanel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		createTable(tablePanel, gbc);

		// import and selection buttons
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets(2, 5, 2, 5);
		add(buttonPanel, gbc);
		
		// The label depends on which application classes are on the classpath.
		String getButtonText = getImportButtonText();
		
		_getDataButton = new JButton(getButtonText);
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets(0, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add(_getDataButton, gbc);
		
		_selectAllButton = new JButton("Select All");
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		buttonPanel.add(_selectAllButton, gbc);
		
		_deSelectAllButton = new JButton("Unselect All");
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 2;
		buttonPanel.add(_deSelectAllButton, gbc);

		buttonPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(2, 5, 2, 5);
		add(buttonPanel, gbc);

	}

	/**
	 * Returns "Import" when the class name probed below loads, and "Import to DSS" when loading
	 * throws; the exception is swallowed because its only purpose is the probe.
	 */
	protected String getImportButtonText()
	{
		String text = "Import to DSS";
	    try
	    {
			// try loading the class that tells us whether we're CWMS
			Class.forName("hec.cwmsVue.CwmsListSelection");
			text = "Import";
	    }
	    catch(Exception e)
	    {
	    }
	    return text;
	}
	/**
	 * Creates the station table and its model with eleven columns; the boolean array makes only
	 * the first six columns editable. Column 0 uses a check box editor and column 3 holds the site
	 * number that the selection methods match against.
	 */
	protected void createTable(JPanel panel, GridBagConstraints gbc)
	{
		RmaJTable table = new RmaJTable(this);
		_stationTableModel = new SnoTelTableModel(
			new String[]
			{
			"Import\nData", "State", "Site Name\n(B Part)", "Site\nNumber", "Basin Name\n(A Part)", "Other Qualifier\n(F Part)", "Latitude", "Longitude", "Elevation", "Start\nDate", "HUC"
			},
			new boolean[]{true, true, true, true, true, true, false, false, false, false, false});
		table.setModel(_stationTableModel);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setCheckBoxCellEditor(0);
		// Starts with five empty rows; selectAction skips these when selecting because their site
		// number is blank.
		_stationTableModel.setNumRows(5);
		table.setAddRemoveEnabled(true);
		table.setColumnWidths(getColumnWidths());
		table.setMlHeaderRenderer();
		
		for(int i=1; i < colWidths.length; i++)
			table.setHorizontalAlignment(2, 1);
		table.setPopupMenuEnabled(false);
		_stationTable = table;
        // create a sorter and associate to table
        TableRowSorter sorter = new TableRowSorter(_stationTableModel);
        table.setRowSorter(sorter);
		panel.add(table.getScrollPane(), gbc);
	}

	/**
	 * Returns the shared static array itself, so changing an element of the result changes the
	 * widths for every table created later.
	 */
	public static int[] getColumnWidths()
	{
		return colWidths;
	}
	
	/**
	 * Wires every control to its handler, then groups the three time window radio buttons.
	 */
	protected void addListeners()
	{
		// if you type the start date but not the end date, default the end date to the start date
		_startDateFld.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				String start = _startDateFld.getText();
				// Only copies when more than six characters have been typed and the end field is
				// still empty, so an end date the user entered is never overwritten.
				if(start.length() > 6)
				{
					if(_endDateFld.getText().length() == 0)
					{					
						_endDateFld.setText(start);					
					}
				}
			}
		});
		_getDataButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Passing false retrieves all checked stations, including ones already retrieved;
				// a false result means validation stopped the run, and the dialogs shown there are
				// followed by this generic error.
				boolean success = retrieveData(false);
				if(!success)
				{
					JOptionPane.showMessageDialog(null, "Error retrieveing data");
				}
			}
		});
		_selectAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectAction(true);
			}
		});
		_deSelectAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectAction(false);
			}
		});
		_getSiteIdsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				populateTableAction(false);
			}
		});
		_getSiteByStateButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				populateTableAction(true);
			}
		});
		_startYearCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				startYearComboAction();
			}			
		});
		_specifiedDates.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				timeRadioAction();
			}
		});
		_byWaterYear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				timeRadioAction();
			}
		});
		_byLastDays.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				timeRadioAction();
			}
		});
		// The button group makes the three time windows mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_specifiedDates);
		bg.add(_byWaterYear);
		bg.add(_byLastDays);
		// Must run after the listeners are attached: the click selects "Last N Days" by default
		// and fires timeRadioAction so the enabled state of the fields matches.
		_byLastDays.doClick(0);
	}

	/**
	 * Stores the writer and its file name together; this class only returns them through the
	 * getters below.
	 */
	public void setBufferedWriter(BufferedWriter bufferedWriter, String filename)
	{
		_bufferedWriter = bufferedWriter;
		_bufferedWriterFileName = filename;
	}
	public BufferedWriter getBufferedWriter()
	{
		return _bufferedWriter;
	}
	public String getBufferedWriterFileName()
	{
		return _bufferedWriterFileName;
	}
	
	protected String[] createDataTypes()
	{
	    return new String[] {SnoTelControlPanel.DAILY_DATA_TYPE, SnoTelControlPanel.HOURLY_DATA_TYPE};
	}
	
	/**
	 * Lists "All", then each year from the end year down to 1980 inclusive. After day 270 of the
	 * current year the list starts at the following year; for example, on day 280 of year N the
	 * first year entry is N+1 and the last is 1980.
	 */
	protected String[] createDataYears()
	{
		Vector<String> years = new Vector<String>();
		years.add("All");
		HecTime htime = new HecTime();
		htime.setCurrent();
		int endYear = htime.year();
		if(htime.dayOfYear() > 270)
			endYear++;
		for(int i=endYear; i >= 1980; i--)
			years.add(Integer.toString(i));
	    return years.toArray(new String[0]);
	}

	/**
	 * Opens the site list dialog only when this panel sits inside a Frame; in any other window the
	 * call does nothing. byState chooses between the state-filtered list and the complete list.
	 */
	public void populateTableAction(boolean byState)
	{
    	Window w = SwingUtilities.windowForComponent(this);
		if(w instanceof Frame)
		{
			new SnoTelPopulateTableDialog((Frame)w, this, byState);
		}
	}

	
	/**
	 * "All" in the start combo forces the end combo to "All" and disables it; any specific year
	 * enables the end combo and resets it to that same year, so a range always starts as a single
	 * year.
	 */
	protected void startYearComboAction()
	{
		String yr = _startYearCombo.getSelectedItem().toString();
		if(yr.equals("All"))
		{
			_endYearCombo.setSelectedItem("All");
			_endYearCombo.setEnabled(false);
		}
		else
		{
			_endYearCombo.setEnabled(true);
			_endYearCombo.setSelectedItem(yr);
		}
	}
	
	/**
	 * Enables only the inputs for the selected time window. The water year branch leaves the end
	 * combo to startYearComboAction, which keeps it disabled while the start is "All".
	 */
	protected void timeRadioAction()
	{
		if(_specifiedDates.isSelected())
		{
			_startDateFld.setEnabled(true);
			_endDateFld.setEnabled(true);
			_startYearCombo.setEnabled(false);
			_endYearCombo.setEnabled(false);
			_daysBack.setEnabled(false);
		}
		else if(_byLastDays.isSelected())
		{
			_startDateFld.setEnabled(false);
			_endDateFld.setEnabled(false);
			_startYearCombo.setEnabled(false);
			_endYearCombo.setEnabled(false);
			_daysBack.setEnabled(true);
		}
		else
		{
			_startDateFld.setEnabled(false);
			_endDateFld.setEnabled(false);
			_startYearCombo.setEnabled(true);
			startYearComboAction();
			_daysBack.setEnabled(false);
		}			
	}
	
	/**
	 * Clears the entire station list.
	 */
	public void clearTable()
	{
		_stationTableModel.clearList();
		// Sets an empty string, whereas the label starts out as a single space.
		_stateLabel.setText("");
	}
	
	/**
	 * Selects / deselects all rows (stations).
	 */
	public void selectAction(boolean selected)
	{
		// Iterates over view rows and passes each index to the model.
		for(int i = 0; i < _stationTable.getRowCount(); i++)
		{
			// Only selecting skips rows with a blank site number; deselecting clears every row.
			if(selected)
			{
				Object obj = _stationTable.getValueAt(i, 3); // Station ID column
				if(obj == null || obj.toString().length() == 0)
					continue;
			}
			_stationTableModel.setCheckedRow(i, selected);
		}
		_stationTable.repaint();
	}

	/**
	 * The observers to this "observable" are notified of a variety of actions through this object.
	 */
	public void addObserver(Observer o)
	{
		if(_observer != null)
			_observer.addObserver(o);
	}

	public void removeObserver(Observer o)
	{
		if(_observer != null)
			_observer.deleteObserver(o);
	}
	
	/**
	 * Gets the data from the web site and pastes it into the DSS file
	 */
	public boolean retrieveData(final boolean onlyNotRetrieved)
	{
		// Commits any cell still being edited so the site list below reflects what the user typed.
		_stationTable.commitEdit(true);
		Runnable run = null;
		
		// A new retrieval object is created per call; its DSS file is set later, inside the
		// Runnable.
		SnoTelDataRetrieval dataRetrieval = new SnoTelDataRetrieval(_app, this);

		int dataInterval;

		// Anything other than "Daily" is treated as hourly; for example, "Hourly" gives interval
		// 2.
		if(_dataTypeCombo.getSelectedItem().equals("Daily"))
			dataInterval = DAILY;
		else
			dataInterval = HOURLY;

		final int interval = dataInterval;
		
		// Each of the three branches validates its inputs, returns false on a problem, and
		// otherwise hands a Runnable to a new ProgressDialog. Returning true means a retrieval was
		// started, not that it succeeded; the outcome arrives later through retrievalComplete.
		if(getRetrievalMode() == HISTORICAL)
		{
			// Year strings go to retrieve unchanged and may be "All".
			final String startYear = _startYearCombo.getSelectedItem().toString();
			final String endYear = _endYearCombo.getSelectedItem().toString();

			// input validation
			final List stationList = _stationTableModel.getSiteList(true, onlyNotRetrieved);
			if(!isReadyForRetrieval(stationList))
			{
				return false;
			}

	        // retrieve data            
		    run = new Runnable()
		    {
			    public void run()
			    {
			    	setDSSFile(dataRetrieval);

		    		// retrieve the data, in the worker thread
			    	boolean rv = dataRetrieval.retrieve(HISTORICAL, interval, 0, startYear, endYear, stationList);
	
			    	retrievalComplete(rv);
			    }
			};

			// run the retrieval in a worker thread
			_progressDialog = new ProgressDialog(_parent, this, stationList.size());
			dataRetrieval.setProgress(_progressDialog);
			_progressDialog.setRunnable(run);
			_progressDialog.setVisible(true);
		}
		else if(getRetrievalMode() == SPECIFIED_DATES)
		{
			String date = _startDateFld.getText();
			// Text shorter than nine characters is rejected before it is parsed.
			if(date.length() < 9)
			{
				JOptionPane.showMessageDialog(this, "Invalid starting date " + date, _optionTitle, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			HecTime hecTime = new HecTime();
			hecTime.setDate(date);
			int jul = hecTime.julian();
			
			final String start = hecTime.date(-13);
			date = _endDateFld.getText();
			if(date.length() < 9)
			{
				JOptionPane.showMessageDialog(this, "Invalid ending date " + date, _optionTitle, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			hecTime.setDate(date);
			final String end = hecTime.date(-13);
			// Day count from the julian day numbers; for example, start 100 and end 100 give 0 and
			// are rejected, so the end must be at least one day after the start.
			int ndays = hecTime.julian() - jul;
			if(ndays <1)
			{
				JOptionPane.showMessageDialog(this, "Invalid date range " + start + ",  " + end, _optionTitle, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			// input validation
			final List stationList = _stationTableModel.getSiteList(true, onlyNotRetrieved);
			if(!isReadyForRetrieval(stationList))
			{
				return false;
			}

	        // retrieve data            
		    run = new Runnable()
		    {
			    public void run()
			    {
			    	setDSSFile(dataRetrieval);

		    		// retrieve the data, in the worker thread
			    	boolean rv = dataRetrieval.retrieve(SPECIFIED_DATES, interval, 0, start, end, stationList);
	
			    	retrievalComplete(rv);
			    }
			};

			// run the retrieval in a worker thread
			_progressDialog = new ProgressDialog(_parent, this, stationList.size());
			dataRetrieval.setProgress(_progressDialog);
			_progressDialog.setRunnable(run);
			_progressDialog.setVisible(true);
		}
		else
		{
			// Only this mode uses the day count; the other modes pass 0 for it.
			final int daysBack = _daysBack.getTextAsInteger();
			// input validation
			final List stationList = _stationTableModel.getSiteList(true, onlyNotRetrieved);
			if(!isReadyForRetrieval(stationList))
			{
				return false;
			}

	        // retrieve data            
		    run = new Runnable()
		    {
			    public void run()
			    {
			    	setDSSFile(dataRetrieval);

		    		// retrieve the data, in the worker thread
			    	boolean rv = dataRetrieval.retrieve(RECENT, interval, daysBack, "", "", stationList);
	
			    	retrievalComplete(rv);
			    }
			};

			// run the retrieval in a worker thread
			_progressDialog = new ProgressDialog(_parent, this, stationList.size());
			dataRetrieval.setProgress(_progressDialog);
			_progressDialog.setRunnable(run);
			_progressDialog.setVisible(true);
		}
		return true;
	}

	/**
	 * Sets a DSS file only when the retrieval does not already have one. It returns without
	 * setting one when the file name field is blank or names a file that does not exist, leaving
	 * _dssFile null for retrieve.
	 */
	private void setDSSFile(SnoTelDataRetrieval sdr)
	{
		if(sdr._dssFile == null)
		{
			if(_fileNameTxt.getText().trim().length() == 0)
				return;
			if(!(new File(_fileNameTxt.getText()).exists()))
				return;
			String fn = _fileNameTxt.getText();
			CombinedDataManager cdm = new CombinedDataManager(false);  // false == do not send dss vue messages to dssVue if dss vue exists
			cdm.setDSSFileName(fn);  // pass in selected DSS file
			sdr._dssFile = new DSSFile(cdm);
		}

	}
	/**
	 * Runs at the end of the Runnable in retrieveData. Observers are notified only on success,
	 * first with "dataRetrieved" and then with "refreshCatalog". The pending plot, table and Excel
	 * flags are then handled whether or not the retrieval succeeded.
	 */
	public void retrievalComplete(boolean dataRetrieved)
	{
		if(dataRetrieved)
		{
			_dataRetrieved = true;
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dataRetrieved");
			ActionEvent event2 = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "refreshCatalog");
			if(_observer != null)
			{
				_observer.notifyObservers(event);
				_observer.notifyObservers(event2);
			}
		}
		if(_plotData)
		{
			// the data retrieval was tripped by a Plot button click
			_plotData = false;
			plotDataSets();
		}
		if(_tabulateData)
		{
			// the data retrieval was tripped by a Tabulate button click
			_tabulateData = false;
			tabulateDataSets();
		}
		if(_tabulateExcel)
		{
			// the data retrieval was tripped by a Tabulate button click
			_tabulateExcel = false;
			tabulateExcelDataSets();
		}
	}

	/**
	 * Asks retrieveData to fetch only stations not yet retrieved. If nothing was started, because
	 * every checked station already has data or nothing is checked, the flag is cleared and the
	 * plot is drawn at once from what is already held.
	 */
	public void plot()
	{
		// get the data if not already retrieved
		// plot it after it is retrieved
		_plotData = true;
		boolean gettingData = retrieveData(true);
		if(!gettingData)
		{
			// the data from the selected rows must have already been retrieved
			_plotData = false;
			plotDataSets();
		}
	}

	/**
	 * Same pattern as plot: the table opens in retrievalComplete after a started retrieval, or
	 * immediately when retrieveData started nothing.
	 */
	public void tabulate()
	{
		// get the data if not already retrieved
		// tabulate it after it is retrieved
		_tabulateData = true;
		boolean gettingData = retrieveData(true);
		if(!gettingData)
		{
			// the data from the selected rows must have already been retrieved
			_tabulateData = false;
			tabulateDataSets();
		}
	}

	/**
	 * Same pattern as plot and tabulate, ending in the reflective Excel export.
	 */
	public void tabulateExcel()
	{
		// get the data so we can tabulate it in Excel
		_tabulateExcel = true;
		boolean gettingData = retrieveData(true);
		if(!gettingData)
		{
			// the data from the selected rows must have already been retrieved
			_tabulateExcel = false;
			tabulateExcelDataSets();
		}
	}

    /**
     * Plots the containers of all checked stations; nothing happens when there are none.
     */
    protected void plotDataSets()
    {
    	Vector tscList = getDataContainers();
    	if(tscList==null || tscList.size()==0)
    	{
    		return;
    	}
        Window w = SwingUtilities.windowForComponent(this);
        // The enclosing window is cast to Frame; the dialog is opened non-modal.
        G2dDialog dialog = new G2dDialog((Frame)w, "Retrieved Sites", false, tscList);
		dialog.setVisible(true);
    }

    protected void tabulateDataSets()
    {
    	Vector tscList = getDataContainers();
    	if(tscList==null || tscList.size()==0)
    	{
    		return;
    	}
        Window w = SwingUtilities.windowForComponent(this);
        // The enclosing window is cast to JFrame for the table frame.
        TableFrame dataTable = new TableFrame((JFrame)w);
        dataTable.setData(tscList);
        dataTable.setVisible(true);
    }

    /**
     * Loads an Excel export class by name and calls its runExcel method reflectively with an array
     * of five lists, where only slot 0 holds the containers. Any failure, including a missing
     * class, is printed to standard output and the method returns.
     */
    protected void tabulateExcelDataSets()
    {
    	Vector tscList = getDataContainers();
    	if(tscList==null || tscList.size()==0)
    	{
    		return;
    	}
    	Vector[] dataSets = new Vector[5];
    	dataSets[0] = tscList;

    	try
    	{
			Class excel = getTabulateExcelClass();
			if(excel == null)
				return;

			Class[] parameterTypes = new Class[0];
			Constructor ct = excel.getConstructor(parameterTypes);
			Object excelFrame = ct.newInstance(new Object[]{parameterTypes});
			Class[] list = new Class[1];
			// Declares runExcel's parameter as List[], which the Vector[] passed below satisfies.
			list[0] = List[].class;
			Method meth = excel.getMethod("runExcel", list);
			Object[] arglist = new Object[1];
			arglist[0] = dataSets;
			meth.invoke(excelFrame, arglist);
    	}
    	catch(Exception e)
    	{
    		System.out.println(e);
    	}
    }

    /**
     * Collects the time series containers of every checked station, whether it has been retrieved
     * or not. Returns null, not an empty vector, when no rows are checked.
     */
    public Vector getDataContainers()
    {
    	// return a vector of all the time series containers retrieved
		SnoTelStationList stationList = _stationTableModel.getSiteList(true, false);
		if(stationList == null || stationList.size() == 0)
		{
			return null;
		}
    	Vector tscList = new Vector(stationList.size()*2);  // there are two parameters for each station

		for(int i = 0; i < stationList.size(); i++)
		{
			SnoTelStation station = (SnoTelStation) stationList.get(i);
			tscList.addAll(station.getTimeSeriesContainers(_app));
		}
		return tscList;
    }

    /**
     * Tries the first class name and falls back to the second; returns null when neither can be
     * loaded, and callers then skip the export.
     */
    public static Class getTabulateExcelClass()
    {
    	try
    	{
			// try getting the Excel export class
			return Class.forName("hec.dataTable.HecDataTableToExcel");
    	}
    	catch(Exception e)
    	{
	    	try
	    	{
				// fall back to the plugin's Excel export class
				return Class.forName("plugins.dataTable.HecDataTableToExcel");
	    	}
	    	catch(Exception e1)
	    	{
	    		return null;
	    	}
    	}
    	
    }
    /**
     * Writes the directory into the DSS file name field, which setDSSFile later reads as the file
     * path.
     */
    public void setCurrentDirectory(String currentDirectory)
    {
        _currentDirectory = currentDirectory;
        _fileNameTxt.setText(_currentDirectory);
    }
    

	/**
	 * Determines whether there are "ready to retrieve" rows in the table
	 */
	protected boolean isReadyForRetrieval(List stationList)
	{
		if(stationList == null || stationList.size()==0)
		{
			List l = _stationTableModel.getSiteList(true, false); // retrieve all selected stations
			if(l==null || l.size()==0)
			{
				JOptionPane.showMessageDialog(_parent, "Please select one or more rows in the table to retrieve", _optionTitle, JOptionPane.WARNING_MESSAGE);
			}
			return false;
		}
		else if(_stationTableModel.getCheckedRowCount() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please select one or more rows in the table to retrieve", _optionTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	public void setFileName(String dssFilename)
	{
		_fileNameTxt.setText(dssFilename);
	}
	
	/**
	 * Reads into a new list and replaces the table rows only when reading succeeds, so a failed
	 * read leaves the table unchanged.
	 */
	public boolean readFile(File file)
	{
		SnoTelStationList stationList = new SnoTelStationList();
		if(stationList.readFile(file))
		{
			_stationTableModel.setSnoTelSites(stationList);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns whether saveFile succeeded. The current retrieval mode is written along with the
	 * sites.
	 */
	public boolean writeFile(File file, boolean selectedSites)
	{
		// get the station ids-- both previously retrieved and new
		SnoTelStationList stationList = _stationTableModel.getSiteList(selectedSites, false); 
		return stationList.saveFile(file, getRetrievalMode());
	}
	
	/**
	 * Follows the radio buttons: "Last N Days" gives RECENT, specified dates gives
	 * SPECIFIED_DATES, and anything else, including water years, gives HISTORICAL.
	 */
	public int getRetrievalMode()
	{
		if(_byLastDays.isSelected())
			return RECENT;
		else if(_specifiedDates.isSelected())
			return SPECIFIED_DATES;
		else
			return HISTORICAL;
	}
	
	/**
	 * Despite its name, sets the data type combo: 1 selects "Daily", 2 selects "Hourly", and any
	 * other value leaves the combo as it is.
	 */
	public void setRetrievalMode(int mode)
	{
		if (mode == 1)
			_dataTypeCombo.setSelectedItem("Daily");
		else if (mode == 2)
			_dataTypeCombo.setSelectedItem("Hourly");
	}
	/**
	 * Replaces the table's stations and shows the state text in the label beside the site list
	 * buttons.
	 */
	public void setStations(List list, String state)
	{
		setStations(list);
		_stateLabel.setText(state);
	}
	/**
	 * Appends stations to the table instead of replacing them, then updates the state label.
	 */
	public void addStations(List list, String state)
	{
		addStations(list);
		_stateLabel.setText(state);
	}
	public void setStations(List list)
	{
	    _stationTableModel.setSnoTelSites(list);
	}
	public void addStations(List list)
	{
	    _stationTableModel.addSnoTelSites(list);
	}
	
	public SnoTelStationList getSelectedSiteList()
	{
		return _stationTableModel.getSiteList(true, false); // consider checking to see if the data is already retrieved
	}
	
	/**
	 * Accepts SnoTelStation objects or plain site number strings and skips anything else. Returns
	 * false only for a null or empty list, even when no row matched.
	 */
	public boolean selectSites(List sitesToSelect, boolean selected)
	{
		if(sitesToSelect == null || sitesToSelect.size() < 1)
		{
			return false;
		}
		String stationId;

		for(int i=0; i < sitesToSelect.size(); i++)
		{
			stationId = "undef";

			Object obj = sitesToSelect.get(i);
			if(obj instanceof SnoTelStation)
			{
				SnoTelStation station = (SnoTelStation)obj;
				stationId = station._stationId;
			}
			else if(obj instanceof String)
			{
				stationId = (String)obj;
			}
			else
			{
				continue;
			}
			
			// compare the station id in the id vector to what is in the table
			setSiteSelection(stationId, selected);
		}
		_stationTable.repaint();
		return true;

	}

	/**
	 * Matches the site number in column 3 without regard to case and sets the check box in column
	 * 0 of every matching row; rows with a blank site number are skipped.
	 */
	public void setSiteSelection(String stationId, boolean selected)
	{
		for(int i = 0; i < _stationTable.getRowCount(); i++)
		{
			Object obj = _stationTable.getValueAt(i, 3);
			if(obj == null || obj.toString().length() == 0)
				continue;
			String tableSiteId = obj.toString();
			if(tableSiteId.equalsIgnoreCase(stationId))
			{
				_stationTable.setValueAt(selected ? Boolean.TRUE : Boolean.FALSE, i, 0);
			}
		}
	}

	/**
	 * Returns the full DSS pathname of each container for the checked stations, or an empty list,
	 * never null, when there is nothing to list.
	 */
	public List getRetrievedDssPathnames()
	{
		List dssPathnameList = new ArrayList();
   	
    	Vector tscList = getDataContainers();
    	if(tscList==null || tscList.size()==0)
    	{
    		return dssPathnameList;
    	}
    	for(int i = 0; i < tscList.size(); i++)
   	    {
   	    	TimeSeriesContainer tsc = (TimeSeriesContainer) tscList.get(i);
   	    	dssPathnameList.add(tsc.fullName);
   	    }
   	    return dssPathnameList;
	}
	/**
	 * Deletes the checked rows (stations).
	 */
	public void deleteRowsAction()
	{
		_stationTableModel.deleteCheckedRows();
	}

	public void insertRowsAction()
	{
		_stationTable.insertRow();
	}
			
	/**
	 * Uses the station id as the location identifier.
	 */
	public void useIDsAction()
	{
		_stationTableModel.setLocationToID();
	}

	public String getDataType()
	{
        // Returns the combo's selected label, for example "Daily".
        return (String)_dataTypeCombo.getSelectedItem();
	}
	public String getState()
	{
        // A single space before any state has been set, and an empty string after clearTable.
        return _stateLabel.getText();
	}
}
