// Stand-in for the outside class hec.supplemental.model.SupplementalProgramAlt: the alternative of a supplemental
// program (a model the simulation runs through the supplemental workspace). The stand-in program has one model type:
// its alternative takes an input time series (a record of a DSS file of the watershed) and its arguments, a factor
// and a lag; the compute (SupplementalWorkspaceImpl) writes the input, lagged and multiplied by the factor.
package hec.supplemental.model;

import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.Identifier;

public class SupplementalProgramAlt extends hec.model.Manager implements AsciiSerializable
{
	public static final String FILE_EXT = ".supalt";

	private String _program = "";
	private String _inputFile = "";
	private String _inputPath = "";
	private double _factor = 1;
	private int _lagMinutes;

	@Override
	public void init()
	{
	}

	public String getProgram()
	{
		return _program;
	}

	public void setProgram(String program)
	{
		_program = program;
		setModified(true);
	}

	/** The DSS file of the input, relative to the watershed. */
	public String getInputFile()
	{
		return _inputFile;
	}

	public void setInputFile(String inputFile)
	{
		_inputFile = inputFile;
		setModified(true);
	}

	/** The pathname of the input record. */
	public String getInputPath()
	{
		return _inputPath;
	}

	public void setInputPath(String inputPath)
	{
		_inputPath = inputPath;
		setModified(true);
	}

	public double getFactor()
	{
		return _factor;
	}

	public void setFactor(double factor)
	{
		_factor = factor;
		setModified(true);
	}

	public int getLagMinutes()
	{
		return _lagMinutes;
	}

	public void setLagMinutes(int lagMinutes)
	{
		_lagMinutes = lagMinutes;
		setModified(true);
	}

	@Override
	public boolean writeFile(Identifier id)
	{
		super.writeFile(id);
		if (!HecAsciiSerializer.write(this, id.getFile())) return false;
		setModified(false);
		return true;
	}

	@Override
	public boolean readFile(Identifier id)
	{
		if (!HecAsciiDeserializer.read(this, id.getFile())) return false;
		setModified(false);
		return true;
	}
}
