package hec.client;

import hec.appInterface.AppDaddy;
import hec.csinterface.DSSManager;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;
import hec.dssgui.TableFrame;
import hec.gfx2d.G2dDialog;
import hec.gui.AbstractEditorPanel;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.model.ManagerProxyListContainer;
import hec.model.ManagerProxyListManager;
import hec.server.RemoteWrapper;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Base editor tab for a table of time series rows, each naming a location, variable, optional
 * input and a DSS file with pathname parts A, B, C, E and F. Subclasses fill and save the rows;
 * this class handles plotting, tabulating and picking DSS paths.
 */
public abstract class AbstractTimeSeriesPanel extends AbstractEditorPanel
		implements ListSelectionListener
{
	protected ReflectMultiListener m_rml = new ReflectMultiListener();
	
	/**
	 * Column indexes as laid out when the Input column is shown. Read columns through the
	 * get...Col methods, which shift for the hidden Input column.
	 */
	protected final static int LOCATION_COL = 0;
	protected final static int VARIABLE_COL = 1;
	protected final static int INPUT_COL = 2;
	protected final static int DSS_FILE_COL = 3;
	protected final static int A_PART_COL = 4;
	protected final static int B_PART_COL = 5;
	protected final static int C_PART_COL = 6;
	protected final static int E_PART_COL = 7;	
	protected final static int F_PART_COL = 8;
	protected final static String OBS_INPUT = "OBS";
	protected final static String DEFAULT_INPUT = "Default";
	protected Vector _inputVec;
	/**
	 * The column getters depend on this flag, so it must hold its final value before any row is
	 * read or written.
	 */
	protected boolean _inputColVisible = true;//set default - cleared in buildControls unless this is cavi
	
	protected Vector _reqTSProxyVec;

	protected DSSListSelector _selectFrame;

	protected RmaJTable timeSeriesTable = new RmaJTable(this,
			new String[] { "Location",
					"Variable",
					"Input",
					"DSS File",
					"Part A",
					"Part B",
					"Part C", 
					"Part E", 
					"Part F"})
	{
		// Fixes the preferred viewport height at 100 pixels whatever the row count, so the table
		// does not grow with its rows.
		public Dimension getPreferredScrollableViewportSize()
		{
			Dimension d = super.getPreferredScrollableViewportSize();
			d.height = 100;
			return d;
		}
		// Location and Variable editability is left to subclasses through isColumnCellEditable,
		// which defaults to false. All other columns follow the table model.
		public boolean isCellEditable(int row,int col) {
			if (col == LOCATION_COL || col == VARIABLE_COL) {
				return isColumnCellEditable(row, col);
			}
			else {
				return isTableCellEditable(row, col);
			}
		}
	};



	JButton dssPathSelectButton = new JButton("Select DSS Path...");

	private JButton plotButton;

	private JButton tabulateButton;

	protected JPanel _buttonPanel;

	private JMenuItem _copyPathNameMenuItem;

	public AbstractTimeSeriesPanel() {
		buildControls();
	}

	protected boolean isTableCellEditable(int row,int col) {
		return timeSeriesTable.getModel().isCellEditable(row, col);
	}

	public boolean isColumnCellEditable(int row,int col) {
		return false;
	}

	protected void buildControls() {
		// Index 0 is always OBS and index 1 is always the default entry. setInputPos and the path
		// listener rely on these positions, and setProgramOrder rebuilds the list in the same
		// order.
		_inputVec = new Vector();
		_inputVec.add(OBS_INPUT);
		_inputVec.add(DEFAULT_INPUT);
		setLayout(new GridBagLayout());
		timeSeriesTable.setColumnBackground(LOCATION_COL,(Color)UIManager.get("TextField.disabledBackground"));
		timeSeriesTable.setColumnBackground(VARIABLE_COL,(Color)UIManager.get("TextField.disabledBackground"));
		timeSeriesTable.setColumnEnabled(false,LOCATION_COL);
		timeSeriesTable.setColumnEnabled(false,VARIABLE_COL);
		timeSeriesTable.setComboBoxEditor(INPUT_COL, _inputVec);
		timeSeriesTable.setNumRows(0);
		timeSeriesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		timeSeriesTable.setCellSelectionEnabled(false);
		timeSeriesTable.setColumnSelectionAllowed(false);
		timeSeriesTable.setRowSelectionAllowed(true);
		timeSeriesTable.setColumnWidths(new int[] { 85, 75, 95, 75, 75, 75, 75, 75, 75});
		timeSeriesTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		timeSeriesTable.setAddRemoveEnabled(false);
		timeSeriesTable.setPasteAddsRows(false);
		JScrollPane scrollPane = timeSeriesTable.getScrollPane();
		add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RmaInsets
			.insets(5, 5, 0, 5), 0, 0));

	
		_buttonPanel = new JPanel(new GridBagLayout());
		add(_buttonPanel,
			new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
					GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, RmaInsets
					.insets(5, 5, 5, 5), 0, 0));
		
		plotButton = new JButton("Plot");
		// Plot, Tabulate and Select stay disabled until valueChanged sees a selected row.
		plotButton.setEnabled(false);
		_buttonPanel.add(plotButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, RmaInsets
			.insets(5, 5, 0, 5), 0, 0));
		tabulateButton = new JButton("Tabulate");
		tabulateButton.setEnabled(false);
		_buttonPanel.add(tabulateButton, new GridBagConstraints(1, 0, 1, 1, 0, 0.0,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, RmaInsets
			.insets(5, 5, 0, 5), 0, 0));
		_buttonPanel.add(dssPathSelectButton, new GridBagConstraints(5, 0, 1, 1, 0.01, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, RmaInsets
			.insets(0, 0, 0, 0), 0, 0));

		plotButton.addActionListener(m_rml.add(this, plotButton, "plotDssPathAction"));
		tabulateButton.addActionListener(m_rml.add(this, tabulateButton, "tabulateDssPathAction"));
		dssPathSelectButton.addActionListener(m_rml.add(this, dssPathSelectButton, "selectDssPath_Action"));
		timeSeriesTable.getSelectionModel().addListSelectionListener(this);
		dssPathSelectButton.setEnabled(false);

		// Only the cavi application shows the Input column. Elsewhere it is hidden and the flag is
		// cleared, which shifts every later column getter left by one.
		if (!"cavi".equalsIgnoreCase(AppDaddy.getApp().getAppType())) {
			timeSeriesTable.setColumnVisible(INPUT_COL,false,0);
			_inputColVisible = false;
		}


		timeSeriesTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// Only a double click on Location or Variable opens the DSS view; other clicks
				// fall through.
				if (e.getClickCount() != 2)
					return;
				int col = timeSeriesTable.columnAtPoint(e.getPoint());
				//only activate on DSS location/variable columns
				if (col == LOCATION_COL || col == VARIABLE_COL) 
				{
					int row = timeSeriesTable.rowAtPoint(e.getPoint());
					col = getDssFileCol();
					String dssFile = (String)timeSeriesTable.getValueAt(row, col);
					// A row with no DSS file has nothing to show, so the view is not opened.
					if (dssFile == null || dssFile.length() == 0)
						return;
					// Relative file names are resolved against the workspace path.
					if (!RMAIO.isFullPath(dssFile))
						dssFile = AppDaddy.getWorkspace().getWorkspacePath() + "/" + dssFile;
					// The D part is left empty ("//") so the filter matches every D part. For
					// example, A=X, B=Y, C=FLOW, E=1HOUR, F=OBS gives "/X/Y/FLOW//1HOUR/OBS/".
					String path = '/' + timeSeriesTable.getValueAt(row, getAPartCol()).toString().trim() + // A
							'/' + timeSeriesTable.getValueAt(row, getBPartCol()).toString().trim() + // B
							'/' + timeSeriesTable.getValueAt(row, getCPartCol()).toString().trim() + // C
							"//" + timeSeriesTable.getValueAt(row, getEPartCol()).toString().trim() + // E
							'/' + timeSeriesTable.getValueAt(row, getFPartCol()).toString().trim() + '/'; // F
					displayDSSPath(dssFile, path);
				}
			}
		});
		
		_copyPathNameMenuItem = new JMenuItem("Copy DSS Pathname");
		_copyPathNameMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				copyDssPathNameAction();
				
			}
		});
		
		timeSeriesTable.addPopupItem(_copyPathNameMenuItem,0);
	}
	
	protected void copyDssPathNameAction()
	{
		// getSelectedRow returns only one row, so with several rows selected only one pathname is
		// copied.
		int row = timeSeriesTable.getSelectedRow();
		if(row ==-1)return;
		DSSPathname pathname = new DSSPathname();
		String aPart = (String)timeSeriesTable.getValueAt( row,getAPartCol());
		pathname.setAPart(aPart);
		String bPart = (String)timeSeriesTable.getValueAt( row,getBPartCol());
		pathname.setBPart(bPart);
		String cPart = (String)timeSeriesTable.getValueAt( row,getCPartCol());
		pathname.setCPart(cPart);
		String ePart = (String)timeSeriesTable.getValueAt( row,getEPartCol());
		pathname.setEPart(ePart);
		String fPart = (String)timeSeriesTable.getValueAt( row,getFPartCol());
		pathname.setFPart(fPart);

		StringSelection stringSelection = new StringSelection(pathname.getPathname());
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(stringSelection, null);		
	}
	

	/**
	 * Bring up the DSS Frame and show the user the appropriate DSS Path.
	 */
	protected void displayDSSPath(String dssFile, String dssPath)
	{
		// Opens a new DSS list window on every call; null arguments leave its file or filter
		// unset.
		System.out.println("displayDSSPath file=" + dssFile + " path=" + dssPath);
		boolean networked = AppDaddy.getApp().isNetworked();

		ListSelection selectFrame = new ListSelection("HecDssVue", 2, false, networked);
			
		if (dssFile != null)
			selectFrame.setDSSFilename(dssFile);
		if (dssPath != null)
			selectFrame.setFilter(dssPath);
		selectFrame.setVisible(true);
	}

	/**
	 * Fill the panel from the given object.
	 */
	public abstract void fillPanel(NamedType r);
	
	/**
	 * Retrieve the data from the panel and save it.
	 */
	public abstract boolean savePanel();
	
	private static String TAB_NAME = "Time-Series";
	public void setPanelEnabled(boolean enabled) {}

	public String getTabname() {
		return TAB_NAME;
	}

	/**
	 * Bring up the DSS frame and allow the user to select a pathname to append to this value.
	 */
	public void selectDssPath_Action()
	{
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean networked = AppDaddy.getApp().isNetworked();
			Window w;
			// Commit any pending cell edit so the file name read below is the current value.
			timeSeriesTable.commitEdit(true);
			int row = timeSeriesTable.getSelectedRow();
			boolean created = false;
			// The selector is created once and then reused, so its listener and window state
			// persist between calls.
			if (_selectFrame == null)
			{
				_selectFrame = new DSSListSelector(new DssPathSelectionListener(), "Select Pathname",
					1, false, networked);
				created = true;
			}
			// With no selected row, the frame keeps its previous file or directory.
			if (row > -1)
			{
				String dssFile = (String) timeSeriesTable.getValueAt(row, getDssFileCol());
				if (dssFile != null && dssFile.length() > 0)
				{
					if (!RMAIO.isFullPath(dssFile))
						dssFile = AppDaddy.getWorkspace().getWorkspacePath() + "/" + dssFile;
					_selectFrame.setDSSFilename(dssFile);
				}
				else
				{
					_selectFrame.setDirectory(AppDaddy.getWorkspace().getWorkspacePath());
				}
			}
			// When hosted in an alternative editor, that editor's workspace path sets the
			// directory, even after a file was set above.
			w = SwingUtilities.windowForComponent(this);
			if (w instanceof AbstractAlternativeEditor)
			{
				AbstractAlternativeEditor ae = (AbstractAlternativeEditor) w;
				ManagerProxyListContainer wksp = ae.getWorkspace();
				if (wksp instanceof ClientWorkspace)
				{
					ClientWorkspace clwksp = (ClientWorkspace) wksp;
					_selectFrame.setDirectory(clwksp.getWorkspacePath());
				}
				else if (wksp instanceof ManagerProxyListManager)
				{
					ManagerProxyListManager mpwksp = (ManagerProxyListManager) wksp;
					_selectFrame.setDirectory(mpwksp.getWorkspacePath());
				}
			}

			_selectFrame.setVisible(true);
			// Always-on-top is applied only when the frame is first created.
			if (created)
			{
				RMAUtil.setWindowAlwaysOnTop(_selectFrame, true);
			}
		}
		finally
		{
			// Restores the cursor even if building or showing the selector throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Method that gets selected items from the data grid.
	 * 
	 */
	protected Vector getSelectedData()
	{
		Vector v = new Vector();
		// must stop cell editing so we have the current cell value for the column values
		timeSeriesTable.commitEdit(true);
		int rows[] = timeSeriesTable.getSelectedRows();

		if ((rows == null) || (rows.length == 0))
			return v;
		
		// The pathname and the start and end times are reused for every row rather than created
		// per row.
		DSSPathname pathname = new DSSPathname();
		HecTime end = new HecTime();
		HecTime start = new HecTime();
		RemoteWrapper wrapper = null;
		try
		{
			wrapper = ClientApp.Workspace().getData().getDSSFileManager();
		}
		catch (RemoteException e1)
		{
			System.out.println("RemoteException " + e1);
			e1.printStackTrace();
		}
		// Without a DSS manager nothing can be read, so an empty vector is returned.
		if (wrapper == null)
		{
			System.out.println("getSelectedData:failed to get DssFileManager from Watershed");
			return v;
		}
		DSSManager dssMgr = (DSSManager) wrapper.getRemote();
		if (dssMgr == null)
		{
			System.out.println("getSelectedData:failed to get DssFileManager from Watershed's remote wrapper");
			return v;
		}
		v.ensureCapacity(rows.length);	
		boolean fileNotFound = false;
		for (int i = 0; i < rows.length; i++)
		{		
			String dssFile = (String) timeSeriesTable.getValueAt(rows[i], getDssFileCol());
			String apart = (String) timeSeriesTable.getValueAt(rows[i], getAPartCol());
			String bpart = (String) timeSeriesTable.getValueAt(rows[i], getBPartCol());
			String cpart = (String) timeSeriesTable.getValueAt(rows[i], getCPartCol());
			String epart = (String) timeSeriesTable.getValueAt(rows[i], getEPartCol());
			String fpart = (String) timeSeriesTable.getValueAt(rows[i], getFPartCol());
			pathname.setAPart(apart);
			pathname.setBPart(bpart);
			pathname.setCPart(cpart);
			pathname.setEPart(epart);
			pathname.setFPart(fpart);
			// convert to full path since the dss file name could be relative
			dssFile = ClientApp.Workspace().makeAbsolutePath(dssFile);
			DSSIdentifier dssId = new DSSIdentifier(dssFile, pathname.getPathname());
			try
			{
				dssMgr.getTimeSeriesExtents(dssId, start, end);
			}
			catch (RemoteException re)
			{
				System.out.println("getSelectedData:failed to get start/end time for " + dssId + " error:" + re);
			}
			// With no known extent, the read spans from 1900 to now so that all stored data is
			// included.
			if (!start.isDefined())
			{
				// set date before any time series data
				start.set("01Jan1900 0000");
			}
			if (!end.isDefined())
			{
				// set date after all time series data
				end.setCurrent();
			}
			dssId.setStartTime(start);
			dssId.setEndTime(end);
			System.out.println("getSelectedData:plotting " + dssId.getDSSPath() + " from " + dssId.getFileName());
			TimeSeriesContainer tsData = null;
			// Reset for each row so the "File doesn't exist" note applies only to this row.
			fileNotFound = false;
			try
			{
				tsData = dssMgr.readTS(dssId, true);
			}
			catch (FileNotFoundException e)
			{
				System.out.println("FileNotFoundException " + e);					
				fileNotFound = true;
			}
			catch (RemoteException e)
			{
				System.out.println("RemoteException " + e);
				e.printStackTrace();
			}
			if (tsData == null)
			{
				JOptionPane.showMessageDialog(this, "Failed to find Data for " + pathname.getPathname() + "\nin file "
					+ dssFile + (fileNotFound?"\nFile doesn't exist.":""));
				continue;
			}
			v.add(tsData);
		}
		return v;
	}

	/**
	 * Show the data of the selected rows in a table.
	 */
	public void tabulateDssPathAction()
	{
		Vector tsData = getSelectedData();
		// Nothing readable was selected; the earlier dialogs have already reported why.
		if(tsData.size() ==0 ) return; 

		TableFrame table = new TableFrame(ClientApp.frame());
		table.setData(tsData);
		table.setVisible(true);
	}

	/**
	 * Plot the data of the selected rows.
	 */
	public void plotDssPathAction()
	{
		Vector v = getSelectedData();
		if(v.size() ==0 ) return; 

		G2dDialog plot= new G2dDialog(null,"",false,v);
		plot.setVisible(true);
	}

	/**
	 * Receives the closing of the DSS list selector and copies the selected
	 * file and pathname into the selected table rows.
	 */
	class DssPathSelectionListener implements DSSListSelectorParent
	{
		/**
		 * Called when the DSS list selector closes; fills the selected rows from its selection.
		 */
		public void dssListSelectorClosed(boolean closePressed, DSSListSelector theChildDialog)
		{
			DataReferenceSet dataSet = theChildDialog.getSelectionList();
			// An empty selection changes nothing.
			if (dataSet == null || dataSet.size() < 1)
				return;
			int rows[] = timeSeriesTable.getSelectedRows();
			if ((rows == null) || (rows.length == 0))
			{
				// The error is shown over the selector when it exists, since it is the window the
				// user is working in.
				Component parent = AbstractTimeSeriesPanel.this;
				if (_selectFrame != null)
					parent = _selectFrame;
				RMAIO
					.postError(
						parent,
						"Please Select a Time Series Location to paste path to");
				return;
			}
			// Commit any pending edit first so it does not overwrite the values set below.
			timeSeriesTable.commitEdit(true);		
			for (int i = 0; i < rows.length; i++)
			{				
				if (dataSet.getPathnameSet(true).get(0) instanceof String)
				{
					DSSPathname dssPathName = new DSSPathname((String) dataSet.getPathnameSet(true).get(0));									
					timeSeriesTable.setValueAt( dataSet.get(0).getFilename(), rows[i], getDssFileCol());
					timeSeriesTable.setValueAt(dssPathName.aPart(), rows[i], getAPartCol());
					timeSeriesTable.setValueAt(dssPathName.bPart(), rows[i], getBPartCol());
					timeSeriesTable.setValueAt(dssPathName.cPart(), rows[i], getCPartCol());
					timeSeriesTable.setValueAt(dssPathName.ePart(), rows[i], getEPartCol());
					timeSeriesTable.setValueAt(dssPathName.fPart(), rows[i], getFPartCol());

					// An F part of OBS sets Input to OBS; any other F part sets the default entry
					// at index 1.
					if (_inputColVisible)
					{
						boolean b = OBS_INPUT.equalsIgnoreCase(dssPathName.fPart());
						
						if (b) {						
							timeSeriesTable.setCell(OBS_INPUT, rows[i], getInputCol());							
						}
						else {						
							timeSeriesTable.setCell(_inputVec.get(1), rows[i], getInputCol());
						}
					}
					setModified(true);
				}
			}
		}
	}

	/**
	 * Method to convert the input string to integer position
	 * @param inputStr
	 * @return input pos corresponding to string 
	 */
	protected int getInputPos(String inputStr) {
		if (inputStr == null || inputStr.startsWith(DEFAULT_INPUT) || "".equals(inputStr))
			return 0;

		if (OBS_INPUT.equals(inputStr)) {			
			return -1;//observed
		}
		
		String pos = RMAIO.getType(inputStr, " ");		
		if (pos == null || "".equals(pos))
			return 0;
		return RMAIO.parseInt(pos, 0);
	}
	
	/**
	 * set the table cell string based on the input value
	 * @param inputPos position to set
	 * @param tableRow row in table of inputpos
	 */
	protected void setInputPos(int inputPos, int tableRow) {
		// Nothing is written when the Input column is hidden, since getInputCol would return -1.
		if (!_inputColVisible)
			return;

		switch(inputPos) {
		case -1:
			timeSeriesTable.setValueAt(OBS_INPUT, tableRow, getInputCol());
			break;
		case 0:
			String s = (String)_inputVec.get(1);
			timeSeriesTable.setValueAt(s, tableRow, getInputCol());
			break;
		// Positive positions are matched against the leading number of entries from index 2 on.
		// With no such entries or no match, plain "Default" is written.
		default:
			String inputStr = "" + inputPos;
			if (_inputVec.size() < 3) {//punted, couldn't find it, use default
				timeSeriesTable.setValueAt(DEFAULT_INPUT, tableRow, getInputCol());
				return;
			}
			int size = _inputVec.size();
			for (int i = 2; i < size; i++) {
				String vecPos = RMAIO.getType((String)_inputVec.get(i), " ");
				if (inputStr.equals(vecPos)) {
					timeSeriesTable.setValueAt(_inputVec.get(i), tableRow, getInputCol());
					return;
				}					
			}
			//not found, use default
			timeSeriesTable.setValueAt(DEFAULT_INPUT, tableRow, getInputCol());
			break;
		}

	}

	/**
	 * Hide any DSS windows once the window closes.
	 */
	public void windowClosing()
	{
		if (_selectFrame != null && _selectFrame.isVisible())
			_selectFrame.setVisible(false);
	}

	public void valueChanged(ListSelectionEvent event) {
		// Ignores intermediate events while a selection drag is still in progress.
		if(event.getValueIsAdjusting() ) 
			return;
		boolean enabled = timeSeriesTable.getSelectedRow() != -1;
		dssPathSelectButton.setEnabled(enabled);
		plotButton.setEnabled(enabled);
		tabulateButton.setEnabled(enabled);
	}


	/**
	 * Set program order for input column
	 * @param programOrder list of ProgramOrderItem for this computation
	 * @param model name of the model, this filters the program order vector (ProgramOrderItem.getName())
	 */
	public void setProgramOrder(Vector programOrder, String model) {
		_inputVec.clear();
		_inputVec.add(OBS_INPUT);
		
		if (programOrder == null || model == null) {
			_inputVec.add(DEFAULT_INPUT);		
			return;
		}
		//program order contains nodes from multiple models.  Need to
		//clip out those not common to model.
		// we're traversing the node progam order list
		//so we get those nodes prior to model
		Vector v = (Vector)programOrder.clone();
		int i;
		// Scans from the end, so i stops at the last item named for the model, or at -1 if there
		// is none. Only entries after that point are checked and removed.
		for (i  = v.size()-1; i >=0 ; i--) {
			Object obj = v.get(i);
			if (!(obj instanceof ProgramOrderItem)) {
				v.remove(i);
				continue;//shouldn't happen
			}
			ProgramOrderItem poi = (ProgramOrderItem)obj;
			if (model.equalsIgnoreCase(poi.getName()))
				break;
		}
		//are there any ProgramOrderItems with this model name?
		int matches = 0;
		for (int k = 0; k < v.size(); k++) {
			ProgramOrderItem poi = (ProgramOrderItem)v.get(k);
			if (poi == null)
				continue;
			if (model.equalsIgnoreCase(poi.getName())) {
				matches++;
				continue;
			}
		}
		// Only when the model appears exactly once does the default label name its input model, as
		// "Default (n name)" for the item whose index equals that input number.
		if (matches == 1) {
			String s = DEFAULT_INPUT;
			ProgramOrderItem poi = (ProgramOrderItem)v.get(i);
			int input = poi.getInputModelNumber();
			for (int k = 0; k < v.size(); k++) {
				poi = (ProgramOrderItem)v.get(k);
				if (poi.getIndex() == input) {
					s = s + " (" + input + " " + poi.toString() + ")";
				}
			}
			_inputVec.add(s);
		}
		else
			_inputVec.add(DEFAULT_INPUT);
		
		// With no item for the model, only OBS and the default entry are offered.
		if (i < 0)  {//couldn't find program order item
			return;
		}
		
		for (int j = 0; j < i; j++) {
			ProgramOrderItem poi = (ProgramOrderItem)v.get(j);
			_inputVec.add("" + (j + 1) + " " + poi.toString());
		}		
	}

	/**
	 * Get the location column number.
	 * Location column is always first column.
	 */
	protected int getLocationCol() {
		return LOCATION_COL;
	}
	/**
	 * Get the Variable column number.
	 * Variable column is always after location column
	 */
	protected int getVariableCol() {
		return VARIABLE_COL;
	}
	/**
	 * For cavi, get the input column number.
	 * Input column always follows variable column
	 */
	protected int getInputCol() {
		// Returns -1 when the Input column is hidden; callers must not use it then.
		return _inputColVisible?INPUT_COL : -1;
	}
	/**
	 * Get the DSS file column number.
	 * The dss file column is always the column after the input column for cavi
	 * For all other apps it is the column after the variable column
	 */
	protected int getDssFileCol() {
		// When the Input column is hidden, this and each later column index move down by one, for
		// example the DSS file column goes from 3 to 2.
		return _inputColVisible?DSS_FILE_COL:DSS_FILE_COL-1;
	}
	/**
	 * Get the a-part column number.
	 * The a-part column is always the next column after the dss file column
	 */
	protected int getAPartCol() {
		return _inputColVisible?A_PART_COL:A_PART_COL-1;
	}
	/**
	 * Get the b-part column number.
	 * The b-part column is always the next column after the a-part column
	 */
	protected int getBPartCol() {
		return _inputColVisible?B_PART_COL:B_PART_COL-1;
	}
	/**
	 * Get the c-part column number.
	 */
	protected int getCPartCol() {
		return _inputColVisible?C_PART_COL:C_PART_COL-1;
	}
	/**
	 * Get the E-part column number.
	 * The e-part column is always the next column after the c-part column
	 */
	protected int getEPartCol() {
		return _inputColVisible?E_PART_COL:E_PART_COL-1;
	}
	/**
	 * Get the F-part column number.
	 * The f-part column is always the next column after the e-part column
	 */
	protected int getFPartCol() {
		return _inputColVisible?F_PART_COL:F_PART_COL-1;
	}

	protected boolean isInputColVisible() {
		return _inputColVisible;
	}
}
