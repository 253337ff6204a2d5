package hec.model;

/**
 * One model of a simulation run: the program that computes it, the model alternative it uses (its name and the
 * index of its ModelAlt manager, -1 when none is chosen), its position in the run's model order (from 1) and the
 * position of the model whose output is its input (-1 for its own).
 */
public class AltItem implements java.lang.Cloneable, java.io.Serializable
{
	private String _program;
	private String _altName;
	private int _altIndex = -1;
	/**
	 * 0 until set, since positions count from 1.
	 */
	private int _modelPosition;
	private int _inputPosition = -1;

	public AltItem(AltItem item)
	{
		_program = item._program;
		_altName = item._altName;
		_altIndex = item._altIndex;
		_modelPosition = item._modelPosition;
		_inputPosition = item._inputPosition;
	}

	public AltItem()
	{
	}

	/**
	 * Model position stays 0 and input position stays -1 until set.
	 */
	public AltItem(String program, String altName, int altIndex)
	{
		_program = program;
		_altName = altName;
		_altIndex = altIndex;
	}

	@Override
	public Object clone()
	{
		// Copies through the constructor instead of Object.clone. All fields are strings and ints,
		// so nothing is shared that can change.
		return new AltItem(this);
	}

	public int getAltIndex()
	{
		return _altIndex;
	}

	public void setAltIndex(int altIndex)
	{
		_altIndex = altIndex;
	}

	public String getAltName()
	{
		return _altName;
	}

	public int getInputPosition()
	{
		return _inputPosition;
	}

	public int getModelPosition()
	{
		return _modelPosition;
	}

	public void setModelPosition(int modelPosition)
	{
		_modelPosition = modelPosition;
	}

	public String getProgram()
	{
		return _program;
	}

	@Override
	public String toString()
	{
		// Example: program "P" with alternative "A" and none chosen gives "P:A:-1".
		return _program + ":" + _altName + ":" + _altIndex;
	}
}
