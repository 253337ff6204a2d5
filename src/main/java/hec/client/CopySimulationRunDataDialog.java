/*
 * A dialog that lists each model alternative of one simulation run in a checkbox table and, on
 * Save, acts on the checked rows. In copy mode it copies the run's model data into the base
 * workspace's managers; in refresh mode it refreshes each alternative's data file. Callers set the
 * simulation and run, optionally call setForTrialUse and setRefreshData, then call fillForm.
 * fillForm loads the program order from the supplemental workspace and builds the table. The Save
 * button goes through saveForm to the mode's handler, and isCanceled reports how the dialog was
 * closed.
 */
package hec.client;

import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.map.MapGlyph;
import hec.model.AbstractSimulation;
import hec.model.AltItem;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.Manager;
import hec.model.ManagerProxyListContainer;
import hec.model.ModelAlt;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;

/**
 * Save/Refresh Run Model Data from Model Alternative Form. 
 */
public class CopySimulationRunDataDialog extends RmaJDialog {
	/**
	 * Column indices into _runTable; they must match the order of the header strings given to the
	 * RmaJTable constructor and the order in which buildTrialTable adds cells to each row.
	 */
	private static final int CHECK_BOX_COL = 0;
	private static final int PROGRAM_NAME_COL = 1;
	private static final int MODEL_ALT_COL = 2;
	private static final int MODEL_COL = 3;
	
	/**
	 * Modes read by saveForm: buildControls starts every dialog in COPY_DATA, and only
	 * setRefreshData switches it to REFRESH_DATA.
	 */
	private static final int COPY_DATA = 1;
	private static final int REFRESH_DATA = 2;
	
	private int _dialogMode;

	private RmaJTextField simulationTxt;
	private RmaJTextField simulationRunTxt;
	private RmaJTextField trialRunTxt;
	private RmaJTextField configurationTxt;

	private ButtonCmdPanel cmdPanel;

	/**
	 * Set true by the cancel button and reset to false only after a successful save, so closing
	 * the window any other way leaves the last value.
	 */
	private boolean _canceled = false;
	
	/**
	 * Source of the run's model managers. buildTrialTable opens ModelAlt objects through it,
	 * copyData saves and unloads through it, and refreshData uses it for trial runs. It must be
	 * set before fillForm whenever any alternative has an index other than -1.
	 */
	private AbstractSimulation _simulation;
	/**
	 * Run whose alternatives fill the table; while it is null the table stays empty and both save
	 * paths return false.
	 */
	private SimulationRun _baseRun;
	private SimulationRun _newRun;

	private JPanel runListPanel;
	
	private RmaJTable _runTable;
	/**
	 * ProgramOrderItem entries loaded by fillForm; it stays null if the supplemental workspace is
	 * absent or the call fails, and then every row is built disabled.
	 */
	private Vector _modelOrder = null;
	private Vector _altIdList = null;
	private Vector _labelList = new Vector();

	/**
	 * Header group spanning all four columns; setSimulationRun sets its title to the run's user
	 * name.
	 */
	ColumnGroup _columnGroup;
	
	/**
	 * Word inserted into the dialog title, the field labels and the alternative column header.
	 */
	private String _simType;

	/**
	 * Construct the dialog
	 */
	public CopySimulationRunDataDialog(Frame parent, boolean modal, String simType) {
		super(parent, modal);
		_simType = simType;
		buildControls();
	}
	
	/**
	 * Construct the dialog
	 */
	public CopySimulationRunDataDialog(Frame parent, boolean modal) {
		// Defaults the displayed type word to "Simulation".
		this(parent, modal, "Simulation");
	}

	/**
	 * Build the form 
	 */
	private void buildControls() {
		
		// Copy mode is the default; setRefreshData must be called after construction to change it.
		_dialogMode = COPY_DATA;
		
		//set layout and title
		this.getContentPane().setLayout(new GridBagLayout());
		// Copy-mode title; setForTrialUse replaces it.
		setTitle("Save " + _simType + " Run Model Parameters to Base Directory");
		 
		//configuration label
		JLabel label = new JLabel("Configuration:",SwingConstants.RIGHT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		// configuration
		configurationTxt = new RmaJTextField();
		configurationTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		// A weightx of 1.0 lets the text fields, not the labels, take extra width when the dialog
		// grows.
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(configurationTxt, gbc);
		
		// simulation label
		label = new JLabel(_simType + ":",SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		// simulation name
		simulationTxt = new RmaJTextField();
		simulationTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(simulationTxt, gbc);
		
		//simulation run label
		label = new JLabel(_simType + " Run:",SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);
		
		// simulation run name
		simulationRunTxt = new RmaJTextField();
		simulationRunTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(simulationRunTxt, gbc);
		
		//trial run label
		label = new JLabel("Trial:",SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);

		// trial run name
		trialRunTxt = new RmaJTextField();
		trialRunTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);

		JSeparator sep = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(sep, gbc);

		// Model Run Table
		_runTable = new RmaJTable(this, new String[] {"Copy\nData", "Program", "Model " + _simType + " \nAlternative", "Model"}) {
			// Fixes the viewport height at 100 pixels so that pack does not size the dialog to the
			// number of rows.
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				return d;
			}

		};

		_runTable.setTableHeader(new GroupableTableHeader(_runTable.getColumnModel()));
		
		// Widths in CHECK_BOX_COL to MODEL_COL order, totalling 450.
		int[] colSizes = {53, 144, 200, 53};
		_runTable.setColumnWidths(colSizes);
		_runTable.setMlHeaderRenderer();

		TableColumnModel cm = _runTable.getColumnModel();
		_columnGroup = new ColumnGroup("");
		_columnGroup.add(cm.getColumn(CHECK_BOX_COL));
		_columnGroup.add(cm.getColumn(PROGRAM_NAME_COL));
		_columnGroup.add(cm.getColumn(MODEL_ALT_COL));
		_columnGroup.add(cm.getColumn(MODEL_COL));
		_columnGroup.setBackground(new Color(0x008080));
    	_columnGroup.setForeground(Color.white);
		
		GroupableTableHeader header = (GroupableTableHeader)_runTable.getTableHeader();
    	header.addColumnGroup(_columnGroup);
		
		_runTable.setCellSelectionEnabled(false);
		_runTable.setColumnSelectionAllowed(false);
		_runTable.setRowSelectionAllowed(true);
		// Only the checkbox column is editable; the other three columns are display-only.
		_runTable.setCheckBoxCellEditor(CHECK_BOX_COL);
		_runTable.setColumnEnabled(false, PROGRAM_NAME_COL);
		_runTable.setColumnEnabled(false, MODEL_ALT_COL);
		_runTable.setColumnEnabled(false, MODEL_COL);
		_runTable.setPopupMenuEnabled(false);
		_runTable.setRowHeight(20);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		// weighty 2.0 gives the table the extra vertical space when the dialog is resized, while
		// the button row below keeps 0.
		getContentPane().add(_runTable.getScrollPane(), gbc);

		// command buttons
		cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 5, 5);
		getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// Cancel always hides the dialog, but Save hides it only when saveForm returns
				// true, so an empty selection or a failed guard keeps the dialog open.
				switch (e.getID()) {
					case 4: // cancel
						_canceled = true;
						_runTable.columnSizes();
						setVisible(false);
						break;
					case 8: // save
						if (saveForm()) {
							_canceled = false;
							setVisible(false);
						}
						break;
				}
			}
		});

		// The dialog is packed before setLocation so that it is placed at its final size.
		pack();
		setLocation();
	}

	/**
	 * Stores the period and shows its name; a null value is stored but leaves the name field
	 * unchanged.
	 */
	public void setSimulation(SimulationPeriod f) {
		_simulation = f;
		if(_simulation != null)
			simulationTxt.setText(f.getName());
	}
	
	/**
	 * Changes only the title, the checkbox header and the widths; it does not change the mode, so
	 * restoring also needs setRefreshData. The new widths 55+146+194+55 keep the 450 total of the
	 * copy layout.
	 */
	public void setForTrialUse() {
		setTitle("Restore " + _simType + " Run Model Parameters from Original Alternative");
		
		TableColumnModel cm = _runTable.getColumnModel();
		cm.getColumn(CHECK_BOX_COL).setHeaderValue("Restore\nData");

		int[] colSizes = {55, 146, 194, 55};
		_runTable.setColumnWidths(colSizes);
	}
	
	/**
	 * The only way into refresh mode; nothing in the class switches back to copy mode.
	 */
	public void setRefreshData() {
		_dialogMode = REFRESH_DATA;		
	}
	
	/**
	 * Must be called before fillForm, which builds the table from _baseRun; a null run clears the
	 * trial field and the group title.
	 */
	public void setSimulationRun(SimulationRun run) {
		_baseRun = run;
		if(_baseRun != null) {
			trialRunTxt.setText(run.getName());
			_columnGroup.setHeaderValue(run.getUserName());
		}
		else {
			trialRunTxt.setText("");
			_columnGroup.setHeaderValue("");
		}
	}

	/**
	 * Checks if the form was canceled
	 * 
	 * @return true if the form was canceled
	 */
	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * Loads the model order and then rebuilds the table. A RemoteException is printed and the
	 * table is still built with whatever _modelOrder already held, which is null on the first
	 * call.
	 */
	public void fillForm() {
				
		// Get the Model Order from Supplemental workspace
		try {
			ClientApp.app();
			SupplementalRmiWorkspace smWksp = (SupplementalRmiWorkspace) ClientApp.Workspace().getChildWorkspace("supplemental");
			if (smWksp != null) {
				_modelOrder = smWksp.getOrderedModels(ClientApp.app().getAppType());
			}
		} catch (RemoteException re) {
			System.out.println("createAlternativePanel: failed to get model execution order from Supplemental RmiWorkspace " + re);
		}
				
		// Build the run models table
		buildTrialTable(_runTable, _baseRun);
	}

	/**
	 * Rows and colours are cleared first so that repeated calls do not stack rows. A null run
	 * returns with the text fields left as they were.
	 */
	private void buildTrialTable(RmaJTable table, SimulationRun run) {
		table.deleteCells();
		table.clearColors();
		if (run == null) {
			return;
		}

		// The configuration name is shown only when the Condition list exists, the run's
		// configuration id is not -1, and an object with that id is found; otherwise the field
		// stays blank.
		configurationTxt.setText("");
		simulationRunTxt.setText(run.getUserName());

		ClientApp.app();
		CommonDataList cdl = ClientApp.Workspace().getCommonDataList("hec.watershed.model.Condition", "");
		if (cdl != null) {
			if (run.getConfigurationId() != -1L) {
				DataObject c = cdl.findObjectById(run.getConfigurationId(), "hec.watershed.model.Condition");
				if (c != null) {
					configurationTxt.setText(c.getName());
				}
			}
		}

		Vector altList = run.getAltList();
		// An empty alternative list returns after the text fields are filled but without the final
		// pack.
		if (altList == null || altList.size() < 1) {
			return;
		}
		
		ManagerProxyListContainer wksp = _simulation;
		int i = 0;
		boolean hasButton = false;
		
		Vector runList = null;
		String name;
		// Trial runs supply their key and other runs their name; either string is sliced into one
		// fixed-width model name per alternative below.
		if (_baseRun instanceof SimulationTrialRun) {
			name = _baseRun.getKey();
		} else {
			name = _baseRun.getName();
		}

		// fixed-width alternative names are packed one after another in the run name
		int offset = 11;
		// The slice width defaults to 11 unless the simulation is a SimulationPeriod. For example,
		// with a width of 11 the third alternative (i = 2) reads characters 22 to 32. substring
		// throws if the name is shorter than width*(i+1).
		if (_simulation instanceof SimulationPeriod) {
			offset = ((SimulationPeriod)_simulation).getMaxAlternativeNameLength();
		}

		// One row per non-null AltItem. Null items are skipped, which leaves fewer rows than
		// alternatives, and copyData and refreshData then refuse to run because of their size
		// check. The slice position still uses i, so skipped items keep their slots in the name.
		for (i = 0; i < altList.size(); i++) {
			boolean rowEnabled = true;
			Vector tableRow = new Vector(3);
			AltItem altItem = (AltItem) altList.elementAt(i);
			if (altItem != null) {

				ProgramOrderItem poi = getProgramOrderItem(altItem);
				// Every row starts unchecked, so getSelectedRows sees a Boolean in this column.
				tableRow.add(Boolean.valueOf(false)); //CHECK_BOX_COL			
				
				// A matched ProgramOrderItem becomes the cell value itself; with no match the raw
				// program name is shown and the row is disabled.
				if (poi != null) {
					String labelName = poi.isStandardModel() ? poi.getDescription() + " (" + poi.toString() + ")" : poi.getName();
					tableRow.add(poi); //PROGRAM_NAME_COL
				} else {
					String labelName = altItem.getProgram();
					rowEnabled = false;
					tableRow.add(labelName); //PROGRAM_NAME_COL
				}

				// An index of -1 leaves the alternative cell null, and both save paths report and
				// skip such rows.
				if (altItem.getAltIndex() == -1) {
					tableRow.add(null); //MODEL_ALT_COL
				} else {
					ModelAlt alt = (ModelAlt) wksp.openManager(ClientApp.app().getAppType(), "hec.model.ModelAlt", altItem.getAltIndex());
					if (alt != null) {
						tableRow.add(alt); //MODEL_ALT_COL
					} else {
						tableRow.add(null); //MODEL_ALT_COL
					}
				}

				int start = (offset * i);
				int end = start + offset;
				String altName = name.substring(start, end);
				tableRow.add(altName); //MODEL_COL
				// A slice equal to "--" disables the row.
				if (altName.equals("--")) {
					rowEnabled = false;					
				}
				table.appendRow(tableRow);
				
				// appendRow adds at the end, so the new row's index is the count minus one.
				int row = table.getRowCount()-1;
				table.setRowEnabled(rowEnabled, row);
				if (rowEnabled == false) {
					// Disabled rows take the look and feel's disabled text-field background so
					// they read as unavailable.
					table.setRowBackground(row, (Color)UIManager.get("TextField.disabledBackground"));
				}
			}
		}
		pack();
	}

    /**
     * Linear, case-insensitive search of the model order by getName; it returns the first match,
     * or null when the item, its program name or the order list is null or nothing matches.
     */
    public ProgramOrderItem getProgramOrderItem(AltItem altItem) {
    	
    	if (altItem == null) {
    		return null;
    	}
    	
    	String programName = altItem.getProgram();
    	if (programName == null) {
    		return null;
    	}
    	
    	if (_modelOrder == null) {
    		return null;
    	}
    	for (int i = 0; i < _modelOrder.size(); i++) {
        	ProgramOrderItem poi = (ProgramOrderItem) _modelOrder.elementAt(i);
        	if (poi != null) {
        		if (poi.getName().equalsIgnoreCase(programName)) {
        			return poi;
        		}
        	}
    	}
    	return null;
    }	

	/**
	 * Dispatches on the mode; its result decides whether the Save handler hides the dialog.
	 */
	private boolean saveForm() {
		if (_dialogMode == COPY_DATA) {
			return copyData();
		}	
		else if (_dialogMode == REFRESH_DATA) {
			return refreshData();
		}
		return false;
	}
	
	/**
	 * For each checked row it opens the base-workspace manager named by the alternative's
	 * ModelReference and copies the run's manager into it. Per-row failures are printed and
	 * skipped, and the method still returns true whenever at least one row was checked. It returns
	 * false with a warning when no row is checked, and false silently when there is no run or the
	 * row count differs from the alternative count.
	 */
	private boolean copyData() {

		ClientWorkspace wksp = ClientApp.Workspace();
		
		if (_baseRun == null) {
			return false;
		}
		int[] rows = getSelectedRows();
		Vector runAltList = _baseRun.getAltList();
		// Guards against a table whose rows no longer line up with the run's alternatives, such as
		// one built with null items skipped.
		if (runAltList.size() != _runTable.getRowCount()) {
			return false;
		}
		if(rows.length >0) {
			for (int i = 0; i < rows.length; i++) {		
				ModelAlt simulationModelAlt = (ModelAlt) _runTable.getCell(rows[i], MODEL_ALT_COL);
				if (simulationModelAlt == null) {
					System.out.println("copyData: failed to find ModelAlt in table for row " + rows[i]);
				} else {
					ModelReference ref = simulationModelAlt.getModelRef();
					if (ref == null) {
						System.out.println("copyData: failed to find ModelReference from " + simulationModelAlt);
					} else {
						String wkspName = hec.lang.WorkspaceNameFactory.getWorkspaceName(ref.wkspName);
						// The base manager is opened through the client workspace, not through
						// _simulation, so the copy lands in the base directory.
						Manager wkspAltMgr = wksp.openManager(wkspName, ref.className, ref.id);
						if (wkspAltMgr == null) {
							System.out.println("copyData: failed to load Model Manager from ModelReference " + ref);
						}
						else
						{				
							Manager simulationAltMgr = simulationModelAlt.getManager();
							
							if (simulationAltMgr == null) {
								System.out.println("copyData: failed to get Run's Model Manager from Model Reference " + ref);
							}
							else
							{
								//first, save the _simulation simulationAltMgr 
								if (simulationAltMgr.isModified())
									_simulation.saveManager(wkspName, simulationAltMgr);
								//then, copy the simulationAltMgr into the wkspAltMgr
								if (!wkspAltMgr.refreshData(simulationAltMgr)) {
									System.out.println("copyData: failed to copy data to base directory");
								}
								// Both managers are unloaded even when the copy reports failure.
								_simulation.unloadManager(wkspName, simulationModelAlt.getIdentifier());
								//then unload the wksp manager
								wksp.unloadManager(wkspName, wkspAltMgr.getIdentifier());
							}
						}
					}
				}
			}
			return true;
		}
		else {
			JOptionPane.showMessageDialog(this, "No rows selected to save", "", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
	}
	
	private boolean copyDataOld() {
		
		ClientWorkspace wksp = ClientApp.Workspace();
		if (_baseRun == null) {
			return false;
		}
		
		int[] rows = getSelectedRows();		
		Vector runAltList = _baseRun.getAltList();
		if (runAltList.size() != _runTable.getRowCount()) {
			return false;
		}
		if(rows == null || rows.length <=0) {
			JOptionPane.showMessageDialog(this, "No rows selected to save", "", JOptionPane.WARNING_MESSAGE);
			return false;
		}			
		for (int i = 0; i < rows.length; i++) {
			ModelAlt alt = (ModelAlt) _runTable.getCell(rows[i], MODEL_ALT_COL);
			if (alt == null) {
				System.out.println("copyData: failed to find ModelAlt in table for row " + rows[i]);
			} else {
				ModelReference ref = alt.getModelRef();
				if (ref == null) {
					System.out.println("copyData: failed to find ModelReference from " + alt);
				} else {
					String wkspName = hec.lang.WorkspaceNameFactory.getWorkspaceName(ref.wkspName);
					Manager mgr = wksp.openManager(wkspName, ref.className, ref.id);

					if (mgr == null) {
						System.out.println("copyData: failed to load Model Manager from ModelReference " + ref);
					} else {
						ProgramOrderItem poi = (ProgramOrderItem) _runTable.getCell(rows[i], PROGRAM_NAME_COL);
						if (poi == null) {
							System.out.println("copyData: failed to find ProgramOrderItem in Table for row " + rows[i]);
						} else {
							AltItem runAltItem = (AltItem) runAltList.get(rows[i]);
							if (runAltItem != null) {
								if (runAltItem.getAltIndex() != -1) {
									ModelAlt runAlt = (ModelAlt) _simulation.openManager(ClientApp.app().getAppType(), "hec.model.ModelAlt", runAltItem.getAltIndex());
									if (runAlt == null) {
										System.out.println("copyData: failed to get ModelAlt for " + poi + " from Run " + _baseRun);
									} else {
										ModelReference runRef = runAlt.getModelRef();
										if (runRef == null) {
											System.out.println("copyData: failed to get ModelReference from Trial Alt " + runAlt);
										} else {
											String runWkspName = hec.lang.WorkspaceNameFactory.getWorkspaceName(runRef.wkspName);
											Manager runMgr = _simulation.openManager(runWkspName, runRef.className, runRef.newId);
											if (runMgr == null) {
												System.out.println("copyData: failed to get Trial's Model Manager from Model Reference " + ref);
											} else {
												_simulation.unloadManager(runWkspName, runMgr.getIdentifier());
												_simulation.unloadManager("cavi", runAlt.getIdentifier());
												wksp.unloadManager(wkspName, mgr.getIdentifier());
												wksp.unloadManager("cavi", alt.getIdentifier());
											}
										}
									}
								} else {
									System.out.println("copyData: failed to find trial AltItem for row " + rows[i]);
								}
							} else {
								System.out.println("copyData: failed to find trial AltItem for row " + rows[i]);
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Refreshes each checked alternative's data file against _simulation for trial runs and
	 * against the client workspace otherwise. A failure shows a warning for that alternative and
	 * the loop continues. The extract and the map repaint then run and true is returned
	 * regardless. The guards match copyData, but an empty selection is tested after the size
	 * check.
	 */
	private boolean refreshData() {
		
		if (_baseRun == null) {
			return false;
		}
		
		int[] rows = getSelectedRows();		
		Vector trialAltList = _baseRun.getAltList();
		if (trialAltList.size() != _runTable.getRowCount()) {
			return false;
		}
		if(rows == null || rows.length <=0) {
			JOptionPane.showMessageDialog(this, "No rows selected to refresh", "", JOptionPane.WARNING_MESSAGE);
			return false;
		}			
		
		for (int i = 0; i < rows.length; i++) {
			ModelAlt alt = (ModelAlt) _runTable.getCell(rows[i], MODEL_ALT_COL);
			if (alt == null) {
				System.out.println("refreshData: failed to find ModelAlt in table for row " + rows[i]);
			}
			else {
				boolean refreshedOk;
				if(_baseRun instanceof SimulationTrialRun) {
					refreshedOk = alt.refreshDataFile(_simulation);
				}
				else {
					refreshedOk = alt.refreshDataFile(ClientApp.Workspace());
				}
				if (!refreshedOk) {
					JOptionPane.showMessageDialog(this, "Refresh for " + alt.getName() + " failed", "Refresh Failed", JOptionPane.WARNING_MESSAGE);
				}
				
			}
		}
		
		//update inventory
		if (_simulation instanceof SimulationPeriod) {
			SimulationPeriod simPeriod = (SimulationPeriod)_simulation;
			simPeriod.runExtract(simPeriod.getSimulationExtract(ClientApp.Workspace()));
		}
		
		//repaint map
		refreshMap();

		return true;
	}
	
	protected void refreshMap() {
		// look up the simulation run glyph and its child system glyph, then repaint the map
		MapGlyph rsrGlyph = ClientApp.frame().getMapPanel().findGlyphOfClass("hec.rss.client.RssSimRunGlyph");
		if (rsrGlyph != null) {
			rsrGlyph.findGlyphOfClass("hec.rss.client.RssSystemGlyph");
		}
		// The map is repainted even when no run glyph is found.
		ClientApp.frame().getMapPanel().paintMap();
	}
	
	/**
	 * Collects the indices of rows whose checkbox cell reads "true", ignoring case. For example,
	 * with four rows and rows 0 and 2 checked, allRows becomes [0,2,0,0] with idx 2, and [0,2] is
	 * returned.
	 */
	private int[] getSelectedRows() {
		int rowCnt = _runTable.getRowCount();
		int[] allRows = new int[rowCnt];
		int idx = 0;
		for(int i = 0; i< rowCnt; i++) {
			String s = _runTable.getCell(i, CHECK_BOX_COL).toString();
			if(s.equalsIgnoreCase("true")) {
				allRows[idx++] = i;
			}  			
		}  
		int[] selectedRows = new int[idx];
		System.arraycopy(allRows, 0, selectedRows, 0, idx);		
		return selectedRows;

	}

}
