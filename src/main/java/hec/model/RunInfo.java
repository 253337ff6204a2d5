package hec.model;

/** A model key of a simulation run, with the name of the run it belongs to. */
public class RunInfo
{
	private final String _modelName;
	private final String _simRunName;

	public RunInfo(String modelName, String simRunName)
	{
		_modelName = modelName;
		_simRunName = simRunName;
	}

	@Override
	public String toString()
	{
		// Prints the run name before the model key, as "run:model".
		return _simRunName + ":" + _modelName;
	}
}
