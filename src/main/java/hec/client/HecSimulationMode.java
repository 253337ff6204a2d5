package hec.client;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.model.SimulationExtract;
import hec.model.SimulationRun;

import java.awt.Frame;

/**
 * The client's simulation mode: the Simulation and Alternative menus, the simulation tree and the Compute button
 * of AbstractSimulationMode, over the client's simulations (SimulationPeriod managers of the client's application
 * type) whose runs are HecSimulationRuns.
 */
public class HecSimulationMode extends AbstractSimulationMode implements ModelingMode
{
	private SimulationRun _activeRun;
	private HecAlternativeEditor _alternativeEditor;

	public HecSimulationMode(HecClientFrame frame)
	{
		super(frame);
		setMenuName("Simulation");
	}

	@Override
	protected void updateMenus()
	{
		// Editing alternatives needs an open watershed, so the item stays disabled while there is
		// none.
		_editAlternativeMenuItem.setEnabled(ClientApp.Workspace() != null);
	}

	/** The simulation mode offers no popup menu of its own for the objects on the map. */
	@Override
	public PopupMenuHandler getPopupMenuHandler()
	{
		return new PopupMenuHandler()
		{
			public boolean objectPopupMenu(NamedType[] objs, LocalPt pt)
			{
				// False tells the map that this mode showed no menu for the picked objects.
				return false;
			}
		};
	}

	/** Closes the alternative editor (asking to save its changes) when it is showing. */
	@Override
	protected void closeAlternativeEditor()
	{
		if (_alternativeEditor != null && _alternativeEditor.isVisible()) _alternativeEditor.menuItemExit_Action();
	}

	@Override
	protected String getWorkspaceType()
	{
		// The application type is the workspace name, the same one HecSimulationRun uses for its
		// model alternatives.
		return ClientApp.app().getAppType();
	}

	@Override
	protected String getSimulationType()
	{
		return "Simulation";
	}

	@Override
	protected SimulationExtract getExtractModel()
	{
		return new SimulationTimeSeriesExtract();
	}

	/** Shows the alternatives of the watershed in the alternative editor, the one named (if any) selected. */
	@Override
	public void displayAlternativeEditor(String alternativeName)
	{
		// Without an open watershed there are no alternatives to show, so nothing opens.
		if (ClientApp.Workspace() == null) return;
		// A visible editor is reused, so a second call only changes its selection; a hidden or
		// missing one is replaced by a new non-modal editor.
		if (_alternativeEditor == null || !_alternativeEditor.isVisible()) _alternativeEditor = new HecAlternativeEditor(_frame, false);
		_alternativeEditor.setSelectedAlternative(alternativeName);
		_alternativeEditor.setVisible(true);
	}

	/** The simulation dialog's New... button makes alternatives in the alternative editor. */
	@Override
	protected CreateSimulationDialog getSimulationDialog(Frame parent, boolean modal)
	{
		CreateSimulationDialog dialog = super.getSimulationDialog(parent, modal);
		// The button calls the method named here, so renaming newAlternative means changing this
		// string too.
		dialog.configureNewSimRunButton(this, "newAlternative");
		return dialog;
	}

	/** Opens the alternative editor over the simulation dialog; its alternatives are listed again after. */
	public void newAlternative()
	{
		// Opened modal, so the table is refilled with the editor's new alternatives only after it
		// closes.
		HecAlternativeEditor editor = new HecAlternativeEditor(m_simulationDialog, true);
		editor.setVisible(true);
		m_simulationDialog.fillAlternativeTable(getWorkspaceType(), getSimulationRunClass());
	}

	@Override
	protected String getSimulationRunClass()
	{
		return HecSimulationRun.class.getName();
	}

	@Override
	public SimulationRun getActiveRun()
	{
		return _activeRun;
	}

	@Override
	protected void setActiveSimRun(SimulationRun run)
	{
		// Only stored here; getActiveRun returns it unchanged.
		_activeRun = run;
	}
}
