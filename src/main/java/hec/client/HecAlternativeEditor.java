/*
 * Edits the alternatives of the open watershed. fillTable opens every run of the client's
 * application and lists it, and fillForm shows one through its first AltItem, whose ModelAlt's
 * manager holds the factor, lag and time series. Setting the fields from a manager raises _filling
 * so the document listeners don't mark the form modified. saveForm checks the numbers, name and
 * input, then for a new alternative makes three managers in order: the supplemental program
 * alternative, a ModelAlt that refers to it by index, and a run that lists that ModelAlt. Deletion
 * removes them in the reverse order.
 */
package hec.client;

import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ModelAlt;
import hec.model.SimulationRun;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

/**
 * The editor of the client's alternatives. An alternative is a run of the client's application (its .simrun file,
 * named by its name padded to ten characters), the model alternative its one model uses (the .malt file of the same
 * name) and the supplemental program's alternative that refers to (its factor and lag, edited in the Model tab, and
 * its input DSS file and record, in the Time-Series tab).
 */
public class HecAlternativeEditor extends AbstractAlternativeEditor
{
	private final RmaJTextField _factorField = new RmaJTextField();
	private final RmaJTextField _lagField = new RmaJTextField();
	private final HecTimeSeriesPanel _series = new HecTimeSeriesPanel(this);
	/**
	 * The run shown; null when none is selected or while a new one is being made.
	 */
	private SimulationRun _current;
	/**
	 * True while code sets the fields, so those edits don't count as the user's changes.
	 */
	private boolean _filling;

	public HecAlternativeEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		init();
	}

	public HecAlternativeEditor(Dialog parent, boolean modal)
	{
		super(parent, modal);
		init();
	}

	private void init()
	{
		setTitle("Alternative Editor");
		// Keeps the open workspace in the editor's own field.
		_wksp = ClientApp.Workspace();
		// The system combo is reused to pick the model program, and the configuration controls are
		// hidden.
		systemLabel.setText("Model:");
		configurationLabel.setVisible(false);
		configurationComboBox.setVisible(false);
		JPanel model = new JPanel(new GridBagLayout());
		addField(model, 0, "Factor:", _factorField);
		addField(model, 1, "Lag (minutes):", _lagField);
		// An empty filler with full weight takes the spare room, so the two fields stay at the
		// top.
		model.add(new JPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				RmaInsets.INSETS0000, 0, 0));
		tabPane.addTab("Model", model);
		tabPane.addTab(_series.getTabname(), _series);
		((RmaListModel) systemComboBox.getModel()).setAll(getModels());
		// The table is filled after the model list so the combo already holds the programs a run
		// may name.
		fillTable();
		// Clearing gives the defaults factor 1.0 and lag 0 with no run current.
		clearForm();
		setFormEnabled(false);
		pack();
		// The window is at least 520 by 480 even when the packed size is smaller.
		setSize(Math.max(getWidth(), 520), Math.max(getHeight(), 480));
		setLocationRelativeTo(getOwner());
	}

	private void addField(JPanel panel, int row, String label, RmaJTextField field)
	{
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				RmaInsets.insets(5, 5, 0, 0), 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				RmaInsets.insets(5, 5, 0, 5), 0, 0));
		// Every keystroke in the field reaches stateChanged and marks the alternative modified
		// unless the form is being filled.
		field.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				stateChanged(null);
			}

			public void removeUpdate(DocumentEvent e)
			{
				stateChanged(null);
			}

			public void changedUpdate(DocumentEvent e)
			{
				stateChanged(null);
			}
		});
	}

	/** A change in the form marks the alternative modified. */
	public void stateChanged(ChangeEvent e)
	{
		// Without this guard, filling a form would mark an unchanged alternative as modified.
		if (!_filling) setModified(true);
	}

	/** The programs the client's simulations run, from the supplemental workspace's model order. */
	private Vector getModels()
	{
		try
		{
			// Without a supplemental workspace the model list is empty.
			SupplementalRmiWorkspace sup = (SupplementalRmiWorkspace) ClientApp.Workspace().getChildWorkspace("supplemental");
			return sup == null ? new Vector() : sup.getOrderedModels(ClientApp.app().getAppType());
		}
		catch (RemoteException re)
		{
			System.out.println("HecAlternativeEditor: cannot get the model order " + re);
			// On an RMI failure an empty list is returned, so the combo offers no models.
			return new Vector();
		}
	}

	/** Lists the alternatives of the open watershed. */
	public void fillTable()
	{
		AlternativeTableModel table = (AlternativeTableModel) alternativeTable.getModel();
		table.clearTable();
		// The table and m_alternativeList are cleared and added to together, so both keep the same
		// runs in the same order.
		m_alternativeList.clear();
		String app = ClientApp.app().getAppType();
		Vector ids = ClientApp.Workspace().getManagerIDList(app, HecSimulationRun.class.getName());
		for (int i = 0; ids != null && i < ids.size(); i++)
		{
			Manager run = ClientApp.Workspace().openManager(app, (Identifier) ids.get(i));
			// A run whose file can't be opened is skipped rather than listed.
			if (run != null)
			{
				table.addAlternative(run);
				m_alternativeList.add(run);
			}
		}
	}

	/** Names are told apart by their user names and by the file names they pad to. */
	@Override
	protected boolean isUniqueAltName(String newName)
	{
		for (int i = 0; i < m_alternativeList.size(); i++)
		{
			SimulationRun run = (SimulationRun) m_alternativeList.get(i);
			// A name clashes when it matches a run's user name ignoring case, so "base" is refused
			// next to "Base", or when its padded form equals a run's file name.
			if (newName.equalsIgnoreCase(run.getUserName()) || getPaddedName(newName).equalsIgnoreCase(run.getName())) return false;
		}
		return true;
	}

	@Override
	protected void menuItemNew_Action()
	{
		// With unsaved changes the user is asked; on Yes a failed save stops here, and on No the
		// changes are dropped.
		if (isModified() && RMAIO.postYesNoWarning(this, "Data Has Changed!\nWould you like to save?") == JOptionPane.YES_OPTION
				&& !saveForm()) return;
		SaveAsDialog dialog = new ModelSaveAsDialog("New Alternative");
		dialog.setVisible(true);
		// A cancel leaves the form and the current alternative as they were.
		if (dialog.isCanceled()) return;
		startNew();
		// A new alternative starts from factor 1.0, lag 0 and an empty time series.
		fillModel(null);
	}

	/** A copy of the alternative shown, under a new name. */
	@Override
	protected void menuItemSaveAs_Action()
	{
		if (!hasAlternative()) return;
		SaveAsDialog dialog = new ModelSaveAsDialog("Save Alternative As");
		dialog.setDescription(nameDescriptionPanel.getDescription());
		dialog.setVisible(true);
		if (dialog.isCanceled()) return;
		// Clearing the current run makes saveForm take the new-alternative branch, writing the
		// fields as they stand into new managers.
		startNew();
		saveForm();
	}

	private void startNew()
	{
		m_newAlt = true;
		_current = null;
		setFormEnabled(true);
		tabPane.setEnabled(true);
		setModified(true);
	}

	/** Deletes the alternative shown with its model alternatives, once the user confirms. */
	@Override
	protected void menuItemDelete_Action()
	{
		// Nothing is shown, so there is nothing to delete.
		if (_current == null) return;
		if (JOptionPane.showConfirmDialog(this, "Delete alternative " + _current.getUserName() + "?", "Delete Alternative",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		ClientWorkspace wksp = ClientApp.Workspace();
		String app = ClientApp.app().getAppType();
		// The managers are deleted from the inside out: the supplemental program alternative, then
		// the ModelAlt, then the run.
		ModelAlt alt = getModelAlt(_current);
		Manager model = alt == null ? null : alt.getManager();
		if (model != null) wksp.deleteManager("supplemental", model.getIdentifier());
		if (alt != null) wksp.deleteManager(app, alt.getIdentifier());
		wksp.deleteManager(app, _current.getIdentifier());
		// The workspace is written so the deleted managers drop out of its lists.
		wksp.saveWorkspace(false);
		_current = null;
		setModified(false);
		fillTable();
		clearForm();
		setFormEnabled(false);
	}

	/**
	 * Writes the alternative shown (a new one is made with its model alternatives); false, with a message and
	 * nothing written, when the model's input or arguments are not right.
	 */
	@Override
	protected boolean saveForm()
	{
		String name = nameDescriptionPanel.getName().trim();
		String file = _series.getInputFile(), path = _series.getInputPath();
		double factor;
		int lag;
		try
		{
			// The numbers are checked first, so "1.5" and "30" pass, while a lag of "30.5" fails
			// the integer parse and nothing is saved.
			factor = Double.parseDouble(_factorField.getText().trim());
			lag = Integer.parseInt(_lagField.getText().trim());
		}
		catch (NumberFormatException e)
		{
			RMAIO.postError(this, "The factor and the lag must be numbers.");
			return false;
		}
		if (!isValidName(name)) return false;
		// Both the DSS file and the record's pathname parts are needed before anything is written.
		if (file.length() == 0 || path.length() == 0)
		{
			RMAIO.postError(this, "Please enter the input DSS file and the pathname parts of its record in the Time-Series tab.");
			return false;
		}
		ClientWorkspace wksp = ClientApp.Workspace();
		String app = ClientApp.app().getAppType();
		String description = nameDescriptionPanel.getDescription();
		if (m_newAlt)
		{
			Object program = systemComboBox.getSelectedItem();
			String padded = getPaddedName(name);
			// The supplemental alternative is made first, so its index exists when the
			// ModelReference is built.
			SupplementalProgramAlt model = (SupplementalProgramAlt) newManager("supplemental", SupplementalProgramAlt.class, padded,
					SupplementalProgramAlt.FILE_EXT, description);
			setArguments(model, program, factor, lag);
			_series.savePanel(model);
			wksp.saveManager("supplemental", model);
			ModelAlt alt = (ModelAlt) newManager(app, ModelAlt.class, padded, ModelAlt.FILE_EXT, description);
			alt.setAltId(padded);
			ModelReference ref = new ModelReference();
			ref.wkspName = "supplemental";
			ref.className = SupplementalProgramAlt.class.getName();
			// The reference points at the program alternative by its index, held both as the
			// current and the new id.
			ref.id = ref.newId = model.getIndex();
			alt.setModelRef(ref);
			wksp.saveManager(app, alt);
			SimulationRun run = (SimulationRun) newManager(app, HecSimulationRun.class, padded, SimulationRun.FILE_EXT, description);
			run.setUserName(name);
			Vector altList = new Vector();
			// The run gets a single AltItem naming the program, the padded name and the ModelAlt's
			// index, so the run has one model.
			altList.add(new AltItem(String.valueOf(program), padded, alt.getIndex()));
			run.setAltList(altList);
			wksp.saveManager(app, run);
			// The workspace is written only after all three managers are saved.
			wksp.saveWorkspace(false);
			m_newAlt = false;
			_current = run;
			((AlternativeTableModel) alternativeTable.getModel()).addAlternative(run);
			m_alternativeList.add(run);
			setModified(false);
			// The new run is the last model row; converting to a view index keeps the selection
			// right when the table is sorted.
			int row = alternativeTable.convertRowIndexToView(alternativeTable.getModel().getRowCount() - 1);
			alternativeTable.setRowSelectionInterval(row, row);
		}
		else if (_current != null)
		{
			// For an existing run only its description is written; the name in the form is not
			// applied to it.
			_current.setDescription(description);
			_current.getIdentifier().setDescription(description);
			wksp.saveManager(app, _current);
			ModelAlt alt = getModelAlt(_current);
			SupplementalProgramAlt model = alt == null ? null : (SupplementalProgramAlt) alt.getManager();
			if (model != null)
			{
				// An existing alternative keeps its own program; only the factor, lag and series
				// come from the form.
				setArguments(model, model.getProgram(), factor, lag);
				_series.savePanel(model);
				wksp.saveManager("supplemental", model);
			}
		}
		// Both branches, and an existing run with no model alternative, end unmodified.
		setModified(false);
		return true;
	}

	private static void setArguments(SupplementalProgramAlt model, Object program, double factor, int lag)
	{
		model.setProgram(String.valueOf(program));
		model.setFactor(factor);
		model.setLagMinutes(lag);
	}

	/** A new manager of the class in the model's list, with its file <watershed>/<model>/<name><ext>. */
	private static Manager newManager(String model, Class<?> cls, String name, String ext, String description)
	{
		ClientWorkspace wksp = ClientApp.Workspace();
		// The manager is only made and named here; each caller saves it into its list.
		Manager mgr = wksp.newManager(model, cls.getName());
		Identifier id = wksp.getManagerIdentifier(model, cls.getName(), name, ext);
		id.setDescription(description);
		mgr.getIdentifier().copy(id);
		mgr.setName(name);
		mgr.setDescription(description);
		return mgr;
	}

	private static ModelAlt getModelAlt(SimulationRun run)
	{
		Vector altList = run.getAltList();
		// Only the first AltItem counts; a run with an empty list has no model alternative.
		return altList.isEmpty() ? null : run.getModelAlt((AltItem) altList.get(0));
	}

	@Override
	protected boolean hasAlternative()
	{
		// True while a run is shown or a new one is being made, which is what lets Save As go on.
		return _current != null || m_newAlt;
	}

	@Override
	protected void systemComboBoxChanged()
	{
	}

	@Override
	protected void configurationComboBoxChanged()
	{
	}

	@Override
	protected void fillForm(Manager alt)
	{
		_current = (SimulationRun) alt;
		// Set before the name and description so those edits don't mark the run modified;
		// fillModel clears it when done.
		_filling = true;
		nameDescriptionPanel.setName(_current.getUserName());
		nameDescriptionPanel.setDescription(_current.getDescription());
		ModelAlt modelAlt = getModelAlt(_current);
		fillModel(modelAlt == null ? null : (SupplementalProgramAlt) modelAlt.getManager());
		setFormEnabled(true);
		// Clears any mark made while filling, so a run just shown counts as unchanged.
		setModified(false);
	}

	private void fillModel(SupplementalProgramAlt model)
	{
		_filling = true;
		_factorField.setText(model == null ? "1.0" : String.valueOf(model.getFactor()));
		_lagField.setText(model == null ? "0" : String.valueOf(model.getLagMinutes()));
		// Left as it is when there is no model; a program not among the combo's items selects
		// null.
		if (model != null) systemComboBox.setSelectedItem(findModel(model.getProgram()));
		_series.fillPanel(model);
		_filling = false;
	}

	private Object findModel(String program)
	{
		for (int i = 0; i < systemComboBox.getItemCount(); i++)
		{
			// Items are matched by their string form against the program name.
			if (String.valueOf(systemComboBox.getItemAt(i)).equals(program)) return systemComboBox.getItemAt(i);
		}
		return null;
	}

	@Override
	public void clearForm()
	{
		_current = null;
		// The current run is dropped before the base clears its fields, then the model fields get
		// their defaults.
		super.clearForm();
		fillModel(null);
	}

	/** Closing the editor closes its DSS pathname selector. */
	@Override
	public void setVisible(boolean visible)
	{
		// The time series panel's DSS pathname selector is closed before the editor is hidden.
		if (!visible) _series.windowClosing();
		super.setVisible(visible);
	}

	/** Asks for the name and description of a new alternative and the model it runs. */
	private class ModelSaveAsDialog extends SaveAsDialog
	{
		ModelSaveAsDialog(String title)
		{
			// Passes no third value to the base dialog, with this editor as its parent.
			super(HecAlternativeEditor.this, title, null);
		}

		@Override
		protected String getNetworkLabel()
		{
			return "Model:";
		}

		/** The models offered are the programs of the model order. */
		@Override
		public void fillForm()
		{
			RmaListModel model = (RmaListModel) networkCombo.getModel();
			// The model list is read again each time the dialog fills, and the first program is
			// picked when there is any.
			model.setAll(getModels());
			if (model.getSize() > 0) networkCombo.setSelectedIndex(0);
		}
	}
}
