package hec.model;

/** A trial of a simulation run: a copy of the run with another trial of one of its models. */
public abstract class TrialRun extends hec.model.SimulationRun
{
	/**
	 * The run this trial was copied from.
	 */
	public abstract SimulationRun getRunParent();

	public abstract void setRunParent(SimulationRun parent);

	/** The run's key with the trial number of the model tried. */
	public abstract String getTrialKey();

	/** The position (from 0) of the model tried. */
	public abstract int getTrialPosition();
}
