package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The root of a simulation tree: its children are the run nodes of the simulation's runs, made by the current
 * simulation mode, in the simulation's order. It keeps the active run (or trial) and tells its tree when that changes.
 */
public class SimulationTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Run nodes get the tree when they are built, so setTree must come before setSimulation.
	 */
	private JTree _tree;
	private SimulationPeriod _simulation;
	private SimulationRun _activeRun;

	public void setTree(JTree tree)
	{
		_tree = tree;
	}

	public SimulationPeriod getSimulation()
	{
		return _simulation;
	}

	/** Builds a node for each run of the simulation (none for null); the run or trial marked active becomes active. */
	public void setSimulation(SimulationPeriod simulation)
	{
		_simulation = simulation;
		// The active run is cleared before the rebuild, so a null simulation leaves none.
		_activeRun = null;
		removeAllChildren();
		setUserObject(simulation);
		if (simulation == null) return;
		// The current mode decides which run node class is built; other modes get plain
		// SimulationRunTreeNodes.
		ClientMode mode = ClientApp.frame().getCurrentMode();
		Vector runs = simulation.getSimulationRuns();
		for (int i = 0; i < runs.size(); i++)
		{
			SimulationRun run = (SimulationRun) runs.get(i);
			add(mode instanceof SimulationMode ? ((SimulationMode) mode).newSimulationRunTreeNode(run, _tree)
					: new SimulationRunTreeNode(run, _tree));
			// The later find wins: a trial marked active and not accepted replaces its run. Across
			// runs, the last match in the simulation's order is kept.
			if (run.isActiveRun()) _activeRun = run;
			Vector trials = run.getTrials();
			for (int j = 0; j < trials.size(); j++)
			{
				SimulationTrialRun trial = (SimulationTrialRun) trials.get(j);
				if (trial.isActiveTrial() && !trial.isAccepted()) _activeRun = trial;
			}
		}
	}

	public SimulationRun getActiveRun()
	{
		return _activeRun;
	}

	/** Called by a run node that became active (or inactive, with null). */
	public void setActiveRun(SimulationRun run)
	{
		_activeRun = run;
		// Only a SimulationTree is told. The active run found in setSimulation is stored without
		// firing any event.
		if (_tree instanceof SimulationTree) ((SimulationTree) _tree).fireActiveRunChanged();
	}

	@Override
	public String toString()
	{
		// With no simulation the root shows an empty name.
		return _simulation == null ? "" : _simulation.getName();
	}
}
