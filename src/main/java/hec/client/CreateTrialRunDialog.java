/*
 * Collects the settings for one new trial run of a simulation run and creates it when OK is
 * pressed. The caller builds the dialog, supplies the simulation plus either a simulation run or a
 * base trial, calls fillForm, then shows it. Afterwards the caller reads isCanceled and
 * getNewTrialRun. Choosing a model refreshes the list of existing trials for that model, and the
 * radio buttons switch between a generated new trial number and an existing unused trial. Both the
 * default trial name and the trial key are rebuilt from that choice. The trial key is read as
 * fixed-width segments, one per model, and the last character of each segment holds that model's
 * trial digit.
 */
package hec.client;

import hec.lang.WorkspaceNameFactory;
import hec.model.AltItem;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.ModelAlt;
import hec.model.ModelConstants;
import hec.model.Simulation;
import hec.model.SimulationRun;
import hec.model.TrialRun;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.JButtonGroup;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

/**
 * Dialog for creating a new trial run.
 */
public class CreateTrialRunDialog extends RmaJDialog implements ModelConstants, ItemListener {

	/**
	 * Used as the selection when the New Trial radio is chosen; entries equal to it in
	 * _usedTrialList are skipped when counting trial numbers.
	 */
	protected static final String NEW_MODEL_TRIAL_ITEM = "New";
	/**
	 * Default segment width; setSimulationRun replaces it with the run's model name length.
	 */
	private static final int TRIAL_NUMBER_POS = 11; //position of trial number in trial key
	private RmaJTextField simulationTxt;
	private RmaJTextField simulationRunTxt;
	private RmaJTextField configurationTxt;
	private RmaJTextField trialRunNameTxt;
	protected RmaJTextField trialKeyTxt;
	protected RmaJComboBox modelCombo;
	protected RmaJComboBox trialCombo;
	protected ButtonCmdPanel cmdPanel;
	protected JLabel simulationLabel;
	protected JLabel simulationRunLabel;
	protected RmaJRadioButton _newTrialRadio;
	protected JLabel _newTrialBaseLabel;
	protected RmaJRadioButton _useExistingRadio;
	/**
	 * Starts false and is set true only by Cancel; OK clears it again and hides the dialog only
	 * after a successful save.
	 */
	private boolean _canceled = false;
	/**
	 * True while the name field holds a generated name that may be overwritten; typing in the
	 * field clears it, and leaving the field empty sets it again.
	 */
	private boolean _useDefaultName = true;
	private Simulation _simulation;
	private TrialRun _baseTrial;
	private TrialRun _newTrial;
	private SimulationRun _run;
	/**
	 * Model execution order from the supplemental workspace; stays null if that workspace is
	 * absent or the remote call fails, so only the fixed program names in getProgramOrderItem can
	 * be matched.
	 */
	private Vector _modelOrder = null;
	private Vector _altList = null;
	private Vector _labelList = new Vector();
	private Color _cbDisabledColor;
	private ItemListener _trialComboListener;
	/**
	 * Single "--" placeholder shown in the trial combo when no model is selected or the selected
	 * alternative has no index.
	 */
	private Vector _dashList = new Vector(1);
	/**
	 * Width of one model's segment in the trial key; the trial digit sits at offset _trialNumPos-1
	 * in a segment and in a trial name.
	 */
	private int _trialNumPos = TRIAL_NUMBER_POS;
	/**
	 * Trials already present for the selected model and alternative; getNewTrialName scans it to
	 * find the next free trial number.
	 */
	protected Vector _usedTrialList = new Vector();

	public CreateTrialRunDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	/**
	 * Lays out rows 0 to 9 of a two-column grid, then wires listeners; the listeners read _run,
	 * _simulation and _altList, so those setters and fillForm must run before the user interacts.
	 */
	private void buildControls() {
		_dashList.add("--");
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Create Trial Run");
		simulationLabel = new JLabel("Simulation:", JLabel.RIGHT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(simulationLabel, gbc);
		simulationTxt = new RmaJTextField(20);
		simulationTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(simulationTxt, gbc);
		simulationRunLabel = new JLabel("SimulationRun Run:", JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(simulationRunLabel, gbc);
		simulationRunTxt = new RmaJTextField();
		simulationRunTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(simulationRunTxt, gbc);
		JLabel label = new JLabel("Configuration:", JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);
		configurationTxt = new RmaJTextField();
		configurationTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(configurationTxt, gbc);
		JSeparator sep = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(sep, gbc);
		label = new JLabel("Key:", JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);
		trialKeyTxt = new RmaJTextField();
		trialKeyTxt.setEditable(false);
		trialKeyTxt.setTrimWhiteSpace(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(trialKeyTxt, gbc);
		label = new JLabel("Trial Name:", JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);
		trialRunNameTxt = new RmaJTextField();
		trialRunNameTxt.setEditable(false);
		trialRunNameTxt.setTrimWhiteSpace(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(trialRunNameTxt, gbc);
		label = new JLabel("Model:", JLabel.RIGHT);
		label.setDisplayedMnemonic('M');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);
		modelCombo = new RmaJComboBox(new RmaListModel(false));
		label.setLabelFor(modelCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(modelCombo, gbc);
		_newTrialRadio = new RmaJRadioButton("New Trial based on:");
		_newTrialRadio.setMnemonic('N');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(_newTrialRadio, gbc);
		_newTrialBaseLabel = new JLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(8, 5, 0, 0);
		getContentPane().add(_newTrialBaseLabel, gbc);
		_useExistingRadio = new RmaJRadioButton("Use Existing Trial:");
		_useExistingRadio.setMnemonic('E');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(_useExistingRadio, gbc);
		trialCombo = new RmaJComboBox(new RmaListModel(false));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 8;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(trialCombo, gbc);
		cmdPanel = new ButtonCmdPanel(12); // OK and Cancel buttons
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 9;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 5, 5);
		getContentPane().add(cmdPanel, gbc);
		// Any typed key marks the name as user entered, so later model or radio changes stop
		// replacing it.
		trialRunNameTxt.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent ke) {
				_useDefaultName = false;
			}
		});
		// An emptied name field is refilled with the generated default on focus loss; a null name
		// (no model, no selection or no free number) becomes an empty string.
		trialRunNameTxt.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (trialRunNameTxt.getText().length() == 0) {
					String trialName = getNewTrialName(false);
					if (trialName == null) {
						trialName = "";
					}
					trialRunNameTxt.setText(trialName);
					_useDefaultName = true;
				}
			}
		});
		// Selecting a model resets the key to the base trial's key, or to the run name when there
		// is no base trial, so the digit substitution in setTrialKey starts from an unmodified
		// key.
		modelCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				trialRunNameTxt.setText("");
				if (_baseTrial != null){
					trialKeyTxt.setText(_baseTrial.getTrialKey());
				}
				else {
					trialKeyTxt.setText(_run.getName());
				}
				updateTrialCombo();
				// With New Trial selected, the name and key are regenerated for the newly chosen
				// model.
				if (_newTrialRadio.isSelected()) {
					newTrialRadioAction();
				}
			}
		});
		// Kept in a field so updateTrialCombo can detach it while repopulating the combo and avoid
		// regenerating the name on every intermediate change.
		_trialComboListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				setTrialNameAndKey();
			}
		};
		trialCombo.addItemListener(_trialComboListener);
        cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent e) {
                switch (e.getID()) {
                    // OK hides the dialog only when saveForm succeeds; on failure it stays open
                    // after the warning shown by saveForm.
                    case 8: // OK button
                        if (saveForm() == true) {
							_canceled = false;
							setVisible(false);						
                        }
                        break;
                    case 4: // Cancel button
                        _canceled = true;
                        setVisible(false);
                        break;
                }
            }
        });
		// The group makes the two radio buttons mutually exclusive, and one shared listener sends
		// each click to its action method.
		JButtonGroup bg = new JButtonGroup();
		bg.add(_useExistingRadio);
		bg.add(_newTrialRadio);
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object src = e.getSource();
				if (src == _newTrialRadio) {
					newTrialRadioAction();
				}
				else if(src == _useExistingRadio)  {
					useExistingRadioAction();
				}
			}
		};
		_newTrialRadio.addActionListener(al);
		_useExistingRadio.addActionListener(al);
		pack();
		setLocation();
	}
	
	/**
	 * Callback method called when _newTrialRadio button is clicked.
	 */
	public void newTrialRadioAction() {
		trialCombo.setEnabled(false);
		setTrialNameAndKey();
	}
	
	/**
	 * Callback method called when _useExistingRadio button is clicked.
	 */
	public void useExistingRadioAction() {
		trialCombo.setEnabled(true);
		setTrialNameAndKey();
	}
	
	/**
	 * Regenerates the trial name only while it is still the default, then always updates the key
	 * digit.
	 */
	protected void setTrialNameAndKey() {
		if (_useDefaultName == true) {
			String trialName = getNewTrialName(false);
			if (trialName == null) {
				trialName = "";
			}
			trialRunNameTxt.setText(trialName);
		}
		setTrialKey();
	}
	
	public void setSimulation(Simulation simulation) {
		_simulation = simulation;
		if (_simulation != null) {
			simulationTxt.setText(simulation.getName());
		}
	}
	
	/**
	 * The run is taken from the base trial's parent, and the base trial's key is shown both as the
	 * key and as the source of the new trial.
	 */
	public void setBaseTrial(TrialRun trial) {
		_baseTrial = trial;
		if (_baseTrial != null) {
			_run = _baseTrial.getRunParent();
			trialKeyTxt.setText(_baseTrial.getTrialKey());
			_newTrialBaseLabel.setText(_baseTrial.getTrialKey());
		}
	}

	/**
	 * Sets the _run that this dialog operates on.
	 * @param run - the _run.
	 */
	public void setSimulationRun(SimulationRun run) {
		// The run name seeds the key; the model combo is enabled and the trial combo stays
		// disabled until a model is chosen.
		_run = run;
		trialKeyTxt.setText(run.getName());
		modelCombo.setEnabled(true);
		trialCombo.setEnabled(false);
		_trialNumPos = _run.getModelNameLength(); 
		// getNewTrialName takes the first _trialNumPos-1 characters of this label as the prefix of
		// a new trial name.
		_newTrialBaseLabel.setText(run.getKey());
	}
	
	/**
	 * @return boolean indicating canceled
	 */
	public boolean isCanceled() {
		return _canceled;
	}
	
	/**
	 * Fills out the form.
	 */
	public void fillForm() {
		// Resets to generated naming, loads the model order needed by getProgramOrderItem, then
		// fills the model combo, so the order must be loaded first.
		_useDefaultName = true;
		//get the model execution order used to look up model programs
		try {
			SupplementalRmiWorkspace smWksp = (SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
			if (smWksp != null) {
				_modelOrder = smWksp.getOrderedModels();
			}
		}
		catch (RemoteException re) {
			// The failure is only logged; the form is still filled with _modelOrder left
			// unchanged.
			System.out.println("createAlternativePanel: "
				+"failed to get model execution order from Supplemental RmiWorkspace "+ re);
		}

		fillModelCombo(_run);
		if (_baseTrial != null) {
			// With a base trial, the model is fixed at the base trial's position and cannot be
			// changed.
			modelCombo.setSelectedIndex(_baseTrial.getTrialPosition());
			modelCombo.setEnabled(false);
		}
		// OK stays disabled until getNewTrialName succeeds in producing a name.
		cmdPanel.getButton(8).setEnabled(false); // OK button
	}
	
	/**
	 * Fills out the combo box containing all the model
	 * runs used in this alternative
	 */
	private void fillModelCombo(SimulationRun run) {
		// Clears the model list first, so a null run leaves an empty combo.
		RmaListModel model = (RmaListModel)modelCombo.getModel();
		model.clear();
		if (run == null) {
			return;
		}
		configurationTxt.setText("");
		simulationRunTxt.setText(run.getUserName());
		CommonDataList cdl = ClientApp.Workspace().getCommonDataList("hec.watershed.model.Condition","");
		// The configuration name is looked up by id only when the run has one; an id of -1 or no
		// match leaves the field blank.
		if (cdl != null && run.getConfigurationId() != -1) {
			DataObject c = cdl.findObjectById(run.getConfigurationId(), "hec.watershed.model.Condition");
			if (c != null) {
				configurationTxt.setText(c.getName());
			}
		}
		_altList = run.getAltList();
		// No alternatives leaves the model combo empty and the run and configuration fields
		// filled.
		if (_altList == null || _altList.size() < 1) {
			return;
		}
		
		ClientApp.Workspace();
		boolean hasButton = false;
		int i = 0;
		Vector trialList = null;
		Vector poiList = new Vector();
		for (i = 0; i < _altList.size(); i++) {
			AltItem altItem = (AltItem) _altList.elementAt(i);
			if (altItem != null) {
				ProgramOrderItem poi = getProgramOrderItem(altItem);
				String labelName = "";
				if (poi != null) {
					if (poi.isStandardModel()) {
						labelName = poi.getDescription() + " (" + poi.toString() + ")";
					}
					else {
						labelName = poi.getName();
					}
				}
				else {
					labelName = altItem.getProgram();
				}
				// Alternatives whose program maps to no ProgramOrderItem are left out of the
				// combo.
				if (poi != null) {
					poiList.addElement(poi);
				}
			}
		}
		model.setAll(poiList);
		// A single model is selected at once, which fires the model listener and fills the trial
		// combo.
		if (model.getSize() == 1) {
			modelCombo.setSelectedIndex(0);
		}
	}
	
	private void updateTrialCombo() {
		// The listener is removed for the whole rebuild and added back at the end; the early
		// return for a null AltItem leaves it detached.
		trialCombo.removeItemListener(_trialComboListener);
		Vector trialList;
		int idx = modelCombo.getSelectedIndex();
		RmaListModel model = (RmaListModel)trialCombo.getModel();
		model.clear();
		// No selected model: the trial combo shows only the disabled placeholder and the name is
		// regenerated.
		if (idx < 0) {  // no model
			model.addAll(_dashList);
			trialCombo.setSelectedIndex(0);
			trialCombo.setEnabled(false);
			String trialName = getNewTrialName(false);
			if (trialName == null) {
				trialName = "";
			}
			trialRunNameTxt.setText(trialName);
			trialRunNameTxt.setEditable(false);
			return;
		}
		// The combo index is used directly as an index into _altList.
		AltItem altItem = (AltItem) _altList.elementAt(idx);
		if (altItem == null) {
			return;
		}
		// An alternative index of -1 maps to the placeholder list instead of querying the
		// simulation.
		if (altItem.getAltIndex() == -1) {
			trialList = _dashList;
		}
		else {
			ModelAlt alt = _run.getModelAlt(altItem.getProgram());
			if (alt != null) {
				// All trials for the program and alternative are stored for numbering, while only
				// the unused ones are offered in the combo.
				_usedTrialList = _simulation.getModelTrials(altItem.getProgram(), alt.getAltId());
				trialList = _simulation.getUnusedModelTrials(altItem.getProgram(), alt.getAltId());
			}
			else {
				trialList = null;
			}
		}
		model.addAll(trialList);
		// With no unused trials, only New Trial remains possible, so that radio is clicked and the
		// existing option disabled.
		if (trialList.size() == 0) {
			_useExistingRadio.setEnabled(false);
			_newTrialRadio.doClick(0);
			trialRunNameTxt.setEditable(true);
		}
		else if (trialList == _dashList) {
			trialCombo.setSelectedIndex(0);
			trialCombo.setEnabled(false);
			trialRunNameTxt.setText("");
			trialRunNameTxt.setEditable(false);
		}
		else {
			trialRunNameTxt.setEditable(true);
			// Existing trials are listed with nothing selected, so the user must pick one; OK
			// stays disabled meanwhile under Use Existing.
			trialCombo.setSelectedIndex(-1);
			if (_useExistingRadio.isSelected()) {
				cmdPanel.getButton(8).setEnabled(false); // OK button
			}
		}
		trialCombo.addItemListener(_trialComboListener);
	}
	
	/**
	 * Get the ProgramOrderItem representing the AltItem's program.
	 * @param altItem - AltItem.
	 * @return ProgramOrderItem.
	 */
	public ProgramOrderItem getProgramOrderItem(AltItem altItem) {
		if (altItem == null) {
			return null;
		}
		String programName = altItem.getProgram();
		if (programName == null) {
			return null;
		}
		// The program is normalised to its workspace name, and that name selects a fixed model
		// constant.
		programName = WorkspaceNameFactory.getWorkspaceName(programName);
		if (programName.equalsIgnoreCase("RSS")) {
			return ProgramOrderItem.RSS_MODEL;
		}
		else if (programName.equalsIgnoreCase("RAS")) {
			return ProgramOrderItem.RAS_MODEL;
		}
		else if (programName.equalsIgnoreCase("FIA")) {
			return ProgramOrderItem.FIA_MODEL;
		}
		else if (programName.equalsIgnoreCase("ResPRM")) {
			return ProgramOrderItem.RESPRM_MODEL;
		}
		else if (programName.equalsIgnoreCase("rma")) {
			// The three models in the "rma" workspace are told apart by the original program name,
			// not the workspace name.
			programName = altItem.getProgram();
			if (programName.equalsIgnoreCase(ProgramOrderItem.HEC5Q_MODEL.getName())) {
				return ProgramOrderItem.HEC5Q_MODEL;
			}
			else if (programName.equalsIgnoreCase(ProgramOrderItem.RMA2_MODEL.getName())) {
				return ProgramOrderItem.RMA2_MODEL;
			}
			else if (programName.equalsIgnoreCase(ProgramOrderItem.RMA11_MODEL.getName())) {
				return ProgramOrderItem.RMA11_MODEL;
			}
			else {
				return null;
			}
		}
		else if (_modelOrder == null) {
			return null;
		}
		else {
			for (int i = 0; i < _modelOrder.size(); i++) {
				ProgramOrderItem poi = (ProgramOrderItem) _modelOrder.elementAt(i);
				if (poi != null && poi.getName().equals(programName)) {
					return poi;
				}
			}
		}
		return null;
	}

	/**
	 * Creates the new trial run from the form.
	 */
	protected boolean saveForm() {
		// The finally block restores the cursor on every exit, including both validation returns.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Vector trialNames = _simulation.getTrialRunNames();
			String newTrialname = getNewTrialName(false);
			// A null name here usually means all ten trial numbers 0 to 9 are taken, hence the
			// limit message.
			if(newTrialname == null) {
				JOptionPane.showMessageDialog(this
								,"You have reached the maximum allowable number of trials for " + simulationRunTxt.getText() + ". If you would like to build another trial for this alternative, you" +
								" must first delete one of the existing trials."
								,"Maximum Trial Limit"
								,JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// Names already present in the simulation are rejected before anything is created.
			if (trialNames.contains(newTrialname)) {
				JOptionPane.showMessageDialog(this
					,"A Trial corresponding to " + newTrialname + " already exists."
					,"Duplicate Trial"
					,JOptionPane.ERROR_MESSAGE);
				return false;
			}
			int modelPosition = modelCombo.getSelectedIndex();

			// The trial is created from the generated name, the edited display name, the adjusted
			// key, the run, the optional base trial and the model position.
			_newTrial = _simulation.createNewTrialRun(newTrialname, 
																									trialRunNameTxt.getText(), 
																									trialKeyTxt.getText(), 
																									_run, 
																									_baseTrial, 
																									modelPosition);
			return _newTrial != null;
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	public TrialRun getNewTrialRun() {
		return _newTrial;
	}
	
	public SimulationRun getRun() {
		return _run;
	}
	
	protected void setTrialKey() {
		int idx = modelCombo.getSelectedIndex();
		if (idx < 0) {
			return;
		}
		// Start of the selected model's segment; e.g. width 11 and model index 2 give offset 22.
		idx *= _trialNumPos;
		String s = getNewTrialName(true);
		if (s == null) {
			return;
		}
		String trialKey = trialKeyTxt.getText();
		// A key shorter than the end of that segment is left unchanged.
		if (trialKey.length() < idx+_trialNumPos) {
			return;
		}
		char[] array = trialKey.toCharArray();
		System.out.println("setTrialKey:trialKey=["+trialKey+"]");
		// The segment's last character becomes the trial digit; in the example, key position 32
		// gets the character at position 10 of the model-only name.
		array[idx+_trialNumPos-1] = s.charAt(_trialNumPos-1);
		trialKeyTxt.setText(new String(array));
	}
	
	/**
	 * Builds "<model> trial <id>", or just the id when onlyModelPart is true, and returns null
	 * after enabling or disabling OK when no model or no trial is selected.
	 */
	public String getNewTrialName(boolean onlyModelPart) {
		String selection;
		ProgramOrderItem poi = (ProgramOrderItem) modelCombo.getSelectedItem();

		// Under Use Existing the selected existing trial becomes the id; otherwise a new number is
		// computed below.
		if (_useExistingRadio.isSelected()) {
			selection = (String) trialCombo.getSelectedItem();
		}
		else {
			selection = NEW_MODEL_TRIAL_ITEM;
		}
		// No model selected shows a warning, so callers that run while nothing is chosen can open
		// this message.
		if (poi == null) {
			JOptionPane.showMessageDialog(this
								,"Please select the model to create the new trial from."
								,"No Model Selected"
								,JOptionPane.WARNING_MESSAGE);
			modelCombo.requestFocus();
			return null;
		}
		if (selection == null) {
			cmdPanel.getButton(8).setEnabled(false); // OK button
			trialCombo.requestFocus();
			return null;
		}
		cmdPanel.getButton(8).setEnabled(true); // OK button
		StringBuffer buf = new StringBuffer();
		if (!onlyModelPart) {
			buf.append(poi.toString());
			buf.append(" trial ");
		}
		int last=0, size, curr;
		String item;
		// Index i is marked when trial number i is in use; only digits 0 to 9 fit.
		String[] usedTrialNumbers = new String[10];  // these are the base 0 numbers of the used trials
		if(_newTrialRadio.isSelected()) {
			size = _usedTrialList.size();
			for(int ii=0; ii<size; ii++) {
				item = (String) _usedTrialList.get(ii);
				if (!item.equals(NEW_MODEL_TRIAL_ITEM)) {
					// The digit is parsed from offset _trialNumPos-1; e.g. with width 11, an item
					// whose last character is 3 marks slot 3.
					curr = RMAIO.parseInt(item.substring(_trialNumPos-1));
					usedTrialNumbers[curr] = "x";
					last = Math.max(curr, last);
				}
			}
			// The new number is one past the highest used, e.g. used 0 and 3 give 4; an empty list
			// also gives 1.
			last++; // one past the highest used trial number
			// Past 9, the lowest unmarked slot is reused; with all ten marked the method returns
			// null.
			if (last > 9) { // find lowest unused trial number
				for (int i=0; i<usedTrialNumbers.length; i++ ) {
					if (usedTrialNumbers[i] == null) {
						last = i;
						break;
					}
				}
				if (last > 9) {
					return null;
				}
			}
			// The new id is the base label's prefix followed by the digit, so its last character
			// is what setTrialKey copies into the key.
			buf.append(_newTrialBaseLabel.getText().substring(0, _trialNumPos-1) + last);
		}
		else {
			buf.append(selection);
		}
		return buf.toString();
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}
		// Only a generated name is replaced; a name the user typed is kept.
		if(_useDefaultName == true) {
			trialRunNameTxt.setText(getNewTrialName(false));
		}
		// Sibling combo states are adjusted only while the dialog is shown.
		if (isVisible()) {
			updateComboState((JComboBox)e.getSource());
		}
	}

	private void updateComboState(JComboBox cb) {
		if (cb == null) {
			return;
		}
		Object obj = cb.getSelectedItem();
		if (obj == null) {
			return;
		}

		// enable or disable the other combos based on whether _useExistingRadio is selected
		boolean enabled = _useExistingRadio.isSelected();
		// Each combo tied to a label in _labelList, other than the source, follows the Use
		// Existing choice if it holds more than one item.
		for (int i = 0; i < _labelList.size(); i++) {
			JLabel label = (JLabel)_labelList.get(i);
			JComboBox box = (JComboBox)label.getLabelFor();
			if ((box.getItemCount() > 1) && (box != cb)) {
				box.setEnabled(enabled);
			}
		}
	}
	
	public void setVisible(boolean visible) {
		if (visible) {  // make the disabled comboboxes look normal
			// The previous disabled-combo color is saved and black is set globally while the
			// dialog is shown, so disabled combos stay readable; hiding restores it.
			_cbDisabledColor = UIManager.getColor("ComboBox.disabledForeground");
			UIManager.put("ComboBox.disabledForeground", Color.black);
			// Each showing starts in New Trial mode, which generates the default name and key.
			_newTrialRadio.doClick(0);
		}
		else { // return to previous look and feel for disabled comboboxes
			if (_cbDisabledColor != null) {
				UIManager.put("ComboBox.disabledForeground", _cbDisabledColor);
			}
		}
		super.setVisible(visible);
	}
}
