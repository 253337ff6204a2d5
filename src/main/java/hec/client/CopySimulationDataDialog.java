/*
 * Shows the runs of the current simulation tree in a two-column table, each with a checkbox, and
 * acts on the checked ones when OK is pressed. In the default copy mode it saves each checked
 * run's model alternative parameters into the base workspace's manager. After setRefreshData it
 * restores each checked run's data file instead, then re-extracts and repaints the map. A caller
 * constructs the dialog, optionally calls setRefreshData, then setSimulation to fill the table,
 * then setSimulationRun to pre-check a run, and shows it. OK closes the dialog only when saveForm
 * returns true, and isCanceled then reports how it was closed.
 */
package hec.client;

import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.map.MapGlyph;
import hec.model.AbstractSimulation;
import hec.model.Manager;
import hec.model.ModelAlt;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;

public class CopySimulationDataDialog extends RmaJDialog
{
	/**
	 * Table column indices: column 0 holds a Boolean check state and column 1 holds the
	 * SimulationRun object itself, which later steps read back with getCell.
	 */
	private static final int CHECK_BOX_COL = 0;
	private static final int SIM_RUN_COL = 1;
	/**
	 * Values for _dialogMode, which saveForm dispatches on.
	 */
	private static final int COPY_DATA = 1;
	private static final int REFRESH_DATA = 2;
	
	/**
	 * Set to COPY_DATA in buildControls and switched to REFRESH_DATA only by setRefreshData.
	 */
	private int _dialogMode;
	private RmaJTextField     simulationTxt;
	private RmaJTextField     simulationRunTxt;
	private RmaJTextField     trialRunTxt;
	private RmaJTextField     configurationTxt;
    private ButtonCmdPanel cmdPanel;
	/**
	 * Set true by Cancel and false only after OK succeeds, so closing the dialog another way keeps
	 * the last value.
	 */
	private boolean        _canceled = false;
	private AbstractSimulation _simulation;
	/**
	 * Set by setSimulationRun; refreshData checks whether it is a trial run to choose where data
	 * is restored from.
	 */
	private SimulationRun  _baseRun;
	private SimulationRun  _newRun;
	private JPanel     runListPanel;
	private RmaJTable   _runTable;
    private Vector 		_modelOrder = null; 
	private Vector      _altIdList = null;
	private Vector		_labelList= new Vector();
    ColumnGroup         _columnGroup;
    private String _simType;
	private JButton _selectAllButton;
	private JButton _unSelectAllButton;
	/**
	 * simType is spliced into the title, label and column header; for example "Simulation" gives
	 * the title "Save Simulation Run Model Parameters to Base Directory". buildControls must run
	 * before addListeners because the listeners attach to buttons it creates.
	 */
	public CopySimulationDataDialog(Frame parent, boolean modal, String simType) {

		super(parent, modal);
		_simType = simType;
		buildControls();
		addListeners();
	}

	public CopySimulationDataDialog(Frame parent, boolean modal) {
		this(parent, modal, "Simulation");
	}

	private void buildControls() {
		_dialogMode = COPY_DATA;
		getContentPane().setLayout(new GridBagLayout());
        setTitle("Save "+ _simType + " Run Model Parameters to Base Directory");
		JLabel label = new JLabel(_simType + ":", SwingConstants.RIGHT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		getContentPane().add(label, gbc);
	
		simulationTxt = new RmaJTextField();
		simulationTxt.setEditable(false);
		gbc=new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.weightx=1.0;
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(simulationTxt, gbc);

		JSeparator sep = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth=4;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(sep, gbc);		
		
		_runTable = new RmaJTable(this, new String[] {"Copy\nData",
							"Model "+_simType + " \nAlternative"})
		{
			// Fixing the viewport height at 100 pixels lets pack size the table to about five rows
			// at the 20-pixel row height set below, whatever the row count.
			public Dimension getPreferredScrollableViewportSize() {
					Dimension d = super.getPreferredScrollableViewportSize();
					d.height = 100;
					return d;
				}
		};
		
		_runTable.setTableHeader(new GroupableTableHeader(_runTable.getColumnModel()));
		_runTable.setColumnWidths(new int[] {53,144,200,53});
		_runTable.setMlHeaderRenderer();
	
        // Create a column group		
		TableColumnModel cm = _runTable.getColumnModel(); 
		// The group header spans both columns; its text starts empty and setSimulation replaces it
		// with the simulation name.
		_columnGroup = new ColumnGroup("");
		_columnGroup.add(cm.getColumn(CHECK_BOX_COL));
		_columnGroup.add(cm.getColumn(SIM_RUN_COL));
		_columnGroup.setBackground(new Color(0, 128, 128));
		_columnGroup.setForeground(Color.white);
		GroupableTableHeader header = (GroupableTableHeader)_runTable.getTableHeader();
		header.addColumnGroup(_columnGroup);
		_runTable.setCellSelectionEnabled(false);
		_runTable.setColumnSelectionAllowed(false);
		_runTable.setRowSelectionAllowed(true);
		// Only the checkbox column stays editable, because the run column is disabled.
		_runTable.setCheckBoxCellEditor(CHECK_BOX_COL);
		_runTable.setColumnEnabled(false, SIM_RUN_COL);
		_runTable.setPopupMenuEnabled(false);
		_runTable.setRowHeight(20);
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=4;
		gbc.gridwidth=4;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(_runTable.getScrollPane(), gbc);		

		
		JPanel  buttonPanel = new JPanel(new GridBagLayout());
		// gbc is reused from the table here, so gridwidth 4 and weightx 1.0 carry over and the
		// button panel spans the full width.
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 1.0F;
		gbc.weighty = 0.0F;
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(buttonPanel, gbc);
		
	    _selectAllButton = new JButton("Select All");
	    gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0F;
		gbc.weighty = 0.0F;
		// The panel has its own grid, so gridwidth is reset to 1 to keep each button in a single
		// cell.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.NONE;
	    gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_selectAllButton, gbc);
	
		_unSelectAllButton = new JButton("Unselect All");	
	    gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0F;
		gbc.weighty = 0.0F;
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_unSelectAllButton, gbc);

		// OK and Cancel buttons
		cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// GridBagLayout skips empty rows, so row 15 simply places the command panel below row 5.
		gbc.gridy = 15;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0F;
		gbc.weighty = 0.0F;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,5,5,5);
		getContentPane().add(cmdPanel, gbc);
		
        // pack must come first so the dialog's size is known when it is positioned.
        pack();
        setLocation();
	}	

	private void addListeners() {
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// If saveForm returns false, for example when no rows are checked, OK leaves the
				// dialog open so the user can correct the selection.
				switch (e.getID()) {
					case 4: // Cancel
						_canceled = true;
						_runTable.columnSizes();
						setVisible(false);
						break;			
					case 8: // OK
						if (saveForm() == true){
							_canceled = false;
							setVisible(false);
						}
					break;	
				}
			}
		});	
		
		_selectAllButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll(true);
			}
			
		});
		
		_unSelectAllButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll(false);
			}
		});
	}

	
	/**
	 * Writes a boxed Boolean into the checkbox column of every row; an empty table does nothing.
	 */
	protected void selectAll(boolean selectAll) {
		int rows = _runTable.getRowCount();
		for(int i = 0; i < rows; i++){
			_runTable.setValueAt(selectAll, i, 0);
		}
	}

	/**
	 * Fills the name field and group header only for a non-null simulation. The table is rebuilt
	 * only when the client is in a simulation mode; otherwise it keeps its existing rows.
	 */
	public void setSimulation(SimulationPeriod simulation) {
		_simulation = simulation;
		
		if(_simulation != null){
			simulationTxt.setText(simulation.getName());
			_columnGroup.setHeaderValue(simulation.getName());
		}		
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (!(mode instanceof AbstractSimulationMode))
			return;
		// Clearing first keeps repeated calls from duplicating rows.
		_runTable.deleteCells();
				
		AbstractSimulationMode simMode = (AbstractSimulationMode) mode;
		SimulationTree tree = simMode.getSimulationTree();
		
		// Get the root node 
		SimulationTreeNode root = (SimulationTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode simNode 
			= (DefaultMutableTreeNode) root.getChildAt(0);
			
		// Now add the simulation runs to the list
		int cnt = root.getChildCount();
		for(int i  = 0; i < cnt; i++){
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
			addNode(child);
		}
	}
	
	/**
	 * Walks the tree depth-first. Trial run nodes are skipped along with everything beneath them,
	 * and nodes of other types add nothing. Each run node adds an unchecked row and then its
	 * children, so a run is listed before the runs nested under it.
	 */
	private void addNode(DefaultMutableTreeNode node){
		if(node instanceof SimTrialRunTreeNode) {
		}
		else if(node instanceof SimulationRunTreeNode) {
			SimulationRunTreeNode runNode = (SimulationRunTreeNode) node;
			SimulationRun run = runNode.getSimulationRun(); 
			Vector row = new Vector();
			row.add(Boolean.FALSE);
			row.add(run);
			_runTable.appendRow(row);
			int cnt = node.getChildCount();
			for(int i = 0; i < cnt; i++) {
				DefaultMutableTreeNode child 
					= (DefaultMutableTreeNode) runNode.getChildAt(i);
				addNode(child);
			}
		}
	} 

	/**
	 * Call this before showing the dialog; it only retitles the dialog, renames the checkbox
	 * header and switches the mode, leaving the table rows unchanged.
	 */
	public void setRefreshData() {
	    this.setTitle("Replace "+_simType + " Run Model Parameters from Base Directory");
        TableColumnModel cm = _runTable.getColumnModel();  
        cm.getColumn(CHECK_BOX_COL).setHeaderValue("Restore\nData");  
		_runTable.setColumnWidths(new int[] {55,146,194,55});
		_dialogMode = REFRESH_DATA;
	}
	
	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * The finally block restores the cursor even if the copy or refresh throws; an unknown mode
	 * returns false.
	 */
	protected boolean saveForm() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if (_dialogMode == COPY_DATA) {
				return copyData();
			} else if (_dialogMode == REFRESH_DATA) {
				return refreshData();
			} else {
				return false;
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * For each checked row, finds the run's model alternative for the running application type and
	 * opens the base workspace manager named by its model reference. It then copies the run
	 * manager's data into that manager. Any row missing a piece is logged and skipped, yet the
	 * method still returns true; false comes only from a null simulation or no checked rows.
	 */
	private boolean copyData() { 
		ClientWorkspace wksp = ClientApp.Workspace();
        if (_simulation == null) {
			return false;
        }
	
		int rows[] = this.getSelectedRows();
		if (rows != null && rows.length > 0) {
			String progName = ClientApp.app().getAppType();

			for (int i=0; i<rows.length; ++i) {
		        // Load simulation ModelAlt
				SimulationRun run = (SimulationRun) _runTable.getCell(rows[i], SIM_RUN_COL);
				if (run == null) {
					System.out.println("copyData: failed to find SimulationRun in table for row "+rows[i]);
					continue;
				}
				ModelAlt simulationModelAlt = run.getModelAlt(progName);
				if (simulationModelAlt == null) {
					System.out.println("copyData: failed to find ModelAlt in table for row "+rows[i]);
					continue;
				}
				ModelReference ref = simulationModelAlt.getModelRef();
				if (ref == null) {
					System.out.println("copyData: failed to find ModelReference from "+simulationModelAlt);
					continue;
				}
				String wkspName = WorkspaceNameFactory.getWorkspaceName(ref.wkspName);
				Manager wkspAltMgr = wksp.openManager(wkspName, ref.className, ref.id);
				if (wkspAltMgr == null) {
					System.out.println("copyData: failed to load Model Manager from ModelReference "+ref);
					continue;
				}
				Manager simulationAltMgr = simulationModelAlt.getManager();
				if (simulationAltMgr == null) {
					System.out.println("copyData: failed to get Run's Model Manager from Model Reference "+ref);
					continue;
				}
				
				// Saving pending edits first means the copy below works from the run's saved
				// state.
				if (simulationAltMgr.isModified())
					_simulation.saveManager(wkspName, simulationAltMgr);

				if (!wkspAltMgr.refreshData(simulationAltMgr))
					System.out.println("copyData: failed to copy data to base directory");

				// Both managers are unloaded after each row, so nothing opened here stays loaded
				// between rows.
				_simulation.unloadManager(wkspName, simulationModelAlt.getIdentifier());
				wksp.unloadManager(wkspName, wkspAltMgr.getIdentifier());
			}
		} else {
            JOptionPane.showMessageDialog(this, "No rows selected to save", "", JOptionPane.WARNING_MESSAGE);
            return false;
		}
		return true;
	}

	/**
	 * Restores each checked run's model alternative data file, then re-extracts the simulation and
	 * refreshes the map once for the whole batch.
	 */
	private boolean refreshData() {
		ClientApp.Workspace();
        if (_simulation == null) {
			return false;
        }
		int rows[] = this.getSelectedRows();
		if (rows != null && rows.length > 0) {
			String progName = ClientApp.app().getAppType();

			for (int i=0; i<rows.length; ++i) {
				SimulationRun run = (SimulationRun) _runTable.getCell(rows[i], SIM_RUN_COL);
				if (run == null) {
					System.out.println("refreshData: failed to find SimulationRun in table for row "+rows[i]);
					continue;
				}
				
				ModelAlt alt = run.getModelAlt(progName); // ModelAlt for run
				if (alt == null) {
					System.out.println("refreshData:failed to find ModelAlt for Run "+run+" program="+progName);
					continue;
				}
				boolean refreshedOk;
				
				// A trial base run restores from the simulation itself; any other base run,
				// including a null one, restores from the workspace.
				if (_baseRun instanceof SimulationTrialRun) {
					// Refresh from Trial
					refreshedOk = alt.refreshDataFile(_simulation);
				} else {
					// Refresh from the workspace
					refreshedOk = alt.refreshDataFile(ClientApp.Workspace());	
				}
				// A failed refresh only warns; the loop goes on and the method still returns true.
				if (!refreshedOk) {
                    JOptionPane.showMessageDialog(this, "Refresh for "+alt.getName()+" failed", "Refresh Failed",
                                                  JOptionPane.WARNING_MESSAGE);
                }
			}
			
			// Re-extract the computed simulation
			if (_simulation instanceof SimulationPeriod) {
		    	SimulationPeriod simPeriod = (SimulationPeriod)_simulation;
		    	
		    	simPeriod.runExtract(simPeriod.getSimulationExtract(ClientApp.Workspace()));
		    }
			// The system glyph is looked up inside the sim-run glyph by class name and
			// reinitialised when both are found; the map is repainted either way.
			MapGlyph rsrGlyph = ClientApp.frame().getMapPanel().findGlyphOfClass("hec.rss.client.RssSimRunGlyph");
			if (rsrGlyph != null) {
				MapGlyph rs = rsrGlyph.findGlyphOfClass("hec.rss.client.RssSystemGlyph");
				if(rs != null) {
					rs.reInit();
				}
			}
			ClientApp.frame().getMapPanel().paintMap();
		} else {
            JOptionPane.showMessageDialog(this, "No rows selected to refresh", "", JOptionPane.WARNING_MESSAGE);
            return false;
		}
		return true;
	}



	/**
	 * A row counts as checked when its cell's text equals "true" in any case, so a Boolean TRUE or
	 * the string "true" both match. Indices are collected in order and then trimmed: checks in
	 * rows 0 and 2 of three give allRows [0,2,0] with idx 2, and the result [0,2].
	 */
	private int[] getSelectedRows() {
		int rowCnt = _runTable.getRowCount();
		int[] allRows = new int[rowCnt];
		int idx = 0;
		for(int i = 0; i  < rowCnt; i++){
			String s = _runTable.getCell(i, CHECK_BOX_COL).toString();
			if(s.equalsIgnoreCase("true")){
				allRows[idx++] = i;
			}
		}
		int[] selectedRows = new int[idx];
		System.arraycopy(allRows, 0 , selectedRows, 0, idx);
		return selectedRows;
	}

	/**
	 * The match uses object identity, so only the very same SimulationRun instance is checked, and
	 * only its first row. Call this after setSimulation, since it searches rows already in the
	 * table.
	 */
	public void setSimulationRun(SimulationRun simulationRun) {
		_baseRun = simulationRun;
		// Put a check by the current simulation run
		int rowCnt = _runTable.getRowCount();
		for(int i = 0; i < rowCnt; i++){
			if(_runTable.getValueAt(i, SIM_RUN_COL) == (Object) simulationRun){
				_runTable.setValueAt(Boolean.TRUE, i, CHECK_BOX_COL);
				break;
			}
		}
	}
}
