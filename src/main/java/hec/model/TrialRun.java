package hec.model;

public abstract class TrialRun extends hec.model.SimulationRun
{
	public void setRunParent(hec.model.SimulationRun a0)
	{
	}
}
