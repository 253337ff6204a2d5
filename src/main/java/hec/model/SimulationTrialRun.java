package hec.model;

public abstract class SimulationTrialRun extends hec.model.TrialRun
{
	public static java.lang.String FILE_EXT;
	public hec.model.ModelAlt getModelAlt(hec.model.AltItem a0)
	{
		return null;
	}
	public hec.model.SimulationRun getRunParent()
	{
		return null;
	}
	public void setConfigurationId(long a0)
	{
	}
	public void setRunParent(hec.model.SimulationRun a0)
	{
	}
	public void setSimulation(hec.model.SimulationPeriod a0)
	{
	}
	public java.lang.Object setTrialKey(java.lang.String a0)
	{
		return null;
	}
	public java.lang.Object setTrialPosition(int a0)
	{
		return null;
	}
}
