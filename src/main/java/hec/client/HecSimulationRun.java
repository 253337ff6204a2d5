package hec.client;

import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;

/** A run (alternative) of the client's simulations: its model alternatives are in the client's own workspace. */
public class HecSimulationRun extends SimulationRun
{
	@Override
	public String getModelAltWorkspaceName()
	{
		// Must match HecSimulationMode.getWorkspaceType, or runs would look for their model
		// alternatives in another workspace.
		return ClientApp.app().getAppType();
	}

	@Override
	public String getTrialRunClassName()
	{
		return SimulationTrialRun.class.getName();
	}
}
