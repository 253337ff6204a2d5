package hec.model;

/**
 * The trial run of a simulation: it keeps its key (the run's key with the trial number of the model it tries),
 * the position of that model, and whether it is the active, current or accepted trial of its run.
 */
public class SimulationTrialRun extends hec.model.TrialRun
{
	public static final String FILE_EXT = ".simtrial";

	private String _trialKey;
	private int _trialPosition;
	private boolean _activeTrial;
	private boolean _currentTrial;
	private boolean _accepted;
	private String _modelAltWorkspaceName;
	/**
	 * Transient: after deserializing, the parent must be set again, while the workspace name
	 * copied from it is kept.
	 */
	private transient SimulationRun _runParent;

	@Override
	public SimulationRun getRunParent()
	{
		return _runParent;
	}

	@Override
	public void setRunParent(SimulationRun parent)
	{
		_runParent = parent;
		// A null parent keeps the workspace name taken from the one before.
		if (parent != null) _modelAltWorkspaceName = parent.getModelAltWorkspaceName();
	}

	@Override
	public String getModelAltWorkspaceName()
	{
		return _modelAltWorkspaceName;
	}

	@Override
	public String getTrialRunClassName()
	{
		return getClass().getName();
	}

	@Override
	public String getFileExtension()
	{
		return FILE_EXT;
	}

	@Override
	public String getTrialKey()
	{
		return _trialKey;
	}

	public void setTrialKey(String trialKey)
	{
		_trialKey = trialKey;
		setModified(true);
	}

	/** A trial is known in its simulation by its key. */
	@Override
	public String getKey()
	{
		return _trialKey;
	}

	@Override
	public int getTrialPosition()
	{
		return _trialPosition;
	}

	public void setTrialPosition(int trialPosition)
	{
		_trialPosition = trialPosition;
		setModified(true);
	}

	/** The trial of its model's base alternative: its trial number (the last character of its model's key) is 0. */
	public boolean isBaseTrial()
	{
		// Each model takes getModelNameLength characters of the key, and its trial number is its
		// last one. With length 5 and position 2, end is 15 and index 14 is checked.
		int end = (_trialPosition + 1) * getModelNameLength();
		// A null key, or one too short for the position, is never a base trial.
		return _trialKey != null && _trialKey.length() >= end && _trialKey.charAt(end - 1) == '0';
	}

	public boolean isActiveTrial()
	{
		return _activeTrial;
	}

	public void setActiveTrial(boolean active)
	{
		_activeTrial = active;
		// The active flag is mirrored into the run's active state.
		setActiveRun(active);
	}

	public boolean isCurrentTrial()
	{
		return _currentTrial;
	}

	public void setCurrentTrial(boolean current)
	{
		// Unlike the other setters, this does not mark the trial modified.
		_currentTrial = current;
	}

	public boolean isAccepted()
	{
		return _accepted;
	}

	public void setAccepted(boolean accepted)
	{
		_accepted = accepted;
		setModified(true);
	}
}
